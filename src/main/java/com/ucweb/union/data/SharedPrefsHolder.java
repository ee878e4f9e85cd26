/*
 * Holds a named SharedPreferences file and offers typed getters and setters. Each call fetches the
 * preferences anew through AppContext, and each setter commits its own single-key edit.
 */
package com.ucweb.union.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.ucweb.union.base.component.AppContext;
import com.ucweb.union.base.util.VersionUtil;

import java.util.HashSet;

/**
 * Shared-preferences holder to manage preferences
 * 
 * @see Context#getSharedPreferences(String, int)
 * @see android.content.SharedPreferences SharedPreferences
 */
public abstract class SharedPrefsHolder extends DataModule {
    /**
     * Construct to hold preferences of given name
     * 
     * @see Context#getSharedPreferences(String, int)
     */
    public SharedPrefsHolder(final String prefsName) {
        this.prefsName = prefsName;
    }
    
    /**
     * Get preferences
     * 
     * @return the preferences
     */
    public final SharedPreferences getPreferences() {
        // From Honeycomb on, MODE_MULTI_PROCESS is chosen so that changes written by other
        // processes are picked up. Earlier versions get MODE_PRIVATE.
        final int mode = VersionUtil.isAtLeast(Build.VERSION_CODES.HONEYCOMB) ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE;
        return AppContext.context.getSharedPreferences(prefsName, mode);
    }
    
    public final int getInt(String key){
    	// A missing key yields 20, not 0.
    	return getPreferences().getInt(key, 20);
    }
    
    public final void setInt(String key, int value){
    	// commit writes synchronously and returns whether it succeeded, which is discarded here.
    	getPreferences().edit().putInt(key, value).commit();
    }
    
    public final void setString(String key, String value){
    	getPreferences().edit().putString(key, value).commit();
    }
    
    public final String getString(String key, String defaultValue){
    	return getPreferences().getString(key, defaultValue);
    }
    
    private final String prefsName;
    
    private static final HashSet<String> registeredKeys = new HashSet<String>();
}
