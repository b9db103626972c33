/*
 * Shows a saved collage image full screen, with a title bar, home and share buttons and a banner
 * ad, for an image location passed in the "linksave" intent extra. onCreate builds a scroll view
 * holding a vertical column of two frames: a menu frame and an ad frame. initTitle and then
 * initVideoView fill the menu frame, and that order matters because initVideoView sets the click
 * listener on the shareButton that initTitle creates. Glide loads the image into a target that
 * sizes the ImageView to the bitmap's aspect ratio, and sharing goes through FileProvider, sending
 * either the file itself or a freshly saved copy. onDestroy walks the view tree to detach
 * drawables.
 */
package com.obbezo.collagephoto;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsSpinner;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.obbezo.AppConst;
import com.obbezo.AppUtil;
import com.obbezo.DialogLoading;
import com.obbezo.MenuActivity;
import com.obbezo.R;

import java.io.File;

public class SaveActivity extends Activity {
    FrameLayout layoutRoot, layoutFeature, layoutMenu, layoutAd;
    LinearLayout layoutCotain;
    ScrollView scrollView;
    /**
     * Static, so each onCreate overwrites them and every piece of code reading
     * SaveActivity.witdhScreen or heightScreen sees the last created instance's screen size.
     */
    public static int witdhScreen, heightScreen;

    private int position = 0;
    AdView adView;

    MediaController mediaControls;
    ImageView myVideo, shareButton;
    /**
     * Set once in onCreate from the "linksave" extra and read by initVideoView and both share
     * listeners. It must be non-null, because initVideoView calls contains on it.
     */
    String linkVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen hides the status bar, so heightScreen fractions such as 0.08 for the title
        // bar are measured against the whole display.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // requestWindowFeature must come before setContentView, otherwise the framework throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.save_activity_collage);
        // Portrait is locked on every API level except 26, where the orientation is left as
        // declared elsewhere.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        layoutRoot = (FrameLayout) findViewById(R.id.layout_root);
        layoutRoot.setBackgroundColor(Color.parseColor("#494948"));

        //get size screen
        Display display = getWindowManager().getDefaultDisplay();
        // These pixel sizes drive every layout computed in this class, so they must be read before
        // initTitle and initVideoView run.
        witdhScreen = display.getWidth();
        heightScreen = display.getHeight();

        linkVideo = getIntent().getStringExtra("linksave");

        //tạo scrview
        LayoutParams layoutParam = new LayoutParams(witdhScreen, heightScreen);
        // The scroll view fills the screen and holds a single LinearLayout, as ScrollView accepts
        // only one direct child.
        scrollView = new ScrollView(this);
        scrollView.setLayoutParams(layoutParam);
        layoutRoot.addView(scrollView);

        //khoi tao layout Contian bên trong scrollView
        layoutCotain = new LinearLayout(this);
        LayoutParams param_cotain = new LayoutParams(witdhScreen, LayoutParams.WRAP_CONTENT);
        layoutCotain.setLayoutParams(param_cotain);
        scrollView.addView(layoutCotain);
        layoutCotain.setOrientation(LinearLayout.VERTICAL);

        //init layout menu
        LayoutParams param_addView = new LayoutParams(witdhScreen, LayoutParams.WRAP_CONTENT);
        layoutMenu = new FrameLayout(this);
        layoutAd = new FrameLayout(this);

        layoutMenu.setLayoutParams(param_addView);
        layoutAd.setLayoutParams(param_addView);

        // The column order is menu first and ad second, so the banner sits below the image and
        // feature bar in the scroll content.
        layoutCotain.addView(layoutMenu);
        layoutCotain.addView(layoutAd);

        //init UI
        initTitle();

        //init image view
        initVideoView();

        // SMART_BANNER lets the ad take the full screen width at a height chosen by the ads SDK;
        // the unit ID comes from AppConst.
        adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(AppConst.id_baner_admob1);

        FrameLayout.LayoutParams paramAdView = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        paramAdView.gravity = Gravity.BOTTOM;
        adView.setLayoutParams(paramAdView);
        layoutAd.addView(adView);
        // The request registers one test device ID, and loadAd fetches the ad asynchronously into
        // the banner.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("96052098E6720FDD39B25D625F5CC6D9").build();
        adView.loadAd(adRequest);

    }

    @Override
    protected void onPause() {
        // Pausing the ad before super.onPause, and resuming it only after super.onResume, keeps it
        // inactive for as long as the activity is not in the foreground.
        if (adView != null)
            adView.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null)
            adView.resume();
    }


    /**
     * Rounds to the nearest pixel by adding 0.5 before truncation, e.g. 16 dp at density 2.625
     * gives 42.0 + 0.5 = 42.5, which becomes 42.
     */
    public int convertDipToPixels(float dips) {
        return (int) (dips * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Starting at layoutRoot covers every view this activity created, including the ad and the
        // image.
        unbindDrawables(layoutRoot);
    }

    /**
     * Recursively clears background callbacks and ImageView drawables so that detached drawables
     * no longer reference the views; a null view ends that branch.
     */
    protected void unbindDrawables(View view)
    {
        if (view == null)
            return;
        if (view.getBackground() != null)
            view.getBackground().setCallback(null);
        if (view instanceof ImageView)
            ((ImageView) view).setImageDrawable(null);
        // AdapterView children are skipped because AdapterView throws
        // UnsupportedOperationException on removeAllViews, and its children are managed by its
        // adapter.
        if (view instanceof ViewGroup && !(view instanceof AdapterView))
        {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            if (!(view instanceof AbsSpinner) && !(view instanceof AbsListView))
                ((ViewGroup) view).removeAllViews();
        }
    }

    //layer art top
    public void initTitle() {
        // The title bar takes 8% of the screen height, e.g. 1920 * 0.08 = 153.6, which truncates
        // to 153 px; initVideoView uses the same 0.08 as the image's top margin.
        FrameLayout fraTop = Util.createLayerTop(this, 0, 0, witdhScreen, (int) (heightScreen * 0.08));
        fraTop.setBackgroundColor(Color.parseColor("#e9f5f7"));
        layoutMenu.addView(fraTop);

        //init button back
        ImageView btn_back = new ImageView(this);
        btn_back.setBackgroundResource(R.drawable.back_change);
        // The back button is a square sized at 6.5% of the height (124 px on a 1920 px screen) and
        // inset by a fortieth of the width (27 px on a 1080 px screen).
        FrameLayout.LayoutParams param_back = new FrameLayout.LayoutParams((int) (heightScreen * 0.065),
                (int) (heightScreen * 0.065));
        param_back.gravity = Gravity.CENTER_VERTICAL;
        param_back.leftMargin = witdhScreen / 40;
        btn_back.setLayoutParams(param_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish returns to whichever activity started this one, whereas the home button
                // below resets the whole task.
                finish();
            }
        });
        fraTop.addView(btn_back);

        //init text title
        TextView txtTitle = new TextView(this);
        txtTitle.setText("Photo Viewer");
        // The single-argument setTextAppearance exists only from API 23 (M), so older devices use
        // the form that takes a Context.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            txtTitle.setTextAppearance(this, android.R.style.TextAppearance_Large);
        } else {
            txtTitle.setTextAppearance(android.R.style.TextAppearance_Large);
        }
        txtTitle.setTextColor(Color.parseColor("#4d4d4d"));
        FrameLayout.LayoutParams param_title = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        param_title.gravity = Gravity.CENTER;
        txtTitle.setLayoutParams(param_title);
        fraTop.addView(txtTitle);

        //init layout_fearture
        layoutFeature = Util.createFrameTop(this, 0, (int) (heightScreen * 0.08 + witdhScreen), witdhScreen,
                (int) (heightScreen * 0.12));
        // The feature bar created above starts below the title bar plus a square image area as
        // tall as the screen is wide, e.g. 153.6 + 1080 = 1233 px on a 1080x1920 screen, and is
        // 12% of the height tall.
        layoutFeature.setBackgroundColor(Color.parseColor("#e9f3f4"));
        layoutMenu.addView(layoutFeature);

        //init share
        shareButton = Util.createImageView(this, (int) (witdhScreen * 0.2), 0, (int) (heightScreen * 0.1),
                (int) (heightScreen * 0.1));
        shareButton.setImageResource(R.drawable.icon_share_change);
        layoutFeature.addView(shareButton);


        //init image_view_home
        ImageView bt_home = Util.createImageView(this, -(int) (witdhScreen * 0.2), 0, (int) (heightScreen * 0.1),
                (int) (heightScreen * 0.1));
        bt_home.setImageResource(R.drawable.icon_home);
        layoutFeature.addView(bt_home);
        bt_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NEW_TASK together with CLEAR_TASK removes every activity in the task, so
                // MenuActivity becomes its only entry and Back from there leaves the app.
                Intent intent = new Intent(SaveActivity.this, MenuActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
    }

    public void initVideoView() {
        // The image view starts below the title bar and is resized in onResourceReady once the
        // bitmap's aspect ratio is known.
        myVideo = Util.createImageView(this, 0, (int) (heightScreen * 0.08),
                witdhScreen, LayoutParams.MATCH_PARENT);
        layoutMenu.addView(myVideo);
        // A path containing AppConst.PACKAGE_APP is treated as a file path and loaded through
        // Uri.fromFile; any other value is parsed as a URI string and, when shared, is first saved
        // to the collage output folder.
        if (linkVideo.contains(AppConst.PACKAGE_APP)) {
            SimpleTarget target = new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bm, GlideAnimation<? super Bitmap> glideAnimation) {
                    DialogLoading.dimissedDialog();
                    if (bm != null) {
                        // The width-to-height ratio picks the layout: a ratio of 1 or more fills
                        // the screen width, and anything less fixes the height at the screen
                        // width.
                        float sRatio = (float) (bm.getWidth()) / bm.getHeight();
                        if (sRatio >= 1) {
                            // Example: a 1200x800 bitmap gives sRatio 1.5, so on a 1080 px wide
                            // screen the view becomes 1080 x 720.
                            FrameLayout.LayoutParams layoutParams_ = new FrameLayout.LayoutParams(witdhScreen, (int) (witdhScreen / sRatio));
                            layoutParams_.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                            layoutParams_.topMargin = (int) (heightScreen * 0.08);
                            myVideo.setLayoutParams(layoutParams_);

                            Bitmap bitmapVideo = Util.getResizedBitmap(bm, (int) (witdhScreen / sRatio), witdhScreen);
                            myVideo.setImageBitmap(bitmapVideo);
                        } else {
                            // Example: a 600x900 bitmap gives sRatio of about 0.667, so the view
                            // becomes 720 wide and 1080 tall, centred horizontally.
                            FrameLayout.LayoutParams layoutParams_ = new FrameLayout.LayoutParams((int) (witdhScreen * sRatio), witdhScreen);
                            layoutParams_.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                            layoutParams_.topMargin = (int) (heightScreen * 0.08);
                            myVideo.setLayoutParams(layoutParams_);
                            Bitmap bitmapVideo = Util.getResizedBitmap(bm, witdhScreen, (int) (witdhScreen * sRatio));
                            myVideo.setImageBitmap(bitmapVideo);
                        }
                    }
                }
            };
            // Glide decodes on a background thread and calls onResourceReady on the main thread,
            // so the layout changes above run on the UI thread.
            Glide.with(this)
                    .load(Uri.fromFile(new File(linkVideo)))
                    .asBitmap()
                    .into(target);

            //event shareButton
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The file is shared directly, since it already lies under the app's own
                    // storage path.
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("image/jpeg");
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, "Here is the share content body");

                    File myFileIntoDirectory = new File(linkVideo);
                    // getUriForFile throws IllegalArgumentException when the file lies outside the
                    // paths configured for this provider authority.
                    Uri uri = FileProvider.getUriForFile(SaveActivity.this,
                            getString(R.string.file_provider_authority), myFileIntoDirectory);

                    sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    startActivity(Intent.createChooser(sharingIntent, "Share via"));
                }
            });
        } else {
            // This loader is dismissed by the target's onResourceReady, or by onLoadFailed.
            DialogLoading.getNewIntast(this, "Loading..", false).show();

            SimpleTarget target = new SimpleTarget<Bitmap>() {
                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    DialogLoading.dimissedDialog();
                }

                @Override
                public void onResourceReady(Bitmap bm, GlideAnimation<? super Bitmap> glideAnimation) {
                    DialogLoading.dimissedDialog();
                    if (bm != null) {
                        // Uses the same aspect-ratio sizing as the file-path branch, worked
                        // through in the examples above.
                        float sRatio = (float) (bm.getWidth()) / bm.getHeight();
                        if (sRatio >= 1) {
                            FrameLayout.LayoutParams layoutParams_ = new FrameLayout.LayoutParams(witdhScreen,
                                    (int) (witdhScreen / sRatio));
                            layoutParams_.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                            layoutParams_.topMargin = (int) (heightScreen * 0.08);
                            myVideo.setLayoutParams(layoutParams_);

                            Bitmap bitmapVideo = Util.getResizedBitmap(bm, (int) (witdhScreen / sRatio), witdhScreen);
                            myVideo.setImageBitmap(bitmapVideo);
                        } else {
                            FrameLayout.LayoutParams layoutParams_ = new FrameLayout.LayoutParams((int) (witdhScreen * sRatio),
                                    witdhScreen);
                            layoutParams_.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                            layoutParams_.topMargin = (int) (heightScreen * 0.08);
                            myVideo.setLayoutParams(layoutParams_);
                            Bitmap bitmapVideo = Util.getResizedBitmap(bm, witdhScreen, (int) (witdhScreen * sRatio));
                            myVideo.setImageBitmap(bitmapVideo);
                        }
                    }
                }
            };
            // The string is parsed as a URI, so content and remote links are handed to Glide
            // unchanged.
            Glide.with(this)
                    .load(Uri.parse(linkVideo))
                    .asBitmap()
                    .into(target);

            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This dialog is dismissed in the inner target's onLoadFailed or
                    // onResourceReady, whichever runs.
                    DialogLoading.getNewIntast(SaveActivity.this, "Save..", false).show();
                    // A time-based name keeps each shared copy apart from earlier ones, and it is
                    // declared final so the anonymous target can read it.
                    final String name = com.obbezo.lib.Util.createNameTime() + ".jpg";

                    // link joins the same folder and name that savePhotoBitmap receives below, so
                    // the shared URI points at the file just written.
                    final String link = AppUtil.getPaht_Out_Collage() + "/" + name;
                    // The image is fetched again at its full loaded size rather than taken from
                    // the resized bitmap shown on screen.
                    Glide.with(SaveActivity.this).load(linkVideo).asBitmap().into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            DialogLoading.dimissedDialog();
                        }

                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            // The save runs before the share intent is built, so the chooser only
                            // opens after the copy has been written on the main thread.
                            com.obbezo.lib.Util.savePhotoBitmap(resource, AppUtil.getPaht_Out_Collage(), name);
                            DialogLoading.dimissedDialog();

                            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                            sharingIntent.setType("image/jpeg");
                            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
                            sharingIntent.putExtra(Intent.EXTRA_TEXT, "Here is the share content body");

                            File myFileIntoDirectory = new File(link);
                            Uri uri = FileProvider.getUriForFile(SaveActivity.this,
                                    getString(R.string.file_provider_authority), myFileIntoDirectory);
                            sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
                            startActivity(Intent.createChooser(sharingIntent, "Share via"));
                        }
                    });
                }
            });
        }
    }

}
