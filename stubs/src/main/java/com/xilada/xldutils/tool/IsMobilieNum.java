/*
 * Replacement for the absent com.xilada.xldutils library (outside code that can't be had),
 * written from its callers in this app: mobile number check.
 */
package com.xilada.xldutils.tool;

public class IsMobilieNum {

    /** 大陆手机号：1开头的11位数字 */
    public static boolean isMobileNumber(String number) {
        return number != null && number.matches("1[0-9]{10}");
    }
}
