/*
 * Shows a list of ClickItem rows in a RecyclerView, each bound through CounterViewHolder, and
 * reports the item of a tapped row to an EntryClickListener. The holder calls back onItemClick
 * with its position, which is turned into the item from the current list. setEntries swaps the
 * list and redraws every row. showDetails decides whether each row also shows the name of its
 * group, looked up in groupById.
 */
package cz.zallavex.clickrtrackr;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

class EntryAdapter extends RecyclerView.Adapter implements CounterViewHolder.ItemClickListener {

    interface EntryClickListener {
        void onEntryClick(ClickItem clickItem);
    }

    private final EntryClickListener listener;
    private List entries;
    private boolean showDetails = true;
    /**
     * Group id to Group, read only while showDetails is true.
     */
    private SparseArray groupById;

    public EntryAdapter(EntryClickListener entryClickListener, SparseArray sparseArray) {
        listener = entryClickListener;
        groupById = sparseArray;
    }

    @Override
    public void onItemClick(int position) {
        listener.onEntryClick((ClickItem) entries.get(position));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindRow((CounterViewHolder) viewHolder, position);
    }

    /**
     * With details on, the group name is looked up by getFolderId() narrowed to int, since
     * SparseArray keys are ints.
     */
    public void bindRow(CounterViewHolder viewHolder, int position) {
        ClickItem clickItem = (ClickItem) entries.get(position);
        if (showDetails)
            viewHolder.bindWithTitle(((Group) groupById.get((int) clickItem.getFolderId())).getName(), clickItem.getName(), clickItem.getValue(), clickItem.getColor(), clickItem.hasWidget());
        else
            viewHolder.bindWithoutTitle(clickItem.getName(), clickItem.getValue(), clickItem.getColor(), clickItem.hasWidget());
    }

    @Override
    public CounterViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return CounterViewHolder.create(viewGroup, this);
    }

    public void setEntries(List list) {
        entries = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list, before the first setEntries, counts as empty, so the adapter can be
        // attached before any data is loaded.
        return entries == null ? 0 : entries.size();
    }

    /**
     * Does not notify the adapter, so the new mode reaches rows only on their next bind, for
     * instance through a following setEntries.
     */
    public void setShowDetails(boolean b){
        showDetails = b;
    }
}
