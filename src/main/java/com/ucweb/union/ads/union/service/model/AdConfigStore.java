/*
 * Stores the SDK config under the name union_ad_config; only its package can create one.
 */
package com.ucweb.union.ads.union.service.model;

import com.ucweb.union.data.SharedPrefsHolder;

/**
 * The stored SDK config.
 */
public final class AdConfigStore extends SharedPrefsHolder {
    AdConfigStore() {
        super("union_ad_config");
    }
}
