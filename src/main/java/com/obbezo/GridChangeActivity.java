/*
 * Shows the temp-folder pictures in a full-screen portrait grid, lets the user edit them one after
 * another, and renders them into a video. onCreate builds the top bar and a three-column grid,
 * then loadPhoto fills listPhoto and refreshes adapterPhoto. Each tap and each editor answer
 * passes through openEditImage and onActivityResult, which reload the list first so edited files
 * show. createVideo shares progressStatus with its FFmpeg callbacks: while the dialog shows, a
 * second render is refused, and onFinish clears it. calutationDuration sets duration_frame just
 * before each render, and the value is passed on to the video editor.
 */
package com.obbezo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.obbezo.lib.Util;

import java.io.File;
import java.util.ArrayList;

import nl.bravobit.ffmpeg.ExecuteBinaryResponseHandler;

/**
 * Shows the copied pictures basic1, basic2, ... of the temp image folder in order. A tap opens
 * EditImageActivity for that picture; its answer follows the protocol GalleryActivity reads
 * (index_name: the next index to edit, or -2 to make the video). Make video renders the pictures
 * into an mp4, one picture per duration_frame seconds, and opens EditVideoActivity with it.
 */
public class GridChangeActivity extends Activity {
    /**
     * The same extra carries the grid position sent to the editor and the next position, or -2,
     * that comes back.
     */
    final String KEY_INDEX_NAME = "index_name";
    /**
     * Request code for the editor; onActivityResult ignores results with any other code.
     */
    final int SELECT_PHOTO_SAVE = 1;
    int witdhScreen;
    int heightScreen;
    FrameLayout layoutRoot;
    GridView gridPhoto;
    TextView textMakeVideo;
    ArrayList<String> listPhoto = new ArrayList<>();
    BaseAdapter adapterPhoto;
    ProgressDialog progressStatus;
    /**
     * Seconds each picture is shown; calutationDuration replaces this start value before any
     * render.
     */
    float duration_frame = 1.0f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Only on API 26 (Build.VERSION_CODES.O) is the orientation left unlocked; every other
        // level is held in portrait.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        Display display = getWindowManager().getDefaultDisplay();
        // All sizes below are fractions of these pixels. On a 1080x1920 screen the bar is 153 px
        // tall (1920 * 0.08 = 153.6), and Make video starts at x 669 and is 378 px wide.
        witdhScreen = display.getWidth();
        heightScreen = display.getHeight();
        layoutRoot = new FrameLayout(this);
        layoutRoot.setBackgroundColor(Color.WHITE);
        setContentView(layoutRoot);

        // Top bar 8% of the height: back on the left, Make video on the right.
        FrameLayout layoutTop = createTopBar(this, layoutRoot, witdhScreen, heightScreen);
        textMakeVideo = Util.createTextView(this, (int) (witdhScreen * 0.62), 0, (int) (witdhScreen * 0.35), (int) (heightScreen * 0.08));
        textMakeVideo.setGravity(Gravity.CENTER);
        textMakeVideo.setText("Make video");
        textMakeVideo.setTextColor(Color.parseColor("#cf7318"));
        layoutTop.addView(textMakeVideo);
        textMakeVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createVideo();
            }
        });

        gridPhoto = new GridView(this);
        // The grid takes the 92% below the bar: 1766 px tall with a 153 px top margin on a 1920 px
        // screen.
        FrameLayout.LayoutParams gridParams = new FrameLayout.LayoutParams(witdhScreen, (int) (heightScreen * 0.92));
        gridParams.topMargin = (int) (heightScreen * 0.08);
        gridPhoto.setLayoutParams(gridParams);
        gridPhoto.setNumColumns(3);
        layoutRoot.addView(gridPhoto);
        adapterPhoto = new BaseAdapter() {
            public int getCount() { return listPhoto.size(); }
            public Object getItem(int position) { return listPhoto.get(position); }
            public long getItemId(int position) { return position; }

            public View getView(int position, View convertView, ViewGroup parent) {
                // Only a newly created view gets its size, scaling and padding; a recycled
                // convertView already has them.
                ImageView imageView = (ImageView) convertView;
                if (imageView == null) {
                    imageView = new ImageView(GridChangeActivity.this);
                    // witdhScreen / 3 gives three square cells across: 360 x 360 on a 1080 px
                    // screen.
                    imageView.setLayoutParams(new AbsListView.LayoutParams(witdhScreen / 3, witdhScreen / 3));
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setPadding(4, 4, 4, 4);
                }
                // The signature changes when the editor saves the file again, so the turned
                // picture is not taken from Glide's cache.
                String path = listPhoto.get(position);
                Glide.with(GridChangeActivity.this).load(path)
                        .signature(new StringSignature(String.valueOf(new File(path).lastModified())))
                        .placeholder(R.drawable.image_placeholder).centerCrop().into(imageView);
                return imageView;
            }
        };
        gridPhoto.setAdapter(adapterPhoto);
        gridPhoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openEditImage(position);
            }
        });
        // Must run after adapterPhoto is set, because loadPhoto calls notifyDataSetChanged on it.
        loadPhoto();
    }

    /** basic1, basic2, ... up to the first one missing (a failed copy stops the row early). */
    public void loadPhoto() {
        listPhoto.clear();
        int index = 1;
        // With basic1, basic2 and basic4 present but basic3 missing, the list holds only basic1
        // and basic2.
        while (new File(AppUtil.getPath_ImageTemp("basic" + index + AppConst.prefixImageJPG)).exists()) {
            listPhoto.add(AppUtil.getPath_ImageTemp("basic" + index + AppConst.prefixImageJPG));
            index++;
        }
        adapterPhoto.notifyDataSetChanged();
    }

    public void openEditImage(int index) {
        Intent i = new Intent(GridChangeActivity.this, EditImageActivity.class);
        // The path goes as "link"; the index is the zero-based grid position.
        i.putExtra("link", listPhoto.get(index));
        i.putExtra(KEY_INDEX_NAME, index);
        startActivityForResult(i, SELECT_PHOTO_SAVE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled editor, or an answer without an intent, leaves the list as it is and opens
        // nothing.
        if (data != null && requestCode == SELECT_PHOTO_SAVE && resultCode == Activity.RESULT_OK) {
            // The list is reloaded before the index is checked, so the bound test and the
            // thumbnails see the files as the editor left them.
            loadPhoto();
            // When the extra is missing, the default 0 reopens the first picture.
            int index = data.getIntExtra(KEY_INDEX_NAME, 0);
            if (index == -2) {
                createVideo();
            } else if (index < listPhoto.size()) {
                openEditImage(index);
            }
        }
    }

    /** The rule of GalleryActivity.calutationDuration: 1.5 s each up to 20 pictures, else 1 s. */
    public void calutationDuration() {
        // Worked through: 12 pictures give 1.5 s, 30 give 1 s, and 80 keep the 1 s set here. The
        // 21 to 50 branch sets the same value as the default.
        duration_frame = 1;
        if (listPhoto.size() <= 20) {
            duration_frame = (float) 1.5;
        } else if (listPhoto.size() <= 50) {
            duration_frame = 1;
        }
    }

    public void createVideo() {
        // An open dialog means a render is already running.
        if (progressStatus != null && progressStatus.isShowing()) {
            return;
        }
        calutationDuration();
        // Clears the previous render's output folder before the folder-creation call and the new
        // render.
        Util.deleteDir(new File(AppUtil.getPath_Out_Temp()));
        AppUtil.createAllFolderIfNotExit();
        // Indeterminate dialog. While it shows, the check above turns back further taps and editor
        // answers.
        progressStatus = ProgressDialog.show(GridChangeActivity.this, "Making video..", "", true);
        // Final so that onSuccess can pass this path to the video editor.
        final String nameOutputVideo = AppUtil.getPath_Out_Temp(".mp4");
        String[] command = CalulatorRender.getSlideshowCommand(duration_frame, nameOutputVideo);
        // Called for its effect of filling FFMPEG.ffmpeg, which the next line reads directly; the
        // runner is built once from the application context.
        FFMPEG.getInstance(this);
        FFMPEG.ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {
            @Override
            public void onProgress(String message) {
                // Null check because onFinish sets progressStatus to null.
                if (progressStatus != null) {
                    progressStatus.setMessage("Processing\n" + message);
                }
            }

            @Override
            public void onSuccess(String message) {
                Intent i = new Intent(GridChangeActivity.this, EditVideoActivity.class);
                i.putExtra("KEY_LINK_VIDEO", nameOutputVideo);
                // Sent as a float extra, with the value calutationDuration set for this render.
                i.putExtra("KEY_DURATION", duration_frame);
                startActivity(i);
            }

            @Override
            public void onFailure(String message) {
                // Only a toast here; closing the dialog is left to onFinish.
                Toast.makeText(GridChangeActivity.this, "Can't make video", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                // Dismissing can throw once the activity's window is gone, and that error is
                // dropped. The finally block still clears the field, so a later createVideo is not
                // blocked.
                try {
                    if (progressStatus != null && progressStatus.isShowing()) {
                        progressStatus.dismiss();
                    }
                } catch (Exception e) {
                } finally {
                    progressStatus = null;
                }
            }
        });
    }

    /** Top bar 8% of the height, added to root, with back (finish) on the left; EditImageActivity's too. */
    static FrameLayout createTopBar(final Activity activity, FrameLayout root, int witdhScreen, int heightScreen) {
        // On a 1920 px tall screen the back icon is 96 px tall and 224 px wide (96 * 7 / 3).
        FrameLayout layoutTop = Util.createLayerTop(activity, 0, 0, witdhScreen, (int) (heightScreen * 0.08));
        layoutTop.setBackgroundColor(Color.parseColor("#e9f5f7"));
        root.addView(layoutTop);
        ImageView imageBack = Util.createImageViewLeft(activity, (int) (witdhScreen * 0.03), 0,
                (int) ((heightScreen * 0.05) * 7 / 3), (int) (heightScreen * 0.05));
        imageBack.setBackgroundResource(R.drawable.icon_back_black);
        layoutTop.addView(imageBack);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the activity that was passed in, so each caller's back button ends its
                // own screen.
                activity.finish();
            }
        });
        return layoutTop;
    }
}
