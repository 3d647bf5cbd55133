package com.google.android.material.tabs;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import java.lang.ref.WeakReference;

/**
 * A mediator to link a TabLayout with a ViewPager2. Instances of this class will add a tab selected
 * listener and a {@link ViewPager2.OnPageChangeCallback} to their respective views, as well as an
 * {@link RecyclerView.AdapterDataObserver} to its adapter (if auto refresh is enabled), to keep all
 * views in sync.
 */
public final class TabLayoutMediator {

    private final TabLayout tabLayout;
    private final ViewPager2 viewPager;

    private final boolean autoRefresh;
    private final boolean smoothScroll;
    private final TabConfigurationStrategy tabConfigurationStrategy;

    /**
     * These stay null until attach() creates them.
     */
    private TabLayoutOnPageChangeCallback onPageChangeCallback;
    private TabLayout.OnTabSelectedListener onTabSelectedListener;
    private RecyclerView.AdapterDataObserver pagerAdapterObserver;

    private RecyclerView.Adapter adapter;
    private boolean attached;

    /**
     * A callback interface used to configure newly created tabs.
     */
    public interface TabConfigurationStrategy {
        /**
         * Called to configure the tab for the page at the specified position.
         *
         * @param tab      The Tab which should be configured to represent the item at the given
         *                 position in the data set.
         * @param position The position of the item within the adapter's data set.
         */
        void onConfigureTab(TabLayout.Tab tab, int position);
    }

    /**
     * Creates a TabLayoutMediator to link the given {@link TabLayout} with the given {@link ViewPager2} instance,
     * with automatic refresh and smooth scrolling enabled.
     *
     * @param tabLayout             The TabLayout to link with the ViewPager2.
     * @param viewPager             The ViewPager2 to link with the TabLayout.
     * @param tabConfigurationStrategy  The strategy used to create tabs.
     */
    public TabLayoutMediator(
            TabLayout tabLayout,
            ViewPager2 viewPager,
            TabConfigurationStrategy tabConfigurationStrategy) {
        this(tabLayout, viewPager, true, tabConfigurationStrategy);
    }

    /**
     * Creates a TabLayoutMediator to link the given {@link TabLayout} with the given {@link ViewPager2} instance,
     * with smooth scrolling enabled.
     *
     * <p>If autoRefresh is set to false, you'll need to manually call {@link #populateTabs()}
     * after populating the adapter of the given ViewPager2.
     *
     * @param tabLayout             The TabLayout to link with the ViewPager2.
     * @param viewPager             The ViewPager2 to link with the TabLayout.
     * @param autoRefresh           Whether Tabs should be automatically updated when the adapter's data changes.
     * @param tabConfigurationStrategy  The strategy used to create tabs.
     */
    public TabLayoutMediator(
            TabLayout tabLayout,
            ViewPager2 viewPager,
            boolean autoRefresh,
            TabConfigurationStrategy tabConfigurationStrategy) {
        this(tabLayout, viewPager, autoRefresh, true, tabConfigurationStrategy);
    }

    /**
     * Creates a TabLayoutMediator to link the given {@link TabLayout} with the given {@link ViewPager2} instance.
     *
     * <p>If autoRefresh is set to false, you'll need to manually call {@link #populateTabs()} after
     * populating the adapter of the given ViewPager2.
     *
     * @param tabLayout                The TabLayout to link with the ViewPager2.
     * @param viewPager                The ViewPager2 to link with the TabLayout.
     * @param autoRefresh              Whether Tabs should be automatically updated when the adapter's data changes.
     * @param smoothScroll             Passed to the ViewPager2 when a tab is selected.
     * @param tabConfigurationStrategy The callback used to configure each tab.
     */
    public TabLayoutMediator(
            TabLayout tabLayout,
            ViewPager2 viewPager,
            boolean autoRefresh,
            boolean smoothScroll,
            TabConfigurationStrategy tabConfigurationStrategy) {
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
        this.autoRefresh = autoRefresh;
        this.smoothScroll = smoothScroll;
        this.tabConfigurationStrategy = tabConfigurationStrategy;
    }

    /**
     * Link the TabLayout and the ViewPager2 together. Must be called after ViewPager2 has an adapter
     * set.
     */
    public void attach() {
        // Only one attach is allowed per instance.
        if (attached) {
            throw new IllegalStateException("TabLayoutMediator is already attached");
        }

        // The adapter is captured once here. populateTabs() always reads this reference, not the
        // pager's current one.
        adapter = viewPager.getAdapter();
        if (adapter == null) {
            throw new IllegalStateException(
                    "TabLayoutMediator attached before ViewPager2 has an adapter");
        }

        // Once set, any later attach() call fails on the check above.
        attached = true;

        // Add our custom OnPageChangeCallback to the ViewPager
        onPageChangeCallback = new TabLayoutOnPageChangeCallback(tabLayout);
        viewPager.registerOnPageChangeCallback(onPageChangeCallback);

        // Now we'll add a tab selected listener to set ViewPager's current item
        onTabSelectedListener = new ViewPagerOnTabSelectedListener(viewPager, smoothScroll);
        tabLayout.addOnTabSelectedListener(onTabSelectedListener);

        // Now we'll populate ourselves from the pager adapter, adding an observer if
        // autoRefresh is enabled
        if (autoRefresh) {
            // Register our observer on the new adapter
            pagerAdapterObserver = new PagerAdapterObserver();
            // Without autoRefresh, no observer is registered and tabs change only when
            // populateTabs() is called directly.
            adapter.registerAdapterDataObserver(pagerAdapterObserver);
        }

        // Finally make sure we reflect the new adapter
        populateTabs();

        // Now update the scroll position to match the ViewPager's current item
        tabLayout.setScrollPosition(viewPager.getCurrentItem(), 0f, true);
    }

    /**
     * Every adapter notification triggers a full rebuild; the positions, counts and payload passed
     * in are ignored.
     */
    private class PagerAdapterObserver extends RecyclerView.AdapterDataObserver {
        PagerAdapterObserver() {
        }

        @Override
        public void onChanged() {
            populateTabs();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            populateTabs();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            populateTabs();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            populateTabs();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            populateTabs();
        }
    }

    /**
     * Rebuilds the tabs from the adapter and selects the tab of the ViewPager2's current item.
     */
    void populateTabs() {
        // Runs on every adapter change. Before attach() the adapter is null, so only this first
        // step runs.
        tabLayout.removeAllTabs();

        if (adapter != null) {
            int itemCount = adapter.getItemCount();

            for (int i = 0; i < itemCount; i++) {
                TabLayout.Tab tab = tabLayout.newTab();
                // onConfigureTab is called once per position, from 0 to itemCount - 1, on every
                // rebuild.
                tabConfigurationStrategy.onConfigureTab(tab, i);
                tabLayout.addTab(tab, false);
            }

            // Make sure we reflect the currently set ViewPager item
            if (itemCount > 0) {
                int lastItem = tabLayout.getTabCount() - 1;
                // Clamps to the last tab in case the pager points past the new end. A current item
                // of 7 with 5 tabs selects tab 4.
                int currItem = Math.min(viewPager.getCurrentItem(), lastItem);
                if (currItem != tabLayout.getSelectedTabPosition()) {
                    tabLayout.selectTab(tabLayout.getTabAt(currItem));
                }
            }
        }
    }

    private static class TabLayoutOnPageChangeCallback extends ViewPager2.OnPageChangeCallback {
        /**
         * The weak reference keeps this callback from holding the TabLayout alive; events are
         * dropped once it is gone.
         */
        private final WeakReference<TabLayout> tabLayoutRef;

        private int previousScrollState;
        private int scrollState;

        TabLayoutOnPageChangeCallback(TabLayout tabLayout) {
            tabLayoutRef = new WeakReference<>(tabLayout);
            reset();
        }

        @Override
        public void onPageScrollStateChanged(final int state) {
            // Keeps the last two states, because the flags below depend on the pair. Settling
            // straight after idle means the page changed without a drag.
            previousScrollState = scrollState;
            scrollState = state;

            TabLayout tabLayout = tabLayoutRef.get();
            if (tabLayout != null) {
                tabLayout.updateViewPagerScrollState(scrollState);
            }
        }

        @Override
        public void onPageScrolled(
                int position, float positionOffset, int positionOffsetPixels) {
            TabLayout tabLayout = tabLayoutRef.get();
            if (tabLayout != null) {
                // Only update the text selection if we're not settling, or we are settling after
                // being dragged
                boolean updateText = scrollState != ViewPager2.SCROLL_STATE_SETTLING
                        || previousScrollState == ViewPager2.SCROLL_STATE_DRAGGING;
                // Update the indicator if we're not settling after being idle.
                boolean updateIndicator = !(scrollState == ViewPager2.SCROLL_STATE_SETTLING
                        && previousScrollState == ViewPager2.SCROLL_STATE_IDLE);
                tabLayout.setScrollPosition(position, positionOffset, updateText, updateIndicator, false);
            }
        }

        @Override
        public void onPageSelected(final int position) {
            final TabLayout tabLayout = tabLayoutRef.get();
            // The position can be at or past the tab count when tabs have not been rebuilt yet, as
            // with autoRefresh off; such pages are ignored.
            if (tabLayout != null
                    && tabLayout.getSelectedTabPosition() != position
                    && position < tabLayout.getTabCount()) {
                // Select the tab, only updating the indicator if we're not being dragged/settled
                // (since onPageScrolled will handle that).
                boolean updateIndicator = scrollState == ViewPager2.SCROLL_STATE_IDLE
                        || (scrollState == ViewPager2.SCROLL_STATE_SETTLING
                        && previousScrollState == ViewPager2.SCROLL_STATE_IDLE);
                tabLayout.selectTab(tabLayout.getTabAt(position), updateIndicator);
            }
        }

        /**
         * Both states start idle, so the first settle is treated as settling after idle.
         */
        void reset() {
            scrollState = ViewPager2.SCROLL_STATE_IDLE;
            previousScrollState = ViewPager2.SCROLL_STATE_IDLE;
        }
    }

    /**
     * The other two callbacks do nothing; only onTabSelected moves the pager.
     */
    private static class ViewPagerOnTabSelectedListener implements TabLayout.OnTabSelectedListener {
        private final ViewPager2 viewPager;
        private final boolean smoothScroll;

        ViewPagerOnTabSelectedListener(ViewPager2 viewPager, boolean smoothScroll) {
            this.viewPager = viewPager;
            this.smoothScroll = smoothScroll;
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            // No-op
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            // No-op
        }

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // Uses the smoothScroll value given to the constructor for every tab-driven page
            // change.
            viewPager.setCurrentItem(tab.getPosition(), smoothScroll);
        }
    }
}
