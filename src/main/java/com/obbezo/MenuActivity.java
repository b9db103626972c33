/*
 * Builds the app's start menu in code: a screen-sized white scroll view holding a top banner
 * image, four feature icons, a privacy icon and a bottom banner ad, all sized as fractions of the
 * screen width and height read in onCreate. During start-up it gets storage permission on API 23
 * and above, then runs SetupCopy in the background to fill the border-theme folder from assets.
 * Each icon acts when the finger lifts, starting another screen or opening a web page.
 * onActivityResult sends an audio result either to showDialog, which previews the track with a
 * looping MediaPlayer that is released on dismiss, or to the music-cutting screen. The static
 * screen sizes are written in onCreate before setUpFrame reads them.
 */
package com.obbezo;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.obbezo.collagephoto.Util;
import com.obbezo.ladyload.AllProductsActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MenuActivity extends Activity {
    FrameLayout layoutRoot;
    ScrollView scrollView;
    LinearLayout layoutCotain;
    FrameLayout layoutMenu, layoutAd;
    /**
     * Public static, so one value is shared by every instance and the last onCreate to run wins.
     * Every pixel size in this class is derived from these two fields.
     */
    public static int witdhScreen;
    public static int heightScreen;
    AdView adView;
    Bitmap bmBG;
    /**
     * Only tempStore is read here. It becomes true once a storage-permission answer arrives,
     * granted or not, and checkPermisson then starts the copy instead of checking again.
     */
    boolean tempStore,tempCa,tempMirc,tempFLA;
    /**
     * Request codes that tell permission callbacks apart; onRequestPermissionsResult handles only
     * the storage code and passes every other code to the superclass.
     */
    final int REQUEST_CODE_ASK_PERMISSIONS_STORE = 289;
    final int REQUEST_CODE_ASK_PERMISSIONS_CAMERA = 290;
    final int REQUEST_CODE_ASK_PERMISSIONS_RECORD = 291;
    final int REQUEST_CODE_ASK_PERMISSIONS_FLA = 292;
    MediaPlayer mediaPlayer;
    /**
     * Passed by pickAudio and matched in onActivityResult. It must differ from 1, which selects
     * the preview-dialog branch there.
     */
    int RQS_OPEN_AUDIO_MP3 = 3;
    /**
     * Created in onCreate just before setUpFrame adds the four feature icons to it; calling
     * setUpFrame before that point would hit a null layer.
     */
    FrameLayout loutFeature;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must stay before setContentView; requesting a window feature after content is
        // set throws AndroidRuntimeException.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_menu);
        // Orientation is locked to portrait on every API level except 26 (O), which keeps the
        // default orientation.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The ads SDK is initialised before the AdView below is built and loaded.
        MobileAds.initialize(MenuActivity.this, getResources().getString(R.string.app_id_admob));
        Display display = getWindowManager().getDefaultDisplay();
        // Pixel sizes of the default display, stored in the static fields before any layout below
        // uses them.
        witdhScreen = display.getWidth();
        heightScreen = display.getHeight();
        layoutRoot = (FrameLayout) findViewById(R.id.layout_root);
        // The scroll view gets exactly the screen size. Its child has full width but wraps its
        // height, so content taller than the screen scrolls.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(witdhScreen, heightScreen);
        scrollView = new ScrollView(MenuActivity.this);
        scrollView.setBackgroundColor(Color.WHITE);
        scrollView.setLayoutParams(params);
        layoutRoot.addView(scrollView);
        layoutCotain = new LinearLayout(MenuActivity.this);
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(witdhScreen, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutCotain.setLayoutParams(params1);
        scrollView.addView(layoutCotain);
        layoutCotain.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams params3 = new FrameLayout.LayoutParams(witdhScreen, ViewGroup.LayoutParams.WRAP_CONTENT);
        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(witdhScreen, ViewGroup.LayoutParams.WRAP_CONTENT);
        params2.gravity = Gravity.TOP;
        layoutMenu = new FrameLayout(MenuActivity.this);
        layoutAd = new FrameLayout(MenuActivity.this);
        layoutMenu.setLayoutParams(params3);
        layoutAd.setLayoutParams(params3);
        // Added in this order, the vertical list puts the ad container below the menu.
        layoutCotain.addView(layoutMenu);
        layoutCotain.addView(layoutAd);

        int witdhBackGround = witdhScreen;
        // The banner height keeps a 960:575 ratio with integer division, for example 1080 px wide
        // gives 1080*575/960 = 646.
        int heightBackGround = witdhBackGround * 575 / 960;

        ImageView imvTopBackGround = Util.createImageViewTop(MenuActivity.this, 0, -1, witdhBackGround, heightBackGround);
        Glide.with(MenuActivity.this).load(Uri.parse("file:///android_asset/icon_menu/icon_top.jpg")).into(imvTopBackGround);
        layoutMenu.addView(imvTopBackGround);

        int witdhLaout = witdhBackGround;
        int xLayout = 0;
        // The feature layer starts under the banner plus a gap of 2% of the banner height; for
        // 1080 px: 646 + (int)(12.94) = 658.
        int yLayout = 0 + witdhBackGround * 575 / 960 + (int) (witdhBackGround * 0.02 * 575 / 960);

         loutFeature = Util.createLayerBottom(MenuActivity.this,
                xLayout, yLayout, witdhLaout, FrameLayout.LayoutParams.WRAP_CONTENT);
        loutFeature.setBackgroundColor(Color.WHITE);
        layoutMenu.addView(loutFeature);
        // Needs loutFeature and both screen sizes, so it has to stay after them.
        setUpFrame();

        // On API 23 and above the copy waits for the storage permission flow. Below that,
        // permissions are granted at install, so the copy starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkPermisson();
        } else {
            SetupCopy setupCopy = new SetupCopy();
            setupCopy.execute();
        }
        FFMPEG.getInstance(MenuActivity.this);
        //setup admod
        adView = new AdView(MenuActivity.this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(AppConst.id_baner_admob1);
        FrameLayout.LayoutParams paramsAdmodBo = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        paramsAdmodBo.gravity = Gravity.BOTTOM;
        // The banner is lifted from the bottom by the screen height minus width*1014/1200. For
        // 1080x1920 that is 1920 - 912 = 1008 px.
        paramsAdmodBo.bottomMargin = heightScreen - witdhScreen * 1014 / 1200;
        adView.setLayoutParams(paramsAdmodBo);
        layoutAd.addView(adView);
        // The request registers one test device id, so that device is served test ads.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("F41EA07640A87B33993AE8FB14505757")
                .build();
        adView.loadAd(adRequest);
    }

    @TargetApi(Build.VERSION_CODES.M)
    public boolean checkPermissonStore() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        REQUEST_CODE_ASK_PERMISSIONS_STORE);
                return false;
            } else {
                new SetupCopy().execute();
            }
        }
        return true;
    }

    /**
     * Before any permission answer this goes through the storage check; after one, it starts the
     * copy directly.
     */
    public void checkPermisson() {
        if (!tempStore) {
            checkPermissonStore();
        } else {
            new SetupCopy().execute();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result array, as when the request is interrupted, is ignored and tempStore
        // stays false. Only the first result is read, because only one permission is requested.
        if (grantResults.length > 0) {
            switch (requestCode) {
                case REQUEST_CODE_ASK_PERMISSIONS_STORE:
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        new SetupCopy().execute();
                    } else {
                        // On denial no copy runs at all during this launch.
                        Toast.makeText(MenuActivity.this, "Storege Permission Denied", Toast.LENGTH_SHORT).show();
                    }
                    tempStore = true;
                    break;
                default:
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    public void onBackPressed() {
        Intent i = new Intent(MenuActivity.this, AllProductsActivity.class);
        startActivity(i);
    }

    public void setUpFrame() {
        int witdh = witdhScreen;
        // The four icons share one size: 23% of the width and a fixed larger multiple of it for
        // height. For 1080 px wide that is 248 x 306.
        int width = (int) (witdh * 0.23);
        int height = (int) (witdh * 0.2838607594936709);
        // The x offsets are -20% and +20% of the width and the y values are 26% or 3% of the
        // height, all passed to the bottom-centre helper. Create and collage share y = 26%; studio
        // and rate share y = 3%.
        int x = -(int) (witdh * 0.2);
        int y = (int) (heightScreen * 0.26);
        ImageView imvCreateCollage = Util.createImageViewBottomCenter(MenuActivity.this, x, y, width, height);
        Glide.with(MenuActivity.this).load(Uri.parse("file:///android_asset/icon_menu/icon_create.png")).into(imvCreateCollage);
        loutFeature.addView(imvCreateCollage);
        imvCreateCollage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Returning true for every action, including ACTION_DOWN, claims the whole gesture
                // so ACTION_UP reaches this listener; the screen starts only on the lift.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_UP:
                        Intent intent = new Intent(MenuActivity.this, GalleryActivity.class);
                        startActivity(intent);
                        break;
                }
                return true;
            }
        });

        x = (int) (witdh * 0.2);
        ImageView imvCollage = Util.createImageViewBottomCenter(MenuActivity.this, x, y, width, height);
        Glide.with(MenuActivity.this).load(Uri.parse("file:///android_asset/icon_menu/icon_collage.png")).into(imvCollage);
        loutFeature.addView(imvCollage);
        imvCollage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_UP:
                        Intent intent = new Intent(MenuActivity.this, ListFrameActivity.class);
                        startActivity(intent);
                        break;
                }
                return true;
            }
        });

        x = -(int) (witdh * 0.2);
        y = (int) (heightScreen * 0.03);
        ImageView imvStudio = Util.createImageViewBottomCenter(MenuActivity.this, x, y, width, height);
        Glide.with(MenuActivity.this).load(Uri.parse("file:///android_asset/icon_menu/icon_studio.png")).into(imvStudio);
        loutFeature.addView(imvStudio);
        imvStudio.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_UP:
                        Intent intent = new Intent(MenuActivity.this, MyVideoActivity.class);
                        startActivity(intent);
                        break;
                }
                return true;
            }
        });

        x = (int) (witdh * 0.2);
        ImageView imvRate = Util.createImageViewBottomCenter(MenuActivity.this, x, y, width, height);
        Glide.with(MenuActivity.this).load(Uri.parse("file:///android_asset/icon_menu/icon_rate.png")).into(imvRate);
        loutFeature.addView(imvRate);
        imvRate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_UP:
                        // The store page link is built from this app's package name. Unlike the
                        // privacy icon, this call has no try/catch around startActivity.
                        String itemId = getPackageName();
                        String urlApp = "https://play.google.com/store/apps/details?id=" + itemId;
                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(urlApp));
                        startActivity(intent);
                        break;
                }
                return true;
            }
        });


        // The privacy icon is inset 2% of width and 1% of screen height from the top-right corner
        // of layoutMenu.
        int xDots =  0 + (int) (witdh * 0.02);
        int yDots = 0 + (int) (heightScreen * 0.01);
        int wDots = (int) (witdh * 0.23);
        int hDot = (int) (witdh * 0.08625);
        ImageView imvPrivacy = Util.createImageViewTopRight(MenuActivity.this, xDots, yDots, wDots, hDot);
        Glide.with(MenuActivity.this).load(Uri.parse("file:///android_asset/icon_menu/icon_private.png")).into(imvPrivacy);
        layoutMenu.addView(imvPrivacy);
        imvPrivacy.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_UP:
                        // Any exception from opening the policy page, such as no app able to view
                        // it, is dropped without feedback.
                        try {
                            Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("http://203.0.113.10/policy/policy.html"));
                            startActivity(intent);
                        } catch (Exception ex) {

                        }
                        break;
                }
                return true;
            }
        });
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 expects a result carrying the extras "link_audio" and "name_audio", which
        // are handed to the preview dialog.
        if(requestCode == 1 && resultCode == RESULT_OK){
            String linkMusic = data.getStringExtra("link_audio");
            String name = data.getStringExtra("name_audio");
            showDialog(linkMusic,name);
        }
        // A picked audio URI is turned into a file path and passed to CutMusicActivity as "audio";
        // any failure while resolving or starting is dropped silently.
        if (requestCode == RQS_OPEN_AUDIO_MP3 && resultCode == RESULT_OK) {
            Uri selectedMediaUri = data.getData();
            try {
                String path = com.obbezo.lib.Util.getPathFromUri(MenuActivity.this, selectedMediaUri);
                Intent i = new Intent(MenuActivity.this, CutMusicActivity.class);
                i.putExtra("audio", path);
                startActivity(i);
            }catch (Exception e){

            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sizes come from ListMusicActivity.width, not from this activity's screen fields. For 1080
     * that gives a 972 x 571 dialog, with each bottom button 486 x 114.
     */
    public void showDialog(String linkMusic,String name) {
        final Dialog dialog = new Dialog(MenuActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_show_music);
        dialog.getWindow().setLayout((int) (ListMusicActivity.width * 0.9), (int) (ListMusicActivity.width * 0.9 / 1.7));
        int width = (int) (ListMusicActivity.width * 0.9);
        int height = (int) (ListMusicActivity.width * 0.9 / 1.7);
        FrameLayout layoutRootDia = (FrameLayout) dialog.findViewById(R.id.layout_root_dialog);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        layoutRootDia.setBackgroundColor(Color.parseColor("#ffffff"));
        FrameLayout.LayoutParams paramsButtonCancel = new FrameLayout.LayoutParams(width / 2, (int) (height * 0.2));
        paramsButtonCancel.gravity = Gravity.BOTTOM | Gravity.LEFT;
        // The buttons and labels are built with the application context, while the dialog itself
        // uses this activity.
        final FrameLayout buttonCanel = new FrameLayout(getApplicationContext());
        buttonCanel.setLayoutParams(paramsButtonCancel);
        buttonCanel.setBackgroundColor(Color.parseColor("#b2c7c9"));
        layoutRootDia.addView(buttonCanel);
        buttonCanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buttonCanel.setBackgroundColor(Color.parseColor("#e6245f"));
                dialog.dismiss();
            }
        });

        FrameLayout.LayoutParams paramsTextCancel = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsTextCancel.gravity = Gravity.CENTER;
        TextView txtButtonCancel = new TextView(getApplicationContext());
        txtButtonCancel.setLayoutParams(paramsTextCancel);
        txtButtonCancel.setText("Cancel");
        txtButtonCancel.setTextColor(Color.WHITE);
        txtButtonCancel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        buttonCanel.addView(txtButtonCancel);

        FrameLayout.LayoutParams paramsButtonUpload = new FrameLayout.LayoutParams(width / 2, (int) (height * 0.2));
        paramsButtonUpload.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        FrameLayout buttonUpload = new FrameLayout(getApplicationContext());
        buttonUpload.setLayoutParams(paramsButtonUpload);
        buttonUpload.setBackgroundColor(Color.parseColor("#419ea9"));

        FrameLayout.LayoutParams paramsTextAdd = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsTextAdd.gravity = Gravity.CENTER;
        TextView txtButtonAdd = new TextView(getApplicationContext());
        txtButtonAdd.setLayoutParams(paramsTextAdd);
        txtButtonAdd.setText("Add Music");
        txtButtonAdd.setTextColor(Color.WHITE);
        txtButtonAdd.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        buttonUpload.addView(txtButtonAdd);
        layoutRootDia.addView(buttonUpload);
        buttonUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing here also runs the dismiss listener that releases the player. The
                // null check comes first because equals is called on the stored link.
                buttonCanel.setBackgroundColor(Color.parseColor("#e6245f"));
                dialog.dismiss();
                if (EditVideoActivity.VIDEO_INFOR_CONTAIN.linkMusic == null){
                     mediaPlayer.getDuration();
                } else if (!EditVideoActivity.VIDEO_INFOR_CONTAIN.linkMusic.equals(linkMusic)){
                     mediaPlayer.getDuration();
                }
            }
        });
        // prepare is synchronous, so the dialog waits on the calling thread until the source is
        // ready. On IOException the player is released, a toast is shown, and the method returns
        // before the dialog is shown.
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(linkMusic);
            mediaPlayer.prepare();
            mediaPlayer.start();
            mediaPlayer.setLooping(true);
        }catch (IOException e) {
            mediaPlayer.release();
            Toast.makeText(MenuActivity.this, "Can't play music", Toast.LENGTH_SHORT).show();
            return;
        }
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
            }
        });

        // The play/pause icon is one sixth of the dialog width, placed at x = width/3 and raised
        // by width/14. On lift it restores its normal image and toggles between pause and start.
        ImageView imvPlayAndStop = Util.createImageView(getApplicationContext(),
                width / 3, -(width /14),width/6,width/6);
        imvPlayAndStop.setBackgroundResource(R.drawable.icon_play_music);
        layoutRootDia.addView(imvPlayAndStop);
        imvPlayAndStop.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        imvPlayAndStop.setBackgroundResource(R.drawable.icon_play_music_press);
                        break;
                    case MotionEvent.ACTION_UP:
                        imvPlayAndStop.setBackgroundResource(R.drawable.icon_play_music);
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.pause();
                        } else {
                            mediaPlayer.start();
                        }
                        break;
                }
                return true;
            }
        });

        TextView  txtNameMusic =
                com.obbezo.lib.Util.createTextView(getApplicationContext(),
                        width/30,height/40,FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
       // Names longer than 20 characters keep their first 19 plus "..": a 25-character name shows
       // as 21 characters. Names of 20 or fewer are unchanged.
       if (name.length() >20){
            name = name.substring(0,19)+"..";
        }
        txtNameMusic.setText("Name: "+name);
        txtNameMusic.setTextColor(Color.BLACK);
        txtNameMusic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        layoutRootDia.addView(txtNameMusic);

       // Milliseconds are split without zero padding: 3,725,000 ms gives 1 h, a remainder of
       // 125,000, then 2 min and 5 s, shown as "1:2:5". A duration of -1 shows "0:0:0".
       int duration = mediaPlayer.getDuration();
        int hous = duration/(1000*60*60);
        int currenthous = duration - hous*1000*60*60;
        int mininus =  currenthous /(1000*60);
        int currenMiniunus = currenthous -mininus*1000*60;
        int second = currenMiniunus/1000;
        TextView  txtNameTime =
                com.obbezo.lib.Util.createTextView(getApplicationContext(),
                        width/30,height/4,FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
        txtNameTime.setText("Duration: "+hous+":"+mininus+":"+second);
        txtNameTime.setTextColor(Color.BLACK);
        txtNameTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        layoutRootDia.addView(txtNameTime);
        TextView  txtNameSouncre =
                com.obbezo.lib.Util.createTextView(getApplicationContext(),
                        width/30,height/2,FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
        txtNameSouncre.setText("Music: Freestockmusic");
        txtNameSouncre.setTextColor(Color.BLACK);
        txtNameSouncre.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        layoutRootDia.addView(txtNameSouncre);
        dialog.show();
        // Any dismissal, whether by button, back or an outside touch, stops, resets and releases
        // the player. If one of these throws, the field is set to null instead.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                try{
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                    mediaPlayer.release();
                }catch (Exception e){
                    mediaPlayer = null;
                }
            }
        });

	}


    /**
     * Opens a system chooser for any audio type; the chosen URI comes back to onActivityResult
     * under RQS_OPEN_AUDIO_MP3.
     */
    public void pickAudio() {
        Intent intent = new Intent();
        intent.setType("audio/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Open Audio (mp3) file"), RQS_OPEN_AUDIO_MP3);
    }


    public void doThing(View view) {}

    /**
     * Runs on a background thread and holds a reference to the activity, which it uses as a
     * Context for the copy. A failed copy removes the marker, so the next start copies again.
     */
    public class SetupCopy extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The destination folders are made first so the copy has a target.
            AppUtil.createAllFolderIfNotExit();
            try {
                // The presence of bother1.png alone is taken to mean the whole "bother" asset set
                // is already there, and the copy is skipped entirely.
                if (!com.obbezo.lib.Util.checkExitFile(AppUtil.get_Path_Border_Theme("bother1.png"))) {
                    Util.doCopyAssets(MenuActivity.this, MenuActivity.this.getAssets(), "bother", AppUtil.get_Path_Border_Theme());
                }
            } catch (Exception er) {
                // without its marker the next start copies again
                new File(AppUtil.get_Path_Border_Theme("bother1.png")).delete();
            }

            return null;
        }
    }

    /**
     * Recursively copies an asset tree into root. An empty path means the asset root, so entries
     * are opened by bare name. For path "bother" and entry "a.png" it reads "bother/a.png" and
     * writes root/a.png.
     */
    public void doCopyAsset(String path, String root) throws IOException {
        String assets[] = getAssets().list(path);
        for (String asset : assets) {
            String destPath = root + File.separator + asset;
            String pathFile = path + File.separator + asset;
            try {
                // The asset is opened before the output stream is created. When an entry is a
                // folder, open throws first, so no empty file is left where the folder goes.
                com.obbezo.lib.Util.copyAndClose(this.getAssets().open(path.equals("") ? asset : pathFile), new FileOutputStream(destPath));
            } catch (IOException e) {
                // The failed entry is treated as a folder: it is created at the destination, and
                // its contents are copied by the recursive call.
                new File(destPath).mkdir();
                doCopyAsset(path.equals("") ? asset : pathFile, destPath);
            }
        }
    }

}
