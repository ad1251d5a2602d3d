/*
 * Holds the end-of-ride result in private fields that are filled only through setters. There is no
 * constructor that takes values, so each field keeps its Java default of zero, false or null until
 * its setter is called. Money values come in two forms: balance, price and payPrice are strings
 * kept exactly as given, while rideTicketsPrice is a double. A trip can also carry a list of track
 * points.
 */
package com.syvelin.clbicycle.home.model;

import com.syvelin.clbicycle.menu.model.MyTripDetail;

import java.util.List;

/**
 * 骑行结束的返回数据，由 EndOfRideActivity 逐个字段从 JSON 填入
 */
public class EndOfRideModel {

    /**
     * Declared long, while the other counters here are int.
     */
    private long cyclingDistanceLong;
    private int economizeCarbonEmission;
    private int consumeCalorie;
    private String balance;
    /**
     * A long, like cyclingDistanceLong. setRidingTime accepts any value, negative included, with
     * no check.
     */
    private long ridingTime;
    /**
     * Stored as text, so no rounding or parsing happens here, and formatting is left to whoever
     * reads it.
     */
    private String price;
    private String payPrice;
    /**
     * m1 to m3 are ints and n1 to n4 are strings. Each has a plain getter and setter, and nothing
     * ties their values together.
     */
    private int m1;
    private int m2;
    private int m3;
    private String n1;
    private String n2;
    private String n3;
    private String n4;
    private int id;
    private String nickName;
    private String headPortraitUrl;
    private String rideTicketsInfo;
    private String bicycleNumber;
    /**
     * Paired with rideTicketsPrice. Its getter is isRideTickets, following the naming for boolean
     * getters.
     */
    private boolean rideTickets;
    private double rideTicketsPrice;
    private List<BicyclePositionsBean> bicyclePositions;

    public void setCyclingDistanceLong(long cyclingDistanceLong) {
        this.cyclingDistanceLong = cyclingDistanceLong;
    }

    public void setEconomizeCarbonEmission(int economizeCarbonEmission) {
        this.economizeCarbonEmission = economizeCarbonEmission;
    }

    public void setConsumeCalorie(int consumeCalorie) {
        this.consumeCalorie = consumeCalorie;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    /**
     * 骑行时间（分钟），整数，页面用 %d 显示
     */
    public long getRidingTime() {
        return ridingTime;
    }

    public void setRidingTime(long ridingTime) {
        this.ridingTime = ridingTime;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPayPrice() {
        return payPrice;
    }

    public void setPayPrice(String payPrice) {
        this.payPrice = payPrice;
    }

    public int getM1() {
        return m1;
    }

    public void setM1(int m1) {
        this.m1 = m1;
    }

    public int getM2() {
        return m2;
    }

    public void setM2(int m2) {
        this.m2 = m2;
    }

    public int getM3() {
        return m3;
    }

    public void setM3(int m3) {
        this.m3 = m3;
    }

    public String getN1() {
        return n1;
    }

    public void setN1(String n1) {
        this.n1 = n1;
    }

    public String getN2() {
        return n2;
    }

    public void setN2(String n2) {
        this.n2 = n2;
    }

    public String getN3() {
        return n3;
    }

    public void setN3(String n3) {
        this.n3 = n3;
    }

    public String getN4() {
        return n4;
    }

    public void setN4(String n4) {
        this.n4 = n4;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setHeadPortraitUrl(String headPortraitUrl) {
        this.headPortraitUrl = headPortraitUrl;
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

    public boolean isRideTickets() {
        return rideTickets;
    }

    public void setRideTickets(boolean rideTickets) {
        this.rideTickets = rideTickets;
    }

    public double getRideTicketsPrice() {
        return rideTicketsPrice;
    }

    public void setRideTicketsPrice(double rideTicketsPrice) {
        this.rideTicketsPrice = rideTicketsPrice;
    }

    /**
     * Stores the caller's list reference rather than a copy, so later changes to that list show
     * through here. Null is accepted.
     */
    public void setBicyclePositions(List<BicyclePositionsBean> bicyclePositions) {
        this.bicyclePositions = bicyclePositions;
    }

    /**
     * 骑行轨迹上的一个点，与行程详情的轨迹点相同
     */
    public static class BicyclePositionsBean extends MyTripDetail.BicyclePositionsBean {
    }
}
