/*
 * Preview screen for one saved video whose path arrives as the "KEY_LINK_VIDEO" extra. onCreate
 * builds a white scroll view holding a menu frame and an ad frame; initVideoView adds a square
 * looping VideoView, then initTitle adds the title bar and a share row below the video. The system
 * back button and the title image both start MenuActivity in a cleared task instead of just
 * finishing. onDestroy destroys the ad, stops playback and detaches drawables across the tree.
 */
package com.obbezo;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.MediaPlayer;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.obbezo.lib.Util;

import java.io.File;

public class SaveActivity extends Activity {

    FrameLayout layoutRoot;
    ScrollView scrollView;
    FrameLayout layoutMenu;
    FrameLayout layoutAd;
    LinearLayout layoutCotain;

    /**
     * Static pixel size of the display, set in onCreate before the init methods use it for layout.
     */
    public static int witdhScreen;
    public static int heightScreen;

    String linkVideo;

    FrameLayout videoLayout;

    MediaController mediaControls;
    VideoView myVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.save_activity);

        // Portrait is locked on every SDK level except O (API 26).
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        layoutRoot = (FrameLayout)findViewById(R.id.layout_root);

        Display display = getWindowManager().getDefaultDisplay();

        witdhScreen = display.getWidth();
        heightScreen = display.getHeight();

        linkVideo = getIntent().getStringExtra("KEY_LINK_VIDEO");

        FrameLayout.LayoutParams paramsRoot = new FrameLayout.LayoutParams(witdhScreen, heightScreen);
        scrollView = new ScrollView(this);
        scrollView.setBackgroundColor(Color.WHITE);
        scrollView.setLayoutParams(paramsRoot);

        layoutRoot.addView(scrollView);

        layoutCotain = new LinearLayout(this);
        FrameLayout.LayoutParams paramsCotain = new FrameLayout.LayoutParams(witdhScreen, FrameLayout.LayoutParams.WRAP_CONTENT);

        layoutCotain.setLayoutParams(paramsCotain);
        scrollView.addView(layoutCotain);
        layoutCotain.setOrientation(LinearLayout.VERTICAL);

        FrameLayout.LayoutParams paraMenuAds = new FrameLayout.LayoutParams(witdhScreen, FrameLayout.LayoutParams.WRAP_CONTENT);
        FrameLayout.LayoutParams warpContentLayout = new FrameLayout.LayoutParams(witdhScreen,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        warpContentLayout.gravity = Gravity.TOP;

        layoutMenu = new FrameLayout(this);
        layoutAd = new FrameLayout(this);

        layoutMenu.setLayoutParams(paraMenuAds);
        layoutAd.setLayoutParams(paraMenuAds);

        layoutCotain.addView(layoutMenu);
        layoutCotain.addView(layoutAd);

        // initVideoView runs first and may call finish, but onCreate still goes on to build the
        // title and the ad.
        initVideoView();
        initTitle();





        adView = new AdView(this);
        // SMART_BANNER sizes the ad to the screen width; it goes in layoutAd, which follows
        // layoutMenu in the vertical container.
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(AppConst.id_baner_admob1);


        FrameLayout.LayoutParams para = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
        para.gravity = Gravity.BOTTOM;
        adView.setLayoutParams(para);

        layoutAd.addView(adView);


        // The request marks one device as a test device; other devices get a normal request.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("96052098E6720FDD39B25D625F5CC6D9").build();
        adView.loadAd(adRequest);

    }



    AdView adView;
    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();

        myVideo.stopPlayback();
        unbindDrawables(layoutRoot);
    }

    /**
     * Walks the tree depth first: drops background callbacks, clears ImageView drawables, and
     * recurses into view groups other than adapter views, removing their children afterwards.
     */
    protected void unbindDrawables(View view)
    {

        if(view == null){
            return;
        }
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(null);
        }
        else
        if (view instanceof ViewGroup && !(view instanceof AdapterView))
        {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            if (!(view instanceof AbsSpinner) && !(view instanceof AbsListView)) {
                ((ViewGroup) view).removeAllViews();
            }

        }
    }



    @Override
    public void onBackPressed() {
        Intent intent  = new Intent(SaveActivity.this,MenuActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        SaveActivity.this.startActivity(intent);
    }

    public void initTitle(){

        // Title bar is 8% of screen height, e.g. 153 px on a 1920 px screen.
        FrameLayout layoutTitle = Util.createLayerTop(this,0,0,witdhScreen,(int)(heightScreen*0.08));
        layoutTitle.setBackgroundColor(Color.parseColor("#e9f5f7"));

        layoutMenu.addView(layoutTitle);

        ImageView leftImage = new ImageView(this);
        leftImage.setBackgroundResource(R.drawable.back_change);

        // Back image is a square of 6.5% of height, placed 1/40 of the width from the left: 124 px
        // and 27 px on 1080x1920.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int)(heightScreen*0.065),(int)(heightScreen*0.065));
        params.gravity = Gravity.CENTER_VERTICAL;
        params.leftMargin = witdhScreen/40;
        leftImage.setLayoutParams(params);

        leftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent  = new Intent(SaveActivity.this,MenuActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                SaveActivity.this.startActivity(intent);
            }
        });
        layoutTitle.addView(leftImage);


        TextView textTitle = new TextView(this);
        textTitle.setText("Preview & Share");
        // The setTextAppearance(int) overload needs API 23 (M), so older devices use the overload
        // that takes a Context.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            textTitle.setTextAppearance(this, android.R.style.TextAppearance_Large);
        } else {
            textTitle.setTextAppearance(android.R.style.TextAppearance_Large);
        }
        textTitle.setTextColor(Color.parseColor("#4d4d4d"));
        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params2.gravity = Gravity.CENTER;
        textTitle.setLayoutParams(params2);

        layoutTitle.addView(textTitle);

        // The share row starts just below the square video: title height plus screen width, e.g.
        // 153 + 1080 = 1233 px, and is 12% of height tall.
        FrameLayout layoutShare = com.obbezo.collagephoto.Util.createFrameTop(this,0, (int)(heightScreen*0.08) + witdhScreen,witdhScreen,(int)(heightScreen*0.12));
        layoutShare.setBackgroundColor(Color.parseColor("#e9f3f4"));

        layoutMenu.addView(layoutShare);

        // Share icon is a square of 10% of screen height.
        ImageView imgShare = com.obbezo.collagephoto.Util.createImageView(this,0,0,(int)(heightScreen*0.1),(int)(heightScreen*0.1));
        imgShare.setImageResource(R.drawable.icon_share_change);

        layoutShare.addView(imgShare);


        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent i = new Intent(
                            android.content.Intent.ACTION_SEND);
                    i.setType("video/*");
                    i.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
                    i.putExtra(Intent.EXTRA_TEXT, "Here is the share content body");

                    File file = new File(linkVideo);
                    // The authority must match the manifest's provider, and the file must be under
                    // its configured roots. Any failure here is caught, and a toast says so.
                    i.putExtra(
                            Intent.EXTRA_STREAM,
                            FileProvider.getUriForFile(SaveActivity.this,
                                SaveActivity.this.getString(R.string.file_provider_authority),
                                file));
                    // A chooser is shown every time instead of reusing a default app.
                    startActivity(Intent.createChooser(i, "Share via"));
                } catch (Exception ex) {
                    Toast.makeText(SaveActivity.this,"Can't share video",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void initVideoView(){
        // Video frame is a square as wide as the screen, placed 8% of the height from the top,
        // directly under the title.
        videoLayout = Util.createLayerTop(this,0,(int)(heightScreen*0.08),witdhScreen,witdhScreen);

        layoutMenu.addView(videoLayout);

        myVideo = Util.createVideoView(this,0,0,witdhScreen,witdhScreen);

        videoLayout.addView(myVideo);

        // On the first call mediaControls is always null, so the controller is built once,
        // anchored to the video, and set to drive it.
        if (mediaControls == null) {
            mediaControls = new MediaController(this) {
            };
            mediaControls.setAnchorView(myVideo);
            mediaControls.setMediaPlayer(myVideo);
            myVideo.setMediaController(mediaControls);
        }


        // finish() only schedules the close, so the method returns before setVideoPath.
        if(!Util.checkExitFile(linkVideo)){
            Toast.makeText(SaveActivity.this,"Video can't load",Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        myVideo.setVideoPath(linkVideo);


        myVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            // Loop the video and resume from the saved position
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(true);
                // Controls are shown and enabled only after the player is prepared.
                mediaControls.show();
                mediaControls.setEnabled(true);
                // position is in milliseconds; at 0 playback starts from the beginning, and any
                // other value leaves the video paused at that offset.
                myVideo.seekTo(position);
                if (position == 0) {
                    myVideo.start();
                } else {
                    myVideo.pause();
                    mp.pause();
                }
            }
        });
    }



    /**
     * Playback offset in milliseconds that onPrepared seeks to; starting at 0 means play from the
     * start.
     */
    private int position=0;
}
