/*
 * Shows one folder's counters as a list or a two-column grid and passes each row's buttons to the
 * parent fragment, which must implement EntryRepository. The rows always come from the activity's
 * store through reloadItems, keyed by order, interval and groupId. Those three settings and the
 * display flags live in the arguments, so the page rebuilds them after recreation, and every
 * setter writes back into the same bundle. The pager drives the page through the package-private
 * methods: settings, selection, drag moves and direct row inserts. The one adapter reads the
 * fields at bind time, so a display change only needs a rebind.
 */
package cz.zallavex.clickrtrackr;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the main pager: the counters of one folder in the folder's order, with their
 * steps within the page's count interval. Row actions go to the pager (its EntryRepository
 * methods). In selection mode the rows are dragged into a manual order and their actions are off.
 */
public class ItemsPageFragment extends Fragment implements ItemViewHolder.ItemActionListener {
    private long groupId;
    /**
     * 0 means no count interval, so rows lead with their value; any other value makes getCount the
     * main number.
     */
    private byte interval;
    /**
     * Passed to the store unchanged; the row order comes from there, not from this class.
     */
    private byte order;
    private boolean shared;
    /**
     * Picks the two-column grid and view type 1, whose rows leave out the last-click time.
     */
    private boolean compact;
    /**
     * Gates every row action except onBlankAction.
     */
    private boolean actionsEnabled = true;
    /**
     * Read by the drag helper on each long press, so a change takes effect without reattaching the
     * helper.
     */
    private boolean selecting = false;
    /**
     * Replaced rather than refilled by each reload, so a list obtained from getItems goes stale
     * after the next reload.
     */
    private List<ClickItem> items = new ArrayList<>();
    private RecyclerView recyclerView;
    /**
     * Created with the fragment, so it outlives a destroyed view and is attached again in
     * onCreateView.
     */
    private final PageAdapter adapter = new PageAdapter();

    static ItemsPageFragment newInstance(long groupId, byte interval, byte order, boolean shared, boolean compact) {
        ItemsPageFragment fragment = new ItemsPageFragment();
        Bundle args = new Bundle();
        args.putLong("groupId", groupId);
        args.putByte("interval", interval);
        args.putByte("order", order);
        args.putBoolean("shared", shared);
        args.putBoolean("compact", compact);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These reads also pick up the latest setter values, because the setters store changes in
        // this same bundle.
        groupId = getArguments().getLong("groupId");
        interval = getArguments().getByte("interval");
        order = getArguments().getByte("order");
        shared = getArguments().getBoolean("shared");
        compact = getArguments().getBoolean("compact");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_items_page, container, false);
        recyclerView = view.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(createLayoutManager());
        recyclerView.setAdapter(adapter);
        // Dragging stays off until startSelection, because isLongPressDragEnabled returns
        // selecting.
        new ItemTouchHelper(new DragCallback()).attachToRecyclerView(recyclerView);
        reloadItems();
        return view;
    }

    // The pager resumes only the page it shows, so a page shown again reloads what other pages or
    // screens changed meanwhile.
    @Override
    public void onResume() {
        super.onResume();
        reloadItems();
    }

    private RecyclerView.LayoutManager createLayoutManager() {
        return compact ? new GridLayoutManager(getContext(), 2) : new LinearLayoutManager(getContext());
    }

    private EntryRepository repository() {
        // Throws ClassCastException unless the parent fragment implements EntryRepository.
        return (EntryRepository) getParentFragment();
    }

    int getCount() {
        return items.size();
    }

    List<ClickItem> getItems() {
        return items;
    }

    void reloadItems() {
        // The activity must implement HostCallbacks; the store decides which counters belong to
        // groupId and how they are sorted.
        items = ((HostCallbacks) requireActivity()).getStore().getItems(order, interval, groupId);
        adapter.notifyDataSetChanged();
    }

    void refreshPage() {
        reloadItems();
    }

    void scrollToItem(long id) {
        // Reloads first so that a counter added elsewhere is present; if no row has the id,
        // nothing scrolls.
        reloadItems();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getId() == id) {
                recyclerView.scrollToPosition(i);
                return;
            }
        }
    }

    /**
     * Shows the counter: its row is replaced when the page holds it, else it is put first.
     */
    void addItem(ClickItem entry) {
        // Matched by id, so a counter already on the page is updated in place instead of being
        // shown twice.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getId() == entry.getId()) {
                items.set(i, entry);
                adapter.notifyItemChanged(i);
                return;
            }
        }
        // Goes first whatever the page's order; the store's order comes back with the next reload.
        items.add(0, entry);
        adapter.notifyItemInserted(0);
        recyclerView.scrollToPosition(0);
    }

    void setInterval(byte interval) {
        this.interval = interval;
        getArguments().putByte("interval", interval);
        // Counts depend on the interval, so the rows are loaded again instead of only rebound.
        reloadItems();
    }

    void setOrder(byte order) {
        this.order = order;
        // No reload here: the new order appears at the next reloadItems, for example from onResume
        // or refreshPage.
        getArguments().putByte("order", order);
    }

    void setShared(boolean shared) {
        this.shared = shared;
        getArguments().putBoolean("shared", shared);
        // Shares are computed in onBindViewHolder, so a rebind is enough.
        adapter.notifyDataSetChanged();
    }

    void setCompact(boolean compact) {
        this.compact = compact;
        getArguments().putBoolean("compact", compact);
        // The full notify below then creates new holders, because getItemViewType now returns the
        // other type.
        recyclerView.setLayoutManager(createLayoutManager());
        adapter.notifyDataSetChanged();
    }

    void startSelection() {
        // Only turns dragging on; row actions stay enabled until setActionsEnabled(false) is
        // called.
        selecting = true;
    }

    void setActionsEnabled(boolean enabled) {
        actionsEnabled = enabled;
        // Enabling actions also ends selection, while disabling them leaves selecting as it was.
        if (enabled) {
            selecting = false;
        }
    }

    void moveItem(int from, int to) {
        // Remove then insert shifts the rows in between: moving 0 to 2 turns A,B,C into B,C,A.
        // Only this list changes, and a reload replaces it with the store's order.
        items.add(to, items.remove(from));
        adapter.notifyItemMoved(from, to);
    }

    @Override
    public void onOpen(int position) {
        if (actionsEnabled) repository().openDetail(items.get(position).getId(), (byte) 0);
    }

    /**
     * A short press steps by the primary step, a long press by the secondary; minus negates it.
     */
    @Override
    public void onCountChanged(int position, boolean shortClick, boolean minus) {
        if (!actionsEnabled) return;
        ClickItem item = items.get(position);
        // For example, with primary 1 and secondary 10, a long press on minus adds -10.
        int step = shortClick ? item.getPrimaryStep() : item.getSecondaryStep();
        // A null result from addStep leaves the row as it is; otherwise only this row is rebound.
        if (repository().addStep(item, minus ? -step : step, position) != null) {
            adapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onEdit(int position) {
        if (actionsEnabled) repository().editProperties(items.get(position).getId());
    }

    @Override
    public void onExport(int position) {
        if (actionsEnabled) repository().exportEvents(items.get(position).getId());
    }

    @Override
    public void onImport(int position) {
        if (actionsEnabled) repository().importEvents(items.get(position).getId());
    }

    @Override
    public void onDelete(int position) {
        if (actionsEnabled) repository().confirmDelete(items.get(position));
    }

    @Override
    public void onReset(int position) {
        if (actionsEnabled) repository().confirmReset(items.get(position));
    }

    @Override
    public void onToggleFavorite(int position) {
        if (actionsEnabled) repository().toggleFavorite(items.get(position));
    }

    @Override
    public void onMoveToFolder(int position) {
        if (actionsEnabled) repository().chooseGroup(items.get(position));
    }

    @Override
    public void onAddWidget(int position) {
        if (actionsEnabled) repository().showWidgetPicker(items.get(position));
    }

    @Override
    public void onBlankAction() {
        // Runs even while actions are disabled, unlike every other handler here.
        repository().recreateHost();
    }

    private class PageAdapter extends RecyclerView.Adapter<ItemViewHolder> {
        @Override
        public int getItemViewType(int position) {
            // All rows share one type, and it changes only with compact; onCreateViewHolder builds
            // the compact holder for type 1.
            return compact ? 1 : 0;
        }

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return ItemViewHolder.create(parent, ItemsPageFragment.this, viewType == 1);
        }

        /**
         * With a count interval the main count is the steps within it and the value shows beside
         * it; on a shared page the second count is the row's share (%) of the page's total.
         */
        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
            ClickItem item = items.get(position);
            int main = interval != 0 ? item.getCount() : item.getValue();
            // With no interval and no shares the row shows a single number, and the flag for the
            // second count is passed as false.
            boolean single = interval == 0 && !shared;
            int alt = item.getValue();
            if (shared) {
                long total = 0;
                for (ClickItem other : items) {
                    total += interval != 0 ? other.getCount() : other.getValue();
                }
                // The long multiply keeps main*100 from overflowing, and the division truncates:
                // counts 1 and 2 give 33 and 66. A zero total gives 0 rather than dividing by
                // zero.
                alt = total == 0 ? 0 : (int) (main * 100L / total);
            }
            if (compact) {
                holder.bindEntry(item.getName(), main, item.getColor(), !single, item.hasStepHint(), item.getPrimaryStep(), item.getSecondaryStep(), null, single, alt);
            } else {
                holder.bindEntryWithTime(item.getName(), main, item.getLastClick(), item.getColor(), !single, item.hasStepHint(), item.getPrimaryStep(), item.getSecondaryStep(), null, single, alt);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    private class DragCallback extends ItemTouchHelper.Callback {
        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            int drag = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            // In the grid, rows may also move sideways; the swipe directions are always 0.
            return makeMovementFlags(compact ? drag | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT : drag, 0);
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return selecting;
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            return false;
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder from, @NonNull RecyclerView.ViewHolder to) {
            // Called once for each position crossed during a drag; returning true tells the helper
            // that the move was applied.
            moveItem(from.getAdapterPosition(), to.getAdapterPosition());
            return true;
        }

        /**
         * Never reached, since swiping is disabled and no swipe directions are granted.
         */
        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        }
    }
}
