package cz.zallavex.clickrtrackr;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One folder of tb_group. sort is the order of its counters (TrackerDatabase's order codes), filter
 * the count interval of its page, ratio the "shared" toggle and compact the "compact" one. The
 * folder list edits name and order in place and compares them with the original ones; the total
 * count (counters in it) and done count (sum of their values) are filled by getGroups(true).
 */
public class Group implements Parcelable {

    private long id;
    private int position;
    private String name;
    private byte sort = -2;
    private boolean compact;
    private boolean ratio;
    private byte filter;
    private final int originalPosition;
    private final String originalName;
    private int totalCount;
    private int doneCount;

    public Group(long id, int position, String name, byte sort, boolean compact, boolean ratio, byte filter) {
        this(position, name);
        this.id = id;
        this.sort = sort;
        this.compact = compact;
        this.ratio = ratio;
        this.filter = filter;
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

    public boolean isRatio() {
        return ratio;
    }

    public void setRatio(boolean ratio) {
        this.ratio = ratio;
    }

    public byte getFilter() {
        return filter;
    }

    public void setFilter(byte filter) {
        this.filter = filter;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getDoneCount() {
        return doneCount;
    }

    public void setDoneCount(int doneCount) {
        this.doneCount = doneCount;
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
        dest.writeInt(compact ? 1 : 0);
        dest.writeInt(ratio ? 1 : 0);
        dest.writeByte(filter);
        dest.writeInt(totalCount);
        dest.writeInt(doneCount);
    }

    public static final Creator<Group> CREATOR = new Creator<Group>() {
        @Override
        public Group createFromParcel(Parcel in) {
            Group group = new Group(in.readLong(), in.readInt(), in.readString(), in.readByte(), in.readInt() != 0, in.readInt() != 0, in.readByte());
            group.setTotalCount(in.readInt());
            group.setDoneCount(in.readInt());
            return group;
        }

        @Override
        public Group[] newArray(int size) {
            return new Group[size];
        }
    };
}
