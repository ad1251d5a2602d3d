/*
 * Exposes user info as private fields with getters, but no setters and no constructor. Outside
 * code can therefore only fill the fields by reflection, as parsing does.
 */
package com.syvelin.clbicycle.home.model;

/**
 * 用户信息（getUserInfo），由 Gson 按字段名解析
 */
public class UserInfo {

    /**
     * Gson matches JSON keys to these field names. Renaming a field stops it from being filled,
     * and it then keeps its default of 0 or null.
     */
    private int userId;
    private String phone;
    private String nickName;
    private String name;
    private String headPortraitUrl;
    private int depositStatus;
    private int realNameAuthStatus;
    private int creditScore;
    /**
     * A double here, unlike the int balance in MobileAuthenticationModel.
     */
    private double balance;
    private double cumuCycCount;
    private double economizeCarbonEmission;
    private double consumeCalorie;

    public int getUserId() {
        return userId;
    }

    public String getPhone() {
        return phone;
    }

    public String getNickName() {
        return nickName;
    }

    public String getName() {
        return name;
    }

    public String getHeadPortraitUrl() {
        return headPortraitUrl;
    }

    public int getDepositStatus() {
        return depositStatus;
    }

    public int getRealNameAuthStatus() {
        return realNameAuthStatus;
    }

    /**
     * 信用分，整数（%d分）
     */
    public int getCreditScore() {
        return creditScore;
    }

    /**
     * 余额（%.2f元）
     */
    public double getBalance() {
        return balance;
    }

    public double getCumuCycCount() {
        return cumuCycCount;
    }

    public double getEconomizeCarbonEmission() {
        return economizeCarbonEmission;
    }

    public double getConsumeCalorie() {
        return consumeCalorie;
    }
}
