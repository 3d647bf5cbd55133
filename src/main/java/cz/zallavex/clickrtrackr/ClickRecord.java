/*
 * Event data that is fixed apart from duration. The three constructors serve a plain stored event,
 * an exported event carrying its counter's title, and a sorted event carrying its running value
 * and gap.
 */
package cz.zallavex.clickrtrackr;

/**
 * One event of tb_event: a step at a time, with an optional note. Lists built by
 * TrackerDatabase.getEventsSorted also carry the running value after the step (getValue) and the
 * gap to the previous event (getDuration, -1 for the first); folder exports carry the counter's
 * title.
 */
public class ClickRecord {

    private final long id;
    private final long timeMillis;
    private final int step;
    private final String note;
    /**
     * Stays 0 unless the six-argument constructor sets it.
     */
    private int value;
    private long duration = -1;
    /**
     * Null except for events made by the title constructor.
     */
    private String title;

    public ClickRecord(long id, long timeMillis, int step, String note) {
        this.id = id;
        this.timeMillis = timeMillis;
        this.step = step;
        this.note = note;
    }

    /** An event of a folder export, named by its counter's title; it has no id. */
    public ClickRecord(long timeMillis, int step, String note, String title) {
        // -1 stands for no id, matching the events that CsvTransfer.parse builds.
        this(-1, timeMillis, step, note);
        this.title = title;
    }

    public ClickRecord(long id, long timeMillis, int step, String note, int value, long duration) {
        this(id, timeMillis, step, note);
        this.value = value;
        this.duration = duration;
    }

    public long getId() {
        return id;
    }

    public long getTimeMillis() {
        return timeMillis;
    }

    public int getStep() {
        return step;
    }

    public String getNote() {
        return note;
    }

    public int getValue() {
        return value;
    }

    public long getDuration() {
        return duration;
    }

    /**
     * The only setter, so a gap can be set after the record is built.
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getTitle() {
        return title;
    }
}
