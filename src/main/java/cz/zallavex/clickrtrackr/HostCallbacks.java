package cz.zallavex.clickrtrackr;

import android.content.SharedPreferences;

import androidx.fragment.app.Fragment;

import app.ads.ui.BillingManager;

import java.util.List;

/**
 * Services a host exposes: entry list, preferences, storage, billing, fragment navigation and
 * result and refresh signals.
 */
public interface HostCallbacks {

    List getEntries();
    public void showEntry(ClickItem clickItem, boolean isNew);

    public void refresh();

    SharedPreferences getPreferences();

    public void updateEntry(ClickItem item, ClickRecord record, boolean notify);

    BillingManager getManager();

    public void showFragment(Fragment fragment, String tag);

    public void onResult(int type);

    public void onReady();

    public void setFlags(boolean refresh, boolean scroll, int action);

    ReviewFragment getSettings();

    public void onBackPressed();

    TrackerDatabase getStore();

    public void saveValue(String key, int value);

    public void loadGroups();
}
