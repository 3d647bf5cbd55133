package cz.zallavex.clickrtrackr;

import java.util.ArrayList;
import java.util.List;

/**
 * One counter as stored in tb_item. The getter names follow the callers: getCreated is _id,
 * getPosition init_val, getWidth and getHeight the primary and secondary step, getMode the colour,
 * getOffset val, getLastClick time, getIndex widget, getKind scale, getEnabled fav, getExpiry
 * folder_id, getLevel ts_fmt, getLocked auto_note, getPriority pos_in_fld, getVisible step_hint.
 */
public class ClickItem {

    private long created = -1;
    private String name;
    private int position;
    private int width;
    private int height;
    private byte mode;
    private int offset;
    private long lastClick = -1;
    private int index = -1;
    private byte kind;
    private boolean enabled;
    private long expiry;
    private byte level;
    private boolean locked;
    private int priority;
    private boolean visible;
    /** Steps within the page's count interval, set by TrackerDatabase.getItems. */
    private int count;
    private List entries = new ArrayList<ClickRecord>();

    /** A stored row, in TrackerDatabase.readItem's column order. */
    public ClickItem(long created, String name, int position, int width, int height, byte mode, int offset, long lastClick, int index,
              byte kind, boolean enabled, long expiry, byte level, boolean locked, int priority, boolean visible) {
        this(name, position, width, height, mode, locked, expiry, visible);
        this.created = created;
        this.offset = offset;
        this.lastClick = lastClick;
        this.index = index;
        this.kind = kind;
        this.enabled = enabled;
        this.level = level;
        this.priority = priority;
    }

    /** A new counter not stored yet: its value is its start value, no click and no widget. */
    public ClickItem(String name, int position, int width, int height, byte mode, boolean locked, long expiry, boolean visible) {
        update(name, position, width, height, mode, locked, visible);
        this.offset = position;
        this.expiry = expiry;
    }

    /** The properties CounterEditDialog edits; the value is left alone. */
    public void update(String name, int position, int width, int height, byte mode, boolean locked, boolean visible) {
        this.name = name;
        this.position = position;
        this.width = width;
        this.height = height;
        this.mode = mode;
        this.locked = locked;
        this.visible = visible;
    }

    public long getCreated() {
        return created;
    }

    public String getName() {
        return name;
    }

    public int getPosition() {
        return position;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public byte getMode() {
        return mode;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public long getLastClick() {
        return lastClick;
    }

    public void setLastClick(long lastClick) {
        this.lastClick = lastClick;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /** A widget id of -1 means no widget shows this counter. */
    public boolean hasIndex() {
        return index != -1;
    }

    public byte getKind() {
        return kind;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public long getExpiry() {
        return expiry;
    }

    public byte getLevel() {
        return level;
    }

    public void setLevel(byte level) {
        this.level = level;
    }

    public boolean getLocked() {
        return locked;
    }

    public int getPriority() {
        return priority;
    }

    public boolean getVisible() {
        return visible;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List getEntries() {
        return entries;
    }

    /** null (as resetItem passes) leaves an empty event list. */
    public void setItems(List items) {
        entries = items == null ? new ArrayList<ClickRecord>() : items;
    }
}
