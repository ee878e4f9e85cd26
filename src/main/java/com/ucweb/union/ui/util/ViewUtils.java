package com.ucweb.union.ui.util;

import android.view.View;
import android.widget.FrameLayout;

public final class ViewUtils {
    /**
     * Sizes the view, placed in a FrameLayout with the gravity.
     */
    public static void setLayout(View view, int width, int height, int gravity) {
        // Replaces earlier params; gravity applies only when the parent is a FrameLayout.
        view.setLayoutParams(new FrameLayout.LayoutParams(width, height, gravity));
    }
}
