/*
 * Lists what a hosting activity supplies to the app's screens: the TrackerDatabase store, shared
 * preferences, the billing manager and the ReviewFragment, group loading and refreshes, and
 * navigation such as showing a fragment, going back, action-bar setup and recreation, plus import
 * and export started with request codes.
 */
package cz.zallavex.clickrtrackr;

import android.content.SharedPreferences;

import androidx.fragment.app.Fragment;

import app.ads.ui.BillingManager;

import java.util.List;

public interface HostCallbacks {

    List getGroups();
    public void showWidgetPicker(ClickItem clickItem, boolean isNew);

    public void refresh();

    SharedPreferences getPreferences();

    public void editEvent(ClickItem item, ClickRecord record, boolean notify);

    BillingManager getManager();

    public void showFragment(Fragment fragment, String tag);

    public void startImport(int requestCode);

    public void recreateActivity();

    public void setupActionBar(boolean showUp, boolean hideTitle, int title);

    ReviewFragment getSettings();

    public void onBackPressed();

    TrackerDatabase getStore();

    public void startExport(String fileName, int requestCode);

    public void loadGroups();
}
