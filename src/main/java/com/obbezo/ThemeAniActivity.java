/*
 * Shows a full-screen, portrait-locked library of animated themes as a two-column grid under a
 * white top bar that has a back button and a title. LoadInforBorderAni fills listItem in the
 * background, and the static adapter displays it. Tapping a theme whose folder already holds
 * d1.png applies it at once: a caller that passed source "menu" gets the theme name back as a
 * result, and any other caller gets the frame folder, frame count and optional music written into
 * EditVideoActivity.VIDEO_INFOR_CONTAIN. A locked theme first opens an unlock dialog, and any
 * other theme is downloaded by DownloadFileBorder3 behind a progress dialog. Dismissing that
 * dialog decides between cancelling with clean-up and marking the folder with .nomedia.
 */
package com.obbezo;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdView;
import com.obbezo.fragment.DownloadFileBorder3;
import com.obbezo.fragment.InforBorder;
import com.obbezo.fragment.LazyAniAdapterBoder;
import com.obbezo.ladyload.UpdateThongKe;
import com.obbezo.lib.Util;

import java.io.File;
import java.util.ArrayList;

public class ThemeAniActivity extends Activity {
    /**
     * Shared by reference with the adapter, the loader and each downloader, so grid positions
     * index straight into this list.
     */
    ArrayList<InforBorder> listItem = new ArrayList<>();
    GridView lv;
    FrameLayout frameRoot;
    /**
     * Pixel size of the default display, refreshed on every onCreate; showDialogShowAd and the
     * layout math read these static values.
     */
    public static int witdhScreen = 0;
    public static int heightScreen = 0;
    /**
     * Static, so it is replaced each time this screen is created and other code sees the newest
     * instance.
     */
    public static LazyAniAdapterBoder adapter;
    //Ad
    AdView adView;
    /**
     * Taken from the "source" extra; a missing extra becomes an empty string so the later
     * equals("menu") check cannot throw.
     */
    String source_come = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_menu);
        // Portrait is requested on every API level except 26 (O), where the activity keeps its
        // default orientation.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        Display display = getWindowManager().getDefaultDisplay();
        witdhScreen = display.getWidth();
        heightScreen = display.getHeight();
        frameRoot = (FrameLayout) findViewById(R.id.layout_root);
        frameRoot.setBackgroundColor(Color.parseColor("#f0f2f5"));
        source_come = getIntent().getStringExtra("source");
        if (source_come == null)
            source_come = "";
        //Create grid view png list
        lv = new GridView(this);
        // The top bar height is witdhScreen*219/1440; for a 1080 px wide screen that is
        // 236520/1440 = 164 px after integer division. The grid therefore starts 164 px down and
        // is heightScreen-164 tall, so it fills the space below the bar.
        FrameLayout.LayoutParams params_grv = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, heightScreen - ((witdhScreen * 219) / 1440));
        params_grv.gravity = Gravity.TOP;
        params_grv.topMargin = (witdhScreen * 219) / 1440;
        lv.setLayoutParams(params_grv);
        lv.setNumColumns(2);
        frameRoot.addView(lv);
        DialogLoading.getNewIntast(this, "Please wait..", true).show();
        // create top bar
        frameRoot.getLayoutParams().height = heightScreen;
        FrameLayout father = Util.createLayerTop(this, 0, 0, witdhScreen, (witdhScreen * 219) / 1440);
        father.setBackgroundColor(Color.WHITE);
        frameRoot.addView(father);
        final ImageView view_back = Util.createImageViewLeft(this, (int) (witdhScreen * 0.03), (int) (heightScreen * 0.00), (int) (heightScreen * 0.04), (int) (heightScreen * 0.04));
        view_back.setBackgroundResource(R.drawable.back_change);
        father.addView(view_back);
        //
        final TextView note = Util.createTextViewCenter(this, (int) (witdhScreen * 0.0), (int) (heightScreen * 0.0), FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        note.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        note.setTextColor(Color.parseColor("#3b393a"));
        note.setText("LIBRARY");
        father.addView(note);

        // Returning true consumes the whole gesture so ACTION_UP reaches this listener; the press
        // colour shows on down, and the screen closes on release.
        view_back.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        view_back.setBackgroundColor(Color.parseColor("#e6f131"));
                        break;
                    case MotionEvent.ACTION_UP:
                        view_back.setBackgroundColor(Color.parseColor("#ffffff"));
                        ThemeAniActivity.this.finish();
                        break;
                }
                return true;
            }
        });
        // Each cell is half the screen wide and 4/3 of that tall: 1080 px gives 540 × 720 px cells
        // in the two columns.
        adapter = new LazyAniAdapterBoder(this, listItem, witdhScreen / 2, (witdhScreen / 2) * 4 / 3);
        lv.setAdapter(adapter);
        //load data;
        LoadInforBorderAni loadLayoutAni = new LoadInforBorderAni(this, listItem, lv, true);
        loadLayoutAni.execute();
        //set click item listview
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, final View view_item, final int pos, long position) {
                try {
                    // Stops early for a position beyond the list size before get is called.
                    if (listItem.size() < pos) {
                        return;
                    }
                    final InforBorder item_check = listItem.get(pos);
                    if (item_check == null) {
                        return;
                    }
                    //check link dow
                    if (Util.checkExitFile(AppUtil.getPath_Ani_Theme(item_check.source_link) + "/d1.png")) {
                        // When opened from the menu, only the theme name goes back in the "ani"
                        // extra with RESULT_OK, and the caller decides what to do with it.
                        if (source_come.equals("menu")) {
                            Intent data = new Intent();
                            data.putExtra("ani", item_check.source_link);
                            setResult(Activity.RESULT_OK, data);
                            finish();
                        } else {
                            // listFiles() can return null; the theme is only set when the folder
                            // holds frames, but the screen closes either way.
                            File list[] = new File(AppUtil.getPath_Ani_Theme(item_check.source_link)).listFiles((dir, n) -> n.matches("d\\d+\\.png"));
                            if (list != null && list.length != 0) {
                                if (Util.checkExitFile(AppUtil.getPath_Ani_Theme(item_check.source_link) + "/music.mp3")) {
                                    try {
                                        EditVideoActivity.VIDEO_INFOR_CONTAIN.linkMusic = AppUtil.getPath_Ani_Theme(item_check.source_link) + "/music.mp3";
                                    } catch (Exception m) {
                                    }
                                } else {
                                    // Clearing the music path keeps a previous theme's track from
                                    // staying with a theme that has none.
                                    EditVideoActivity.VIDEO_INFOR_CONTAIN.linkMusic = null;
                                }
                                // The count passed is the number of frames d1.png, d2.png, ...
                                EditVideoActivity.VIDEO_INFOR_CONTAIN.themeAnInfor = new ThemeAnInfor(AppUtil.getPath_Ani_Theme(item_check.source_link), list.length);
                            }
                            finish();
                        }
                        return;
                    } else if (item_check.lock.equals("1")) {
                        showDialogShowAd(pos, view_item);
                        return;
                    }
                } catch (final Exception e) {
                    Toast.makeText(ThemeAniActivity.this, "Can't connect internet", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    // A determinate horizontal dialog with a maximum of 100 is handed to the
                    // downloader together with the tapped cell's layout_item frame.
                    final ProgressDialog mProgressDialog = new ProgressDialog(ThemeAniActivity.this);
                    mProgressDialog.setMessage("Downloading file. Please wait...");
                    mProgressDialog.setIndeterminate(false);
                    mProgressDialog.setMax(100);
                    mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    mProgressDialog.setCancelable(true);
                    // The same source_link names both the server resource and the local theme
                    // folder, so the dismiss handler can find the folder again by names.
                    final String linkTheme = AppUtil.getURL_SEVER_DATA_LIB_THEME_ANIMATION(listItem.get(pos).source_link);
                    final String names = listItem.get(pos).source_link;
                    final DownloadFileBorder3 downloader = new DownloadFileBorder3(ThemeAniActivity.this, listItem, pos, mProgressDialog, linkTheme, listItem.get(pos).source_link, (FrameLayout) view_item.findViewById(R.id.layout_item));
                    downloader.execute();
                    // Closing the progress dialog before the task reports finished counts as a
                    // cancel: the task is stopped and the theme's partial folder and zip are
                    // deleted.
                    mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (!downloader.isFinish()) {
                                downloader.cancelDow();
                                Toast.makeText(ThemeAniActivity.this, "Download is canceled", Toast.LENGTH_SHORT).show();
                                Util.deleteDir(new File(AppUtil.getPath_Ani_Theme(names)));
                                Util.deleteDir(new File(AppUtil.getPath_Ani_Theme(names) + ".ip"));
                            } else {
                                // After a finished download, a .nomedia file is added to the theme
                                // folder.
                                AppUtil.createNewFile(AppUtil.getPath_Ani_Theme(names), ".nomedia");
                            }
                        }
                    });
                } catch (Exception e) {

                }
            }
        });
    }

    //show dialog show ad
    public void showDialogShowAd(final int item, View view_item) {
        final Dialog custom = new Dialog(this);
        custom.requestWindowFeature(Window.FEATURE_NO_TITLE);
        custom.setContentView(R.layout.custom_show_music);
        Window window = custom.getWindow();
        window.setLayout((int) (witdhScreen * 0.85), (int) (witdhScreen * 0.85 / 2));
        int w_dialog = (int) (witdhScreen * 0.85);
        int h_dialog = (int) (witdhScreen * 0.85 / 2);
        FrameLayout frame = (FrameLayout) custom.findViewById(R.id.layout_root_dialog);
        FrameLayout.LayoutParams params_dialog = new FrameLayout.LayoutParams(w_dialog, h_dialog);
        frame.setBackgroundColor(Color.parseColor("#ffffff"));
        /*
        0 title
        EX
        3 btn
         */
        TextView view0 = new TextView(this);
        FrameLayout.LayoutParams params0 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params0.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        // Margins here are fractions of the dialog size: 10% of 459 px puts the title about 45 px
        // from the top.
        params0.topMargin = (int) (h_dialog * 0.1);
        view0.setLayoutParams(params0);
        view0.setText("Watch video to unclock");
        view0.setTextColor(Color.parseColor("#484747"));
        view0.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        frame.addView(view0);
        //btn ex
        ImageView ex = new ImageView(this);
        FrameLayout.LayoutParams para_ex = new FrameLayout.LayoutParams((int) (witdhScreen * 0.05), (int) (witdhScreen * 0.05));
        para_ex.gravity = Gravity.TOP | Gravity.RIGHT;
        // The close icon is 5% of the screen width square, and its top margin uses the screen
        // height rather than the dialog height.
        para_ex.topMargin = (int) (heightScreen * 0.015);
        para_ex.rightMargin = (int) (witdhScreen * 0.02);
        ex.setLayoutParams(para_ex);
        frame.addView(ex);
        ex.setAlpha(0.7f);
        Glide.with(ThemeAniActivity.this).load(Uri.parse("file:///android_asset/icon_menu/icon_ex.png")).into(ex);

        ex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                custom.dismiss();
            }
        });
        final FrameLayout layoutOK = new FrameLayout(this);
        FrameLayout.LayoutParams lpOk = new FrameLayout.LayoutParams((int) (w_dialog * 0.7), (int) (h_dialog * 0.25));
        lpOk.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // The button takes 70% of the dialog width and 25% of its height and sits 7% of the height
        // above the bottom edge.
        lpOk.bottomMargin = (int) (h_dialog * 0.07);
        layoutOK.setLayoutParams(lpOk);
        layoutOK.setBackgroundColor(Color.parseColor("#ff774e"));
        frame.addView(layoutOK);

        TextView txtOK = new TextView(this);
        FrameLayout.LayoutParams lpTxtOk = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lpTxtOk.gravity = Gravity.CENTER;
        txtOK.setLayoutParams(lpTxtOk);
        txtOK.setText("UNCLOCK");
        txtOK.setTextColor(Color.parseColor("#ffffff"));
        txtOK.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        layoutOK.addView(txtOK);

        // As with the back button, consuming the gesture lets ACTION_UP arrive here, and that
        // release is the only event that starts the download.
        layoutOK.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        layoutOK.setBackgroundColor(Color.parseColor("#faedfc"));
                        break;
                    case MotionEvent.ACTION_UP:
                        layoutOK.setBackgroundColor(Color.parseColor("#ffffff"));
                        custom.dismiss();
                        final ProgressDialog mProgressDialog = new ProgressDialog(ThemeAniActivity.this);
                        mProgressDialog.setMessage("Downloading file. Please wait...");
                        mProgressDialog.setIndeterminate(false);
                        mProgressDialog.setMax(100);
                        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        mProgressDialog.setCancelable(true);
                        final String linkTheme = AppUtil.getURL_SEVER_DATA_LIB_THEME_ANIMATION(listItem.get(item).source_link);
                        final String names = listItem.get(item).source_link;
                        final DownloadFileBorder3 downloader = new DownloadFileBorder3(ThemeAniActivity.this, listItem, item, mProgressDialog, linkTheme, listItem.get(item).source_link, (FrameLayout) view_item.findViewById(R.id.layout_item));
                        downloader.execute();
                        mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // Cancellation follows the same rule as the grid path: dismissing
                                // before the task finishes stops it and deletes both the theme
                                // folder and its ".ip" sibling.
                                if (!downloader.isFinish()) {
                                    downloader.cancelDow();
                                    Toast.makeText(ThemeAniActivity.this, "Download is canceled", Toast.LENGTH_SHORT).show();
                                    Util.deleteDir(new File(AppUtil.getPath_Ani_Theme(names)));
                                    Util.deleteDir(new File(AppUtil.getPath_Ani_Theme(names) + ".ip"));
                                } else {
                                    AppUtil.createNewFile(AppUtil.getPath_Ani_Theme(names), ".nomedia");
                                    //update luot tai
                                    UpdateThongKe up = new UpdateThongKe(listItem.get(item).source_link);
                                    up.execute();
                                }
                            }
                        });
                        break;
                }
                return true;
            }
        });
        custom.show();
    }

    /**
     * The null checks let pause and resume run when no ad view has been set.
     */
    @Override
    protected void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * Multiplies by the display density and adds 0.5 before truncating, so the result is rounded:
     * 10 dp at density 2.625 gives 26.25 + 0.5 = 26.75, which becomes 26 px.
     */
    public int convertDipToPixels(float dips) {
        return (int) (dips * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
