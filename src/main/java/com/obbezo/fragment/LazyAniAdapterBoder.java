/*
 * Grid adapter that draws one tile per InforBorder entry: each tile is inflated from item_frame1,
 * sized from sizex, and gets an image and a spinner added in code. getView builds the icon URL
 * from the entry's source_link and icon_link through AppUtil, then Glide loads it as a 300x400
 * bitmap into a SimpleTarget. The callback shows the bitmap, hides the spinner and, when the
 * theme's d1.png exists under AppUtil.getPath_Ani_Theme, overlays the icon_use badge in the
 * bottom-right corner.
 */
package com.obbezo.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.github.ybq.android.spinkit.SpinKitView;
import com.github.ybq.android.spinkit.style.Circle;
import com.obbezo.AppUtil;
import com.obbezo.R;
import com.obbezo.lib.Util;

import java.util.ArrayList;

public class LazyAniAdapterBoder extends BaseAdapter {

    private Context activity;
    private ArrayList<InforBorder> listData;
    /**
     * Static, so every adapter instance shares one inflater, and each constructor replaces it with
     * one from its own context.
     */
    private static LayoutInflater inflater = null;
    /**
     * Tile width in pixels; all tile geometry in getView is derived from it, while sizey is stored
     * but not read there.
     */
    int sizex;
    int sizey;

    public LazyAniAdapterBoder(Context activity, ArrayList<InforBorder> listData, int sizex, int sizey) {
        this.activity = activity;
        this.listData = listData;
        this.sizex = sizex;
        this.sizey = sizey;
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    /**
     * Returns the position itself rather than the InforBorder at that position.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh view is inflated on every call and convertView is not reused, so the image,
        // spinner and badge added below always go onto an empty tile.
        View vi = inflater.inflate(R.layout.item_frame1, null);

        // Final copy so the Glide callback can look up the same list entry after the load
        // finishes.
        final int index = position;

        FrameLayout layoutRot = (FrameLayout) vi.findViewById(R.id.layout_item);
        layoutRot.setBackgroundColor(Color.WHITE);
        layoutRot.getLayoutParams().width = sizex;
        // Keeps a 3:4 width-to-height ratio; with sizex 300 the tile is 300x400.
        layoutRot.getLayoutParams().height = sizex * 400 / 300;
        layoutRot.setBackgroundColor(Color.parseColor("#f0f2f5"));

        final ImageView image = new ImageView(activity);
        // The image is 94% of the tile width at the same 3:4 ratio and sits 6% of the width below
        // the top; for sizex 300 that is 282x376 with an 18px top margin.
        FrameLayout.LayoutParams para3 = new FrameLayout.LayoutParams((int) (sizex * 0.94), (int) (sizex * 0.94 * 400.0 / 300.0));
        para3.topMargin = (int) (sizex * 0.06);
        para3.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        image.setLayoutParams(para3);
        layoutRot.addView(image);


        String link = AppUtil.getURL_SEVER_ICON_LIB_THEME_ANIMATION(listData.get(index).source_link, listData.get(index).icon_link);
        Log.d("xxx", link);

        final SpinKitView load = new SpinKitView(activity);
        // The spinner is a centred square 27% of the tile width, 81px for sizex 300, and stays
        // visible until the bitmap arrives.
        FrameLayout.LayoutParams paraload = new FrameLayout.LayoutParams((int) (sizex * 0.27), (int) (sizex * 0.27));
        paraload.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER;
        load.setLayoutParams(paraload);

        load.setIndeterminateDrawable(new Circle());
        layoutRot.addView(load);

        // Asks Glide for a bitmap decoded at 300x400, matching the tile ratio; only
        // onResourceReady is overridden, so the spinner is hidden only on success.
        SimpleTarget target = new SimpleTarget<Bitmap>(300, 400) {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation glideAnimation) {
                image.setImageBitmap(bitmap);
                load.setVisibility(View.INVISIBLE);
                // mark themes that are already present on the device
                if (Util.checkExitFile(AppUtil.getPath_Ani_Theme(listData.get(index).source_link) + "/d1.png")) {
                    ImageView icuse = new ImageView(activity);
                    // The badge is 30% of the tile width with a 300:247 aspect; for sizex 300 it
                    // is 90x74, inset 18px from the bottom and right edges.
                    int width = (int) (sizex * 0.3);
                    int height = (int) (sizex * 0.3 * 247.0 / 300.0);
                    FrameLayout.LayoutParams para = new FrameLayout.LayoutParams(width, height);
                    para.bottomMargin = (int) (sizex * 0.06);
                    para.rightMargin = (int) (sizex * 0.06);
                    para.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                    icuse.setLayoutParams(para);
                    icuse.setBackgroundResource(R.drawable.icon_use);
                    layoutRot.addView(icuse);
                }
            }
        };
        Glide.with(activity)
                .load(link)
                .asBitmap()
                .into(target);


        return vi;
    }


}
