/*
 * Holds a mutable folder record that can be passed in a Parcel. The two-argument constructor fixes
 * the original name and position for later comparison, and the full constructor calls it first so
 * those originals are always captured. writeToParcel and CREATOR must keep the same field order,
 * because the Parcel stores values positionally.
 */
package cz.zallavex.clickrtrackr;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One folder of tb_group. sort is the order of its counters (TrackerDatabase's order codes),
 * interval the count interval of its page (column filter), shared the "shared" toggle (column
 * ratio) and compact the "compact" one. The folder list edits name and order in place and compares
 * them with the original ones; the item count (counters in it) and value sum (sum of their values)
 * are filled by getGroups(true).
 */
public class Group implements Parcelable {

    private long id;
    private int position;
    private String name;
    /**
     * This stays -2 unless the full constructor or setSort gives it another value.
     */
    private byte sort = -2;
    private boolean compact;
    private boolean shared;
    private byte interval;
    /**
     * The originals are final and are set only in the two-argument constructor, so setName leaves
     * originalName untouched.
     */
    private final int originalPosition;
    private final String originalName;
    private int itemCount;
    private int valueSum;

    public Group(long id, int position, String name, byte sort, boolean compact, boolean shared, byte interval) {
        this(position, name);
        this.id = id;
        this.sort = sort;
        this.compact = compact;
        this.shared = shared;
        this.interval = interval;
    }

    /** A folder not stored yet; its id stays 0 until setId. */
    public Group(int position, String name) {
        this.position = position;
        this.name = name;
        this.originalPosition = position;
        this.originalName = name;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getPosition() {
        return position;
    }

    public int getOriginalPosition() {
        return originalPosition;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOriginalName() {
        return originalName;
    }

    public byte getSort() {
        return sort;
    }

    public void setSort(byte sort) {
        this.sort = sort;
    }

    public boolean isCompact() {
        return compact;
    }

    public void setCompact(boolean compact) {
        this.compact = compact;
    }

    public boolean isShared() {
        return shared;
    }

    public void setShared(boolean shared) {
        this.shared = shared;
    }

    public byte getInterval() {
        return interval;
    }

    public void setInterval(byte interval) {
        this.interval = interval;
    }

    public int getItemCount() {
        return itemCount;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public int getValueSum() {
        return valueSum;
    }

    public void setValueSum(int valueSum) {
        this.valueSum = valueSum;
    }

    /** Spinners show the folder by its name. */
    @Override
    public String toString() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeInt(position);
        dest.writeString(name);
        dest.writeByte(sort);
        // The booleans travel as ints 1 or 0, and createFromParcel reads any non-zero value as
        // true.
        dest.writeInt(compact ? 1 : 0);
        dest.writeInt(shared ? 1 : 0);
        dest.writeByte(interval);
        dest.writeInt(itemCount);
        dest.writeInt(valueSum);
    }

    public static final Creator<Group> CREATOR = new Creator<Group>() {
        @Override
        public Group createFromParcel(Parcel in) {
            // Java evaluates the arguments left to right, which matches the write order: id,
            // position, name, sort, compact, shared, interval. The originals are not written, so a
            // restored group takes its current name and position as its originals.
            Group group = new Group(in.readLong(), in.readInt(), in.readString(), in.readByte(), in.readInt() != 0, in.readInt() != 0, in.readByte());
            // The count and sum come last, in the order they were written.
            group.setItemCount(in.readInt());
            group.setValueSum(in.readInt());
            return group;
        }

        @Override
        public Group[] newArray(int size) {
            return new Group[size];
        }
    };
}
