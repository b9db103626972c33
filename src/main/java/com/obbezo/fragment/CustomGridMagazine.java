/*
 * Lists fixed text labels, each with an icon sized from ListMusicActivity.width. getView follows
 * the view-holder pattern: it inflates magazine_item_list only when no recycled view is given,
 * caches the image and text views in the tag, and updates them on reuse. changeColor is a separate
 * helper that gives an ImageView a light grey tinted copy of its drawable as background.
 */
package com.obbezo.fragment;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbezo.ListMusicActivity;
import com.obbezo.R;

public class CustomGridMagazine extends BaseAdapter{

	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Labels shown one per row; the array length is the row count.
	 */
	private final String[] imageLink;
	boolean change;
	AssetManager manager;
	
	
	public CustomGridMagazine(Context mContext, String[] imageLink, boolean change) {
		this.mContext=mContext;
		this.change=change;			
		this.imageLink = imageLink; 
		manager = mContext.getAssets();
		mInflater = LayoutInflater.from(mContext);
	}
	
	@Override
	public int getCount() {
		return imageLink.length;
	}

	@Override
	public Object getItem(int position) {
		return imageLink[position];
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View grid = convertView;
		final ViewHolder holder;

		// Both branches set the icon to 10% of ListMusicActivity.width and the text to this
		// position's label, so a reused row always reflects the current position and width.
		if (convertView == null) {
			grid = new View(mContext);
			grid = LayoutInflater.from(mContext).inflate(R.layout.magazine_item_list, parent, false);
			holder = new ViewHolder();			

			holder.imageframe=(ImageView)grid.findViewById(R.id.grid_image);	
			holder.textGrid=(TextView)grid.findViewById(R.id.grid_text);	
			holder.imageframe.getLayoutParams().width=(int)(ListMusicActivity.width*0.1);
			holder.imageframe.getLayoutParams().height=(int)(ListMusicActivity.width*0.1);
			holder.textGrid.setText(imageLink[position]);
			
			grid.setTag(holder);
		} else {
			holder = (ViewHolder) grid.getTag();		
			holder.imageframe.getLayoutParams().width=(int)(ListMusicActivity.width*0.1);
			holder.imageframe.getLayoutParams().height=(int)(ListMusicActivity.width*0.1);		
			holder.textGrid.setText(imageLink[position]);
		}
		
		return grid;
	}
	
	protected class ViewHolder {
		public ImageView imageframe;
		public TextView textGrid;
	}

	public void changeColor(ImageView img, Bitmap bitmap)
	{				
		// Throws NullPointerException if img has no drawable; the tint is applied with SRC_ATOP,
		// so only the drawable's opaque pixels turn #d3d3d3.
		Drawable myPaintedDrawable = img.getDrawable().getCurrent();
		myPaintedDrawable.setColorFilter(Color.parseColor("#d3d3d3"), PorterDuff.Mode.SRC_ATOP);
		img.setBackgroundDrawable(myPaintedDrawable);
	}
}
