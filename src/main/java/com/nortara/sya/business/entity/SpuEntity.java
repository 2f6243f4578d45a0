/*
 * Holds one product as a serializable bean: ids for the product, shop, brand and three category
 * levels, its image and image list, and its sale, evaluation and inventory counts. It also holds
 * details, the list of its SkuEntity objects, cart totals and the cart entry list, low and high
 * price, coin and give-coin pairs, and the shop photo and logo. Only storage happens here: the
 * 27-argument constructor and the setters assign, the getters return, and no value is derived from
 * another. The three cart totals and the price pairs are set independently of skuList and
 * cartList, and nothing recomputes them when a list changes.
 */
package com.nortara.sya.business.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * <dl><dt> 功能描述: 产品 </dt><dd>备注: 产品</dd></dl>
 */
public class SpuEntity implements Serializable {
    private long id;// 主键ID
    private String code;// 编码
    private long shopId;//商铺id
    private String name;//产品
    /**
     * Unlike the other ids in this class, the brand id is a String.
     */
    private String brandId;//品牌
    private long topCategoryId;//一级分类
    private long twoCategoryId;// 二级分类
    /**
     * The three category ids are independent longs; nothing checks that the final category sits
     * under the two above it.
     */
    private long finalCategoryId;//三级分类
    private String image;// 产品主图
    private long saleQty;// 销售数量
    private long evaluateQty;// 评价数量
    /**
     * A product-level count of its own, not summed from the inventoryQty of the SkuEntity objects
     * in skuList.
     */
    private long inventoryQty;// 库存
    private String details;// 详情
    /**
     * Held and returned by reference; null after the no-arg constructor until set.
     */
    private ArrayList<SkuEntity> skuList;
    /**
     * An int, while the other quantities here are longs; the counter is not tied to the size of
     * cartList.
     */
    private int cartSkuCount;// 购物车中数量
    private double cartAmount;// 购物车中金额
    private double cartCoin;// 购物车中折扣金币
    private ArrayList<String> imageList;

    private double price;
    /**
     * Paired with price as a low and high value; no order between them is enforced, and the same
     * goes for coin and hightCoin and for giveCoin and hightGiveCoin.
     */
    private double hightPrice;
    private double coin;
    private double hightCoin;

    private String shopPhoto;

    public String getShopPhoto() {
        return shopPhoto;
    }

    public void setShopPhoto(String shopPhoto) {
        this.shopPhoto = shopPhoto;
    }

    private String logo;//商家店铺Logo
    private double giveCoin;//买该商品赠送金币给用户
    private double hightGiveCoin;

    /**
     * Leaves every number 0 and every String and list null.
     */
    public SpuEntity() {
    }


    /**
     * Copies each of its 27 arguments into the field of the same name with no checks. cartList
     * comes last although its field is declared after this constructor, which works because no
     * field initialiser depends on that order.
     */
    public SpuEntity(long id, String code, long shopId, String name, String brandId, long topCategoryId, long twoCategoryId, long finalCategoryId, String image, long saleQty, long evaluateQty, long inventoryQty, String details, ArrayList<SkuEntity> skuList, int cartSkuCount, double cartAmount, double cartCoin, ArrayList<String> imageList, double price, double hightPrice, double coin, double hightCoin, String shopPhoto, String logo, double giveCoin, double hightGiveCoin, ArrayList<CartGoodsEntity> cartList) {
        this.id = id;
        this.code = code;
        this.shopId = shopId;
        this.name = name;
        this.brandId = brandId;
        this.topCategoryId = topCategoryId;
        this.twoCategoryId = twoCategoryId;
        this.finalCategoryId = finalCategoryId;
        this.image = image;
        this.saleQty = saleQty;
        this.evaluateQty = evaluateQty;
        this.inventoryQty = inventoryQty;
        this.details = details;
        this.skuList = skuList;
        this.cartSkuCount = cartSkuCount;
        this.cartAmount = cartAmount;
        this.cartCoin = cartCoin;
        this.imageList = imageList;
        this.price = price;
        this.hightPrice = hightPrice;
        this.coin = coin;
        this.hightCoin = hightCoin;
        this.shopPhoto = shopPhoto;
        this.logo = logo;
        this.giveCoin = giveCoin;
        this.hightGiveCoin = hightGiveCoin;
        this.cartList = cartList;
    }

    /**
     * Declared after the constructor but, having no initialiser, simply starts null like the other
     * references.
     */
    private ArrayList<CartGoodsEntity> cartList;

    public ArrayList<CartGoodsEntity> getCartList() {
        return cartList;
    }

    public void setCartList(ArrayList<CartGoodsEntity> cartList) {
        this.cartList = cartList;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public long getShopId() {
        return shopId;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public long getTopCategoryId() {
        return topCategoryId;
    }

    public void setTopCategoryId(long topCategoryId) {
        this.topCategoryId = topCategoryId;
    }

    public long getTwoCategoryId() {
        return twoCategoryId;
    }

    public void setTwoCategoryId(long twoCategoryId) {
        this.twoCategoryId = twoCategoryId;
    }

    public long getFinalCategoryId() {
        return finalCategoryId;
    }

    public void setFinalCategoryId(long finalCategoryId) {
        this.finalCategoryId = finalCategoryId;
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

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    /**
     * Returns the stored list itself; editing it edits this product's sku list.
     */
    public ArrayList<SkuEntity> getSkuList() {
        return skuList;
    }

    public void setSkuList(ArrayList<SkuEntity> skuList) {
        this.skuList = skuList;
    }

    public int getCartSkuCount() {
        return cartSkuCount;
    }

    public void setCartSkuCount(int cartSkuCount) {
        this.cartSkuCount = cartSkuCount;
    }

    public double getCartAmount() {
        return cartAmount;
    }

    public void setCartAmount(double cartAmount) {
        this.cartAmount = cartAmount;
    }

    public double getCartCoin() {
        return cartCoin;
    }

    public void setCartCoin(double cartCoin) {
        this.cartCoin = cartCoin;
    }

    public ArrayList<String> getImageList() {
        return imageList;
    }

    public void setImageList(ArrayList<String> imageList) {
        this.imageList = imageList;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getHightPrice() {
        return hightPrice;
    }

    public void setHightPrice(double hightPrice) {
        this.hightPrice = hightPrice;
    }

    public double getCoin() {
        return coin;
    }

    public void setCoin(double coin) {
        this.coin = coin;
    }

    public double getHightCoin() {
        return hightCoin;
    }

    public void setHightCoin(double hightCoin) {
        this.hightCoin = hightCoin;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public double getGiveCoin() {
        return giveCoin;
    }

    public void setGiveCoin(double giveCoin) {
        this.giveCoin = giveCoin;
    }

    public double getHightGiveCoin() {
        return hightGiveCoin;
    }

    public void setHightGiveCoin(double hightGiveCoin) {
        this.hightGiveCoin = hightGiveCoin;
    }

    @Override
    public String toString() {
        // Prints all 27 fields. skuList expands through each SkuEntity's toString, which in turn
        // prints its specList, so the text grows with the whole product tree. Null strings print
        // as 'null' inside quotes.
        return "SpuEntity{" +
                "id=" + id +
                ", code='" + code + '\'' +
                ", shopId=" + shopId +
                ", name='" + name + '\'' +
                ", brandId='" + brandId + '\'' +
                ", topCategoryId=" + topCategoryId +
                ", twoCategoryId=" + twoCategoryId +
                ", finalCategoryId=" + finalCategoryId +
                ", image='" + image + '\'' +
                ", saleQty=" + saleQty +
                ", evaluateQty=" + evaluateQty +
                ", inventoryQty=" + inventoryQty +
                ", details='" + details + '\'' +
                ", skuList=" + skuList +
                ", cartSkuCount=" + cartSkuCount +
                ", cartAmount=" + cartAmount +
                ", cartCoin=" + cartCoin +
                ", imageList=" + imageList +
                ", price=" + price +
                ", hightPrice=" + hightPrice +
                ", coin=" + coin +
                ", hightCoin=" + hightCoin +
                ", shopPhoto='" + shopPhoto + '\'' +
                ", logo='" + logo + '\'' +
                ", giveCoin=" + giveCoin +
                ", hightGiveCoin=" + hightGiveCoin +
                ", cartList=" + cartList +
                '}';
    }
}
