/*
 * Shows an event's time and signed value and lets the user attach a note to it. onCreate reads the
 * event id from the launching intent and closes at once if it is missing; otherwise it fills the
 * views and wires Enter, Save and Cancel. Enter and Save both call saveNote, which stores a
 * non-blank note and finishes, while Cancel finishes without writing.
 */
package cz.zallavex.clickrtrackr;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Dialog for adding a note to an event.
 */
public class ActivityNoteDialog extends AppCompatActivity {
    private long eventId;
    private EditText noteInput;

    private boolean handleKey(View v, int keyCode, KeyEvent event) {
        switch(keyCode) {
            case KeyEvent.KEYCODE_ENTER:
                // Enter returns true on both down and up so no newline reaches the input, but only
                // the down event saves, so one press saves once.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    saveNote();
                }
                return true;
        }
        return false;
    }

    private void onSaveClick(View v) {
        this.saveNote();
    }

    private void onCancelClick(View v) {
        this.finish();
    }

    private void saveNote() {
        String noteValue = noteInput.getText().toString().trim();

        // A blank or whitespace-only note writes nothing but still closes the dialog.
        if (noteValue.length() != 0) {
            TrackerDatabase database = new TrackerDatabase(this);
            database.updateEventNote(eventId, noteValue);
            database.close();
        }

        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_note);
        this.eventId = getIntent().getLongExtra("id", -1L);

        // -1 is the getLongExtra default, so a missing id ends the activity before any view is
        // looked up.
        if (this.eventId == -1L) {
            finish();
        } else {
            TextView timestampView = findViewById(R.id.note_timestamp);
            TextView valueView = findViewById(R.id.note_value);

            long millis = getIntent().getLongExtra("timestamp", -1L);
            int value = getIntent().getIntExtra("val", -1);
            timestampView.setText(FormatUtils.formatTime(millis, (byte) 1, false));
            // Positive values get a plus sign, e.g. 3 shows "+3"; zero and negatives, including
            // the -1 default, show as plain numbers.
            valueView.setText(String.valueOf(value > 0 ? "+" + value : value));

            noteInput = findViewById(R.id.note_input);
            noteInput.setText("");
            noteInput.requestFocus();
            noteInput.setOnKeyListener((v, keyCode, event) -> handleKey(v, keyCode, event));

            Button saveButton = findViewById(R.id.button_save);
            Button cancelButton = findViewById(R.id.button_cancel);
            saveButton.setOnClickListener(v -> onSaveClick(v));
            cancelButton.setOnClickListener(v -> onCancelClick(v));
        }
    }
}
