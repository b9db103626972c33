/*
 * Backs an album ListView: each row is a vertical LinearLayout built in code. The row holds a
 * square ImageView, which Glide fills from the album's cover string, above a TextView with the
 * album's name. Rows passed back as convertView are reused, and the cover size is reapplied on
 * every getView, so setLayoutParams followed by notifyDataSetChanged resizes every visible row.
 * After releaseResources, getCount reports zero.
 */
package com.obbezo.selectphoto.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obbezo.R;
import com.obbezo.selectphoto.model.Album;

import java.util.ArrayList;

/**
 * One row per album: its cover (the newest picture) size x size, and its name under it.
 */
public class CustomAlbumSelectAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Album> list;
	private int size;

	public CustomAlbumSelectAdapter(Context context, ArrayList<Album> list, int size) {
		this.context = context;
		this.list = list;
		this.size = size;
	}

	public void setLayoutParams(int size) {
		this.size = size;
		notifyDataSetChanged();
	}

	/** Drops the list and context; the adapter then shows nothing. */
	public void releaseResources() {
		list = null;
		context = null;
	}

	/**
	 * A null list, as left by releaseResources, counts as empty, so the list asks for no rows.
	 */
	public int getCount() { return list == null ? 0 : list.size(); }
	public Object getItem(int position) { return list.get(position); }
	public long getItemId(int position) { return position; }

	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			row = new LinearLayout(context);
			row.setOrientation(LinearLayout.VERTICAL);
			row.setGravity(Gravity.CENTER_HORIZONTAL);
			row.setPadding(0, 10, 0, 10);
			row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT));
			ImageView cover = new ImageView(context);
			cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
			row.addView(cover);
			TextView name = new TextView(context);
			name.setTextColor(Color.BLACK);
			name.setGravity(Gravity.CENTER);
			row.addView(name);
		}
		// Children are read by index: 0 is the cover and 1 the name, the order they were added in
		// when the row was built.
		ImageView cover = (ImageView) row.getChildAt(0);
		// Applied on every call, not only at creation, so a size set later also reaches recycled
		// rows.
		cover.setLayoutParams(new LinearLayout.LayoutParams(size, size));
		Album album = list.get(position);
		((TextView) row.getChildAt(1)).setText(album.name);
		Glide.with(context).load(album.cover).placeholder(R.drawable.image_placeholder).centerCrop().into(cover);
		return row;
	}
}
