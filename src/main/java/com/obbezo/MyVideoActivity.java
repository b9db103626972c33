/*
 * Shows a two-column grid of saved .mp4 and .jpg files under a title bar, with a banner ad pinned
 * to the bottom. onCreate builds the view tree in code on top of the inflated root, then init adds
 * the title controls and initGrid attaches the adapter and starts a LoadFile scan. LoadFile lists
 * one directory on a background thread and hands each match to the UI thread, where it is
 * prepended to listDirectionCurrent, the same list AdapterVideo draws from. Tapping an item opens
 * one of two preview screens, chosen by whether its name contains "mp4".
 */
package com.obbezo;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsSpinner;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.obbezo.fragment.AdapterVideo;
import com.obbezo.lib.Util;

import java.io.File;
import java.util.ArrayList;

public class MyVideoActivity extends Activity {

    FrameLayout layoutRoot;
    FrameLayout layoutTitle;
    ScrollView scrollView;
    FrameLayout layoutMenu;
    FrameLayout layoutAd;
    LinearLayout layoutCotain;

    GridView gridView;

    /**
     * Static screen size in pixels, written in onCreate before init and initGrid read it to size
     * views; being static, the most recently created instance sets it for all.
     */
    public static int width;
    public static int height;

    /**
     * Backing list shared with the adapter; it is changed only on the UI thread (onProgressUpdate,
     * update), and each change is followed by notifyDataSetChanged.
     */
    public ArrayList<File> listDirectionCurrent = new ArrayList<File>();

    public AdapterVideo adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Both window settings come before setContentView, since a window feature can no longer be
        // requested once content is set.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.myvideo_layout);

        layoutRoot =  (FrameLayout)findViewById(R.id.layoutRoot);

        // Portrait is locked on every SDK level except O (API 26).
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        Display display = getWindowManager().getDefaultDisplay();

        width = display.getWidth();
        height = display.getHeight();


        int widthScreen = display.getWidth();
        int heightScreen = display.getHeight();


        // The white scroll view fills the screen and holds layoutCotain with the menu and ad
        // frames; the title bar and grid are later added straight to layoutRoot, so they draw over
        // it.
        FrameLayout.LayoutParams paramsRoot = new FrameLayout.LayoutParams(widthScreen, heightScreen);
        scrollView = new ScrollView(this);
        scrollView.setBackgroundColor(Color.WHITE);
        scrollView.setLayoutParams(paramsRoot);

        layoutRoot.addView(scrollView);

        layoutCotain = new LinearLayout(this);
        FrameLayout.LayoutParams paramsCotain = new FrameLayout.LayoutParams(widthScreen, FrameLayout.LayoutParams.WRAP_CONTENT);

        layoutCotain.setLayoutParams(paramsCotain);
        scrollView.addView(layoutCotain);
        layoutCotain.setOrientation(LinearLayout.VERTICAL);

        FrameLayout.LayoutParams paraMenuAds = new FrameLayout.LayoutParams(widthScreen, FrameLayout.LayoutParams.WRAP_CONTENT);
        FrameLayout.LayoutParams warpContentLayout = new FrameLayout.LayoutParams(widthScreen,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        warpContentLayout.gravity = Gravity.TOP;

        layoutMenu = new FrameLayout(this);
        layoutAd = new FrameLayout(this);

        layoutMenu.setLayoutParams(paraMenuAds);
        layoutAd.setLayoutParams(paraMenuAds);

        layoutCotain.addView(layoutMenu);
        layoutCotain.addView(layoutAd);

        listDirectionCurrent.clear();


        // Title bar is 8% of screen height, e.g. 1920 px gives (int)153.6 = 153 px; it is added
        // after the scroll view so it stays on top.
        layoutTitle = Util.createLayerTop(this,0,0,width,(int)(height*0.08));
        layoutRoot.addView(layoutTitle);

        layoutTitle.setBackgroundColor(Color.parseColor("#e4e4e4"));

        // init needs layoutTitle from the line above, and initGrid needs layoutMenu and the static
        // sizes, so these calls cannot move earlier.
        init();

        initGrid();
        adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(AppConst.id_baner_admob1);
        // The request marks one device as a test device; other devices get a normal request.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("F40B02852C3AF4A9DE7F15A65436C50C").build();

        adView.loadAd(adRequest);

        FrameLayout.LayoutParams paraAD = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // Until an ad loads, the banner sits at the bottom over the full-height grid.
        paraAD.gravity = Gravity.BOTTOM;
        adView.setLayoutParams(paraAD);
        layoutRoot.addView(adView);

        adView.setAdListener(new AdListener() {
            public void onAdLoaded() {
                super.onAdLoaded();
                // Once the ad is shown, the grid is shortened to clear both bars: 1920 - 153 - 150
                // (a 50 dp banner at density 3) = 1617 px tall, starting 153 px down.
                FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT , heightScreen - (int)(heightScreen*0.08)- AdSize.BANNER.getHeightInPixels(MyVideoActivity.this));
                param.gravity = Gravity.TOP;
                param.topMargin = (int)(height*0.08);
                gridView.setLayoutParams(param);
                Log.d("x","load");
            }
        });
    }


    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating, e.g. 5 dp at density 1.5 gives
     * 7.5 + 0.5 = 8 px.
     */
    public int convertDipToPixels(float dips) {
        return (int) (dips * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onDestroy() {
        // The ad view is destroyed before super.onDestroy so it stops its work while the activity
        // still exists.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();

    }


    public void init(){
        // Back image sits 3% of width from the left and is a square of 6% of height, e.g. 32 px in
        // and 115 px wide on a 1080x1920 screen.
        ImageView imgBack = Util.createImageViewLeft(this,(int)(width*0.03),(int)(height*0.0),(int)(height*0.06),(int)(height*0.06));
        imgBack.setBackgroundResource(R.drawable.back_change);
        layoutTitle.addView(imgBack);


        final TextView text = Util.createTextViewCenter(this,(int)(width*0.0),(int)(height*0.0) , FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        text.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
        text.setTextColor(Color.parseColor("#3b393a"));
        text.setText("MY VIDEO");
        layoutTitle.addView(text);

        // Returning true for every event keeps the gesture, so ACTION_UP arrives; the highlight
        // shows on press and the activity closes on release.
        imgBack.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch(event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        imgBack.setBackgroundColor(Color.parseColor("#e6f131"));
                        break;
                    case MotionEvent.ACTION_UP:
                        imgBack.setBackgroundColor(Color.parseColor("#ffffff"));
                        finish();
                        break;
                }
                return true;
            }
        });
        // Same press-and-release handling as the back image, so tapping the title also closes the
        // screen.
        text.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch(event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        text.setTextColor(Color.parseColor("#e6f131"));
                        break;
                    case MotionEvent.ACTION_UP:
                        text.setTextColor(Color.parseColor("#ffffff"));
                        finish();
                        break;
                }
                return true;
            }
        });

    }


    /**
     * Clearing and notifying first empties the grid at once; the rescan then reads the
     * getPath_Out_Put directory, not the one initGrid scanned.
     */
    public void update(){
        listDirectionCurrent.clear();
        adapter.notifyDataSetChanged();
        File home = new File(AppUtil.getPath_Out_Put());
        new LoadFile(home).execute();
    }

    /**
     * Closes the screen whatever view is passed in; the public void (View) signature fits a layout
     * onClick handler.
     */
    public void doThing(View v){
        v.getId();
        finish();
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



    /**
     * The grid is added to layoutRoot after the scroll view, so it draws over it. Its 8% top margin
     * keeps it below the title bar.
     */
    public void initGrid(){
        layoutMenu.setBackgroundColor(Color.RED);
        gridView = new GridView(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity  = Gravity.TOP;
        params.topMargin = (int)(height*0.08);
        gridView.setLayoutParams(params);
        // Two columns share the full width.
        gridView.setNumColumns(2);

        layoutRoot.addView(gridView);

        // The first scan reads the getPaht_Out_Collage directory.
        File home = new File(AppUtil.getPaht_Out_Collage());

        // The adapter gets the same list object, so files added later show up after each notify.
        adapter = new AdapterVideo(this,listDirectionCurrent,true);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes listDirectionCurrent, which holds the newest-prepended order
                // built by LoadFile.
                File file = new File(listDirectionCurrent.get(position).getPath());
                // Any name containing "mp4" goes to this package's SaveActivity under
                // "KEY_LINK_VIDEO"; every other file goes to the collage SaveActivity under
                // "linksave".
                if(file.getName().contains("mp4")){
                    try {
                        Intent intent = new Intent(MyVideoActivity.this, SaveActivity.class);
                        intent.putExtra("KEY_LINK_VIDEO",listDirectionCurrent.get(position).getPath());
                        startActivity(intent);
                    }catch (Exception e){
                        Toast.makeText(MyVideoActivity.this,"Can't open video ",Toast.LENGTH_SHORT).show();
                    }

                }else {
                    try {
                        Intent intent = new Intent(MyVideoActivity.this, com.obbezo.collagephoto.SaveActivity.class);
                        intent.putExtra("linksave",listDirectionCurrent.get(position).getPath());
                        startActivity(intent);
                    }catch (Exception e){
                        Toast.makeText(MyVideoActivity.this,"Can't open video ",Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });
        // The scan starts only after the adapter is set, because onProgressUpdate calls
        // adapter.notifyDataSetChanged.
        new LoadFile(home).execute();
    }

    AdView adView;
    /**
     * Inner, non-static task that writes into the outer activity's list and adapter from its
     * UI-thread callbacks.
     */
    public class LoadFile extends AsyncTask<File, File , Void> {
        /**
         * Directory to scan, taken from the constructor; the execute arguments are not read.
         */
        File root;
        public LoadFile(File root){
            this.root = root;
        }
        @Override
        protected void onProgressUpdate(File... values) {
            super.onProgressUpdate(values);
            // Inserting at index 0 reverses the scan order: files found as a, b, c appear as c, b,
            // a.
            listDirectionCurrent.add(0,values[0]);
            adapter.notifyDataSetChanged();
        }

        @Override
        protected Void doInBackground(File... params) {
            // listFiles returns null when root is not a readable directory, which the check below
            // treats as no files.
            File[] listChildren = root.listFiles();
            if(listChildren != null && listChildren.length > 0){
                for(int i = 0 ; i < listChildren.length ;i++){
                    // Substring match anywhere in the name, so "clip.mp4.tmp" also passes; each
                    // match is posted to the UI thread at once.
                    if (listChildren[i].getName().contains(".mp4") || listChildren[i].getName().contains(".jpg")){
                        publishProgress(listChildren[i]);
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the UI thread after the scan; an empty list, covering both videos and
            // images, gets a toast.
            if(listDirectionCurrent.size() == 0){
                Toast.makeText(MyVideoActivity.this,"No Video Create",Toast.LENGTH_SHORT).show();
            }
        }
    }
}
