package com.ucweb.union.ads.mediation.internal.loader;

/**
 * The caller's loader of native ads; an adapter hands it back with the assets it loaded.
 */
public interface NativeAdLoader {
}
