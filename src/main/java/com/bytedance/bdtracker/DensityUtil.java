/*
 * Reads the screen density factor from the context's display metrics.
 */
package com.bytedance.bdtracker;

import android.content.Context;

public class DensityUtil {

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }
}
