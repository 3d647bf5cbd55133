/*
 * Holds one counter in memory, either a new one built in the editor or a stored row read back with
 * its events. The short constructor sets only the edited properties, through update, and starts
 * the value at the start value. The long constructor chains to it and then overwrites the stored
 * fields. Plain setters let callers change the value, last click, widget, format, count and
 * events.
 */
package cz.zallavex.clickrtrackr;

import java.util.ArrayList;
import java.util.List;

/**
 * One counter as stored in tb_item.
 */
public class ClickItem {

    /**
     * -1 marks a counter that is not stored yet; the long constructor replaces it with the row's
     * id.
     */
    private long id = -1;
    private String name;
    private int initialValue;
    private int primaryStep;
    private int secondaryStep;
    private byte color;
    private int value;
    /**
     * Stays -1 for a counter built by the short constructor, meaning no click is recorded.
     */
    private long lastClick = -1;
    private int widgetId = -1;
    private byte scale;
    private boolean favorite;
    /**
     * Set only by the constructors; no setter moves a counter to another folder.
     */
    private long folderId;
    private byte timestampFormat;
    private boolean autoNote;
    private int folderPosition;
    private boolean stepHint;
    /** Steps within the page's count interval, set by TrackerDatabase.getItems. */
    private int count;
    /**
     * A raw list of ClickRecord; callers cast it, as DetailFragment does.
     */
    private List events = new ArrayList<ClickRecord>();

    /** A stored row, in TrackerDatabase.readItem's column order. */
    public ClickItem(long id, String name, int initialValue, int primaryStep, int secondaryStep, byte color, int value, long lastClick, int widgetId,
              byte scale, boolean favorite, long folderId, byte timestampFormat, boolean autoNote, int folderPosition, boolean stepHint) {
        // The short constructor sets value to initialValue, so the stored value must be assigned
        // after it, as the next lines do.
        this(name, initialValue, primaryStep, secondaryStep, color, autoNote, folderId, stepHint);
        this.id = id;
        this.value = value;
        this.lastClick = lastClick;
        this.widgetId = widgetId;
        this.scale = scale;
        this.favorite = favorite;
        this.timestampFormat = timestampFormat;
        this.folderPosition = folderPosition;
    }

    /** A new counter not stored yet: its value is its start value, no click and no widget. */
    public ClickItem(String name, int initialValue, int primaryStep, int secondaryStep, byte color, boolean autoNote, long folderId, boolean stepHint) {
        update(name, initialValue, primaryStep, secondaryStep, color, autoNote, stepHint);
        // The value is set here rather than in update, so editing a counter's start value later
        // leaves its current value unchanged.
        this.value = initialValue;
        this.folderId = folderId;
    }

    /** The properties CounterEditDialog edits; the value is left alone. */
    public void update(String name, int initialValue, int primaryStep, int secondaryStep, byte color, boolean autoNote, boolean stepHint) {
        this.name = name;
        this.initialValue = initialValue;
        this.primaryStep = primaryStep;
        this.secondaryStep = secondaryStep;
        this.color = color;
        this.autoNote = autoNote;
        this.stepHint = stepHint;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getInitialValue() {
        return initialValue;
    }

    public int getPrimaryStep() {
        return primaryStep;
    }

    public int getSecondaryStep() {
        return secondaryStep;
    }

    public byte getColor() {
        return color;
    }

    public int getValue() {
        return value;
    }

    /**
     * There is no range check here; DetailFragment checks the step with
     * FormatUtils.isChangeAllowed before setting the value.
     */
    public void setValue(int value) {
        this.value = value;
    }

    public long getLastClick() {
        return lastClick;
    }

    public void setLastClick(long lastClick) {
        this.lastClick = lastClick;
    }

    public int getWidgetId() {
        return widgetId;
    }

    public void setWidgetId(int widgetId) {
        this.widgetId = widgetId;
    }

    /** A widget id of -1 means no widget shows this counter. */
    public boolean hasWidget() {
        return widgetId != -1;
    }

    public byte getScale() {
        return scale;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public long getFolderId() {
        return folderId;
    }

    public byte getTimestampFormat() {
        return timestampFormat;
    }

    public void setTimestampFormat(byte timestampFormat) {
        this.timestampFormat = timestampFormat;
    }

    public boolean isAutoNote() {
        return autoNote;
    }

    public int getFolderPosition() {
        return folderPosition;
    }

    public boolean hasStepHint() {
        return stepHint;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List getEvents() {
        // Returns the held list itself, so changes made through it change this counter.
        return events;
    }

    /** null (as resetItem passes) leaves an empty event list. */
    public void setEvents(List items) {
        events = items == null ? new ArrayList<ClickRecord>() : items;
    }
}
