/*
 * Lets the user pick images from the device's MediaStore: albums in a list on the left, the tapped
 * album's images in a grid on the right, and a scrolling strip of picked thumbnails along the
 * bottom. Albums and images are each queried on their own background thread, which posts its
 * result to a UI-thread Handler; the handler refills the shared list and notifies the adapter, and
 * a ContentObserver on external images triggers the same reload. Picked paths gather in the static
 * listSelectPaht. The next button writes them as JPEG files into a temp folder and opens
 * GridChangeActivity, while createVideo runs an ffmpeg command before opening EditVideoActivity.
 * onStart must build the handlers and observers before it calls checkPermission, and onStop must
 * stop the threads before it drops them.
 */
package com.obbezo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore.Images.Media;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.obbezo.lib.Util;
import com.obbezo.selectphoto.adapter.CustomAlbumSelectAdapter;
import com.obbezo.selectphoto.adapter.CustomImageSelectAdapter;
import com.obbezo.selectphoto.helpers.Constants;
import com.obbezo.selectphoto.helpers.HelperActivity;
import com.obbezo.selectphoto.model.Album;
import com.obbezo.selectphoto.model.Image;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashSet;

import nl.bravobit.ffmpeg.ExecuteBinaryResponseHandler;

/**
 * Fields are shared between the UI thread and two loader threads. Each loader reads its own
 * adapter field, and the image loader also reads images, while the handlers refill those lists on
 * the UI thread. Starting a loader first interrupts and joins the previous loader of the same
 * kind, so at most one of each runs at a time.
 */
public class GalleryActivity extends HelperActivity {

    /**
     * Static, so the picked paths outlive this instance and can be read after another activity
     * starts. It is cleared in onCreate and by the remove-all button. The grid click adds a path
     * without checking for duplicates and stops adding at 50 entries.
     */
    public static ArrayList<String> listSelectPaht = new ArrayList();

    /**
     * The loaders read columns by position in this array: 0 is the bucket id, 1 the album name, 2
     * the file path. Reordering it would mix up those values.
     */
    private final String[] projectionAlbum = new String[] {Media.BUCKET_ID,
            Media.BUCKET_DISPLAY_NAME, Media.DATA};

    /**
     * Read by position in ImageLoaderRunnable: 0 is the row id, 1 the display name, 2 the file
     * path.
     */
    private final String[] projection_Image = new String[] {Media._ID,
            Media.DISPLAY_NAME, Media.DATA};

    private FrameLayout layoutRoot;
    private ArrayList<Image> images;
    private CustomImageSelectAdapter adapter_Image;
    private String album;
    private ArrayList<Album> albums;
    private CustomAlbumSelectAdapter adapterAlbum;
    private GridView gridView_Image;
    private ListView listViewAlbum;
    /**
     * Routes permissionGranted: false sends 1001 to the album handler, true sends it to the image
     * handler. An album tap sets it to true, and each onStart resets it to false.
     */
    public boolean isLoadImage = false;
    /**
     * Created in onStart and unregistered and nulled in onStop. Each one delivers onChange through
     * its handler, so the reload starts on the UI thread.
     */
    private ContentObserver observerAlbum,observer_image;
    /**
     * Both handlers are created on the main thread in onStart and set to null in onStop.
     * sendMessageAlbum and sendMessageImage check for null, so a loader that finishes after onStop
     * posts nothing.
     */
    private Handler handlerAblum,handler_image;
    private ActionMode actionMode_image;

    private Thread threadAblum,thread_image;
    private int countSelected_image;
    private ProgressBar progressBar;
    /**
     * One dialog shared by the copy flow and the video flow. createVideo returns early while it is
     * showing, and each flow sets it back to null after dismissing it.
     */
    ProgressDialog progressStatus;
    FrameLayout layoutListView;
    LinearLayout layoutContainImageSelect;
    /**
     * Set from the result extra under KEY_INDEX_NAME. The value -2 starts createVideo; an index
     * below the size of listSelectPaht opens the editor for that path.
     */
    int currentEditImage = 0;
    final String KEY_INDEX_NAME = "index_name";
    /**
     * Request code used both to open EditImageActivity and to recognise its result, so the edits
     * can chain from one result to the next.
     */
    final int SELECT_PHOTO_SAVE = 1;
    FrameLayout layoutImageGrid;
    TextView numberSelectText;
    /**
     * Seconds each image is shown in the video. createVideo puts it into "-framerate 1/" +
     * duration_frame, so 1.0 gives one image per second and 1.5 gives one every 1.5 seconds. The
     * same value is passed on to EditVideoActivity.
     */
    float duration_frame = 1.0f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_album_select);
        // The orientation is locked to portrait on every SDK level except O, where the request is
        // skipped.
        if ( Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        }
        layoutRoot = (FrameLayout) findViewById(R.id.layout_album_select);

        // Stored in Constants.limit. It defaults to 10 when the intent has no "limit" extra.
        Constants.limit = intent.getIntExtra("limit", 10);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar_album_select);
        setView((FrameLayout) findViewById(R.id.layout_album_select));
        // Builds every view in code, including listViewAlbum, gridView_Image and the bottom strip.
        // The handlers and click listeners use these views, so this must run before onStart starts
        // loading.
        setView();
        setView(layoutRoot);
        // Clears picks left in the static list by an earlier instance, so each gallery visit
        // starts at zero.
        listSelectPaht.clear();
    }

    /********************* BEGIN LOAD IMAGE *************************/
    public void initLoadImage(){



        // The no-argument Handler constructor binds to the looper of the calling thread. Because
        // onStart calls this on the main thread, handleMessage and the observer's onChange run on
        // the UI thread, where touching views and images is allowed.
        handler_image = new Handler(){
            @Override
            public void handleMessage(Message msg){
                switch(msg.what){
                    // loading started
                    case 2001:
                        gridView_Image.setVisibility(View.INVISIBLE);
                        break;
                    // loading finished
                    case 2002:
                        if (images == null) {
                            images = new ArrayList();
                        }
                        // The list object is kept and refilled rather than replaced, here on the
                        // UI thread, just before the adapter is told.
                        images.clear();
                        images.addAll((ArrayList<Image>) msg.obj);
                        if(adapter_Image == null) {
                            // The adapter is built once around the images list object. Later
                            // results refill that same object, so notifyDataSetChanged is enough.
                            // The item size passed in is a quarter of MenuActivity.witdhScreen.
                            adapter_Image = new CustomImageSelectAdapter(getApplicationContext(), images, (int)(MenuActivity.witdhScreen * 0.25));
                            gridView_Image.setAdapter(adapter_Image);
                            progressBar.setVisibility(View.INVISIBLE);
                            gridView_Image.setVisibility(View.VISIBLE);
                            // Needs adapter_Image to be non-null to resize cells, so it runs right
                            // after the adapter is created.
                            orientationBasedUI(getResources().getConfiguration().orientation);
                        } else{
                            adapter_Image.notifyDataSetChanged();
                            if(actionMode_image != null){
                                countSelected_image = msg.arg1;
                                actionMode_image.setTitle(countSelected_image + " "+getString(R.string.selected));
                            }
                        }
                        break;
                    // query failed
                    case 2005:
                        progressBar.setVisibility(View.INVISIBLE);
                        break;
                    // permission granted
                    case 1001:
                        loadImages();
                        break;
                    default:
                        super.handleMessage(msg);
                        break;
                }
            }
        };

        // Any change under the external images URI reloads the currently open album. With
        // notifyForDescendants false, only notifications for this exact URI arrive.
        observer_image = new ContentObserver(handler_image) {
            @Override
            public void onChange(boolean selfChange) {
                loadImages();
            }
        };
        getContentResolver().registerContentObserver(Media.EXTERNAL_CONTENT_URI, false, observer_image);
    }

    /**
     * Runs on thread_image. It keeps the selection marks across reloads by collecting the ids
     * marked selected in the old list, then marking rows with those ids in the new one.
     */
    private class ImageLoaderRunnable implements Runnable{
        @Override
        public void run() {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            // No album has been tapped yet, so there is nothing to query.
            if (album == null) {
                return;
            }
            // Only the first load hides the grid. A reload keeps the current grid visible until
            // the new list arrives.
            if(adapter_Image == null)
                sendMessageImage(2001);

            // Only images whose files still exist on disk contribute their selected ids.
            HashSet<Long> selectedImages = new HashSet<Long>();
            if(images != null){
                int size = images.size();
                for (int i=0; i<size; i++) {
                    Image image =  images.get(i);
                    if(new File(image.path).exists()){
                        if(image.isSelected)
                            selectedImages.add(image.id);
                    }
                }
            }


            ContentResolver cr = GalleryActivity.this.getContentResolver();
            // Selects rows whose bucket display name equals the tapped album, sorted by DATE_ADDED
            // ascending. The loop below walks from last to first, so the grid shows the newest
            // image first: dates added 1, 2, 3 come out as 3, 2, 1.
            Cursor cursor = cr.query(Media.EXTERNAL_CONTENT_URI,
                    projection_Image, Media.BUCKET_DISPLAY_NAME + " =?",
                    new String[] {album}, Media.DATE_ADDED);
            if (cursor == null) {
                sendMessageImage(2005);
                return;
            }

            int count = 0;
            ArrayList<Image> temp = new ArrayList<Image>(cursor.getCount());
            if (cursor.moveToLast()) {
                do {
                    // Thread.interrupted clears the flag as it reads it. Checking it on every row
                    // lets stopThreadImage's interrupt end the loop quickly, so its join does not
                    // hold the UI thread for the whole query.
                    if (Thread.interrupted()) {
                        cursor.close();
                        return;
                    }
                    long id = cursor.getLong(cursor.getColumnIndex(projection_Image[0]));
                    String name = cursor.getString(cursor.getColumnIndex(projection_Image[1]));
                    String path = cursor.getString(cursor.getColumnIndex(projection_Image[2]));

                    boolean isSelected = selectedImages.contains(id);
                    // count goes up before the file check, so a selected id whose file has
                    // disappeared is still counted in arg1.
                    if(isSelected)
                        count +=1;
                    // Rows whose file no longer exists are skipped, so the grid only offers paths
                    // that can be opened.
                    if(new File(path).exists()) {
                        temp.add(new Image(id, name, path, isSelected));
                    }
                } while (cursor.moveToPrevious());
            }
            cursor.close();

            // arg1 carries how many previously selected ids were found again. The handler copies
            // it into the action mode title, and refills images from obj.
            sendMessageImage(2002,  count, temp);
        }
    }




    /********************* END LOAD IMAGE *************************/



    public void initLoadAlum(){
        // Resets the routing flag so the next permissionGranted loads albums rather than images.
        isLoadImage = false;
        handlerAblum = new Handler(){
            @Override
            public void handleMessage(Message msg){
                switch(msg.what){
                    case 2001:
                        // Unlike the image handler, this one shows the progress bar on message
                        // 2001; the bar is hidden once the first adapter is set or the query
                        // fails.
                        progressBar.setVisibility(View.VISIBLE);
                        listViewAlbum.setVisibility(View.INVISIBLE);
                        break;
                    case 2002:
                        // albums is refilled here on the UI thread, just before the adapter is told.
                        if (albums == null) {
                            albums = new ArrayList<>();
                        }
                        albums.clear();
                        albums.addAll((ArrayList<Album>) msg.obj);
                        if(adapterAlbum == null){
                            adapterAlbum = new CustomAlbumSelectAdapter(getApplicationContext(), albums,(int) (MenuActivity.witdhScreen * 0.25));
                            listViewAlbum.setAdapter(adapterAlbum);
                            progressBar.setVisibility(View.INVISIBLE);
                            listViewAlbum.setVisibility(View.VISIBLE);
                            orientationBasedUI(getResources().getConfiguration().orientation);
                        } else{
                            adapterAlbum.notifyDataSetChanged();
                        }
                        break;
                    case 2005:
                        progressBar.setVisibility(View.INVISIBLE);
                        break;
                    case 1001:
                        loadAlbums();
                        break;
                    default:
                        super.handleMessage(msg);
                        break;
                }
            }

        };

        // Overrides the two-argument onChange. Each notification starts a fresh album load, which
        // replaces any album loader still running.
        observerAlbum = new ContentObserver(handlerAblum) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                loadAlbums();
            }
        };
        getContentResolver().registerContentObserver(Media.EXTERNAL_CONTENT_URI, false, observerAlbum);
    }

    /**
     * Queries every external image with no selection, ordered by DATE_ADDED, and walks the rows
     * from newest to oldest. It keeps one Album per bucket id, whose cover path is the newest
     * image in that bucket whose file exists.
     */
    private class AlbumLoaderRunnable implements Runnable{
        @Override
        public void run() {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            if(adapterAlbum == null)
                sendMessageAlbum(2001);
            Cursor cursor = getApplicationContext().getContentResolver().query(
                    Media.EXTERNAL_CONTENT_URI, projectionAlbum, null, null, Media.DATE_ADDED);
            if(cursor == null){
                sendMessageAlbum(2005);
                return;
            }
            ArrayList<Album> temp = new ArrayList<>(cursor.getCount());
            HashSet<Long> albumSet = new HashSet<>();
            if (cursor.moveToLast()) {
                do {
                    if(Thread.interrupted()) {
                        cursor.close();
                        return;
                    }
                    long id = cursor.getLong(cursor.getColumnIndex(projectionAlbum[0]));
                    String name = cursor.getString(cursor.getColumnIndex(projectionAlbum[1]));
                    String path = cursor.getString(cursor.getColumnIndex(projectionAlbum[2]));

                    // The id is recorded only when the file exists, so a missing file does not
                    // block the bucket. For example, in a bucket with a (oldest) and b (newest), b
                    // is tried first; if b is gone, a becomes the cover.
                    if (!albumSet.contains(id) && new File(path).exists()) {
                        temp.add(new Album(name, path));
                        albumSet.add(id);
                    }

                } while (cursor.moveToPrevious());
            }
            cursor.close();

            sendMessageAlbum(2002, temp);
        }
    }



    /**
     * Hands loading to the UI thread through the handler picked by isLoadImage. Message 1001 then
     * calls loadAlbums or loadImages, which start the loader thread. Both handlers must already
     * exist, which onStart ensures by creating them before checkPermission.
     */
    @Override
    protected void permissionGranted() {
        if(!isLoadImage){
            Message msg = handlerAblum.obtainMessage();
            msg.what = 1001;
            msg.sendToTarget();
        } else {
            Message msg = handler_image.obtainMessage();
            msg.what = 1001;
            msg.sendToTarget();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The handlers and observers are created before checkPermission, because permissionGranted
        // posts to the handlers.
        initLoadAlum();
        initLoadImage();
        // initLoadAlum already clears this flag; clearing it again after initLoadImage makes each
        // start load the album list first.
        isLoadImage = false;
        checkPermission();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The threads are stopped and joined first, so no loader is still running when the
        // handlers are nulled below. Any message already queued is then removed with
        // removeCallbacksAndMessages.
        stopThreadAlbum();
        stopThreadImage();
        getContentResolver().unregisterContentObserver(observerAlbum);
        observerAlbum = null;
        getContentResolver().unregisterContentObserver(observer_image);
        observer_image = null;

        if(handlerAblum != null){
            handlerAblum.removeCallbacksAndMessages(null);
            handlerAblum = null;
        }
        if(handler_image != null){
            handler_image.removeCallbacksAndMessages(null);
            handler_image = null;
        }
    }

    /**
     * Releases adapter resources and detaches the click listeners. The lists are set to null, so
     * anything that reads them afterward must be guarded.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        albums = null;
        if(adapterAlbum != null)
            adapterAlbum.releaseResources();
        listViewAlbum.setOnItemClickListener(null);
        images = null;
        if(adapter_Image != null)
            adapter_Image.releaseResources();
        gridView_Image.setOnItemClickListener(null);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        orientationBasedUI(newConfig.orientation);
    }

    /**
     * Album cells are a quarter of the display width, for example 1080 / 4 = 270. Image cells
     * split the grid container width W - W/3.2 into three columns: with W = 1080 that is 1080 -
     * 337.5 = 742.5, cast to 742, then 742 / 3 = 247. The grid stays at 3 columns in either
     * orientation.
     */
    private void orientationBasedUI(int orientation) {
        final WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        int sizeImage;
        wm.getDefaultDisplay().getMetrics(metrics);
        if (adapterAlbum != null) {
            sizeImage = metrics.widthPixels / 4;
            adapterAlbum.setLayoutParams(sizeImage);
        }
        if (adapter_Image != null) {
            sizeImage = (int) ( MenuActivity.witdhScreen - ( MenuActivity.witdhScreen  / 3.2))/3;
            adapter_Image.setLayoutParams(sizeImage);
        }
        if(gridView_Image != null){
            gridView_Image.setNumColumns(3);
        }
    }

    @Override
    public void onBackPressed() {
        // FLAG_ACTIVITY_CLEAR_TASK with NEW_TASK clears the current task before MenuActivity
        // starts, so back leaves this screen by restarting the menu; super.onBackPressed is not
        // called.
        Intent intent = new Intent(this, MenuActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    private void loadAlbums() {
        startThreadAlbum(new AlbumLoaderRunnable());
    }

    /**
     * Stops the previous album loader first, so at most one runs. The join blocks the calling
     * thread, usually the UI thread, until the old loader reaches its next interrupt check and
     * returns.
     */
    private void startThreadAlbum(Runnable task) {
        stopThreadAlbum();
        threadAblum = new Thread(task);
        threadAblum.start();
    }

    private void loadImages() {
        startThreadImage(new ImageLoaderRunnable());
    }

    private void startThreadImage(Runnable task) {
        stopThreadImage();
        // The new loader reads images, so a result the old one left queued is dropped rather than
        // refilled into images while it reads.
        handler_image.removeMessages(2002);
        thread_image = new Thread(task);
        thread_image.start();
    }

    /**
     * Acts only on a thread that is still alive. Interrupt, then join; InterruptedException arises
     * only if the calling thread is itself interrupted while it waits.
     */
    private void stopThreadAlbum() {
        if (threadAblum != null && threadAblum.isAlive()) {
            threadAblum.interrupt();
            try {
                threadAblum.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private void stopThreadImage() {
        if (thread_image != null && thread_image.isAlive()) {
            thread_image.interrupt();
            try {
                thread_image.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private void sendMessageAlbum(int flag) {
        sendMessageAlbum(flag, null);
    }

    /**
     * With handlerAblum null, which is the case after onStop, the result is silently dropped.
     */
    private void sendMessageAlbum(int flag, Object obj) {
        if (handlerAblum == null) {
            return;
        }
        Message msg = handlerAblum.obtainMessage();
        msg.what = flag;
        msg.obj = obj;
        msg.sendToTarget();
    }

    private void sendMessageImage(int flag) {
        sendMessageImage(flag, 0, null);
    }

    /**
     * arg1 is used only by message 2002, where it carries the count of reselected ids; the
     * one-argument form sends 0 and no object.
     */
    private void sendMessageImage(int flag, int arg1, Object obj) {
        if (handler_image == null) {
            return;
        }
        Message msg = handler_image.obtainMessage();
        msg.what = flag;
        msg.arg1 = arg1;
        msg.obj = obj;
        msg.sendToTarget();
    }

    /**
     * setView layout all
     *
     * **/

    protected void setView(){
        // Add vertical divider line
        FrameLayout layer_line_vertical = new FrameLayout(getApplicationContext());
        layer_line_vertical.setBackgroundColor(Color.parseColor("#b4b4b4"));
        // All sizes are fractions of MenuActivity.witdhScreen and heightScreen. The divider is
        // 0.5% of the width wide and 75% of the height tall, and it sits at W/3.5, the width of
        // the album list; with W = 1080 it sits at 308.
        FrameLayout.LayoutParams layoutLineParams = new FrameLayout.LayoutParams((int) (MenuActivity.witdhScreen *0.005),(int) (MenuActivity.heightScreen*0.75));
        layoutLineParams.gravity = Gravity.TOP | Gravity.LEFT;
        layoutLineParams.leftMargin = (int) ((MenuActivity.witdhScreen / 3.5));
        layer_line_vertical.setLayoutParams(layoutLineParams);
        layoutRoot.addView(layer_line_vertical);


        // Add layer Top
        FrameLayout layoutTop = new FrameLayout(getApplicationContext());
        layoutTop.setBackgroundColor(Color.WHITE);
        // The top bar takes the top 8% of the height; the album list and the grid below use that
        // same 8% as their top margin so they start under it.
        FrameLayout.LayoutParams layoutLPTop = new FrameLayout.LayoutParams(MenuActivity.witdhScreen,(int) (MenuActivity.heightScreen*0.08));
        layoutLPTop.gravity = Gravity.TOP;
        layoutTop.setLayoutParams(layoutLPTop);
        layoutRoot.addView(layoutTop);


        // Back on layerTop
        ImageView imageBack = Util.createImageViewLeft(getApplicationContext(),
                (int) (MenuActivity.witdhScreen * 0.03), 0,
                (int) ((MenuActivity.heightScreen * 0.05)* 7/3),
                (int) (MenuActivity.heightScreen * 0.05));
        imageBack.setBackgroundResource(R.drawable.icon_back_black);
        layoutTop.addView(imageBack);

        // The back icon finishes the activity directly, unlike the back key, which restarts
        // MenuActivity.
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });



        // Load image Album
        layoutListView = new FrameLayout(this);
        // The album column container is W/3 wide and 67% of the height tall, holding a list of
        // W/3.5, for example 360 and 308 with W = 1080.
        FrameLayout.LayoutParams layoutList = new FrameLayout.LayoutParams(MenuActivity.witdhScreen / 3, (int) (MenuActivity.heightScreen * 0.67));
        layoutList.gravity = Gravity.TOP | Gravity.LEFT;
        layoutList.topMargin = (int) (MenuActivity.heightScreen * 0.08);
        layoutListView.setPadding(0, 5, 0, 5);
        layoutListView.setLayoutParams(layoutList);
        layoutRoot.addView(layoutListView);

            /** init list view load album **/
        listViewAlbum = new ListView(getApplicationContext());
        // A tap stores the album's name, switches the routing flag to images and calls LoadImage.
        // The permission path then reaches loadImages, which queries by this name.
        listViewAlbum.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                album = albums.get(position).name;
                isLoadImage = true;
                if(album != null){
                    LoadImage();
                }
            }
        });
        listViewAlbum.setVerticalScrollBarEnabled(false);
        listViewAlbum.setDividerHeight(0);
        FrameLayout.LayoutParams listLayoutParams = new FrameLayout.LayoutParams((int) (MenuActivity.witdhScreen / 3.5), FrameLayout.LayoutParams.WRAP_CONTENT);
        listLayoutParams.gravity = Gravity.TOP;
        listViewAlbum.setLayoutParams(listLayoutParams);
        layoutListView.addView(listViewAlbum);

        //Layour grid view
        // load image
        layoutImageGrid = new FrameLayout(getApplicationContext());
        // The grid container is W - W/3.2 wide and starts at W/3.3: with W = 1080 that is 742 wide
        // from 327, just right of the divider at 308.
        FrameLayout.LayoutParams layoutGrid = new FrameLayout.LayoutParams(
                (int) (MenuActivity.witdhScreen - (MenuActivity.witdhScreen / 3.2)), (int) (MenuActivity.heightScreen * 0.67));
        layoutGrid.gravity = Gravity.TOP | Gravity.LEFT;
        layoutGrid.topMargin = (int) (MenuActivity.heightScreen * 0.08);
        layoutGrid.leftMargin = (int) (MenuActivity.witdhScreen / 3.3);
        layoutImageGrid.setLayoutParams(layoutGrid);
        layoutRoot.addView(layoutImageGrid);

            // grid view
        gridView_Image = new GridView(this);
        FrameLayout.LayoutParams gridLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        gridLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        gridView_Image.setLayoutParams(gridLayoutParams);
        layoutImageGrid.addView(gridView_Image);

        //--------------------------------------------------------------------//
        // Layout bottom
        FrameLayout layoutBottom = new FrameLayout(getApplicationContext());
        // The bottom bar covers the bottom 25% of the height and holds the next button, remove-all
        // button and counter.
        layoutBottom.setBackgroundColor(Color.parseColor("#b4b4b4"));
        FrameLayout.LayoutParams layoutLPBottom = new FrameLayout.LayoutParams(MenuActivity.witdhScreen,(int) (MenuActivity.heightScreen*0.25));
        layoutLPBottom.gravity = Gravity.BOTTOM;
        layoutBottom.setLayoutParams(layoutLPBottom);
        layoutRoot.addView(layoutBottom);

            // layer contain image select
        FrameLayout layerContainImage = Util.createLayerBottom(getApplicationContext(),0,(int) (MenuActivity.heightScreen*0.0),MenuActivity.witdhScreen,(int) (MenuActivity.heightScreen*0.13));
        layoutRoot.addView(layerContainImage);
            //scrollView in layerContain image select
        HorizontalScrollView horizontalScrollView = new HorizontalScrollView(this);
        layerContainImage.addView(horizontalScrollView);
        // The grid click scrolls the strip by casting this layout's parent to
        // HorizontalScrollView, so it must stay the direct child of horizontalScrollView.
        layoutContainImageSelect = Util.createLayerLineroButton(this,0,0,LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        horizontalScrollView.addView(layoutContainImageSelect);



            // next button
        final ImageView nextSelect = Util.createImageViewRightTop(getApplicationContext(), (int) (
                               MenuActivity.witdhScreen * 0.03),(int) (
                        MenuActivity.witdhScreen * 0.01),(int) (MenuActivity.heightScreen * 0.06 * 6 / 3),
                        (int) ( MenuActivity.heightScreen * 0.06));
        nextSelect.setBackgroundResource(R.drawable.icon_next_select);
        layoutBottom.addView(nextSelect);

            //Remove all image select
        ImageView removeAll = Util.createImageViewLeftTOP(getApplicationContext(), (int) (MenuActivity.witdhScreen*0.03), (int) (MenuActivity.heightScreen*0.0), (int) (MenuActivity.heightScreen*0.08), (int)(MenuActivity.heightScreen * 0.08));
        removeAll.setBackgroundResource(R.drawable.icon_recyle_bin);
        layoutBottom.addView(removeAll);
        // Clears the list and the thumbnail views together, so the counter, the strip and
        // listSelectPaht stay in step.
        removeAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listSelectPaht.clear();
                numberSelectText.setText(listSelectPaht.size()+" Selected");
                layoutContainImageSelect.removeAllViews();
            }
        });

        // number select
        numberSelectText = Util.createTextView(getApplicationContext(), (int) (MenuActivity.witdhScreen *  0.19),(int) (MenuActivity.heightScreen*0.02),LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        // The counter's text is rewritten after each add or remove, with " Selected" or, after a
        // thumbnail's remove icon, " Images".
        numberSelectText.setText("0 Selected");
        numberSelectText.setTextColor(Color.parseColor("#cf7318"));

        layoutBottom.addView(numberSelectText);



        /** Action grid view **/
        gridView_Image.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each tap appends the image's path, even if it is already picked, until the list
                // holds 50; the position check guards against a list that has shrunk since the
                // grid was drawn.
                if(listSelectPaht != null){
                    if(listSelectPaht.size() < 50 ){
                        if(position < images.size()){
                            listSelectPaht.add(images.get(position).path);
                            numberSelectText.setText(listSelectPaht.size()+" Selected");
                            layoutContainImageSelect.addView(addImageSelect(images.get(position).path));
                            final HorizontalScrollView scrollView = (HorizontalScrollView) layoutContainImageSelect.getParent();
                            // Scrolls to the right end so the newly added thumbnail is visible.
                            scrollView.fullScroll(View.FOCUS_RIGHT);

                        }
                    } else{
                        Toast.makeText(getApplicationContext(),"Limit Images",Toast.LENGTH_SHORT).show();
                    }

                }



            }
        });

        /** Action next select **/
        nextSelect.setOnTouchListener(new View.OnTouchListener() {
            // Returning true consumes the whole gesture, so ACTION_UP keeps arriving after
            // ACTION_DOWN. With fewer than two picks only ACTION_UP reacts, with a toast;
            // otherwise the button shrinks to 0.8 on down and, on up, restores its size and starts
            // the copy.
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                if(listSelectPaht.size() > 1){
                    if(motionEvent.getAction() == MotionEvent.ACTION_DOWN){
                        nextSelect.setScaleX(0.8f);
                        nextSelect.setScaleY(0.8f);
                    }
                    if(motionEvent.getAction() == MotionEvent.ACTION_UP){
                        nextSelect.setScaleX(1.0f);
                        nextSelect.setScaleY(1.0f);
                        // Emptying the temp folder first removes files from an earlier, larger
                        // pick: after 5 picks then 3, basic4 and basic5 would otherwise remain
                        // next to the new basic1 to basic3.
                        Util.deleteDir(new File(AppUtil.getPath_ImageTemp()));
                        AppUtil.createAllFolderIfNotExit();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Any earlier dialog is dismissed before a new one is stored, so
                                // progressStatus holds one dialog at a time.
                                if(progressStatus != null){
                                    progressStatus.dismiss();
                                    progressStatus = null;
                                }
                                progressStatus = ProgressDialog.show(GalleryActivity.this,"Copying ..","",true);
                                progressStatus.show();
                            }

                        });
                        new CopyFile().execute();
                    }
                } else if(motionEvent.getAction() == MotionEvent.ACTION_UP){
                    Toast.makeText(getApplicationContext(),"Select more 1 pictures",Toast.LENGTH_SHORT).show();
                }
                return true;
            }
        });
    }

    public int convertDipToPixels(float dips)
    {
        return (int) (dips * this.getResources().getDisplayMetrics().density + 0.5f);
    }

    public class CopyFile extends AsyncTask<Void,Integer,Void>{

        /**
         * For each picked path, publishes its index, decodes the image at the capped width and
         * saves it as basic1, basic2 and so on. A null decode publishes -1 and stops; returning
         * early still leads to onPostExecute.
         */
        @Override
        protected Void doInBackground(Void... voids) {
            int widthSave = MenuActivity.witdhScreen;
            // Caps the decode width at 1080: a width of 1440 uses 1080, while 720 stays 720.
            if (widthSave > 1080) {
                widthSave = 1080;
            }
            for (int i = 0; i < listSelectPaht.size() ; i++){
                publishProgress(i);
                final Bitmap bmResultClone = Util.getBitmapGallery(listSelectPaht.get(i),widthSave);
                if (bmResultClone == null) {
                    publishProgress(-1);
                    return null;
                }
                savePhoto(bmResultClone,i+1);

            }
            return null;

        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            if(progressStatus != null){
                if(values[0] != -1){
                    progressStatus.setMessage((values[0]+1) +"/"+listSelectPaht.size());
                } else{
                    Toast.makeText(GalleryActivity.this,"Can't pick phot",Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // dismiss can throw if the dialog's window is already gone; the exception is swallowed
            // and the field is cleared in finally either way.
            try {
                if (progressStatus != null && progressStatus.isShowing()) {
                    progressStatus.dismiss();
                }
            } catch (Exception e) {
            } finally {
                progressStatus = null;
            }
            Intent intent = new Intent(GalleryActivity.this, GridChangeActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Does the same copy as CopyFile but on the calling thread and with no progress updates. A
     * failed decode dismisses the dialog and stops, leaving earlier files written.
     */
    public void copyFile(){
        int widthSave = MenuActivity.witdhScreen;
        if (widthSave > 1080) {
            widthSave = 1080;
        }
        if(listSelectPaht != null){
            for (int i = 0; i < listSelectPaht.size() ; i++){
                final Bitmap bmResultClone = Util.getBitmapGallery(listSelectPaht.get(i),widthSave);
                if (bmResultClone == null) {
                    try {
                        if (progressStatus != null && progressStatus.isShowing()) {
                            progressStatus.dismiss();
                        }
                    } catch (Exception e) {
                    } finally {
                        progressStatus = null;
                    }
                    return;
                }
                savePhoto(bmResultClone, i+1);

            }
        }


    }

    /**
     * Writes a quality-100 JPEG named "basic" + nameIndex + AppConst.prefixImageJPG into the temp
     * image folder, asks the media scanner to index it and recycles the bitmap. It returns the
     * file path, or "" on any failure, in which case the bitmap is not recycled.
     */
    public String savePhoto(Bitmap bmp, int nameIndex){
        AppUtil.createAllFolderIfNotExit();
        File fileImage = new File(AppUtil.getPath_ImageTemp());
        File imageFile = new File(fileImage, "basic"+nameIndex+AppConst.prefixImageJPG);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(imageFile);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            scanPhoto(imageFile.toString());
            Util.recyleBitmap(bmp);
            return imageFile.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            // Closing again in finally covers a compress or flush that threw before the close in
            // the try block.
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request SELECT_PHOTO_SAVE: -2 starts the video, and any index within listSelectPaht
        // opens EditImageActivity for that path under the same request code. Index 0 is used when
        // the extra is missing. Request 2000 passes its data on as this activity's result and
        // finishes.
        if(data != null){
            switch (requestCode) {
                case SELECT_PHOTO_SAVE:
                    if (resultCode == Activity.RESULT_OK) {
                        currentEditImage = data.getIntExtra(KEY_INDEX_NAME, 0);
                        if (currentEditImage == -2) {
                            createVideo();
                        } else if(currentEditImage < listSelectPaht.size()) {
                            String link = listSelectPaht.get(currentEditImage);
                            Intent i = new Intent(GalleryActivity.this, EditImageActivity.class);
                            i.putExtra("link", link);
                            i.putExtra(KEY_INDEX_NAME, currentEditImage);
                            startActivityForResult(i, SELECT_PHOTO_SAVE);
                        }
                    }
                    break;
                case 2000:
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        setResult(Activity.RESULT_OK,data);
                        finish();
                    }
                    break;
                default:
                    break;
            }

        }

    }

    public void createVideo(){

        // A showing dialog means a copy or encode is in progress, so a second request is ignored.
        if (progressStatus != null && progressStatus.isShowing()) {
            return;
        }
        if(listSelectPaht.size() > 1){
            Util.deleteDir(new File(AppUtil.getPath_Out_Temp()));
            AppUtil.createAllFolderIfNotExit();
            try {
                // Copies the "image" assets into the input image folder; any failure there is
                // ignored and encoding goes ahead.
                com.obbezo.collagephoto.Util.doCopyAssets(GalleryActivity.this, getAssets(), "image", AppUtil.get_PathInput_Image());
            } catch (Exception e){

            }
            progressStatus = ProgressDialog.show(GalleryActivity.this, "Copying files..", "", true);
            progressStatus.show();
            String prefixInputImage = AppUtil.getPrefixInputImage();
            String nameOutputVideo = AppUtil.getPath_Out_Temp("temp_basic1.mp4");
            ArrayList<String[]> listCommand = new ArrayList<>();
            // Input frames are numbered from 0 under the prefixInputImage pattern and shown
            // 1/duration_frame per second, for example 1/1.5 with 1.5. The output is mpeg4 at
            // quality 1, 13 fps, yuv420p and scaled to 480x480. The string is split on single
            // spaces, so no path in it may contain a space.
            String command = "-framerate 1/"+duration_frame+" -start_number 0 -i "
                    +prefixInputImage+" -vcodec mpeg4 -q:v 1 -r 13 -preset ultrafast -pix_fmt yuv420p -vf scale=480x480 "+nameOutputVideo;
            listCommand.add(command.split(" "));
            execFFmpegBinary(0, listCommand, nameOutputVideo);
        } else{
            Toast.makeText(this,"Select more 1 pictures",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs the commands one after another. lastIndex is how many have already been started, so
     * command.get(nextIndex - 1) is the next to run. onFinish, not onSuccess, decides whether to
     * open the editor after the last command or recurse into the next one. With one command:
     * lastIndex 0, nextIndex 1, and onFinish sees 1 == size and opens EditVideoActivity. After a
     * failed command onFailure says so and onFinish opens nothing and runs no further command.
     */
    private void execFFmpegBinary(final int lastIndex, final ArrayList<String[]> command, final String nameOutput) {
        final int nextIndex = lastIndex+1;

        try {
            // Called before FFMPEG.ffmpeg is read on the next line.
            FFMPEG.getInstance(this);
            FFMPEG.ffmpeg.execute(command.get(nextIndex-1), new ExecuteBinaryResponseHandler() {
                // One flag per handler object, so each command in the chain starts unfailed.
                boolean failed = false;

                @Override
                public void onProgress(String message) {
                    Log.d("TAG", "Started command : ffmpeg " + message);
                    // The dialog was shown in createVideo before the first command, so each
                    // progress line replaces its message.
                    progressStatus.setMessage("Processing\n" + message);
                }

                @Override
                public void onFailure(String message) {
                    failed = true;
                    Toast.makeText(GalleryActivity.this, "Can't make video", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(String message) {
                }

                @Override
                public void onStart() {
                }

                @Override
                public void onFinish() {

                    if (nextIndex == command.size() || failed){
                        // Reached only after the last command or a failed one; earlier commands
                        // recurse into the next one instead.
                        try {
                            if (progressStatus != null && progressStatus.isShowing()){
                                progressStatus.dismiss();
                            }
                        } catch (Exception e){
                        } finally {
                            progressStatus = null;
                        }
                        if (failed) {
                            return;
                        }
                        Intent i = new Intent(GalleryActivity.this, EditVideoActivity.class);
                        i.putExtra("KEY_LINK_VIDEO", nameOutput);
                        i.putExtra("KEY_DURATION", duration_frame);
                        startActivity(i);
                    } else{
                        execFFmpegBinary(nextIndex, command, nameOutput);
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Writes a quality-100 JPEG under the given name in path. mkdir creates only the last
     * directory level, and unlike the other overload this one neither scans the file nor recycles
     * the bitmap. It returns "" on failure.
     */
    public String savePhoto(Bitmap bmp, String path, String nameImage){
        File dir = new File(path);
        dir.mkdir();
        File imageFile = new File(dir,nameImage);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(imageFile);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            return imageFile.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";

        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
            }
        }
    }

    public String fromInt(int index){
        return String.valueOf(index);
    }

    public void scanPhoto(String imageFileName) {
        // From KITKAT on, only the one file is scanned. Older versions broadcast MEDIA_MOUNTED for
        // the whole external storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(imageFileName)));
            sendBroadcast(mediaScanIntent);
        } else {
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        }
    }

    /**
     * Sets 1.5 seconds per image for up to 20 picks and 1 second otherwise: 12 picks give 1.5, 30
     * picks give 1.0, and above 50 the initial 1 stays.
     */
    public void calutationDuration(){
        duration_frame = 1;
        if (listSelectPaht.size() <= 20){
            duration_frame = (float) 1.5;
        } else if (listSelectPaht.size() <= 50){
            duration_frame = 1;
        }
    }


    /**
     * Builds one strip thumbnail: a square frame 13% of the screen height, holding a 12% image
     * loaded by Glide and a remove icon at its top-left. The remove icon detaches this frame and
     * removes one equal path from listSelectPaht.
     */
    public FrameLayout addImageSelect(final String paht){

        final FrameLayout frameLayout = new FrameLayout(getApplicationContext());
        LinearLayout.LayoutParams frameLayoutParams = new LinearLayout.LayoutParams(
                (int) (MenuActivity.heightScreen * 0.13), (int) (MenuActivity.heightScreen * 0.13));
        frameLayoutParams.gravity = Gravity.BOTTOM;
        frameLayout.setLayoutParams(frameLayoutParams);
        final ImageView image = new ImageView(this);
        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(
                (int) (MenuActivity.heightScreen * 0.12), (int) (MenuActivity.heightScreen * 0.12));
        imageParams.gravity = Gravity.BOTTOM;
        image.setPadding(4, 4, 4, 4);
        image.setLayoutParams(imageParams);



        frameLayout.addView(image);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);

        Glide.with(getApplicationContext()).load(paht).placeholder(R.drawable.image_placeholder).centerCrop().into(image);
        final ImageView imageExit = new ImageView(getApplicationContext());
        FrameLayout.LayoutParams imageParamsExit = new FrameLayout.LayoutParams(MenuActivity.witdhScreen / 20, MenuActivity.witdhScreen / 20);
        imageParamsExit.gravity = Gravity.TOP | Gravity.LEFT;
        imageParamsExit.topMargin = MenuActivity.witdhScreen/50;
        imageParamsExit.leftMargin = MenuActivity.witdhScreen/100;
        imageExit.setLayoutParams(imageParamsExit);
        imageExit.setBackgroundResource(R.drawable.icon_remove);
        frameLayout.addView(imageExit);

        imageExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                image.setBackground(null);
                image.setImageBitmap(null);
                imageExit.setBackgroundResource(0);
                layoutContainImageSelect.removeView(frameLayout);
                removeStringArray(listSelectPaht,paht);
                numberSelectText.setText(listSelectPaht.size() + " Images");

            }
        });

        return frameLayout;

    }

    /**
     * Removes only the first item equal to value. The break right after remove is required,
     * because ArrayList's iterator throws ConcurrentModificationException on the next step after a
     * structural change.
     */
    public void removeStringArray(ArrayList<String> array, String value){
        for(String item : array){
            if(item.equals(value)){
                array.remove(item);
                break;
            }
        }
    }


    /**
     * Sets the flag before checkPermission, so permissionGranted posts to the image handler rather
     * than the album handler.
     */
    public void LoadImage(){
        isLoadImage = true;
        checkPermission();
    }

}
