/*
 * Holds one ride record (id, price, riding time, distance, bicycle number, calories) in a form
 * Java serialization accepts, so it can travel as a Serializable extra. Unlike CheckUnlockModel,
 * price, distance and calories are primitive doubles, so none can be null.
 */
package com.syvelin.clbicycle.home.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape; adding or
 * changing fields changes it and older serialized copies no longer read back.
 */
public class UnLockSuccessModel implements Serializable{

    private int id;
    private double price;
    private int ridingTime;
    private double cyclingDistanceLong;
    private String bicycleNumber;
    private double consumeCalorie;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getRidingTime() {
        return ridingTime;
    }

    public void setRidingTime(int ridingTime) {
        this.ridingTime = ridingTime;
    }

    public double getCyclingDistanceLong() {
        return cyclingDistanceLong;
    }

    public void setCyclingDistanceLong(double cyclingDistanceLong) {
        this.cyclingDistanceLong = cyclingDistanceLong;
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
