/*
 * Models a home screen response in three layers: a top-level status with two flags, a DataBean
 * with account and ride figures, and a list of NearbyBikeListBean coordinates. Every class only
 * stores values through getters and setters, with no validation, so a field that is never set
 * keeps its Java default: 0, false, or null for objects and lists. Callers therefore need null
 * checks on getData() and getNearbyBikeList() before reading into them.
 */
package com.syvelin.clbicycle.home.model;

import java.util.List;

public class HomeModel {
    /**
     * Plain int whose values carry no meaning inside this class; it reads 0 when never set.
     */
    private int status;
    private boolean rideTickets;
    private boolean whetherOrder;
    /**
     * Null until setData is called, so chains such as getData().getBalance() must check it first.
     */
    private DataBean data;
    /**
     * getNearbyBikeList returns this stored reference itself, so changes made through the returned
     * list change this model's list too.
     */
    private List<NearbyBikeListBean> nearbyBikeList;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isRideTickets() {
        return rideTickets;
    }

    public void setRideTickets(boolean rideTickets) {
        this.rideTickets = rideTickets;
    }

    public boolean isWhetherOrder() {
        return whetherOrder;
    }

    public void setWhetherOrder(boolean whetherOrder) {
        this.whetherOrder = whetherOrder;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public List<NearbyBikeListBean> getNearbyBikeList() {
        return nearbyBikeList;
    }

    public void setNearbyBikeList(List<NearbyBikeListBean> nearbyBikeList) {
        this.nearbyBikeList = nearbyBikeList;
    }

    /**
     * Groups money, ride and user figures in one object; the ride distance and calories are
     * doubles here, unlike the int fields in CheckUnlockModel, so a value such as 2.5 keeps its
     * fraction.
     */
    public static class DataBean {
        private int id;
        private double balance;
        private double payPrice;
        private String rideTicketsInfo;
        private String bicycleNumber;
        private double consumeCalorie;
        /**
         * Unbounded wildcard list: elements can be read only as Object and nothing but null can be
         * added through this type, so callers must cast to use entries.
         */
        private List<?> bicyclePositions;
        private int ridingTime;
        private double price;
        private String nickName;
        private double cyclingDistanceLong;
        private String headPortraitUrl;
        private double economizeCarbonEmission;

        public double getEconomizeCarbonEmission() {
            return economizeCarbonEmission;
        }

        public void setEconomizeCarbonEmission(double economizeCarbonEmission) {
            this.economizeCarbonEmission = economizeCarbonEmission;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public double getBalance() {
            return balance;
        }

        public void setBalance(double balance) {
            this.balance = balance;
        }

        public double getPayPrice() {
            return payPrice;
        }

        public void setPayPrice(double payPrice) {
            this.payPrice = payPrice;
        }

        public int getRidingTime() {
            return ridingTime;
        }

        public void setRidingTime(int ridingTime) {
            this.ridingTime = ridingTime;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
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

        public String getRideTicketsInfo() {
            return rideTicketsInfo;
        }

        public void setRideTicketsInfo(String rideTicketsInfo) {
            this.rideTicketsInfo = rideTicketsInfo;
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

        public List<?> getBicyclePositions() {
            return bicyclePositions;
        }

        public void setBicyclePositions(List<?> bicyclePositions) {
            this.bicyclePositions = bicyclePositions;
        }
    }

    /**
     * One coordinate pair; both values are doubles that default to 0.0, so an unset entry reads as
     * latitude 0, longitude 0 rather than failing.
     */
    public static class NearbyBikeListBean {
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
