/*
 * Runs the two app-list screens against AppConst.URL_SEVER: AllProductsActivity shows a grid and
 * AllBanerActivity a list, and tapping a row opens that app's Play Store page. AllBanerActivity.lv
 * and LoadBanerAds.adsList are static and outlive each activity, so tests clear adsList to force a
 * fresh fetch. The last test points the address at a failing path and then restores it.
 */
package com.obbezo.ladyload;

import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbezo.AppConst;
import com.obbezo.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MoreAppsTest extends AppTestBase {

    /**
     * Prefix of each store link the screens open; the package name follows it.
     */
    static final String STORE = "https://play.google.com/store/apps/details?id=";

    /**
     * Clicks with no view and passes the position as the row id too.
     */
    static void tapRow(GridView grid, int position) {
        grid.performItemClick(null, position, position);
    }

    /** Rows the banner list holds (a phone screen shows about two of them at a time). */
    static int bannerRows() {
        // -1 means no adapter yet, which keeps "not loaded" apart from a loaded but empty list (0)
        // in the waits.
        return AllBanerActivity.lv.getAdapter() == null ? -1 : AllBanerActivity.lv.getAdapter().getCount();
    }

    @Test
    public void moreAppsListsTheServersAppsAndOpensTheirStorePages() {
        AllProductsActivity screen = Robolectric.buildActivity(AllProductsActivity.class).setup().get();
        ShadowActivity shadow = Shadows.shadowOf(screen);
        GridView grid = screen.lv;
        // Waits for three tiles; by then the grid must be shown and the loading layout hidden.
        assertTrue(waitFor(() -> grid.getChildCount() == 3));
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.INVISIBLE, screen.layoutLoad.getVisibility());

        String[] names = {"Collage Maker", "Music Player", "Video Editor"};
        for (int i = 0; i < 3; i++) {
            ViewGroup tile = (ViewGroup) grid.getChildAt(i);
            ImageView icon = (ImageView) tile.getChildAt(0);
            // the served icon replaces the placeholder
            assertTrue(waitFor(() -> icon.getDrawable() instanceof TransitionDrawable));
            // Tile i must carry names[i] as its label, so the order is fixed.
            assertEquals(names[i], ((TextView) tile.getChildAt(1)).getText().toString());
        }
        tapRow(grid, 1);
        Intent store = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(STORE + "com.obbezo.musicplayer", store.getDataString());

        // The bottom bar is layoutRoot's last child: child 1 opens the store link for
        // "com.obbezo", and children 2 and 0 each finish the screen; resetIsFinishing clears the
        // flag so the second check can fail.
        ViewGroup bar = (ViewGroup) screen.layoutRoot.getChildAt(screen.layoutRoot.getChildCount() - 1);
        bar.getChildAt(1).performClick();
        assertEquals(STORE + "com.obbezo", shadow.getNextStartedActivity().getDataString());
        bar.getChildAt(2).performClick();
        assertTrue(screen.isFinishing());
        shadow.resetIsFinishing();
        bar.getChildAt(0).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void bannerAppsListTheServersBannersAndReopenFromTheCachedList() {
        LoadBanerAds.adsList = null;
        AllBanerActivity first = Robolectric.buildActivity(AllBanerActivity.class).setup().get();
        // Also waits for a drawn row, because getChildAt(0) below needs a laid-out view.
        assertTrue(waitFor(() -> bannerRows() == 3 && AllBanerActivity.lv.getChildCount() > 0));
        ImageView banner = (ImageView) AllBanerActivity.lv.getChildAt(0).findViewById(com.obbezo.R.id.icon);
        assertTrue(waitFor(() -> banner.getDrawable() instanceof TransitionDrawable));
        tapRow(AllBanerActivity.lv, 2);
        assertEquals(STORE + "com.obbezo.videoeditor",
                Shadows.shadowOf(first).getNextStartedActivity().getDataString());

        AllBanerActivity second = Robolectric.buildActivity(AllBanerActivity.class).setup().get();
        // adsList is not cleared before this second screen, and its loader must already be hidden
        // right after setup.
        assertEquals(View.INVISIBLE, second.layoutLoad.getVisibility());
        assertTrue(waitFor(() -> bannerRows() == 3));
        tapRow(AllBanerActivity.lv, 0);
        assertEquals(STORE + "com.obbezo.collagemaker",
                Shadows.shadowOf(second).getNextStartedActivity().getDataString());
    }

    @Test
    public void aFailedFetchListsNothingAndTheBannerScreenTriesAgainNextTime() {
        String server = AppConst.URL_SEVER;
        // Appending "/missing" makes the fetch fail; the original is kept for restoring at the
        // end.
        AppConst.URL_SEVER = server + "/missing";

        AllProductsActivity products = Robolectric.buildActivity(AllProductsActivity.class).setup().get();
        // A failed fetch must still set an adapter with zero rows and hide the loader; a click at
        // position 0 must neither finish the screen nor start anything.
        assertTrue(waitFor(() -> products.lv.getAdapter() != null));
        assertEquals(0, products.lv.getAdapter().getCount());
        assertEquals(View.INVISIBLE, products.layoutLoad.getVisibility());
        products.lv.performItemClick(null, 0, 0);
        assertFalse(products.isFinishing());
        assertEquals(null, Shadows.shadowOf(products).getNextStartedActivity());

        LoadBanerAds.adsList = null;
        Robolectric.buildActivity(AllBanerActivity.class).setup();
        // With the cache cleared and the bad address still set, the banner list must end up empty
        // (0, not -1).
        assertTrue(waitFor(() -> bannerRows() == 0));

        // After the restore, and without clearing adsList, the next banner screen must load three
        // rows, so the empty result does not stick.
        AppConst.URL_SEVER = server;
        Robolectric.buildActivity(AllBanerActivity.class).setup();
        assertTrue(waitFor(() -> bannerRows() == 3));
    }
}
