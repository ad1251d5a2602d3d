/*
 * Holds the summary of one trip: the rider's nickname and portrait URL, the bicycle number,
 * distance, riding time, carbon and calorie figures, and a list of positions. It has only plain
 * fields with getters and setters, no logic and no validation. Numeric fields read 0.0 and the
 * others read null until they are set.
 */
package com.syvelin.clbicycle.menu.model;

import java.util.List;

public class MyTripDetail {

    private String nickName;
    private double cyclingDistanceLong;
    private double economizeCarbonEmission;
    /**
     * Stored as a double here, while TripsModel and UpLoadBicycleModel hold riding time as an int.
     */
    private double ridingTime;
    private String headPortraitUrl;
    private String bicycleNumber;
    private double consumeCalorie;
    /**
     * Stays null until set, so code that walks the positions must handle both null and an empty
     * list.
     */
    private List<BicyclePositionsBean> bicyclePositions;

    public double getEconomizeCarbonEmission() {
        return economizeCarbonEmission;
    }

    public void setEconomizeCarbonEmission(double economizeCarbonEmission) {
        this.economizeCarbonEmission = economizeCarbonEmission;
    }

    public double getRidingTime() {
        return ridingTime;
    }

    public void setRidingTime(double ridingTime) {
        this.ridingTime = ridingTime;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public double getCyclingDistanceLong() {
        return cyclingDistanceLong;
    }

    public void setCyclingDistanceLong(double cyclingDistanceLong) {
        this.cyclingDistanceLong = cyclingDistanceLong;
    }

    public String getHeadPortraitUrl() {
        return headPortraitUrl;
    }

    public void setHeadPortraitUrl(String headPortraitUrl) {
        this.headPortraitUrl = headPortraitUrl;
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

    /**
     * Returns the stored list itself, so changes made through it also change this object.
     */
    public List<BicyclePositionsBean> getBicyclePositions() {
        return bicyclePositions;
    }

    public void setBicyclePositions(List<BicyclePositionsBean> bicyclePositions) {
        this.bicyclePositions = bicyclePositions;
    }

    /**
     * One point of the route as a longitude and latitude pair. Both values are 0.0 until set.
     */
    public static class BicyclePositionsBean {

        private double longitude;
        private double latitude;

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }
    }
}
