/*
 * Shows the files in a list as square thumbnails sized from MyVideoActivity.width. Each cell is a
 * padded layer holding an image that Glide loads from the file. Files whose name contains "mp4"
 * get a centred play icon on top.
 */
package com.obbezo.fragment;

import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.obbezo.MyVideoActivity;
import com.obbezo.R;
import com.obbezo.collagephoto.Util;

import java.io.File;
import java.util.ArrayList;

public class AdapterVideo extends BaseAdapter{

	private MyVideoActivity mContext;
	private LayoutInflater mInflater;
	/**
	 * Files to show, in display order; getItem returns the File at that position.
	 */
	private final ArrayList<File> imageLink;
	boolean change;
	
	ViewHolder holder=null;
	public AdapterVideo( MyVideoActivity mContext, ArrayList<File> imageLink, boolean change) {
		this.mContext=mContext;
		this.change=change;			
		this.imageLink = imageLink; 
		mInflater = LayoutInflater.from(mContext);
	}
	@Override
	public int getCount() {
		return imageLink.size();
	}

	@Override
	public Object getItem(int position) {
		return imageLink.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so the adapter provides no stable per-item ids.
		return 0;
	}
	
	public View getView(final int index, View convertView, ViewGroup parent) {

				// Inflates a fresh row every time and ignores convertView, so the child views
				// added below never stack on a reused row.
				View vi = mInflater.inflate(R.layout.item_list_frame, null);
				FrameLayout layoutRoot = (FrameLayout) vi.findViewById(R.id.layoutRoot);	
				// The cell side is half of MyVideoActivity.width, e.g. 1080 gives 540, with a
				// 464px image (86%) and a 162px play icon (30%).
				int sizex=MyVideoActivity.width/2;
				int sizey=MyVideoActivity.width/2;
				layoutRoot.getLayoutParams().width=MyVideoActivity.width/2;
				layoutRoot.getLayoutParams().height=MyVideoActivity.width/2;		
				FrameLayout layer=Util.createLayer(mContext, 
						0, 
						0, 
						sizex, 
						sizey);
				layoutRoot.addView(layer);			
				// A 1px padding lets the row background drawable show as a thin border around the
				// layer.
				layer.setPadding(1, 1, 1, 1);
				layoutRoot.setBackgroundResource(R.drawable.item_background_photo);
				
				final ImageView image = new ImageView(mContext);
				FrameLayout.LayoutParams paramsImage = new FrameLayout.LayoutParams((int)(sizex*0.86),(int)(sizex*0.86));
				paramsImage.gravity = Gravity.CENTER ;
				image.setScaleType(ImageView.ScaleType.FIT_CENTER);
				image.setLayoutParams(paramsImage);
				layer.addView(image);
						
				Glide.with(mContext)
				.load(Uri.fromFile(new File(imageLink.get(index).getPath())))
				.into(image);
				
				// This is a substring test on the whole name, so any name containing "mp4"
				// anywhere gets the play overlay.
				if(imageLink.get(index).getName().contains("mp4"))
				{
					ImageView iconplay = new ImageView(mContext);
					FrameLayout.LayoutParams paramsPlay = new FrameLayout.LayoutParams((int)(sizex*0.3),(int)(sizex*0.3));
					paramsPlay.gravity = Gravity.CENTER ;
					iconplay.setBackgroundResource(R.drawable.icon_play);
					iconplay.setLayoutParams(paramsPlay);
					layer.addView(iconplay);				
				}
							
			return vi;
		}
		
	
protected class ViewHolder {
		public ImageView imageframe;
	}
}
