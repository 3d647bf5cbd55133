package cz.zallavex.clickrtrackr;

/**
 * One event of tb_event: a step at a time, with an optional note. Lists built by
 * TrackerDatabase.getEventsSorted also carry the running value after the step (getKind) and the
 * gap to the previous event (getDuration, -1 for the first); folder exports carry the counter's
 * title.
 */
public class ClickRecord {

    private final long id;
    private final long timeMillis;
    private final int count;
    private final String note;
    private int kind;
    private long duration = -1;
    private String title;

    public ClickRecord(long id, long timeMillis, int count, String note) {
        this.id = id;
        this.timeMillis = timeMillis;
        this.count = count;
        this.note = note;
    }

    /** An event of a folder export, named by its counter's title; it has no id. */
    public ClickRecord(long timeMillis, int count, String note, String title) {
        this(-1, timeMillis, count, note);
        this.title = title;
    }

    public ClickRecord(long id, long timeMillis, int count, String note, int kind, long duration) {
        this(id, timeMillis, count, note);
        this.kind = kind;
        this.duration = duration;
    }

    public long getId() {
        return id;
    }

    public long getTimeMillis() {
        return timeMillis;
    }

    public int getCount() {
        return count;
    }

    public String getNote() {
        return note;
    }

    public int getKind() {
        return kind;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getTitle() {
        return title;
    }
}
