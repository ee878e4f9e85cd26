package com.ucweb.union.data;

import com.ucweb.union.base.collection.AdAssetMap;

/**
 * What a data module reports: -100 writer opened, -101 file submitted (its archived File under
 * -1000), -102 idle.
 */
public final class DataEvent {
    /**
     * All modules post on one shared bus, so listeners check source to tell them apart.
     */
    public final Object source;
    public final int code;
    public final AdAssetMap data;

    public DataEvent(Object source, int code, AdAssetMap data) {
        this.source = source;
        this.code = code;
        this.data = data;
    }
}
