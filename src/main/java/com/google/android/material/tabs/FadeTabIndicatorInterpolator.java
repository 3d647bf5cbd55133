/*
 * Replaces the slide with a fade. The indicator jumps to the nearer tab's bounds, and its alpha
 * runs from 1 to 0 over the first half of the move, then from 0 to 1 over the second.
 */
package com.google.android.material.tabs;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.google.android.material.animation.AnimationUtils;

/** Class that handles the updates of the indicator with a fade type animation. */
class FadeTabIndicatorInterpolator extends TabIndicatorInterpolator {

  /**
   * At fraction 0.25 the alpha is 0.5 and the indicator sits under the start tab; at 0.75 the
   * alpha is again 0.5 but under the end tab, giving 127 after the cast.
   */
  @Override
  void updateIndicatorForOffset(
    TabLayout tabLayout, View startTitle, View endTitle, float fraction, Drawable tabIndicator) {

    // Start from the bounds of the closest tab.
    RectF startRect = calculateIndicatorWidthForTab(tabLayout, fraction < .5f ? startTitle : endTitle);
    // The switch at 0.5 matches the bounds choice above, so the bounds change at the midpoint.
    float alpha =
        fraction < .5f
            ? AnimationUtils.lerp(1, 0, 0, .5f, fraction)
            : AnimationUtils.lerp(0, 1, .5f, 1, fraction);

    // Only the horizontal edges change; the top and bottom keep the indicator's current bounds.
    tabIndicator.setBounds(
        (int) startRect.left, tabIndicator.getBounds().top, (int) startRect.right,
        tabIndicator.getBounds().bottom);
    // Scales alpha into 0..255, so 1.0 gives 255 and 0.0 gives 0.
    tabIndicator.setAlpha((int) (alpha * 0xff));
  }
}
