/*
 * Sets each page's opacity from its offset: at position 0.25 the alpha is 0.75, and at 1 or beyond
 * it is 0.
 */
package com.ixdera.vodaphone_ui.view;

import android.app.Activity;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Fades the intro pages in and out as they slide.
 */
public class IntroPageTransformer implements ViewPager.PageTransformer {

    public IntroPageTransformer(Activity activity) {
    }

    @Override
    public void transformPage(View page, float position) {
        page.setAlpha(Math.max(0f, 1f - Math.abs(position)));
    }
}
