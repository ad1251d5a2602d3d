/*
 * Holds the running numbers of one ride as plain fields: price, id, bicycle number, calories,
 * riding time and distance. It has no logic.
 */
package com.syvelin.clbicycle.menu.model;

/**
 * Trip data of a ride so far, with its price so far.
 */
public class UpLoadBicycleModel {

    /**
     * A double, so a fractional price is kept as it is.
     */
    private double price;
    private int id;
    private String bicycleNumber;
    private double consumeCalorie;
    private int ridingTime;

    public int getRidingTime() {
        return ridingTime;
    }

    public void setRidingTime(int ridingTime) {
        this.ridingTime = ridingTime;
    }

    /**
     * Returns a boxed Long that stays null until set. Unboxing it to a long then throws
     * NullPointerException, so check for null before doing arithmetic with it.
     */
    public Long getCyclingDistanceLong() {
        return cyclingDistanceLong;
    }

    /**
     * Accepts null, which clears the distance back to unset.
     */
    public void setCyclingDistanceLong(Long cyclingDistanceLong) {
        this.cyclingDistanceLong = cyclingDistanceLong;
    }

    /**
     * 骑行距离
     */
    private Long cyclingDistanceLong;
    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBicycleNumber() {
        return bicycleNumber;
    }

    public void setBicycleNumber(String bicycleNumber) {
        this.bicycleNumber = bicycleNumber;
    }

    public double getConsumeCalorie() {
        return consumeCalorie;
    }

    public void setConsumeCalorie(double consumeCalorie) {
        this.consumeCalorie = consumeCalorie;
    }

}
