/*
 * Checks file helpers in com.obbezo.lib.Util. A missing file reads as null, a written string reads
 * back unchanged, and deleteDir removes a folder with nested subfolders, after which checkExitFile
 * reports it absent. getBitmapGallery must scale a 1600x1200 picture down to a given width while
 * keeping its aspect ratio.
 */
package com.obbezo;

import android.graphics.Bitmap;

import com.obbezo.lib.Util;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class UtilTest extends AppTestBase {

    @Test
    public void filesAreWrittenReadAndDeletedWithTheirFolders() {
        String path = AppUtil.get_Path_Border_Theme("icon_bother12_tst");
        assertNull(Util.readFromFile(RuntimeEnvironment.getApplication(), path));
        assertTrue(Util.writeToFile(RuntimeEnvironment.getApplication(), path, "0.8:0.8:0.1:0.1"));
        assertEquals("0.8:0.8:0.1:0.1", Util.readFromFile(RuntimeEnvironment.getApplication(), path));

        // Nested folders a/b with a file inside show that deleteDir removes contents at any depth
        // before the folder itself.
        Util.createDirIfNotExistsFullPaht(AppUtil.getPath_ImageTemp() + "/a/b");
        Util.writeToFile(RuntimeEnvironment.getApplication(), AppUtil.getPath_ImageTemp() + "/a/b/basic1.jpg", "x");
        assertTrue(Util.deleteDir(new File(AppUtil.getPath_ImageTemp())));
        assertFalse(Util.checkExitFile(AppUtil.getPath_ImageTemp()));
    }

    @Test
    public void galleryPicturesAreScaledDownToTheWidth() throws Exception {
        File picture = new File(AppUtil.getPath_ImageTemp(), "wide.jpg");
        Process ffmpeg = new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i",
                "color=red:s=1600x1200", "-frames:v", "1", picture.getPath()).inheritIO().start();
        assertEquals(0, ffmpeg.waitFor());
        Bitmap scaled = Util.getBitmapGallery(picture.getPath(), 400);
        assertEquals(400, scaled.getWidth());
        // 1600x1200 is 4:3, so a width of 400 gives a height of 400 × 1200 / 1600 = 300.
        assertEquals(300, scaled.getHeight());
    }
}
