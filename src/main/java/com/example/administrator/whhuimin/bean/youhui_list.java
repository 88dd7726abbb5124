/*
 * Gives the shape of a discount-unit search response: listUnit holds entries with an id, name,
 * address, discount text and logo. youhui_adapter shows all of these except the id, and it treats
 * the logo as a path to append to its image host rather than as a full address.
 */
package com.example.administrator.whhuimin.bean;

import java.util.List;

/**
 * 优惠单位列表 (unit/searchUnit.action)
 */
public class youhui_list {
    private List<list> listUnit;

    public List<list> getListUnit() {
        return listUnit;
    }

    public static class list {
        private String unitId;
        private String unitName;
        private String address;
        private String discount;
        private String logo;

        public String getUnitId() {
            return unitId;
        }

        public String getUnitName() {
            return unitName;
        }

        public String getAddress() {
            return address;
        }

        public String getDiscount() {
            return discount;
        }

        public String getLogo() {
            return logo;
        }
    }
}
