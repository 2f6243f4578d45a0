/*
 * Represents one cart line: it extends UpdateCartGoodsEntity, which supplies id, skuId and qty,
 * and adds product details, pricing, timestamps and an inCart flag. Lines sort by createTime
 * through compareTo, and toString prints both its own and the inherited fields.
 */
package com.nortara.sya.business.entity;

import android.support.annotation.NonNull;

import java.io.Serializable;

public class CartGoodsEntity extends UpdateCartGoodsEntity implements  Serializable,Comparable<CartGoodsEntity> {

    private String memberId;
    private String name ;
    /**
     * price, coin and giveCoin are doubles, so sums over many lines can carry binary rounding; for
     * example 0.1 + 0.2 gives 0.30000000000000004.
     */
    private double price;
    private String image;
    private long spuId;
    private double coin;
    private String specName;
    /**
     * createTime and updateTime are kept as text and are compared as strings, never parsed.
     */
    private String createTime;
    private String updateTime;
    private double giveCoin;
    /**
     * Defaults to true, so a line made with the no-argument constructor counts as in the cart
     * until set otherwise.
     */
    private boolean inCart=true;

    public CartGoodsEntity() {
    }

    public CartGoodsEntity(long id, long skuId, int qty, String memberId, String name, double price, String image, long spuId, double coin, String specName, String createTime,String updateTime, double giveCoin, boolean inCart) {
        // id, skuId and qty go to the superclass constructor before the local fields are filled.
        super(id,skuId,qty);
        this.memberId = memberId;
        this.name = name;
        this.price = price;
        this.image = image;
        this.spuId = spuId;
        this.coin = coin;
        this.specName = specName;
        this.createTime = createTime;
        this.updateTime=updateTime;
        this.giveCoin = giveCoin;
        this.inCart = inCart;
    }

    /**
     * With no explicit super call the superclass no-argument constructor runs, so id, skuId and
     * qty keep whatever that constructor leaves in them.
     */
    public CartGoodsEntity( String memberId, String name, double price, String image, long spuId, double coin, String specName, String createTime,String updateTime, double giveCoin, boolean inCart) {
        this.memberId = memberId;
        this.name = name;
        this.price = price;
        this.image = image;
        this.spuId = spuId;
        this.coin = coin;
        this.specName = specName;
        this.createTime = createTime;
        this.updateTime=updateTime;
        this.giveCoin = giveCoin;
        this.inCart = inCart;
    }

    /**
     * These overrides of the id, skuId and qty accessors read and write the inherited fields
     * directly.
     */
    @Override
    public long getId() {
        return id;
    }

    @Override
    public void setId(long id) {
        this.id = id;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    @Override
    public long getSkuId() {
        return skuId;
    }

    @Override
    public void setSkuId(long skuId) {
        this.skuId = skuId;
    }

    @Override
    public int getQty() {
        return qty;
    }

    @Override
    public void setQty(int qty) {
        this.qty = qty;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public long getSpuId() {
        return spuId;
    }

    public void setSpuId(long spuId) {
        this.spuId = spuId;
    }

    public double getCoin() {
        return coin;
    }

    public void setCoin(double coin) {
        this.coin = coin;
    }

    public String getSpecName() {
        return specName;
    }

    public void setSpecName(String specName) {
        this.specName = specName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public double getGiveCoin() {
        return giveCoin;
    }

    public void setGiveCoin(double giveCoin) {
        this.giveCoin = giveCoin;
    }

    public boolean isInCart() {
        return inCart;
    }

    public void setInCart(boolean inCart) {
        this.inCart = inCart;
    }

    @Override
    public String toString() {
        return "CartGoodsEntity{" +
                "memberId='" + memberId + '\'' +
                ", name='" + name + '\'' +
                ", price=" + price +
                ", image='" + image + '\'' +
                ", spuId=" + spuId +
                ", coin=" + coin +
                ", specName='" + specName + '\'' +
                ", createTime='" + createTime + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", giveCoin=" + giveCoin +
                ", inCart=" + inCart +
                ", id=" + id +
                ", skuId=" + skuId +
                ", qty=" + qty +
                '}';
    }

    @Override
    public int compareTo(@NonNull CartGoodsEntity cartGoodsEntity) {
        // Orders lines by lexicographic comparison of createTime, which matches time order only
        // when every value has the same fixed-width layout; for example "9" sorts after "10"
        // because '9' is greater than '1'. A null createTime on either side throws
        // NullPointerException.
        return this.createTime.compareTo(cartGoodsEntity.createTime);
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
