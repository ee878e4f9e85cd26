package com.ucweb.union.ads.push.model;

import com.ucweb.union.data.SharedPrefsHolder;

/**
 * The push daemon's stored state.
 */
public final class PushModel extends SharedPrefsHolder {
    PushModel() {
        // State is kept under the name union_push.
        super("union_push");
    }
}
