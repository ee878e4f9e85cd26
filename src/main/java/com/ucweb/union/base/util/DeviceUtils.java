package com.ucweb.union.base.util;

import android.provider.Settings;

import com.ucweb.union.base.component.AppContext;

public final class DeviceUtils {
    /**
     * The device's ANDROID_ID, or "" when it has none.
     */
    public static String getDeviceId() {
        // Requires AppContext.context to be set; a null ID becomes "" through StringUtils.safe.
        return StringUtils.safe(Settings.Secure.getString(AppContext.context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }
}
