/*
 * Carries a user's account data in private fields with plain accessors and no validation.
 * Statuses, role, counts and scores are ints, cumuCycCount is a double, and text fields such as
 * phone and nickName are strings. Nothing is set at construction, so every field reads as zero or
 * null until it is assigned.
 */
package com.syvelin.clbicycle.home.model;

/**
 * 手机验证登录和实名认证返回的用户信息，由两个 Fragment 逐个字段从 JSON 填入后存入 SharedPreferences
 */
public class MobileAuthenticationModel {

    /**
     * A whole number here, unlike the double balance in UserInfo.
     */
    private int balance;
    private int bicycleCount;
    private int creditScore;
    /**
     * A double, so this count can hold a fraction.
     */
    private double cumuCycCount;
    private int userId;
    private int role;
    /**
     * setDepositStatus accepts any int. Only the value noted on the getter has a documented
     * meaning here.
     */
    private int depositStatus;
    private int userStatus;
    /**
     * setRealNameAuthStatus accepts any int, so a code outside the three listed on the getter is
     * stored as is.
     */
    private int realNameAuthStatus;
    private String headPortraitUrl;
    private String phone;
    private String nickName;
    private String name;
    private int economizeCarbonEmission;
    private int consumeCalorie;
    private int cyclingDistanceLong;

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public int getBicycleCount() {
        return bicycleCount;
    }

    public void setBicycleCount(int bicycleCount) {
        this.bicycleCount = bicycleCount;
    }

    public int getCreditScore() {
        return creditScore;
    }

    public void setCreditScore(int creditScore) {
        this.creditScore = creditScore;
    }

    public double getCumuCycCount() {
        return cumuCycCount;
    }

    public void setCumuCycCount(double cumuCycCount) {
        this.cumuCycCount = cumuCycCount;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    /**
     * 押金状态：2 已交
     */
    public int getDepositStatus() {
        return depositStatus;
    }

    public void setDepositStatus(int depositStatus) {
        this.depositStatus = depositStatus;
    }

    public int getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }

    /**
     * 实名状态：1 未认证，2 审核中，3 已认证
     */
    public int getRealNameAuthStatus() {
        return realNameAuthStatus;
    }

    public void setRealNameAuthStatus(int realNameAuthStatus) {
        this.realNameAuthStatus = realNameAuthStatus;
    }

    public void setHeadPortraitUrl(String headPortraitUrl) {
        this.headPortraitUrl = headPortraitUrl;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getName() {
        return name;
    }

    public int getEconomizeCarbonEmission() {
        return economizeCarbonEmission;
    }

    public int getConsumeCalorie() {
        return consumeCalorie;
    }

    public int getCyclingDistanceLong() {
        return cyclingDistanceLong;
    }
}
