/*
 * Holds a province, city and district hierarchy as lists of JsonBean nodes, and nests the same
 * node type for children. Each node keeps a text id, a short name, a parent id, a level and an
 * optional list of children in sub. The classes only store and return values, with no checks or
 * links drawn between the lists.
 */
package com.nortara.sya.business.MyView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 省市区三级实体类。
 */
public class YwpAddressBean implements Serializable {


    /**
     * Each list stays null until its setter is called; the getters hand back the stored list
     * itself.
     */
    private List<JsonBean> province;
    private List<JsonBean> city;
    private List<JsonBean> district;

    public List<JsonBean> getProvince() {
        return province;
    }

    public void setProvince(List<JsonBean> province) {
        this.province = province;
    }

    public List<JsonBean> getCity() {
        return city;
    }

    public void setCity(List<JsonBean> city) {
        this.city = city;
    }

    public List<JsonBean> getDistrict() {
        return district;
    }

    public void setDistrict(List<JsonBean> district) {
        this.district = district;
    }

    /**
     * JsonBean also implements Serializable, so a serialized YwpAddressBean can include its nodes
     * and their nested sub lists.
     */
    public static class JsonBean implements Serializable {
        /**
         * id : 130000
         * short_name : 河北
         * parent_id : 100000
         * level : 1
         */

        private String id;
        private String short_name;
        /**
         * Ids and levels are kept as Strings, so compare them with equals rather than as numbers.
         */
        private String parent_id;
        private String level;

        /**
         * Children use the same node type, so the tree can nest to any depth. The field is null
         * unless setSub is called.
         */
        private ArrayList<JsonBean> sub;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getShort_name() {
            return short_name;
        }

        public void setShort_name(String short_name) {
            this.short_name = short_name;
        }

        public String getParent_id() {
            return parent_id;
        }

        public void setParent_id(String parent_id) {
            this.parent_id = parent_id;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public ArrayList<JsonBean> getSub() {
            return sub;
        }

        public void setSub(ArrayList<JsonBean> sub) {
            this.sub = sub;
        }

        /**
         * All fields start null here.
         */
        public JsonBean(){

        }

        /**
         * This constructor leaves sub null.
         */
        public JsonBean(String id, String short_name, String parent_id, String level) {
            this.id = id;
            this.short_name = short_name;
            this.parent_id = parent_id;
            this.level = level;
        }

        @Override
        public String toString() {
            // sub is left out of the output, so printing a node does not walk through its
            // children.
            return "JsonBean{" +
                    "id='" + id + '\'' +
                    ", short_name='" + short_name + '\'' +
                    ", parent_id='" + parent_id + '\'' +
                    ", level='" + level + '\'' +
                    '}';
        }
    }

}
