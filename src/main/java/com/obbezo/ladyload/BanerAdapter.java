/*
 * Adapter for banner images: each row is inflated from item_frame, or reused from convertView,
 * then resized to sizex by sizey, and its icon is filled by Glide from the URL at the same index
 * in link.
 */
package com.obbezo.ladyload;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.obbezo.R;

public class BanerAdapter extends BaseAdapter {

    private Context activity;
    private String[] link;
    private String[] name;
    private static LayoutInflater inflater = null;
    int sizex;
    int sizey;

    public BanerAdapter(Context activity, String[] link, String[] name, int sizex, int sizey) {
        this.activity = activity;
        this.link = link;
        this.sizex = sizex;
        this.sizey = sizey;
        this.name = name;
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The row count follows link alone.
        return link.length;
    }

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
        // Reuses a recycled row when one is given; sizes and the image are set again below, so a
        // reused row takes this position's banner.
        View vi = convertView;
        if (convertView == null)
            vi = inflater.inflate(R.layout.item_frame, null);
        FrameLayout layout = (FrameLayout) vi
                .findViewById(R.id.layout_item);
        layout.getLayoutParams().width = sizex;
        layout.getLayoutParams().height = sizey;

        ImageView icon = (ImageView) vi.findViewById(R.id.icon); // thumb image
        // The icon fills the whole row, sizex by sizey, centred horizontally.
        FrameLayout.LayoutParams parad = new FrameLayout.LayoutParams(
                sizex,
                sizey);
        parad.gravity = Gravity.CENTER_HORIZONTAL;
        icon.setLayoutParams(parad);

        // centerCrop scales the image to cover the row and crops the overflow; the placeholder
        // shows until the load finishes, then the image cross-fades in, and calling into on a
        // reused ImageView replaces its earlier request.
        Glide.with(activity)
                .load(link[position])
                .centerCrop()
                .placeholder(R.drawable.image_placeholder2)
                .crossFade()
                .into(icon);

        return vi;
    }
}
