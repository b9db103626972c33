/*
 * Runs the collage screen under Robolectric. pick writes fixtures, opens MainMagazineActivity on
 * frame 1 and answers its ACTION_PICK request with a FileProvider Uri. The first test then waits
 * for the slot view san1 and drags, restyles and saves it. The maker field is set by pick, and
 * each test that reads it calls pick first.
 */
package com.obbezo.collagephoto;

import android.app.Activity;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.obbezo.AppTestBase;
import com.obbezo.AppUtil;
import com.obbezo.LOADERCACHE;
import com.obbezo.R;
import com.obbezo.ladyload.ImageLoader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MainMagazineActivityTest extends AppTestBase {
    MainMagazineActivity maker;

    /**
     * Writes an all-black w × h RGB JPEG with the JVM's ImageIO after creating missing parent
     * folders, and returns the same file so the call can be nested.
     */
    public static File jpeg(File file, int w, int h) throws IOException {
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }

    /** The picker's answer: a provider's content Uri. */
    static Uri picture(String name) {
        // The file need not exist, because getUriForFile only resolves the canonical path; the
        // missing-picture test relies on this to get a Uri whose open fails.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        return FileProvider.getUriForFile(RuntimeEnvironment.getApplication(), "phone.pictures", file);
    }

    void pick(Uri picture) throws IOException {
        Util.doCopyAssets(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getAssets(),
                "bother", AppUtil.get_Path_Border_Theme());
        // Registers the provider under the authority picture() uses, so the picked Uri has a
        // provider to open it.
        Robolectric.setupContentProvider(FileProvider.class, "phone.pictures");
        maker = Robolectric.buildActivity(MainMagazineActivity.class, new Intent().putExtra("current_index_frame", 1))
                .setup().get();
        // Selecting slot 1 and then changing its image must request a picker; no picker runs, so
        // the test answers with RESULT_OK and the Uri itself.
        maker.findViewById(R.id.textPic1).performClick();
        maker.findViewById(R.id.textChangeImage).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(maker).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, asked.intent.getAction());
        shadowOf(maker).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(picture));
    }

    /**
     * Presses at (100, 100), moves dx right and 20 up, releases, and returns the matrix's X
     * translation; drag(view, 0) serves as the baseline.
     */
    static float drag(SandboxView view, float dx) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100 + dx, 80, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100 + dx, 80, 0));
        float[] v = new float[9];
        view.matrix.getValues(v);
        return v[Matrix.MTRANS_X];
    }

    @Test
    public void pickedPictureFillsTheSlotMovesKeepsItsStyleAndSaves() throws Exception {
        jpeg(new File(RuntimeEnvironment.getApplication().getCacheDir(), "beach.jpg"), 1200, 900);
        pick(picture("beach.jpg"));
        assertTrue(waitFor(() -> maker.san1 != null && maker.san1.placed));
        SandboxView san = maker.san1;
        assertEquals(300, san.getBitmap().getWidth());
        // The 1200 × 900 source scaled to 300 wide is 300 × 225; its bounds, padded by 0.01
        // against float rounding and mapped through the matrix, must cover the whole slot.
        RectF shown = new RectF(-0.01f, -0.01f, 300.01f, 225.01f);
        san.matrix.mapRect(shown);
        assertTrue(shown.contains(maker.layoutCustom1.slot));

        // A 30 px drag must move the picture by exactly 30; after textDoneImage the same gesture
        // must leave it in place.
        float x = drag(san, 0);
        assertEquals(x + 30, drag(san, 30), 0.01);
        maker.findViewById(R.id.textDoneImage).performClick();
        assertEquals(x + 30, drag(san, 50), 0.01);

        // Choosing the third style must replace san1 with a new view whose slot is 260 px wide
        // (±1) and which keeps the picked Uri.
        maker.findViewById(R.id.textStyle).performClick();
        maker.layout_style_contain.getChildAt(2).performClick();
        assertTrue(waitFor(() -> maker.san1 != san && maker.san1 != null && maker.san1.placed));
        assertEquals(260, maker.layoutCustom1.slot.width(), 1);
        assertEquals(picture("beach.jpg"), maker.san1.getStream());

        while (shadowOf(maker).getNextStartedActivity() != null) ;
        // the app's folder was removed meanwhile: the save fails and says so
        com.obbezo.lib.Util.deleteDir(new File(AppUtil.rootFilePath));
        // The loop above empties the started-activity queue, so the null check after this failing
        // save sees only what the save started.
        maker.findViewById(R.id.textSave).performClick();
        assertTrue(waitFor(() -> "Can't save picture".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(maker).getNextStartedActivity());
        // With the folders recreated, the second save must open SaveActivity with a "linksave"
        // path in the collage folder, and the image must have screen size.
        AppUtil.createAllFolderIfNotExit();
        maker.findViewById(R.id.textSave).performClick();
        assertTrue(waitFor(() -> shadowOf(maker).peekNextStartedActivity() != null));
        Intent viewer = shadowOf(maker).getNextStartedActivity();
        assertEquals(SaveActivity.class.getName(), viewer.getComponent().getClassName());
        File saved = new File(viewer.getStringExtra("linksave"));
        assertEquals(AppUtil.getPaht_Out_Collage(), saved.getParent());
        Bitmap jpeg = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(MainMagazineActivity.screenWidth, jpeg.getWidth());
        assertEquals(MainMagazineActivity.screenHeight, jpeg.getHeight());
    }

    @Test
    public void slotPolygonsFollowTheFrame() {
        assertEquals(new Point(444, 444), CalulatorMagazine.createListOne(1, 480, 480).get(0).get(2));
        // Each point of frame 3's first polygon must lie 216 px (±1) from the centre (240, 240).
        for (Point p : CalulatorMagazine.createListOne(3, 480, 480).get(0)) {
            assertEquals(216, Math.hypot(p.x - 240, p.y - 240), 1);
        }
        // Frame 10 is checked before the file below is written, because that file changes the
        // points the next call returns.
        assertEquals(new Point(480, 480), CalulatorMagazine.createListOne(10, 480, 480).get(0).get(2));
        Util.writeToFile(null, AppUtil.get_Path_Border_Theme("icon_bother10_tst"), "0.7:0.65:0.15:0.1");
        // The expected point is the file's third and fourth fractions times 480: 0.15 × 480 = 72
        // and 0.1 × 480 = 48.
        assertEquals(new Point(72, 48), CalulatorMagazine.createListOne(10, 480, 480).get(0).get(0));
    }

    @Test
    public void picturesAreDecodedAndScaled() throws Exception {
        ImageView asset = new ImageView(RuntimeEnvironment.getApplication());
        LOADERCACHE.getInstance(asset.getContext()).DisplayImage("bother/icon_bother1.png", asset, 30);
        File big = jpeg(new File(AppUtil.getPaht_Out_Collage(), "big.jpg"), 1200, 900);
        ImageView file = new ImageView(asset.getContext());
        new ImageLoader(asset.getContext()).DisplayImage(big.getPath(), file, 300);
        assertTrue(waitFor(() -> asset.getDrawable() != null && file.getDrawable() != null));
        // The asset requested at 30 px must be 30 wide; the 1200 × 900 file requested at 300 must
        // be 225 high (900 × 300 / 1200).
        assertEquals(30, ((BitmapDrawable) asset.getDrawable()).getBitmap().getWidth());
        assertEquals(225, ((BitmapDrawable) file.getDrawable()).getBitmap().getHeight());

        // missing.jpg is never written, so the Uri cannot be opened; the screen must toast and
        // leave the slot view and FrameTypeOneMagazine.bitmap1 unset.
        pick(picture("missing.jpg"));
        assertTrue(waitFor(() -> "Can't select picture".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(maker.san1);
        assertNull(FrameTypeOneMagazine.bitmap1);
    }
}
