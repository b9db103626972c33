package com.obbezo.ladyload;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obbezo.R;
import com.obbezo.lib.Util;

/**
 * Grid tiles of sizex by sizey: the app's icon (a URL in icon) above its name.
 */
public class LazyAdapter extends BaseAdapter {

	private Context activity;
	private String[] icon;
	private String[] name;
	int sizex;
	int sizey;

	public LazyAdapter(Context activity, String[] icon, String[] name, int sizex, int sizey) {
		this.activity = activity;
		this.icon = icon;
		this.name = name;
		this.sizex = sizex;
		this.sizey = sizey;
	}

	public int getCount() {
		return icon.length;
	}

	public Object getItem(int position) {
		// Returns the position; callers index LoadInforAds.adsList themselves.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call builds a fresh tile, so a late image never lands in a reused one.
		FrameLayout tile = new FrameLayout(activity);
		tile.setLayoutParams(new AbsListView.LayoutParams(sizex, sizey));

		// The icon is 60% of the tile width, centred, 8% of the width from the top; the name
		// takes the rest below it.
		int size = (int) (sizex * 0.6);
		int top = (int) (sizex * 0.08);
		ImageView image = Util.createImageViewLeftTOP(activity, (sizex - size) / 2, top, size, size);
		tile.addView(image);
		Glide.with(activity)
				.load(icon[position])
				.placeholder(R.drawable.image_placeholder)
				.crossFade()
				.into(image);

		TextView tv = Util.createTextView(activity, 0, top + size, sizex, sizey - top - size);
		tv.setGravity(Gravity.CENTER);
		tv.setText(name[position]);
		tv.setTextColor(Color.parseColor("#494949"));
		tile.addView(tv);
		return tile;
	}
}
