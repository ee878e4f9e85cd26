/*
 * Keeps a browser user-agent string and builds a separate device-description string from screen
 * and locale configuration. initUserAgent replaces the built-in default with the system WebView's
 * user agent: from level 17 through WebSettings.getDefaultUserAgent, below that through a
 * reflectively created WebSettings, and last by creating a WebView. getUserAgent just returns the
 * current value, so callers see the default until initUserAgent has run. getDeviceInfo builds its
 * string once on first call and caches it, so later configuration changes are not reflected.
 */
package com.ucweb.union.net.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ucweb.union.base.app.AppState;
import com.ucweb.union.base.component.AppContext;
import com.ucweb.union.base.util.StringUtils;
import com.ucweb.union.base.util.VersionUtil;
import com.ucweb.union.base.AppConfig;

import java.lang.reflect.Constructor;
import java.util.Locale;

public final class UserAgents {

    /**
     * Returned by getUserAgent until initUserAgent assigns a value, and kept if both pre-17
     * lookups fail.
     */
    private static String userAgent =
        "Mozilla/5.0 (Linux; U; Android 4.4.2; de-de; Nexus 5 Build/KOT49H) AppleWebKit/537.16 (KHTML, like Gecko) Version/4.0 Mobile Safari/537.16";

    /**
     * AppState.ensureInitialized runs before AppContext.context is read, and the context is used
     * by every branch below.
     */
    public static void initUserAgent() {
        AppState.ensureInitialized();
        final Context context = AppContext.context;

        if (VersionUtil.isAtLeast(Build.VERSION_CODES.JELLY_BEAN_MR1)) {
            // API level >= 17 (4.2.x).
            userAgent = WebSettings.getDefaultUserAgent(context);
        }
        else {
            //region Get Android built-in UA.

            // Constructor: WebSettings(Context context, WebView webview)

            try {
                // Below level 17 the two-argument constructor is looked up reflectively; if it is
                // absent, the exception goes to the catch below, which tries a WebView instead.
                final Constructor<WebSettings> ctor = WebSettings.class
                    .getDeclaredConstructor(Context.class, WebView.class);

                // Accessibility is reset in the finally block, so it is restored even when
                // newInstance throws.
                ctor.setAccessible(true);
                try {
                    // A null WebView is passed because only the default user-agent string is read
                    // from the resulting settings.
                    final WebSettings defaultSettings = ctor.newInstance(context, null);
                    userAgent = defaultSettings.getUserAgentString();
                }
                finally {
                    ctor.setAccessible(false);
                }
            }
            catch (final Throwable e) {
                // Can't get Android built-in UA.
                // Fall back on the WebView object instead.

                try {
                    // If this also throws, the error is swallowed and userAgent keeps its previous
                    // value.
                    userAgent = new WebView(context).getSettings().getUserAgentString();
                }
                catch (final Throwable ignored) {
                }
            }

            //endregion
        }
    }

    public static String getUserAgent() {
        return userAgent;
    }

    /**
     * Null until the first getDeviceInfo call, then reused for the life of the class.
     */
    private static String deviceInfo;

    public static String getDeviceInfo() {
        if (deviceInfo == null) {
            final Resources resources = AppContext.context.getResources();
            final DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            final Configuration configuration = resources.getConfiguration();

            final Locale locale = configuration.locale;

            // screenLayout packs the size class and the long flag into separate bit groups, so
            // each test below masks with SCREENLAYOUT_SIZE_MASK or SCREENLAYOUT_LONG_MASK first.
            final int screenLayout = configuration.screenLayout;

            // Fields are joined by single spaces in this order: prefix, AppConfig.version, app
            // name, app version, device class, model, language, country, size, long flag, density
            // class, width, height, suffix. Small and normal sizes give phone, large and xlarge
            // give tablet. Density 0 gives unknown, below 140 low, above 200 high, otherwise
            // medium, so 120 is low, 160 medium and 240 high. Empty language or country becomes
            // zz. String.valueOf of the pixel sizes is never empty, so those defaults do not
            // apply.
            deviceInfo = TextUtils.join(" ",
               new String[] {
               "Mozilla/5.0 (Linux; U; Android ",
               StringUtils.defaultIfEmpty(String.valueOf(AppConfig.version), "unknown"),
               StringUtils.defaultIfEmpty(AppState.getAppName(), "unknown"),
               StringUtils.defaultIfEmpty(AppState.getAppVersion(), "unknown"),
               (screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==
                Configuration.SCREENLAYOUT_SIZE_SMALL ||
                (screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==
                 Configuration.SCREENLAYOUT_SIZE_NORMAL ? "phone" :
                (screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==
                 Configuration.SCREENLAYOUT_SIZE_LARGE ||
                (screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==
                 Configuration.SCREENLAYOUT_SIZE_XLARGE ? "tablet" : "unknown",
               StringUtils.defaultIfEmpty(android.os.Build.MODEL, "unknown"),
               StringUtils.defaultIfEmpty(locale.getLanguage(), "zz"),
               StringUtils.defaultIfEmpty(locale.getCountry(), "zz"),
               (screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==
                Configuration.SCREENLAYOUT_SIZE_SMALL ? "small" :
                (screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==
                 Configuration.SCREENLAYOUT_SIZE_NORMAL ? "normal" :
                (screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==
                 Configuration.SCREENLAYOUT_SIZE_LARGE ? "large" :
                (screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==
                 Configuration.SCREENLAYOUT_SIZE_XLARGE ? "xlarge" : "unknown",
               (screenLayout & Configuration.SCREENLAYOUT_LONG_MASK) ==
                Configuration.SCREENLAYOUT_LONG_NO ? "normal" :
                (screenLayout & Configuration.SCREENLAYOUT_LONG_MASK) ==
                 Configuration.SCREENLAYOUT_LONG_YES ? "long" : "unknown",
               displayMetrics.densityDpi == 0 ? "unknown" :
                displayMetrics.densityDpi < 140 ? "low" :
                displayMetrics.densityDpi > 200 ? "high" : "medium",
               StringUtils.defaultIfEmpty(String.valueOf(displayMetrics.widthPixels), "unknown"),
               StringUtils.defaultIfEmpty(String.valueOf(displayMetrics.heightPixels), "unknown"),
               ") AppleWebKit (KHTML, like Gecko) Version/4.0 Mobile Safari; ",
            });
        }
        // Later calls skip the build and return the cached string.
        return deviceInfo;
    }
}
