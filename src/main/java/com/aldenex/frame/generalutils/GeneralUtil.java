/*
 * Assorted static app helpers: saving the screen width to preferences, dp-to-px conversion, image
 * loading through Picasso, Chinese month and weekday names, hiding the keyboard, the APK save path
 * and lenient long parsing. The methods do not depend on each other. The only shared state is the
 * windowWidth key that getWindowAttrribute writes through SharedPreferencesUtil.
 */
package com.aldenex.frame.generalutils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.aldenex.frame.R;
import com.squareup.picasso.Picasso;

import java.io.File;

public class GeneralUtil {

    private static final String TAG = "GeneralUtil";
    /**
     * Entry month-1 is used as the month name, so the order must stay January to December.
     */
    private static final String[] MONTH_CN = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十", "十一", "十二"};
    // 1=周一 … 7=周日
    private static final String[] WEEK_CN = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    /** 记录屏幕宽度(px)到配置windowWidth */
    public static void getWindowAttrribute(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Stored in pixels; SharedPreferencesUtil.getInt returns 0 for this key until this method
        // has run.
        SharedPreferencesUtil.putInt(activity, "windowWidth", dm.widthPixels);
    }

    /** 打印捕获到的异常 */
    public static void tryShow(Context context, Exception e) {
        // The context argument is not used; the exception only goes to the log.
        Log.e(TAG, "caught exception", e);
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 3dp at density 1.5 is 4.5,
        // which becomes 5 instead of 4.
        return (int) (dpValue * scale + 0.5f);
    }

    public static void loadImg(Context context, String url, ImageView imageView) {
        // A null or empty url leaves the ImageView as it is.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Picasso.with(context).load(url).into(imageView);
    }

    /** 加载头像，加载中和失败时显示默认头像 */
    public static void loadUserImg(Context context, String url, ImageView imageView) {
        // Unlike loadImg, there is no empty-url check before handing the url to Picasso.
        Picasso.with(context).load(url).placeholder(R.mipmap.user_icon).error(R.mipmap.user_icon).into(imageView);
    }

    /** 月份转中文，如 5 -> 五月 */
    public static String getHanZi2(int month) {
        if (month < 1 || month > 12) {
            return "";
        }
        // Example: 11 reads MONTH_CN[10] and gives "十一月"; out-of-range values return "" instead of
        // throwing.
        return MONTH_CN[month - 1] + "月";
    }

    public static String changeWeekToCN(int week) {
        if (week < 1 || week > 7) {
            // Expects 1 = Monday through 7 = Sunday, which is not Calendar.DAY_OF_WEEK numbering,
            // where Sunday is 1.
            return "";
        }
        return WEEK_CN[week - 1];
    }

    public static void hideSoftInputMethod(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Hides the keyboard that belongs to view's window; flags 0 requests no special
            // behaviour.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** 新版本APK的保存路径（在FileProvider的external-files-path/files-path之下） */
    public static String getAPKSaveFilePath(Context context, String versionName) {
        File dir = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unavailable, so the internal
        // files directory is used instead.
        if (dir == null) {
            dir = context.getFilesDir();
        }
        // Produces <dir>/apk/<package>_<versionName>.apk; the apk subdirectory is not created
        // here.
        return new File(dir, "apk/" + context.getPackageName() + "_" + versionName + ".apk").getAbsolutePath();
    }

    public static long str2Long(String str, long defValue) {
        try {
            // Null and non-numeric text both return defValue.
            return Long.parseLong(str.trim());
        } catch (Exception e) {
            return defValue;
        }
    }
}
