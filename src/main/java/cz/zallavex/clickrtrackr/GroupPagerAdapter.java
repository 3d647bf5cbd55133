/*
 * Supplies ViewPager2 with one ItemsPageFragment per Group from the list given to setGroups. It
 * also lets the hosting fragment read and change a page's settings by page index. getItemId and
 * containsItem identify pages by folder id, which FragmentStateAdapter uses after
 * notifyDataSetChanged to decide which fragments to keep and which to drop. findFragment looks up
 * a page already created under the child fragment manager of the fragment passed to the
 * constructor.
 */
package cz.zallavex.clickrtrackr;

import core.ItemStateListener;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One page per folder, in the folders' order. Each page reads and keeps its folder's count
 * interval, counter order, "shared" and "compact" flags in the Group it was given, so what the
 * page menu sets is what the pages read back; the two flags are stored through the
 * ItemStateListener when toggled.
 */
class GroupPagerAdapter extends FragmentStateAdapter {
    private final Fragment fragment;
    private final ItemStateListener listener;
    private List<Group> groups = new ArrayList<>();

    GroupPagerAdapter(Fragment fragment, ItemStateListener listener) {
        super(fragment);
        this.fragment = fragment;
        this.listener = listener;
    }

    void setGroups(List list) {
        // The list itself is copied, but the Group objects are shared with the caller, so the
        // setters below also change the caller's groups.
        groups = new ArrayList<Group>(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        Group group = groups.get(position);
        // These values are passed by value when the page is created, so later setInterval or
        // setOrder calls on the Group do not reach an existing page through this call.
        return ItemsPageFragment.newInstance(group.getId(), group.getInterval(), group.getSort(), group.isShared(), group.isCompact());
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    // Pages are keyed by folder id, so a reordered folder keeps its page.
    @Override
    public long getItemId(int position) {
        return getGroupId(position);
    }

    @Override
    public boolean containsItem(long itemId) {
        // This must agree with getItemId, or else FragmentStateAdapter removes pages that still
        // exist.
        for (Group group : groups) {
            if (group.getId() == itemId) {
                return true;
            }
        }
        return false;
    }

    /**
     * The page fragment shown at this position; FragmentStateAdapter tags its pages "f" + item id.
     */
    ItemsPageFragment findFragment(int page) {
        // This returns null while the page at that position has not been created yet.
        return (ItemsPageFragment) fragment.getChildFragmentManager().findFragmentByTag("f" + getItemId(page));
    }

    long getGroupId(int page) {
        return groups.get(page).getId();
    }

    byte getInterval(int page) {
        return groups.get(page).getInterval();
    }

    void setInterval(int page, byte interval) {
        groups.get(page).setInterval(interval);
    }

    byte getOrder(int page) {
        return groups.get(page).getSort();
    }

    void setOrder(int page, byte order) {
        groups.get(page).setSort(order);
    }

    boolean isShared(int page) {
        return groups.get(page).isShared();
    }

    boolean isCompact(int page) {
        return groups.get(page).isCompact();
    }

    boolean toggleShared(int page) {
        // The flag is flipped in memory first, then stored through the listener, and the new value
        // is returned.
        groups.get(page).setShared(!isShared(page));
        listener.setGroupShared(getGroupId(page), isShared(page));
        return isShared(page);
    }

    boolean toggleCompact(int page) {
        groups.get(page).setCompact(!isCompact(page));
        listener.setGroupCompact(getGroupId(page), isCompact(page));
        return isCompact(page);
    }
}
