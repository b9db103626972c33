/*
 * Walks the home menu. tap sends a down and an up MotionEvent at 0,0, so views that react to touch
 * events respond, and other tests reuse it. The border images are copied only after storage
 * permission is granted. With permission denied, the test checks that the request was made and
 * that nothing was copied, then calls onRequestPermissionsResult itself. Afterwards, each feature
 * tile, the privacy icon and the back key are checked for the activity or view intent they start.
 */
package com.obbezo;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obbezo.ladyload.AllProductsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MenuActivityTest extends AppTestBase {

    static void tap(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void homeMenuOpensEachScreenAndCopiesTheBorders() {
        // Denying the permission first shows that the copy waits for the permission result.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        ShadowActivity shadow = Shadows.shadowOf(menu);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadow.getLastRequestedPermission().requestedPermissions[0]);
        // The condition never holds, so the result is ignored; the call only gives queued
        // background work time to run before the folder is checked.
        waitFor(() -> false);
        assertFalse(new File(AppUtil.get_Path_Border_Theme("bother1.png")).exists());
        menu.onRequestPermissionsResult(menu.REQUEST_CODE_ASK_PERMISSIONS_STORE, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(waitFor(() -> new File(AppUtil.get_Path_Border_Theme("bother3.png")).exists()));
        assertTrue(new File(AppUtil.get_Path_Border_Theme("icon_bother1.png")).exists());

        FrameLayout tiles = menu.loutFeature;
        // There are four tiles: the first three open screens and the fourth starts a view intent
        // whose link ends in the package id.
        assertEquals(4, tiles.getChildCount());
        Class<?>[] opens = {GalleryActivity.class, ListFrameActivity.class, MyVideoActivity.class};
        for (int i = 0; i < opens.length; i++) {
            tap(tiles.getChildAt(i));
            assertEquals(opens[i].getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        }
        tap(tiles.getChildAt(3));
        Intent rate = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The rate link must end in id=com.obbezo, the app's package.
        assertTrue(rate.getDataString().endsWith("id=com.obbezo"));

        // The privacy icon is the last child of layoutMenu.
        ImageView privacy = (ImageView) menu.layoutMenu.getChildAt(menu.layoutMenu.getChildCount() - 1);
        tap(privacy);
        assertEquals(Intent.ACTION_VIEW, shadow.getNextStartedActivity().getAction());

        // Back from the menu must open AllProductsActivity instead of just closing.
        menu.onBackPressed();
        assertEquals(AllProductsActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }
}
