/*
 * Supplies a RecyclerView with rows of click records, each drawn by an EventViewHolder that
 * receives formatted time, step, value, duration and note. setItems sets the record list and the
 * timestamp format mode together, and changing either redraws every row, while removeItem drops
 * one row. Edit and delete taps from a row go back to the host callbacks: edit passes the record
 * itself, delete passes only its position.
 */
package cz.zallavex.clickrtrackr;

import callbacks.ItemCallbacks;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

class ItemAdapter extends RecyclerView.Adapter implements EventViewHolder.ItemActionListener {

    /**
     * Starts empty so getItemCount returns 0 before setItems; afterwards it is the caller's own
     * list, so removeItem also removes from that list.
     */
    private List items = new ArrayList<ClickRecord>();
    private final ItemCallbacks host;
    /**
     * This holds the counter's timestamp format passed in by setItems or setTimestampFormat and is
     * used only as the time format mode, not as list order.
     */
    private byte timestampFormat;

    ItemAdapter(ItemCallbacks fr) {
        super();
        host = fr;
    }

    @NonNull
    @Override
    public EventViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return EventViewHolder.create(parent, this);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((EventViewHolder) holder, position);
    }

    ClickRecord getItem(int pos) {
        return (ClickRecord) items.get(pos);
    }

    public void bindItem(EventViewHolder holder, int pos) {
        ClickRecord item = (ClickRecord) items.get(pos);
        // The duration text needs a Context, taken from the row's view.
        holder.bind(FormatUtils.formatTime(item.getTimeMillis(), timestampFormat, false),
                item.getStep(),
                item.getValue(),
                FormatUtils.formatDuration(holder.itemView.getContext(), item.getDuration()),
                item.getNote());
    }

    void setItems(List<ClickRecord> items, byte timestampFormat) {
        this.items = items;
        this.timestampFormat = timestampFormat;
        this.notifyDataSetChanged();
    }

    void setTimestampFormat(byte timestampFormat) {
        this.timestampFormat = timestampFormat;
        this.notifyDataSetChanged();
    }

    void removeItem(int pos) {
        items.remove(pos);
        // The list shrinks before notifying so getItemCount already matches; rows after pos shift
        // down by one.
        this.notifyItemRemoved(pos);
    }

    /**
     * The edit button opens the entry for editing.
     */
    @Override
    public void onEditEvent(int position) {
        host.onEntryClicked((ClickRecord) items.get(position));
    }

    /**
     * The delete button asks for the record to be deleted.
     */
    @Override
    public void onDeleteEvent(int position) {
        // Nothing is removed here; the row stays until removeItem is called.
        host.onDeleteRequested(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}
