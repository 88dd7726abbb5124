/*
 * Gives the shape of a category-item response: the outer object carries only the list, and each
 * listdata entry holds a type, a typeId, a unitType, a Chinese name, a logo and an address, all as
 * strings. Nothing here sets a field, so every value is null until it is filled from outside.
 */
package com.example.administrator.whhuimin.bean;

import java.util.List;

/**
 * 六要素列表 (SixElements 的 list)
 */
public class fenlei_zong_list {
    /**
     * getList hands back this list itself, not a copy, and returns null if the list was never
     * filled.
     */
    private List<listdata> list;

    public List<listdata> getList() {
        return list;
    }

    public static class listdata {
        private String type;
        private String typeId;
        private String unitType;
        private String nameCn;
        private String Logo;
        private String Address;

        public String getType() {
            return type;
        }

        public String getTypeId() {
            return typeId;
        }

        public String getUnitType() {
            return unitType;
        }

        public String getNameCn() {
            return nameCn;
        }

        public String getLogo() {
            return Logo;
        }

        public String getAddress() {
            return Address;
        }
    }
}
