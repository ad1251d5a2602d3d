/*
 * Carries the figures for one ride record (id, price, riding time, cycling distance, bicycle
 * number and calories) as getter and setter pairs with no logic between them. Distance and
 * calories are whole numbers here, whereas UnLockSuccessModel stores them as double.
 */
package com.syvelin.clbicycle.home.model;

public class CheckUnlockModel {

    private int id;
    /**
     * A boxed Double, so it stays null when never set; assigning getPrice() to a double then
     * unboxes null and throws NullPointerException.
     */
    private Double price;
    private int ridingTime;
    private int cyclingDistanceLong;
    private String bicycleNumber;
    private int consumeCalorie;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public int getRidingTime() {
        return ridingTime;
    }

    public void setRidingTime(int ridingTime) {
        this.ridingTime = ridingTime;
    }

    public int getCyclingDistanceLong() {
        return cyclingDistanceLong;
    }

    public void setCyclingDistanceLong(int cyclingDistanceLong) {
        this.cyclingDistanceLong = cyclingDistanceLong;
    }

    public String getBicycleNumber() {
        return bicycleNumber;
    }

    public void setBicycleNumber(String bicycleNumber) {
        this.bicycleNumber = bicycleNumber;
    }

    public int getConsumeCalorie() {
        return consumeCalorie;
    }

    public void setConsumeCalorie(int consumeCalorie) {
        this.consumeCalorie = consumeCalorie;
    }
}
