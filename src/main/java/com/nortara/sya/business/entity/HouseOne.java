/*
 * Groups the home page data into three lists: banners, scrolling notices and recommended products.
 * Each list holds one of the nested static classes below. The outer object only stores the lists,
 * and every nested class is plain get-and-set data. The nested classes are Serializable like the
 * outer one, so the whole tree can be serialized together. Each list is stored and handed back as
 * the same reference and stays null until set.
 */
package com.nortara.sya.business.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The home page data: banners, notices and recommended goods.
 */
public class HouseOne implements Serializable {
    /**
     * The fields use the concrete ArrayList type, so the setters accept only an ArrayList, not any
     * other List.
     */
    private ArrayList<FlashListBean> flashList;
    private ArrayList<MessageScroll> noticelist;
    private ArrayList<ShopListBean> shopList;

    public ArrayList<FlashListBean> getFlashList() {
        return flashList;
    }

    public void setFlashList(ArrayList<FlashListBean> flashList) {
        this.flashList = flashList;
    }

    public ArrayList<MessageScroll> getNoticelist() {
        return noticelist;
    }

    public void setNoticelist(ArrayList<MessageScroll> noticelist) {
        this.noticelist = noticelist;
    }

    public ArrayList<ShopListBean> getShopList() {
        return shopList;
    }

    public void setShopList(ArrayList<ShopListBean> shopList) {
        this.shopList = shopList;
    }

    /**
     * A home banner.
     */
    public static class FlashListBean implements Serializable {
        /**
         * The banner's id, title, intro, logo and redirect address are all strings taken as given;
         * nothing here checks that redirecturl is a usable address.
         */
        private String id;
        private String title;
        private String intro;
        private String logo;
        private String redirecturl;
        /** "presale" for pre-sale goods. */
        private String goodstype;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getRedirecturl() {
            return redirecturl;
        }

        public void setRedirecturl(String redirecturl) {
            this.redirecturl = redirecturl;
        }

        /**
         * Returns the raw string, so callers compare it with "presale" themselves, and case and
         * spelling must match what the data sends.
         */
        public String getGoodstype() {
            return goodstype;
        }

        public void setGoodstype(String goodstype) {
            this.goodstype = goodstype;
        }
    }

    /**
     * A scrolling notice.
     */
    public static class MessageScroll implements Serializable {
        /**
         * A notice carries only a title and content, stored as sent; either may be null when
         * absent.
         */
        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    /**
     * A recommended product.
     */
    public static class ShopListBean implements Serializable {
        /**
         * id, name and logo identify and show the product; they are strings with no checks.
         */
        private String id;
        private String name;
        private String logo;
        /** Stock. */
        private String qty;
        /**
         * Prices are doubles, so binary rounding applies: 0.1 + 0.2 gives 0.30000000000000004.
         * Round amounts before display or equality checks.
         */
        private double price;
        /** Member price. */
        private double benifitPrice;
        /**
         * currentCoinPrice and benifitCoinqty sit side by side as the coin pair, the way price and
         * benifitPrice form the money pair; each reads 0.0 when never set.
         */
        private double currentCoinPrice;
        /** Member candy price. */
        private double benifitCoinqty;
        /** "presale" for pre-sale goods. */
        private String goodstype;
        /**
         * Kept as sent; nothing here checks the address.
         */
        private String redirecturl;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getQty() {
            return qty;
        }

        public void setQty(String qty) {
            this.qty = qty;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public double getBenifitPrice() {
            return benifitPrice;
        }

        public void setBenifitPrice(double benifitPrice) {
            this.benifitPrice = benifitPrice;
        }

        public double getCurrentCoinPrice() {
            return currentCoinPrice;
        }

        public void setCurrentCoinPrice(double currentCoinPrice) {
            this.currentCoinPrice = currentCoinPrice;
        }

        public double getBenifitCoinqty() {
            return benifitCoinqty;
        }

        public void setBenifitCoinqty(double benifitCoinqty) {
            this.benifitCoinqty = benifitCoinqty;
        }

        public String getGoodstype() {
            return goodstype;
        }

        public void setGoodstype(String goodstype) {
            this.goodstype = goodstype;
        }

        public String getRedirecturl() {
            return redirecturl;
        }

        public void setRedirecturl(String redirecturl) {
            this.redirecturl = redirecturl;
        }
    }
}
