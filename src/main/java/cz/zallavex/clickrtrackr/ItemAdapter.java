package cz.zallavex.clickrtrackr;

import callbacks.ItemCallbacks;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

class ItemAdapter extends RecyclerView.Adapter implements ItemViewHolder2.ItemActionListener {

    private List items = new ArrayList<ClickRecord>();
    private final ItemCallbacks host;
    /**
     * This holds the group level passed in by setItems or setSortMode and is used only as the time
     * format mode, not as list order.
     */
    private byte sortMode;

    ItemAdapter(ItemCallbacks fr) {
        super();
        host = fr;
    }

    @NonNull
    @Override
    public ItemViewHolder2 onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return ItemViewHolder2.create(parent, this);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((ItemViewHolder2) holder, position);
    }

    ClickRecord getItem(int pos) {
        return (ClickRecord) items.get(pos);
    }

    public void bindItem(ItemViewHolder2 holder, int pos) {
        ClickRecord item = (ClickRecord) items.get(pos);
        holder.bind(FormatUtils.formatTime(item.getTimeMillis(), sortMode, false),
                item.getStep(),
                item.getValue(),
                FormatUtils.formatDuration(holder.itemView.getContext(), item.getDuration()),
                item.getNote());
    }

    /**
     * The given list is kept as is, not copied, so removeItem changes that same list. Every row is
     * rebound.
     */
    void setItems(List<ClickRecord> nitems, byte smode) {
        items = nitems;
        sortMode = smode;
        this.notifyDataSetChanged();
    }

    void setSortMode(byte mode) {
        sortMode = mode;
        this.notifyDataSetChanged();
    }

    void removeItem(int pos) {
        items.remove(pos);
        this.notifyItemRemoved(pos);
    }

    /**
     * The minus button opens the entry for editing.
     */
    @Override
    public void onItemDecrement(int position) {
        host.onEntryClicked((ClickRecord) items.get(position));
    }

    /**
     * The plus button asks for the record to be deleted.
     */
    @Override
    public void onItemIncrement(int position) {
        host.onDeleteRequested(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}
