/*
 * Holds one order as seven strings, all set once in the constructor and never changed. Callers can
 * read back the creation time, payment type, product name, trade number and total amount. Each
 * value is kept exactly as given, so the amount and the time are never parsed or checked here.
 */
package com.example.administrator.whhuimin.bean;

/**
 * 订单
 */
public class dingdan_list {
    private String tradeStatus;
    private String gmt_create;
    private String pay_type;
    private String product_name;
    private String out_trade_no;
    private String orderId;
    private String total_amount;

    /**
     * Any argument may be null; it is stored as is.
     */
    public dingdan_list(String tradeStatus, String gmt_create, String pay_type, String product_name,
                        String out_trade_no, String orderId, String total_amount) {
        this.tradeStatus = tradeStatus;
        this.gmt_create = gmt_create;
        this.pay_type = pay_type;
        this.product_name = product_name;
        this.out_trade_no = out_trade_no;
        this.orderId = orderId;
        this.total_amount = total_amount;
    }

    public String getGmt_create() {
        return gmt_create;
    }

    public String getPay_type() {
        return pay_type;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public String getTotal_amount() {
        return total_amount;
    }
}
