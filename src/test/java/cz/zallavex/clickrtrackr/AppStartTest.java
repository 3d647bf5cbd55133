/*
 * Launches ActivityAlpha once with native graphics, so drawing the decor view gives a real
 * picture, then walks the same view tree for its visible texts. The assertions compare those texts
 * with the activity's own database, so they follow what a fresh install creates rather than fixed
 * strings.
 */
package cz.zallavex.clickrtrackr;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's start (README): launches ActivityAlpha as a launcher does on a fresh install, saves a
 * picture of its window to target/start-screen.png and prints the texts on screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void startShowsFoldersAsTabsAndTheExampleCounter() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup() runs the create, start and resume steps, so the views exist before anything is
        // drawn.
        ActivityController<ActivityAlpha> controller = Robolectric.buildActivity(ActivityAlpha.class, launch).setup();
        ActivityAlpha activity = controller.get();
        // Runs queued main-thread work, such as pending fragment transactions, so the pages are in
        // place before the picture is taken.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; createBitmap throws on a zero width or
        // height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The start.png system property can redirect the picture, and mkdirs creates the parent
        // folder when it is missing.
        File out = new File(System.getProperty("start.png", "target/start-screen.png"));
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("Screen saved to " + out.getAbsolutePath() + "; texts on screen:");
        for (String text : texts) {
            System.out.println("  " + text);
        }
        // Every folder is a tab (the favourites one with a heart before its name) and the example
        // counter shows in its folder's page.
        TrackerDatabase store = activity.getStore();
        // endsWith rather than equals lets a tab title carry the favourites heart before the
        // folder name.
        for (Object group : store.getGroups(false)) {
            assertTrue(texts.stream().anyMatch(text -> text.endsWith(((Group) group).getName())));
        }
        // On a fresh install folder 0 holds just the example counter, so element 0 is that
        // counter.
        ClickItem counter = (ClickItem) store.getItems((byte) -2, (byte) 0, 0).get(0);
        assertTrue(texts.contains(counter.getName()));
        controller.close();
    }

    private static void collectTexts(View view, List<String> texts) {
        // A hidden view is skipped together with its whole subtree, and empty TextViews add
        // nothing; the rest are collected depth first, in child order.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
