/*
 * Computes where the tab indicator sits and, by default, slides it linearly between two tabs.
 * setIndicatorBoundsForTab places it at once, and updateIndicatorForOffset places it for a
 * fraction of a move; subclasses override the latter. Both take their edges from
 * calculateIndicatorWidthForTab and change only the drawable's left and right, keeping its top and
 * bottom.
 */
package com.google.android.material.tabs;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.google.android.material.animation.AnimationUtils;
import com.google.android.material.internal.ViewUtils;

/** Base class that handles the updates of the indicator. Used to change the animation type. */
class TabIndicatorInterpolator {

  /**
   * A null title gives an empty RectF. A TabView gets bounds fitted to its content while
   * tabLayout.isTabIndicatorFullWidth() is false; any other view uses its full left, top, right and bottom.
   */
  static RectF calculateIndicatorWidthForTab(
      TabLayout tabLayout, View tabTitle) {
    if (tabTitle == null) {
      return new RectF();
    }
    if (!tabLayout.isTabIndicatorFullWidth()
        && tabTitle instanceof TabLayout.TabView) {
      // 24 is the minimum indicator width in dp, so a narrow label still gets an indicator at
      // least that wide.
      return calculateTabViewContentBounds(
          (TabLayout.TabView) tabTitle, 24);
    }
    // getLeft and the other getters are relative to the view's parent, so these bounds are in the
    // parent's coordinates.
    return new RectF(
        tabTitle.getLeft(), tabTitle.getTop(), tabTitle.getRight(), tabTitle.getBottom());
  }

  // Bounds centered on the tab view around its content, no narrower than the given minimum width.
  static RectF calculateTabViewContentBounds(
      TabLayout.TabView tabView, int minimumWidth) {
    int contentWidth = tabView.getContentWidth();
    int contentHeight = tabView.getContentHeight();
    // The cast drops any fraction: 24 dp gives 63 pixels at density 2.625 and 31 at density 1.33.
    int minimumWidthPixels = (int) ViewUtils.dpToPx(tabView.getContext(), minimumWidth);

    // Content narrower than the minimum is widened, so the bounds are never narrower than the
    // minimum.
    if (contentWidth < minimumWidthPixels) {
      contentWidth = minimumWidthPixels;
    }

    // Integer halving rounds down. A width of 25 centered at 100 spans 88..112, one pixel short.
    int centerX = (tabView.getLeft() + tabView.getRight()) / 2;
    // Only the width is widened to the minimum; a zero content height gives bounds of zero height
    // at the vertical center.
    int centerY = (tabView.getTop() + tabView.getBottom()) / 2;
    int halfContentWidth = contentWidth / 2;
    int halfContentHeight = contentHeight / 2;

    return new RectF(
        centerX - halfContentWidth,
        centerY - halfContentHeight,
        centerX + halfContentWidth,
        centerY + halfContentHeight);
  }

  /**
   * Places the indicator under one tab at once, with no animation; the vertical bounds are kept.
   */
  void setIndicatorBoundsForTab(TabLayout tabLayout, View tabTitle, Drawable tabIndicator) {
    RectF tabBounds = calculateIndicatorWidthForTab(tabLayout, tabTitle);
    // The float edges are truncated to whole pixels.
    tabIndicator.setBounds(
        (int) tabBounds.left, tabIndicator.getBounds().top, (int) tabBounds.right,
        tabIndicator.getBounds().bottom);
  }

  /**
   * Both edges use the raw fraction. Subclasses override this to change the curve per edge or to
   * fade instead.
   */
  void updateIndicatorForOffset(
      TabLayout tabLayout, View startTitle, View endTitle, float fraction, Drawable tabIndicator) {
    RectF startRect = calculateIndicatorWidthForTab(tabLayout, startTitle);
    RectF endRect = calculateIndicatorWidthForTab(tabLayout, endTitle);
    // Example at fraction 0.5 from 0..100 to 200..300: the indicator spans 100..200, keeping its
    // width because both tabs are the same width.
    tabIndicator.setBounds(
        AnimationUtils.lerp((int) startRect.left, (int) endRect.left, fraction),
        tabIndicator.getBounds().top,
        AnimationUtils.lerp((int) startRect.right, (int) endRect.right, fraction),
        tabIndicator.getBounds().bottom);
  }
}
