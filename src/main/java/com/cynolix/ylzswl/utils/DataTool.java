/*
 * Input validation helpers.
 */
package com.cynolix.ylzswl.utils;

import android.text.TextUtils;

/**
 * 数据校验
 */
public class DataTool {

    /**
     * 大陆手机号
     */
    public static boolean isPhone(String phone) {
        // Null or empty fails first; otherwise it needs 11 digits starting with 1 then 3 to 9, so
        // 13812345678 passes and 12812345678 fails.
        return !TextUtils.isEmpty(phone) && phone.matches("^1[3-9]\\d{9}$");
    }
}
