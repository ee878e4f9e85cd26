package com.ucweb.union.ads.union;

import android.view.View;

/**
 * A click on the view clicks the holder's ad.
 */
public class UnionClickListener implements View.OnClickListener {
    private final AdHolder holder;

    public UnionClickListener(AdHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // Before an ad loads, the holder ignores the click.
        holder.performClick();
    }
}
