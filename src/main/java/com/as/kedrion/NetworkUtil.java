package com.as.kedrion;

import android.content.Context;

/**
 * Builds backend URLs: the base URL setting followed by an endpoint path, both string resources.
 */
public class NetworkUtil {

    public static String getApiUrl(Context context, int pathResId) {
        return context.getString(R.string.backend_url) + context.getString(pathResId);
    }
}
