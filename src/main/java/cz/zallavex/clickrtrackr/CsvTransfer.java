/*
 * Moves a counter's or a folder's events between the store and a CSV document the user picks.
 * createPickIntent and createSaveIntent start the system pickers. When a picker returns,
 * handleResult dispatches on the request code either to export, which writes format lines, or to
 * parse, whose whole result is then inserted at once. Results and failures are reported in long
 * toasts.
 */
package cz.zallavex.clickrtrackr;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Events as CSV, one event a line: "time,step" or "time,step,note", the time in epoch
 * milliseconds. TrackerDatabase hands out notes with commas and newlines turned to spaces, so a
 * note needs no quoting. A folder export adds the counter's name as a fourth field, quoted when
 * it holds a comma, quote or newline.
 */
final class CsvTransfer {

    /**
     * The class has only static members; the private constructor prevents instances.
     */
    private CsvTransfer() {
    }

    static Intent createPickIntent() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Any file type is offered, since parse itself rejects content that is not event lines.
        intent.setType("*/*");
        return intent;
    }

    static Intent createSaveIntent(String name) {
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("text/csv");
        // For example, the name "Steps" suggests the file name "Steps.csv".
        intent.putExtra(Intent.EXTRA_TITLE, name + ".csv");
        return intent;
    }

    /**
     * Codes 10 and 0 export the events of the counter whose id is in settings.selectedId, 2
     * those of the folder with that id, 11 and 1 import into that counter. Returns true when
     * events were imported, so the screen reloads.
     */
    static boolean handleResult(int code, Activity activity, TrackerDatabase store, ReviewFragment settings,
                                SharedPreferences prefs, Intent intent) {
        // A cancelled picker gives no intent or no URI, and then nothing is done.
        if (intent == null || intent.getData() == null) {
            return false;
        }
        Uri uri = intent.getData();
        switch (code) {
            case 10:
            case 0:
                export(activity, uri, (List<ClickRecord>) store.getEvents(settings.selectedId), false);
                return false;
            case 2:
                export(activity, uri, (List<ClickRecord>) store.getEventsInFolder(settings.selectedId), true);
                return false;
            case 11:
            case 1:
                List<ClickRecord> events;
                // The stream is closed by try-with-resources even when parsing throws. A null
                // stream from openInputStream fails with a NullPointerException, which is caught
                // below as a RuntimeException.
                try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
                    events = parse(new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8)));
                } catch (CsvException e) {
                    toast(activity, activity.getString(R.string.csv_bad_line, e.line, e.text));
                    return false;
                } catch (IOException | RuntimeException e) {
                    toast(activity, activity.getString(R.string.csv_failed));
                    return false;
                }
                // This line is reached only after the whole file has parsed, so a bad line stores
                // nothing.
                store.insertEvents(settings.selectedId, events);
                toast(activity, activity.getString(R.string.csv_imported, events.size()));
                return true;
            default:
                return false;
        }
    }

    private static void export(Activity activity, Uri uri, List<ClickRecord> events, boolean withName) {
        // Mode "wt" truncates an existing document, so a shorter export leaves no old lines
        // behind.
        try (OutputStream out = activity.getContentResolver().openOutputStream(uri, "wt")) {
            Writer writer = new OutputStreamWriter(out, StandardCharsets.UTF_8);
            for (ClickRecord event : events) {
                writer.write(format(event, withName));
                writer.write('\n');
            }
            // The writer buffers its output; flushing before the stream closes makes sure every
            // line reaches the document.
            writer.flush();
            toast(activity, activity.getString(R.string.csv_exported, events.size()));
        } catch (IOException | RuntimeException e) {
            toast(activity, activity.getString(R.string.csv_failed));
        }
    }

    static String format(ClickRecord event, boolean withName) {
        // For example, time 1000, step 2 and a null note give "1000,2"; with the note "x" the line
        // is "1000,2,x".
        String line = event.getTimeMillis() + "," + event.getStep();
        if (withName) {
            String name = event.getTitle();
            if (name.contains(",") || name.contains("\"") || name.contains("\n")) {
                // A name a"b becomes "a""b": the whole name is quoted and inner quotes are
                // doubled.
                name = "\"" + name.replace("\"", "\"\"") + "\"";
            }
            // The note field is always written here, empty when null, so the name stays fourth, as
            // in "1000,2,,Walk".
            return line + "," + (event.getNote() == null ? "" : event.getNote()) + "," + name;
        }
        return event.getNote() == null ? line : line + "," + event.getNote();
    }

    /**
     * Reads every line before any is stored: a line that is not "time,step" or "time,step,note"
     * with whole numbers stops the import with its number. Blank lines are skipped.
     */
    static List<ClickRecord> parse(BufferedReader reader) throws IOException {
        List<ClickRecord> events = new ArrayList<>();
        String line;
        int number = 0;
        while ((line = reader.readLine()) != null) {
            // Blank lines still count, so the reported number matches the line in the file.
            number++;
            if (line.trim().isEmpty()) {
                continue;
            }
            // Limit -1 keeps trailing empty fields: "5,1," gives three fields with an empty note,
            // not two fields.
            String[] fields = line.split(",", -1);
            if (fields.length < 2 || fields.length > 3) {
                throw new CsvException(number, line);
            }
            try {
                // The numbers are trimmed, but the note is kept as written, spaces included; -1
                // marks the event as not stored.
                events.add(new ClickRecord(-1L, Long.parseLong(fields[0].trim()), Integer.parseInt(fields[1].trim()),
                        fields.length == 3 ? fields[2] : null));
            } catch (NumberFormatException e) {
                throw new CsvException(number, line);
            }
        }
        return events;
    }

    /**
     * An IOException subtype, so parse's throws clause covers it; it carries the 1-based line
     * number and that line's text.
     */
    static class CsvException extends IOException {
        final int line;
        final String text;

        CsvException(int line, String text) {
            super("line " + line + ": " + text);
            this.line = line;
            this.text = text;
        }
    }

    private static void toast(Activity activity, String text) {
        Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
    }
}
