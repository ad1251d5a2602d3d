/*
 * Checks how UserTool.saveUserInfo spreads a profile parsed from JSON over the
 * SharedPreferencesUtils keys the screens read, and that an answer without a userId leaves the
 * stored id alone.
 */
package com.syvelin.clbicycle.utils;

import com.google.gson.Gson;
import com.syvelin.clbicycle.home.model.UserInfo;
import com.xilada.xldutils.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * Robolectric supplies the Android application that the preference store needs.
 */
@RunWith(RobolectricTestRunner.class)
public class UserToolTest {

    /**
     * Builds the UserInfo with Gson so the test goes through the JSON field names.
     */
    private static UserInfo userInfo(String json) {
        return new Gson().fromJson(json, UserInfo.class);
    }

    @Test
    public void profileIsStoredUnderTheKeysTheScreensRead() {
        UserTool.saveUserInfo(userInfo("{\"userId\":7,\"phone\":\"13800001234\",\"nickName\":\"骑手\","
                + "\"name\":\"张三\",\"headPortraitUrl\":\"http://img.example/7.png\",\"depositStatus\":2,"
                + "\"realNameAuthStatus\":3,\"creditScore\":95,\"balance\":12.5}"));

        assertEquals(7, SharedPreferencesUtils.getInt("user_id"));
        assertEquals("13800001234", SharedPreferencesUtils.getString("user_phone"));
        assertEquals("骑手", SharedPreferencesUtils.getString("user_nickname"));
        assertEquals("张三", SharedPreferencesUtils.getString("user_name"));
        assertEquals("http://img.example/7.png", SharedPreferencesUtils.getString("user_head_url"));
        assertEquals(2, SharedPreferencesUtils.getInt("user_deposit_status"));
        assertEquals(3, SharedPreferencesUtils.getInt("user_real_name_auth_status"));
        assertEquals(95, SharedPreferencesUtils.getInt("user_credit_score"));
        // The balance is stored as a string and reads back as 12.5 once parsed.
        assertEquals(12.5, Double.parseDouble(SharedPreferencesUtils.getString("user_money")), 0);
    }

    @Test
    public void anAnswerWithoutUserIdKeepsTheStoredId() {
        SharedPreferencesUtils.save("user_id", 7);

        // Gson leaves userId unset when the key is absent, and saving keeps the 7 already stored.
        UserTool.saveUserInfo(userInfo("{\"phone\":\"13800001234\",\"balance\":0}"));

        assertEquals(7, SharedPreferencesUtils.getInt("user_id"));
    }
}
