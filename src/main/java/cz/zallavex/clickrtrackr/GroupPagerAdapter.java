package cz.zallavex.clickrtrackr;

import core.ItemStateListener;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One page per folder, in the folders' order. Per page it keeps the folder's count interval
 * ("sort"), counter order ("limit"), "shared" (ratio) and "checked" (compact) flags; the two flags
 * are stored through the ItemStateListener when toggled.
 */
class GroupPagerAdapter extends FragmentStateAdapter {
    private final Fragment fragment;
    private final ItemStateListener listener;
    private List<Group> groups = new ArrayList<>();
    private byte[] sorts = new byte[0];
    private byte[] limits = new byte[0];
    private boolean[] shared = new boolean[0];
    private boolean[] checked = new boolean[0];

    GroupPagerAdapter(Fragment fragment, ItemStateListener listener) {
        super(fragment);
        this.fragment = fragment;
        this.listener = listener;
    }

    void setItems(List list) {
        groups = new ArrayList<Group>(list);
        int size = groups.size();
        sorts = new byte[size];
        limits = new byte[size];
        shared = new boolean[size];
        checked = new boolean[size];
        for (int i = 0; i < size; i++) {
            Group group = groups.get(i);
            sorts[i] = group.getFilter();
            limits[i] = group.getSort();
            shared[i] = group.isRatio();
            checked[i] = group.isCompact();
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return ItemsPageFragment.newInstance(getGroupId(position), sorts[position], limits[position], shared[position], checked[position]);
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
        return sorts[page];
    }

    void setSort(int page, byte sort) {
        sorts[page] = sort;
    }

    byte getLimit(int page) {
        return limits[page];
    }

    void setLimit(int page, byte limit) {
        limits[page] = limit;
    }

    boolean isShared(int page) {
        return shared[page];
    }

    boolean isChecked(int page) {
        return checked[page];
    }

    boolean toggleShared(int page) {
        shared[page] = !shared[page];
        listener.setItemFavorite(getGroupId(page), shared[page]);
        return shared[page];
    }

    boolean toggleChecked(int page) {
        checked[page] = !checked[page];
        listener.setItemHidden(getGroupId(page), checked[page]);
        return checked[page];
    }
}
