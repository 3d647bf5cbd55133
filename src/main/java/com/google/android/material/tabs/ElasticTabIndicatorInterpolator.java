/*
 * Moves the tab indicator between two tabs with a separate curve for each edge. The leading edge
 * runs ahead and the trailing edge catches up, so the indicator stretches mid-move. Both tabs'
 * bounds come from the base class's calculateIndicatorWidthForTab.
 */
package com.google.android.material.tabs;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.google.android.material.animation.AnimationUtils;

/** Class that handles the updates of the indicator with a slide type animation. */
class ElasticTabIndicatorInterpolator extends TabIndicatorInterpolator {

  /**
   * Ease-in curve over 0..1 that starts slow and ends fast: 0 gives 0, 0.5 gives about 0.29, and 1
   * gives 1.
   */
  private static float accInterp(float value) {
    return (float) (1.0 - Math.cos(value * Math.PI / 2.0));
  }

  /**
   * Ease-out curve over 0..1 that starts fast and ends slow: 0 gives 0, 0.5 gives about 0.71, and
   * 1 gives 1.
   */
  private static float decInterp(float value) {
    return (float) Math.sin(value * Math.PI / 2.0);
  }

  @Override
  void updateIndicatorForOffset(
    TabLayout tabLayout, View startTitle, View endTitle, float fraction, Drawable tabIndicator) {
    RectF startRect = calculateIndicatorWidthForTab(tabLayout, startTitle);
    RectF endRect = calculateIndicatorWidthForTab(tabLayout, endTitle);
    float leftFraction;
    float rightFraction;

    // Moving right, the right edge takes the fast-rising curve and the left edge the slow one.
    // Moving left, the roles swap, so the leading edge is always the faster one.
    if (startRect.left < endRect.left) {
      leftFraction = accInterp(fraction);
      rightFraction = decInterp(fraction);
    } else {
      leftFraction = decInterp(fraction);
      rightFraction = accInterp(fraction);
    }
    // Example moving right from 0..100 to 200..300 at fraction 0.5: left is lerp(0, 200, 0.29),
    // about 59, and right is lerp(100, 300, 0.71), about 241, so the indicator is about 182 wide
    // instead of 100.
    tabIndicator.setBounds(
      AnimationUtils.lerp((int) startRect.left, (int) endRect.left, leftFraction),
      tabIndicator.getBounds().top,
      AnimationUtils.lerp((int) startRect.right, (int) endRect.right, rightFraction),
      tabIndicator.getBounds().bottom);
  }
}
