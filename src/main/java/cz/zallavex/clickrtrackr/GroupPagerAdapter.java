package cz.zallavex.clickrtrackr;

import core.ItemStateListener;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One page per folder, in the folders' order. Each page reads and keeps its folder's count
 * interval ("sort"), counter order ("limit"), "shared" (ratio) and "checked" (compact) flags in
 * the Group it was given, so what the page menu sets is what the pages read back; the two flags
 * are stored through the ItemStateListener when toggled.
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

    void setItems(List list) {
        groups = new ArrayList<Group>(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        Group group = groups.get(position);
        return ItemsPageFragment.newInstance(group.getId(), group.getFilter(), group.getSort(), group.isRatio(), group.isCompact());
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
        return (ItemsPageFragment) fragment.getChildFragmentManager().findFragmentByTag("f" + getItemId(page));
    }

    long getGroupId(int page) {
        return groups.get(page).getId();
    }

    byte getSort(int page) {
        return groups.get(page).getFilter();
    }

    void setSort(int page, byte sort) {
        groups.get(page).setFilter(sort);
    }

    byte getLimit(int page) {
        return groups.get(page).getSort();
    }

    void setLimit(int page, byte limit) {
        groups.get(page).setSort(limit);
    }

    boolean isShared(int page) {
        return groups.get(page).isRatio();
    }

    boolean isChecked(int page) {
        return groups.get(page).isCompact();
    }

    boolean toggleShared(int page) {
        groups.get(page).setRatio(!isShared(page));
        listener.setItemFavorite(getGroupId(page), isShared(page));
        return isShared(page);
    }

    boolean toggleChecked(int page) {
        groups.get(page).setCompact(!isChecked(page));
        listener.setItemHidden(getGroupId(page), isChecked(page));
        return isChecked(page);
    }
}
