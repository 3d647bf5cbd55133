/*
 * Adds one flag that decides whether the tab strip reacts to touch. While the flag is off,
 * onInterceptTouchEvent returns true, so every touch goes to onTouchEvent, which consumes it
 * without letting TabLayout select a tab or scroll.
 */
package cz.zallavex.clickrtrackr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.google.android.material.tabs.TabLayout;

/**
 * TabLayout whose tabs can be locked: while paging is disabled, touches neither select a tab nor
 * scroll the strip.
 */
public class JotTabLayout extends TabLayout {
    private boolean pagingEnabled = true;

    public JotTabLayout(Context context) {
        super(context);
    }

    public JotTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        pagingEnabled = enabled;
        // The tab views are disabled as well, so they don't react to touches on their own; only
        // the tabs that exist at this moment are changed.
        for (int i = 0; i < getTabCount(); i++) {
            getTabAt(i).view.setEnabled(enabled);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return !pagingEnabled || super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return !pagingEnabled || super.onTouchEvent(event);
    }
}
