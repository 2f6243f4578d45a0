/*
 * Describes one product attribute: a key, a display name, the raw option list and a sort position,
 * with a no-argument constructor and an all-fields constructor. Nothing here parses the options;
 * readers split the string themselves.
 */
package com.nortara.sya.business.entity;

import java.io.Serializable;

public class AttributeEntity implements Serializable {
    private String id;//id路径
    private long attributeId;//属性主键
    private String attributeName;//属性名
    /**
     * An input such as "Red,Blue" splits into two options; a null value must be checked before
     * splitting, since calling split on null throws.
     */
    private String attributeOption;//属性选项数组，逗号分隔
    private int sort;//排序
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getAttributeId() {
        return attributeId;
    }

    public void setAttributeId(long attributeId) {
        this.attributeId = attributeId;
    }

    public String getAttributeName() {
        return attributeName;
    }

    public void setAttributeName(String attributeName) {
        this.attributeName = attributeName;
    }

    public String getAttributeOption() {
        return attributeOption;
    }

    public void setAttributeOption(String attributeOption) {
        this.attributeOption = attributeOption;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public AttributeEntity() {
    }

    public AttributeEntity(String id, long attributeId, String attributeName, String attributeOption, int sort) {
        this.id = id;
        this.attributeId = attributeId;
        this.attributeName = attributeName;
        this.attributeOption = attributeOption;
        this.sort = sort;
    }

    @Override
    public String toString() {
        // attributeName and attributeOption are wrapped in single quotes but id is left bare, so a
        // null id prints as null while a null name prints as 'null'.
        return "AttributeEntity{" +
                "id=" + id +
                ", attributeId=" + attributeId +
                ", attributeName='" + attributeName + '\'' +
                ", attributeOption='" + attributeOption + '\'' +
                ", sort=" + sort +
                '}';
    }
}
