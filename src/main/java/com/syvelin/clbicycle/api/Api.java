/*
 * Collects the server address and web page addresses as constants. Most page links are BASE_URL
 * plus action=getPage with a numeric type choosing the page, e.g. HELP is BASE_URL +
 * "?action=getPage&type=15".
 */
package com.syvelin.clbicycle.api;

public class Api {

    //Base url
    public static final String BASE_URL = "http://bikeshare.example/appserver/api";

    /**
     * Ends with an open encryption= parameter, so callers append its value.
     */
    public static final String CLBUCTCLE_SUBSTRING_URL = "http://www.bikeshare.example/download?encryption=";
    public static final String RECOMMEND_URL = "http://bikeshare.example/resource/share/index.html";
    /**
     * Spelled out in full, this is the same address that USE_AGREEMENT builds from BASE_URL with
     * type=2.
     */
    public static final String USER_AGREEMENT = "http://bikeshare.example/appserver/api?action=getPage&type=2";
    public static final String SHARE_TRIP = "http://bikeshare.example/resource/share/cycling.html";
    //相关H5链接地址
    public static final String USER_GUIDE = BASE_URL + "?action=getPage&type=1";//用户引导
    public static final String USE_AGREEMENT = BASE_URL + "?action=getPage&type=2";//使用CL单车产生的协议
    public static final String DEPOSIT = BASE_URL + "?action=getPage&type=3";//押金说明
    public static final String RECHARGE = BASE_URL + "?action=getPage&type=4";//余额说明
    public static final String ABOUT_US = BASE_URL + "?action=getPage&type=5";//关于我们
    public static final String INSTRU_FOR_USR = BASE_URL + "?action=getPage&type=6";//用户使用说明
    public static final String CREDIT_RULE = BASE_URL + "?action=getPage&type=7";//CL单车信用规则
    public static final String REWARD_RULE = BASE_URL + "?action=getPage&type=8";//奖励规则
    /**
     * Type 9 with no label; only the number tells it apart from the other pages.
     */
    public static final String SHARE = BASE_URL + "?action=getPage&type=9";
    public static final String REGISTER_LOGIN = BASE_URL + "?action=getPage&type=10";//如何注册/登录
    public static final String FARE = BASE_URL + "?action=getPage&type=11";//计费规则
    public static final String CREDIT_PROBLEM = BASE_URL + "?action=getPage&type=12";//信用分规则
    public static final String RETURN_BICYCLE = BASE_URL + "?action=getPage&type=13";//还车说明
    public static final String HELP = BASE_URL + "?action=getPage&type=15";//帮助





}
