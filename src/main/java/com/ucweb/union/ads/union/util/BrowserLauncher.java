package com.ucweb.union.ads.union.util;

import android.content.Intent;
import android.net.Uri;

import com.ucweb.union.base.component.AppContext;
import com.ucweb.union.base.util.PackageUtil;

public class BrowserLauncher
{
    private static final String TAG = BrowserLauncher.class.getSimpleName();
    private static final String BROWSER_PACKAGES[] = {
        "com.UCMobile.intl", "com.android.chrome", "com.android.browser"
    };

    public static void openUrl(String url)
    {
        // Any failure, including a malformed URL or no matching activity, is swallowed and nothing
        // opens.
        try
        {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // FLAG_ACTIVITY_NEW_TASK is needed because the start comes from a
            // context that may not be an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // prefer the first installed browser from the list
            // Only the first installed package in list order is pinned; if none is installed the
            // intent is left unpinned and the system picks a handler.
            for (String packageName : BROWSER_PACKAGES)
            {
                if (PackageUtil.isInstalled(packageName))
                {
                    intent.setPackage(packageName);
                    break;
                }
            }
            AppContext.context.startActivity(intent);
        }
        catch (Throwable throwable)
        {
        }
    }

}
