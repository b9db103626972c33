/*
 * Tests GalleryActivity against a test media provider. The provider is registered under the media
 * authority and answers every query from an in-memory SQLite images table. That table holds four
 * ffmpeg-made JPEGs in two albums. open builds the table and the activity; openAndWaitForAlbums
 * finds the album ListView and picture GridView by child index; showAlbum taps an album and waits
 * for its pictures. The tests cover picking and copying pictures, reloading on a media change, a
 * media change before any album is chosen, a failed video build and a refused permission.
 */
package com.obbezo;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore.Images.Media;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obbezo.selectphoto.model.Image;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class GalleryActivityTest extends AppTestBase {
    @Rule
    public TemporaryFolder phone = new TemporaryFolder();

    /** The phone's media provider: the images table of MediaStore, rows given by the test. */
    public static class Photos extends ContentProvider {
        /**
         * Static so the test can fill it before Robolectric creates the provider; each open
         * replaces it.
         */
        static SQLiteDatabase db;
        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The uri is ignored: any media query reads the images table, with the projection,
            // selection and sort order passed through.
            return db.query("images", projection, selection, args, null, null, order);
        }
        public String getType(Uri uri) { return null; }
        /**
         * Writes are accepted and ignored.
         */
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** A real JPEG of one colour made by ffmpeg. */
    static String jpg(File file, String color, String size) throws Exception {
        Process p = new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "color=" + color + ":s=" + size,
                "-frames:v", "1", file.getPath()).inheritIO().start();
        assertEquals(0, p.waitFor());
        return file.getPath();
    }

    /**
     * inJustDecodeBounds reads only the header, so the size comes back without decoding pixels,
     * e.g. "40x40".
     */
    static String size(String path) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        return o.outWidth + "x" + o.outHeight;
    }

    GalleryActivity open() throws Exception {
        // The activity sizes its views from these static screen fields.
        MenuActivity.witdhScreen = 320;
        MenuActivity.heightScreen = 470;
        // A null path makes an in-memory database.
        Photos.db = SQLiteDatabase.create(null);
        Photos.db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, bucket_id INTEGER, bucket_display_name TEXT,"
                + " _display_name TEXT, _data TEXT, date_added INTEGER)");
        // Each row is id, album id, album name and file path: Trips holds sea and hill, Pets holds
        // cat and dog.
        Object[][] rows = {{1, 7, "Trips", jpg(phone.newFile("sea.jpg"), "blue", "64x48")},
                {2, 7, "Trips", jpg(phone.newFile("hill.jpg"), "green", "48x64")},
                {3, 9, "Pets", jpg(phone.newFile("cat.jpg"), "red", "40x40")},
                {4, 9, "Pets", jpg(phone.newFile("dog.jpg"), "yellow", "40x40")}};
        for (Object[] row : rows) {
            // date_added copies the id, so a higher id is newer: dog (4) is the newest picture and
            // Pets the newest album.
            Photos.db.execSQL("INSERT INTO images VALUES (?, ?, ?, ?, ?, ?)",
                    new Object[]{row[0], row[1], row[2], new File((String) row[3]).getName(), row[3], row[0]});
        }
        // Registered under the MediaStore authority, so the activity's resolver queries reach
        // Photos.
        Robolectric.setupContentProvider(Photos.class, "media");
        return Robolectric.buildActivity(GalleryActivity.class, new Intent()).setup().get();
    }

    ListView albums;
    GridView pictures;

    GalleryActivity openAndWaitForAlbums() throws Exception {
        GalleryActivity gallery = open();
        ViewGroup root = gallery.findViewById(R.id.layout_album_select);
        // Children 3 and 4 of the root wrap the album list and the picture grid.
        albums = (ListView) ((ViewGroup) root.getChildAt(3)).getChildAt(0);
        pictures = (GridView) ((ViewGroup) root.getChildAt(4)).getChildAt(0);
        // Albums load on another thread; waitFor idles the looper until both rows are laid out.
        assertTrue(waitFor(() -> albums.getChildCount() == 2));
        return gallery;
    }

    void showAlbum(int row, String newest) {
        albums.performItemClick(albums.getChildAt(row), row, row);
        // Each album has two pictures; requiring the newest first proves the grid shows the tapped
        // album and not the previous one.
        assertTrue(waitFor(() -> pictures.getAdapter() != null && pictures.getChildCount() == 2
                && ((Image) pictures.getAdapter().getItem(0)).name.equals(newest)));
        // The cell must be attached to the window, not just created by the adapter.
        assertTrue(pictures.getChildAt(0).isAttachedToWindow());
    }

    @Test
    public void picksPhotosFromAlbumsAndCopiesThemForTheSlideshow() throws Exception {
        GalleryActivity gallery = openAndWaitForAlbums();
        ViewGroup root = gallery.findViewById(R.id.layout_album_select);
        ViewGroup bottom = (ViewGroup) root.getChildAt(5);
        TextView count = (TextView) bottom.getChildAt(2);
        // The strip of selected thumbnails sits two levels inside root child 6.
        LinearLayout strip = (LinearLayout) ((ViewGroup) ((ViewGroup) root.getChildAt(6)).getChildAt(0)).getChildAt(0);

        // Newest album first, each with its cover and name; pictures newest first.
        assertEquals("Pets", ((TextView) ((ViewGroup) albums.getChildAt(0)).getChildAt(1)).getText().toString());
        // Pets is row 0 because dog, dated 4, is newer than anything in Trips.
        assertEquals("Trips", ((TextView) ((ViewGroup) albums.getChildAt(1)).getChildAt(1)).getText().toString());
        showAlbum(1, "hill.jpg");
        // In Trips hill is position 0 and sea 1; in Pets dog is 0 and cat 1.
        pictures.performItemClick(null, 0, 0);
        pictures.performItemClick(null, 1, 1);
        showAlbum(0, "dog.jpg");
        pictures.performItemClick(null, 1, 1);
        assertEquals("3 Selected", count.getText().toString());
        assertEquals(3, strip.getChildCount());

        // The x on a thumbnail removes it, the bin clears all; Next then asks for more.
        ((ViewGroup) strip.getChildAt(1)).getChildAt(1).performClick();
        // The static listSelectPaht drops the removed path along with its thumbnail.
        assertEquals(2, GalleryActivity.listSelectPaht.size());
        assertEquals(2, strip.getChildCount());
        bottom.getChildAt(1).performClick();
        assertEquals("0 Selected", count.getText().toString());
        assertEquals(0, strip.getChildCount());
        MenuActivityTest.tap(bottom.getChildAt(0));
        assertEquals("Select more 1 pictures", ShadowToast.getTextOfLatestToast());

        // Order picked: cat, dog, then hill; the copies are numbered in that order.
        pictures.performItemClick(null, 1, 1); // cat
        pictures.performItemClick(null, 0, 0); // dog
        showAlbum(1, "hill.jpg");
        pictures.performItemClick(null, 0, 0);
        MenuActivityTest.tap(bottom.getChildAt(0));
        ShadowActivity shadow = Shadows.shadowOf(gallery);
        assertTrue(waitFor(() -> shadow.peekNextStartedActivity() != null));
        assertEquals(GridChangeActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        // Copies keep their source sizes: basic1 cat 40x40, basic2 dog 40x40, basic3 hill 48x64,
        // and no fourth file for three picks.
        assertEquals("40x40", size(AppUtil.getPath_ImageTemp("basic1.jpg")));
        assertEquals("40x40", size(AppUtil.getPath_ImageTemp("basic2.jpg")));
        assertEquals("48x64", size(AppUtil.getPath_ImageTemp("basic3.jpg")));
        assertFalse(new File(AppUtil.getPath_ImageTemp("basic4.jpg")).exists());
    }

    @Test
    public void aReloadChangesTheListsOnlyWhenTheirAdaptersAreTold() throws Exception {
        GalleryActivity gallery = openAndWaitForAlbums();
        showAlbum(1, "hill.jpg");
        // sun starts a third album, Home.
        Photos.db.execSQL("INSERT INTO images VALUES (5, 11, 'Home', 'sun.jpg', ?, 5)", new Object[]{jpg(phone.newFile("sun.jpg"), "white", "40x40")});
        // sky joins Trips and is the newest picture of all.
        Photos.db.execSQL("INSERT INTO images VALUES (6, 7, 'Trips', 'sky.jpg', ?, 6)", new Object[]{jpg(phone.newFile("sky.jpg"), "cyan", "40x40")});
        // A media change: both loaders run to their end before the main thread reads their messages.
        ((ContentObserver) ReflectionHelpers.getField(gallery, "observerAlbum")).onChange(false, null);
        ((ContentObserver) ReflectionHelpers.getField(gallery, "observer_image")).onChange(false);
        ((Thread) ReflectionHelpers.getField(gallery, "threadAblum")).join();
        ((Thread) ReflectionHelpers.getField(gallery, "thread_image")).join();
        // The observers' onChange started both loaders and join waited for them, yet the adapters
        // still report two: results reach them only through main-thread messages.
        assertEquals(2, albums.getAdapter().getCount());
        assertEquals(2, pictures.getAdapter().getCount());
        // Once the looper runs, three albums and three Trips pictures show.
        assertTrue(waitFor(() -> albums.getChildCount() == 3 && pictures.getChildCount() == 3));
    }

    @Test
    public void aMediaChangeBeforeAnAlbumIsTappedQueriesNoPictures() throws Exception {
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Exceptions thrown on any thread, loaders included, are collected instead of ending the
        // run; the old handler is restored in finally.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
        try {
            GalleryActivity gallery = openAndWaitForAlbums();
            // The change arrives before any album is chosen, so only albums have anything to
            // reload.
            gallery.getContentResolver().notifyChange(Media.EXTERNAL_CONTENT_URI, null);
            Shadows.shadowOf(gallery.getMainLooper()).idle();
            showAlbum(1, "hill.jpg"); // its loader waits for the one the change started
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        // No thread may have thrown.
        assertEquals("[]", crashes.toString());
    }

    @Test
    public void aVideoFfmpegCannotMakeSaysSoAndOpensNoEditor() throws Exception {
        GalleryActivity gallery = openAndWaitForAlbums();
        showAlbum(1, "hill.jpg");
        pictures.performItemClick(null, 0, 0);
        pictures.performItemClick(null, 1, 1);
        // The editor asks for the video (-2); no pictures wait in the input folder, so ffmpeg fails.
        gallery.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("index_name", -2));
        // Request code 1 with index_name -2 asks for the video; this waits until the progress
        // dialog is dismissed.
        assertTrue(waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
        assertEquals("Can't make video", ShadowToast.getTextOfLatestToast());
        // A failed build starts no activity.
        assertNull(Shadows.shadowOf(gallery).getNextStartedActivity());
    }

    @Test
    public void refusedPermissionSaysSoAndLoadsNothing() throws Exception {
        // READ_MEDIA_IMAGES is refused, so opening asks for it instead of loading.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        GalleryActivity gallery = open();
        ShadowActivity.PermissionsRequest request = Shadows.shadowOf(gallery).getLastRequestedPermission();
        // READ_MEDIA_IMAGES is the permission asked for on API 33 and later.
        assertEquals(Manifest.permission.READ_MEDIA_IMAGES, request.requestedPermissions[0]);
        gallery.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        Shadows.shadowOf(gallery.getMainLooper()).idle();
        ViewGroup root = gallery.findViewById(R.id.layout_album_select);
        // Nothing loaded: the album list has no adapter.
        assertNull(((ListView) ((ViewGroup) root.getChildAt(3)).getChildAt(0)).getAdapter());
        // The refusal message is added as the root's last child.
        TextView message = (TextView) root.getChildAt(root.getChildCount() - 1);
        assertTrue(message.getText().toString().startsWith("Permission denied"));
    }
}
