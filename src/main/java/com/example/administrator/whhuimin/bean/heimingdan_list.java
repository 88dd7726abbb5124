/*
 * Every field is a string, including count and aveMark, so any numeric work or sorting on them is
 * left to the caller.
 */
package com.example.administrator.whhuimin.bean;

/**
 * 小黑板：被投诉的商户 (member/blackList) 或一条投诉 (member/reportList)
 */
public class heimingdan_list {
    private String merchantId;
    private String nameCn;
    private String logo;
    private String count;
    private String aveMark;
    private String anonymousType;
    private String name;
    private String time;
    private String content;
    private String level;

    /**
     * Builds only the complaint shape: merchantId, nameCn, logo, count and aveMark stay null on
     * objects made here. The arguments come in the order content, time, level, name,
     * anonymousType, which is not the order the fields are declared in, so positional calls must
     * follow this signature.
     */
    public heimingdan_list(String content, String time, String level, String name, String anonymousType) {
        this.content = content;
        this.time = time;
        this.level = level;
        this.name = name;
        this.anonymousType = anonymousType;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getNameCn() {
        return nameCn;
    }

    public String getLogo() {
        return logo;
    }

    public String getCount() {
        return count;
    }

    public String getAveMark() {
        return aveMark;
    }

    public String getAnonymousType() {
        return anonymousType;
    }

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }

    public String getLevel() {
        return level;
    }
}
