/*
 * Adapts a list of ItemDuration entries into checkable rows for an adapter-backed list view.
 * getView reuses recycled rows through a ViewHolder kept in each row's tag. It fills the text from
 * getName and the checked state from getCheck, and it gives checked rows a tinted background and
 * unchecked rows a white one. The adapter keeps the caller's list reference, so getCount and
 * getItem read that list directly.
 */
package com.obbezo;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.obbezo.lib.ItemDuration;

import java.util.ArrayList;

public class AdpaterDuration extends BaseAdapter {

	private Context mContext;
	private final ArrayList<ItemDuration> listDuration;
	AssetManager manager;
	private LayoutInflater mInflater;
	ViewHolder holder;
	boolean change = false;

	public AdpaterDuration(Context c, ArrayList<ItemDuration> listDuration) {
		mContext = c;
		this.listDuration = listDuration;
		manager = mContext.getAssets();
		mInflater = LayoutInflater.from(mContext);
	}

	public int getCount() {
		return listDuration.size();
	}

	public Object getItem(int position) {
		return listDuration.get(position);
	}

	/**
	 * Every row reports id 0, whatever its position.
	 */
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// holder is a field shared by all calls, so it only ever refers to the row bound most
		// recently.
		holder = null;
		if (convertView == null) {

			 View view=new View(mContext);
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.layout_item_duration, parent, false);
			holder = new ViewHolder();
			holder.text = (CheckedTextView) convertView
					.findViewById(R.id.text1);
			convertView.setTag(holder);
		} else {
			// A recycled row already carries its holder in the tag, so findViewById is skipped for
			// it.
			holder = (ViewHolder) convertView.getTag();
		}

		holder.text.setText(listDuration.get(position).getName());
		holder.text.setChecked(listDuration.get(position).getCheck());
		// Both branches set a colour because a recycled row may still show the previous row's
		// background.
		if (listDuration.get(position).getCheck()) {
			holder.text.setBackgroundColor(Color.parseColor("#acefe0"));
		} else {
			holder.text.setBackgroundColor(Color.parseColor("#ffffff"));
		}
		return convertView;
	}

	protected class ViewHolder {
		public CheckedTextView text;

	}
}
