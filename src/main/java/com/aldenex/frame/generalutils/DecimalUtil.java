/*
 * Adds two decimal strings exactly with BigDecimal, treating null or empty strings as zero.
 */
package com.aldenex.frame.generalutils;

import android.text.TextUtils;

import java.math.BigDecimal;

public class DecimalUtil {

    /** 两个数字字符串相加，保留scale位小数（四舍五入），空串按0算 */
    public static String strAdd(String v1, String v2, int scale) {
        // Example: "1.005" plus "" at scale 2 rounds half up to "1.01"; toPlainString avoids
        // exponent notation. Non-numeric text throws NumberFormatException.
        return toDecimal(v1).add(toDecimal(v2)).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    private static BigDecimal toDecimal(String value) {
        return TextUtils.isEmpty(value) ? BigDecimal.ZERO : new BigDecimal(value.trim());
    }
}
