// Stand-in for ActiveAndroid (com.activeandroid.ActiveAndroid): only the start-up call the app makes.
package com.activeandroid;

import android.content.Context;

public final class ActiveAndroid {
    public static void initialize(Context context) {
        Cache.initialize(context);
    }
}
