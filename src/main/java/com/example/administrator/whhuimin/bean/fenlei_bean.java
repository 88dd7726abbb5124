/*
 * Holds one entry of a category strip, fixed at construction; callers read its logo, id and
 * Chinese name.
 */
package com.example.administrator.whhuimin.bean;

/**
 * 分类横条中的一项
 */
public class fenlei_bean {
    private String Logo;
    private String Address;
    private String id;
    private String nameCn;

    public fenlei_bean(String Logo, String Address, String id, String nameCn) {
        this.Logo = Logo;
        this.Address = Address;
        this.id = id;
        this.nameCn = nameCn;
    }

    public String getLogo() {
        return Logo;
    }

    public String getId() {
        return id;
    }

    public String getNameCn() {
        return nameCn;
    }
}
