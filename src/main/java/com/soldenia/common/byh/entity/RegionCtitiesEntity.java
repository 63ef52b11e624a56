/*
 * Mutable tree for the region list: the top holds the provinces, and every level from province
 * down to district is the same Region type, nested through children.
 */
package com.soldenia.common.byh.entity;

import java.util.List;

/**
 * The regions asset: provinces, each with its cities, each with its districts; every level has
 * a code and a name.
 */
public class RegionCtitiesEntity {
    private List<Region> provinces;

    public List<Region> getProvinces() {
        return provinces;
    }

    public void setProvinces(List<Region> provinces) {
        this.provinces = provinces;
    }

    /**
     * Static, so Region objects can exist without an outer instance. The type itself does not
     * limit the depth, so a leaf is simply a Region whose children are null or empty.
     */
    public static class Region {
        private String code;
        private String name;
        private List<Region> children;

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

        public List<Region> getChildren() {
            return children;
        }

        public void setChildren(List<Region> children) {
            this.children = children;
        }
    }
}
