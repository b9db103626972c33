package com.obbezo.selectphoto.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.obbezo.R;
import com.obbezo.selectphoto.model.Image;

import java.util.ArrayList;

/**
 * One square cell of size x size per picture of the album.
 */
public class CustomImageSelectAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Image> list;
	private int size;

	public CustomImageSelectAdapter(Context context, ArrayList<Image> list, int size) {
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

	public int getCount() { return list == null ? 0 : list.size(); }
	public Object getItem(int position) { return list.get(position); }
	public long getItemId(int position) { return position; }

	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setPadding(3, 3, 3, 3);
		}
		// The grid keeps what it needs in the cell's params, so they are kept and only resized.
		if (imageView.getLayoutParams() == null) {
			imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
		}
		imageView.getLayoutParams().width = size;
		imageView.getLayoutParams().height = size;
		Glide.with(context).load(list.get(position).path).placeholder(R.drawable.image_placeholder).centerCrop().into(imageView);
		return imageView;
	}
}
