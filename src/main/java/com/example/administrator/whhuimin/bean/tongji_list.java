/*
 * Read-only record of one cardholder who used a merchant's discount: name, date, kahao, phone and
 * head icon, all strings with no setters.
 */
package com.example.administrator.whhuimin.bean;

/**
 * 使用过商户优惠的持卡人 (member/statistics.action)
 */
public class tongji_list {
    private String name;
    private String date;
    private String kahao;
    private String phone;
    private String headIcon;

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }

    public String getKahao() {
        return kahao;
    }

    public String getPhone() {
        return phone;
    }

    public String getHeadIcon() {
        return headIcon;
    }
}
