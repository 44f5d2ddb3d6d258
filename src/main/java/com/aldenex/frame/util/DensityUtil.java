/*
 * Converts the screen width from pixels to density-independent pixels.
 */
package com.aldenex.frame.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class DensityUtil {

    /** 屏幕宽度(dp) */
    public static int getWidthInDp(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Divides by the density and truncates, so 1080 px at density 3.0 gives 360.
        return (int) (dm.widthPixels / dm.density);
    }
}
