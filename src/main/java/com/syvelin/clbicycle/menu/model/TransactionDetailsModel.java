/*
 * Holds one transaction's title, amount as a double, date and pay type, all read-only through
 * getters.
 */
package com.syvelin.clbicycle.menu.model;

/**
 * 交易明细（transactionDetails），由 Gson 按字段名解析
 */
public class TransactionDetailsModel {

    private String title;
    private double money;
    private String date;
    private String payType;

    public String getTitle() {
        return title;
    }

    public double getMoney() {
        return money;
    }

    public String getDate() {
        return date;
    }

    public String getPayType() {
        return payType;
    }
}
