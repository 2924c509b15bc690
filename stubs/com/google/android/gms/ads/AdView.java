package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the ads SDK's banner view: an empty view in the layouts that loads nothing.
 */
public class AdView extends FrameLayout {
    public AdView(Context context, AttributeSet attrs) {
        // Ad attributes in attrs, such as size and unit id, are not read, unlike the SDK's view.
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }
}
