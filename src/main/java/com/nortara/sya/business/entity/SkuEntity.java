/*
 * Holds the data of one sku as a serializable bean: shop and spu ids, code, name, image, sale,
 * evaluation and inventory counts, price and discount price, coin amounts, details, its spec and
 * attribute lists, a spec name, a give-coin amount and a selection flag. Nothing is validated or
 * computed here. Every setter and the full constructor only store the value, and every getter
 * returns it. The two lists are kept by reference, so editing a list passed in or one handed back
 * also changes this entity.
 */
package com.nortara.sya.business.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * <dl><dt> 功能描述: sku </dt></dl>
 */
public class SkuEntity implements Serializable {
    private long id;  //skuID
    private long shopId; //商铺id
    private String code;//编码
    private String name;
    private long spuId;
    private String image;
    private long saleQty;
    private long evaluateQty;
    private long inventoryQty;//库存
    /**
     * A double with no link to discountPrice; this class never picks one of the two as the price
     * to charge.
     */
    private double price;//售价
    private double discountPrice;//折扣价
    private String expressDescription;
    private double coin;
    private double discountCoin;
    private String details;
    /**
     * Null after the no-arg constructor until setSpecList runs; getSpecList then returns null, and
     * toString prints specList=null rather than failing.
     */
    private ArrayList<SpecEntity> specList;
    private ArrayList<AttributeEntity> attributeList;
    private String specName;
    private double giveCoin;
    /**
     * Starts false through its initialiser; the no-arg constructor keeps that, while the full
     * constructor overwrites it with its last argument.
     */
    private boolean isseleced=false;//是否选中状态

    public SkuEntity() {
    }


    /**
     * Assigns every argument to its field one for one, in declaration order; there are no range
     * checks, so a negative inventoryQty or a discountPrice above price is stored as given.
     */
    public SkuEntity(long id, long shopId, String code, String name,
                     long spuId, String image, long saleQty, long evaluateQty,
                     long inventoryQty, double price, double discountPrice,
                     String expressDescription, double coin, double discountCoin,
                     String details, ArrayList<SpecEntity> specList,
                     ArrayList<AttributeEntity> attributeList, String specName,
                     double giveCoin,boolean isseleced
    ) {
        this.id = id;
        this.shopId = shopId;
        this.code = code;
        this.name = name;
        this.spuId = spuId;
        this.image = image;
        this.saleQty = saleQty;
        this.evaluateQty = evaluateQty;
        this.inventoryQty = inventoryQty;
        this.price = price;
        this.discountPrice = discountPrice;
        this.expressDescription = expressDescription;
        this.coin = coin;
        this.discountCoin = discountCoin;
        this.details = details;
        // Reference assignment, not a copy: specList and attributeList share the caller's
        // ArrayList objects.
        this.specList = specList;
        this.attributeList = attributeList;
        this.specName = specName;
        this.giveCoin = giveCoin;
        this.isseleced=isseleced;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getShopId() {
        return shopId;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getSpuId() {
        return spuId;
    }

    public void setSpuId(long spuId) {
        this.spuId = spuId;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public long getSaleQty() {
        return saleQty;
    }

    public void setSaleQty(long saleQty) {
        this.saleQty = saleQty;
    }

    public long getEvaluateQty() {
        return evaluateQty;
    }

    public void setEvaluateQty(long evaluateQty) {
        this.evaluateQty = evaluateQty;
    }

    public long getInventoryQty() {
        return inventoryQty;
    }

    public void setInventoryQty(long inventoryQty) {
        this.inventoryQty = inventoryQty;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(double discountPrice) {
        this.discountPrice = discountPrice;
    }

    public String getExpressDescription() {
        return expressDescription;
    }

    public void setExpressDescription(String expressDescription) {
        this.expressDescription = expressDescription;
    }

    public double getCoin() {
        return coin;
    }

    public void setCoin(double coin) {
        this.coin = coin;
    }

    public double getDiscountCoin() {
        return discountCoin;
    }

    public void setDiscountCoin(double discountCoin) {
        this.discountCoin = discountCoin;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    /**
     * Returns the stored list itself, so adding a SpecEntity to the result adds it to this sku.
     */
    public ArrayList<SpecEntity> getSpecList() {
        return specList;
    }

    public void setSpecList(ArrayList<SpecEntity> specList) {
        this.specList = specList;
    }

    public ArrayList<AttributeEntity> getAttributeList() {
        return attributeList;
    }

    public void setAttributeList(ArrayList<AttributeEntity> attributeList) {
        this.attributeList = attributeList;
    }

    public String getSpecName() {
        return specName;
    }

    public void setSpecName(String specName) {
        this.specName = specName;
    }

    public double getGiveCoin() {
        return giveCoin;
    }

    public void setGiveCoin(double giveCoin) {
        this.giveCoin = giveCoin;
    }

    /**
     * Accessor names follow the field name isseleced, giving isIsseleced and setIsseleced.
     */
    public boolean isIsseleced() {
        return isseleced;
    }

    public void setIsseleced(boolean isseleced) {
        this.isseleced = isseleced;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, and null ones print as 'null'. Lists use
        // ArrayList's own format, so one spec prints as specList=[SpecEntity{...}] and an empty
        // list as specList=[].
        return "SkuEntity{" +
                "id=" + id +
                ", shopId=" + shopId +
                ", code='" + code + '\'' +
                ", name='" + name + '\'' +
                ", spuId=" + spuId +
                ", image='" + image + '\'' +
                ", saleQty=" + saleQty +
                ", evaluateQty=" + evaluateQty +
                ", inventoryQty=" + inventoryQty +
                ", price=" + price +
                ", discountPrice=" + discountPrice +
                ", expressDescription='" + expressDescription + '\'' +
                ", coin=" + coin +
                ", discountCoin=" + discountCoin +
                ", details='" + details + '\'' +
                ", specList=" + specList +
                ", attributeList=" + attributeList +
                ", specName='" + specName + '\'' +
                ", giveCoin=" + giveCoin +
                ", isseleced=" + isseleced +
                '}';
    }
}
