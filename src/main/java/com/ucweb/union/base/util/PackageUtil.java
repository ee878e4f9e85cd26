package com.ucweb.union.base.util;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.ucweb.union.base.component.AppContext;
import com.ucweb.union.base.debug.Assert;

import java.io.File;
import java.util.ArrayList;

/**
 * Package utility
 */
public final class PackageUtil {
    
    /**
     * Get meta data of the package
     * 
     * @return the meta data, or null when the package is not found or has no meta data
     */
    public static String getMetaData(final String packageName, final String key) {
        final ApplicationInfo info = findApplicationInfo(packageName);
        return info == null || info.metaData == null ? null : info.metaData.getString(key);
    }
    
    /**
     * Check if the package is installed
     * 
     * @param packageName
     *            name of the package
     * @return true if it's installed and its source file exists
     */
    public static boolean isInstalled(final String packageName) {
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = AppContext.context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
        } catch (final Exception e) {
            // A lookup failure leaves applicationInfo null, so the method reports not installed.
        }
        // A package the manager still knows is counted as installed only if its source file exists
        // on disk.
        return applicationInfo == null ? false : new File(applicationInfo.sourceDir).exists();
    }
    
    /**
     * Find application info
     * 
     * @return instance of ApplicationInfo, or null
     */
    private static ApplicationInfo findApplicationInfo(final String packageName) {
        final PackageManager pm = AppContext.context.getPackageManager();
        final ArrayList<String> names = new ArrayList<String>();
        names.add(packageName);
        ApplicationInfo info = null;
        // The list holds only the requested name, so the loop makes a single lookup.
        for (final String name : names) {
            // An empty name trips the assertion before the package manager is asked.
            Assert.isTrue(!StringUtils.isEmpty(name), "");
            try {
                info = pm.getApplicationInfo(name, PackageManager.GET_META_DATA);
            } catch (final PackageManager.NameNotFoundException e) {
                // info stays null
            }
            if (info != null) {
                break;
            }
        }
        return info;
    }
    
    private static final String TAG = PackageUtil.class.getSimpleName();
}
