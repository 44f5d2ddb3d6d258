// Stand-in for ActiveAndroid (com.activeandroid.Cache): holds the application context.
package com.activeandroid;

import android.content.Context;

public final class Cache {
    private static Context sContext;

    static void initialize(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
