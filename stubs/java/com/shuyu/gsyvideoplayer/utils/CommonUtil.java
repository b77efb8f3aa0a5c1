// Stand-in for GSYVideoPlayer's CommonUtil: the helpers the app's players call.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

public class CommonUtil {
    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean getCurrentScreenLand(Activity activity) {
        return activity != null
                && activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** "mm:ss", or "h:mm:ss" from one hour on. */
    public static String stringForTime(long timeMs) {
        // Times of 24 hours or more are formatted here, unlike the library, which shows 00:00 for
        // them.
        long total = Math.max(timeMs, 0) / 1000;
        long hours = total / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, total / 60 % 60, total % 60);
        }
        return String.format(Locale.US, "%02d:%02d", total / 60 % 60, total % 60);
    }
}
