/*
 * Holds one ride ticket's title, price, validity date and status. Each of the four fields has both
 * a getter and a setter, so the values can still be changed after parsing.
 */
package com.syvelin.clbicycle.menu.model;

/**
 * 骑行券（rideTickets），由 Gson 按字段名解析
 */
public class RideTicketsModel {

    private String title;
    private double price;
    private String effectiveDate;
    /**
     * 为空表示未使用，否则已使用或已过期
     */
    private String status;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getEffectiveDate() {
        return effectiveDate;
    }

    public void setEffectiveDate(String effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
