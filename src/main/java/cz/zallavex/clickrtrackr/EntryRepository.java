package cz.zallavex.clickrtrackr;

/**
 * The row actions of the counters on the main screen's pages, addressed by object or by numeric id.
 */
public interface EntryRepository {
    void toggleFavorite(ClickItem item);
    boolean hasPages();
    void confirmReset(ClickItem item);
    void confirmDelete(ClickItem item);
    ClickItem addStep(ClickItem item, int step, int position);
    void recreateHost();
    void importEvents(long id);
    void openDetail(long id, byte status);
    void editProperties(long id);
    void chooseGroup(ClickItem item);
    void showWidgetPicker(ClickItem item);
    void exportEvents(long id);
}
