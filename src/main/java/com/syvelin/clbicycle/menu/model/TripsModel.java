/*
 * Holds one trip record: its id, bicycle number, cost, riding time and two date strings. It has
 * only fields with getters and setters. Because it is Serializable, an instance can be put into a
 * Bundle or Intent extra.
 */
package com.syvelin.clbicycle.menu.model;

import java.io.Serializable;

public class TripsModel implements Serializable{

    private String createDate;
    private int id;
    /**
     * A double, so fractional amounts are kept as they are.
     */
    private double cyclingCostLong;
    /**
     * An int, so a whole number is all this field can hold.
     */
    private int ridingTime;
    /**
     * Stored as received, alongside createDate. Neither string is parsed or checked here.
     */
    private String dateTime;
    private String bicycleNumber;

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public double getCyclingCostLong() {
        return cyclingCostLong;
    }

    public void setCyclingCostLong(double cyclingCostLong) {
        this.cyclingCostLong = cyclingCostLong;
    }

    public int getRidingTime() {
        return ridingTime;
    }

    public void setRidingTime(int ridingTime) {
        this.ridingTime = ridingTime;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getBicycleNumber() {
        return bicycleNumber;
    }

    public void setBicycleNumber(String bicycleNumber) {
        this.bicycleNumber = bicycleNumber;
    }
}
