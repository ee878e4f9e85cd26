package com.ucweb.union.ads.union.internal;

import com.ucweb.union.ads.NativeAdAssets;
import com.ucweb.union.base.util.StringUtils;

/**
 * The assets of a loaded native ad. Assets the reply has no source for stay null.
 */
public class AdUnit {
    public String headline;
    public String body;
    public String callToAction;
    /**
     * The constructor never sets callToAction or rating, so they stay null unless a caller sets
     * them.
     */
    public Double rating;
    public NativeAdAssets.Image coverImage;
    public NativeAdAssets.Image icon;

    /**
     * The ad's text becomes the headline and its description the body; the icon is kept only when
     * asked for.
     */
    public AdUnit(AdData ad, boolean withIcon) {
        headline = ad.text;
        body = ad.description;
        // An empty URL gives no cover image. Otherwise the size is 0 by 0 until ImageAssetCallback
        // swaps in the downloaded size.
        coverImage = StringUtils.isEmpty(ad.imageUrl) ? null : new NativeAdAssets.Image(ad.imageUrl, 0, 0);
        // Without withIcon the icon stays null, even when the reply has an icon URL.
        icon = !withIcon || StringUtils.isEmpty(ad.iconUrl) ? null : new NativeAdAssets.Image(ad.iconUrl, 0, 0);
    }

    public String getImageUrl() {
        return coverImage == null ? null : coverImage.getUrl();
    }

    public String getIconUrl() {
        return icon == null ? null : icon.getUrl();
    }
}
