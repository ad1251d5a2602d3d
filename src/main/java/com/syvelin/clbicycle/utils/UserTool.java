/*
 * Writes every field of a UserInfo into shared preferences under fixed keys, one save call per
 * field.
 */
package com.syvelin.clbicycle.utils;

import com.syvelin.clbicycle.home.model.UserInfo;
import com.xilada.xldutils.utils.SharedPreferencesUtils;

/**
 * 用户信息存取
 */
public class UserTool {

    /**
     * 保存用户信息，键和类型与登录时写入、各页面读取的一致
     */
    public static void saveUserInfo(UserInfo userInfo) {
        //没有用户id时不覆盖已存的id
        if (userInfo.getUserId() > 0) {
            // An id of 0 or less counts as missing.
            SharedPreferencesUtils.save("user_id", userInfo.getUserId());
        }
        // Unlike the id, the fields from here on are saved without any check on their values.
        SharedPreferencesUtils.save("user_phone", userInfo.getPhone());
        SharedPreferencesUtils.save("user_nickname", userInfo.getNickName());
        SharedPreferencesUtils.save("user_name", userInfo.getName());
        SharedPreferencesUtils.save("user_head_url", userInfo.getHeadPortraitUrl());
        SharedPreferencesUtils.save("user_deposit_status", userInfo.getDepositStatus());
        SharedPreferencesUtils.save("user_real_name_auth_status", userInfo.getRealNameAuthStatus());
        SharedPreferencesUtils.save("user_credit_score", userInfo.getCreditScore());
        //余额存为字符串，读取时 Double.parseDouble
        SharedPreferencesUtils.save("user_money", userInfo.getBalance() + "");
    }
}
