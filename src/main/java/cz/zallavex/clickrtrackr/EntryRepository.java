package cz.zallavex.clickrtrackr;

/**
 * Storage operations on ClickItem entries, addressed by object or by numeric id.
 */
public interface EntryRepository {
    void add(ClickItem item);
    boolean isEmpty();
    void remove(ClickItem item);
    void update(ClickItem item);
    ClickItem copyWith(ClickItem item, int start, int end);
    void clear();
    void deleteById(long id);
    void setStatus(long id, byte status);
    void findById(long id);
    void insert(ClickItem item);
    void archive(ClickItem item);
    void touch(long id);
}
