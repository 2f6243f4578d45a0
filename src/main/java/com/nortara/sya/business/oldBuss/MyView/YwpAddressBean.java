/*
 * Holds address data for the picker as three lists of JsonBean nodes, province, city and district,
 * with each node linked to its parent through parent_id. The setters keep the given list and the
 * getters return it as is.
 */
package com.nortara.sya.business.oldBuss.MyView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * address实体类
 */
public class YwpAddressBean implements Serializable{

    /**
     * The picker shows province as given and filters city and district by parent_id, so the latter
     * two are flat lists of every city and every district.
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
     * One address node; with no serialization annotations, Gson fills it from JSON keys that match
     * the field names id, short_name, parent_id, level and sub.
     */
    public static class JsonBean implements Serializable {
        private String id;
        private String short_name;
        private String parent_id;
        private String level;
        /**
         * Child nodes of the next level, as nested in the source JSON; null when the JSON has no
         * sub key.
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

        public JsonBean() {

        }

        /**
         * Builds a node without children, leaving sub null.
         */
        public JsonBean(String id, String short_name, String parent_id, String level) {
            this.id = id;
            this.short_name = short_name;
            this.parent_id = parent_id;
            this.level = level;
        }


        /**
         * Leaves sub out, so printing a province does not print its whole subtree.
         */
        @Override
        public String toString() {
            return "JsonBean{" +
                    "id='" + id + '\'' +
                    ", short_name='" + short_name + '\'' +
                    ", parent_id='" + parent_id + '\'' +
                    ", level='" + level + '\'' +
                    '}';
        }
    }
}
