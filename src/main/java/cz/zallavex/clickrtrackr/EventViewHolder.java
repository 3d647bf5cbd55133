/*
 * Holds one event row of a RecyclerView. create inflates item_layout2 and builds the holder, and
 * the constructor caches the text views and wires the edit and delete buttons to an
 * ItemActionListener. bind fills the row's texts for a single event. A click reports the holder's
 * position at the time of the click rather than at bind time, so the listener has to index into
 * the adapter's current list.
 */
package cz.zallavex.clickrtrackr;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

class EventViewHolder extends RecyclerView.ViewHolder {


    /**
     * All five views are looked up once per holder and reused across binds.
     */
    private final TextView amountText, titleText, quantityText, stampText, noteText;

    /**
     * The constructor is private so that every holder is made through create and always has the
     * item_layout2 views it looks up.
     */
    private EventViewHolder(View itemView, ItemActionListener listener) {
        super(itemView);
        amountText = itemView.findViewById(R.id.amount);
        titleText = itemView.findViewById(R.id.itemName);
        quantityText = itemView.findViewById(R.id.quantity);
        stampText = itemView.findViewById(R.id.timestamp);
        noteText = itemView.findViewById(R.id.noteText);
        ImageView editButton = itemView.findViewById(R.id.button2);
        ImageView deleteButton = itemView.findViewById(R.id.button);
        // Each holder captures the listener it was created with, so all rows built by the same
        // call share one listener.
        editButton.setOnClickListener((v) -> onEditClicked(listener, v));
        deleteButton.setOnClickListener((v) -> onDeleteClicked(listener, v));

    }

    static EventViewHolder create(ViewGroup parent, ItemActionListener listener) {
        // The parent supplies layout parameters, but attachToRoot is false because RecyclerView
        // attaches rows itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout2, parent, false);
        return new EventViewHolder(itemView, listener);
    }

    /**
     * The position is NO_POSITION while a row is being removed or is not yet laid out. A click
     * then is dropped instead of reaching a wrong or missing index.
     */
    private void onEditClicked(ItemActionListener listener, View v) {
        int index = this.getAdapterPosition();
        if(index != RecyclerView.NO_POSITION)
            listener.onEditEvent(index);
    }

    private void onDeleteClicked(ItemActionListener listener, View v) {
        int index = this.getAdapterPosition();
        if(index != RecyclerView.NO_POSITION)
            listener.onDeleteEvent(index);
    }

    public void bind(String date, int amount, int quantity, String time, String note) {
        // The date goes into titleText and the time into stampText. The note row is hidden
        // whenever note is null.
        titleText.setText(date);
        // Positive amounts get a plus sign, while zero and negatives print as they are: 3 shows
        // "+3", 0 shows "0" and -2 shows "-2".
        amountText.setText(amount > 0 ? "+" + amount : String.valueOf(amount));
        quantityText.setText(String.valueOf(quantity));
        stampText.setText(time);
        // Visibility is set on both branches because recycled holders keep the state of an earlier
        // row.
        if(note == null) {
            noteText.setVisibility(View.GONE);
        }
        else {
            noteText.setText(note);
            noteText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The edit button calls onEditEvent and the delete button calls onDeleteEvent, each with
     * a valid adapter position.
     */
    interface ItemActionListener {
        void onEditEvent(int index);
        void onDeleteEvent(int index);
    }
}
