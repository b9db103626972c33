/*
 * Lists music track names and lets the user download tracks that are not yet stored locally.
 * getView reuses rows through a ViewHolder and then checks get_Path_Music for the track. If the
 * file exists it shrinks the download icon to zero size; otherwise it shows the icon and attaches
 * touchDownload. On release, touchDownload finds the row's position in the enclosing ListView,
 * builds the server URL and starts DownloadFileMusic with a ProgressDialog whose dismissal cancels
 * an unfinished download.
 */
package com.obbezo.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obbezo.AppUtil;
import com.obbezo.ListMusicActivity;
import com.obbezo.R;
import com.obbezo.lib.Util;

import java.util.ArrayList;

public class CustomGridMusicOnline extends BaseAdapter{

	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Track names; each is used as the label, as the local file name passed to get_Path_Music, and
	 * as the key for the server URL.
	 */
	private final ArrayList<String> listMusic;
	boolean change;
	AssetManager manager;
	
	public CustomGridMusicOnline(Context mContext, ArrayList<String> listMusic, boolean change) {
		this.mContext=mContext;
		this.change=change;			
		this.listMusic = listMusic; 
		manager = mContext.getAssets();
		mInflater = LayoutInflater.from(mContext);
	}
	
	@Override
	public int getCount() {
		return listMusic.size();
	}

	@Override
	public Object getItem(int position) {
		return listMusic.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View grid = convertView;
		final ViewHolder holder;

		// The new-row branch sets the download icon to 7% of the width, but the file check below
		// always overrides its size, to 0 or 12%.
		if (convertView == null) {
			grid = new View(mContext);
			grid = LayoutInflater.from(mContext).inflate(R.layout.music_online_item_list, parent, false);
			holder = new ViewHolder();			
			holder.imageframe=(ImageView)grid.findViewById(R.id.grid_image);
			holder.imagedownload=(ImageView)grid.findViewById(R.id.download_online_btn);  
			
			holder.textGrid=(TextView)grid.findViewById(R.id.grid_text);	
			holder.imageframe.getLayoutParams().width=(int)(ListMusicActivity.width*0.12);
			holder.imageframe.getLayoutParams().height=(int)(ListMusicActivity.width*0.12);
			holder.imagedownload.getLayoutParams().width=(int)(ListMusicActivity.width*0.07);
			holder.imagedownload.getLayoutParams().height=(int)(ListMusicActivity.width*0.07);
		
			holder.textGrid.setText(listMusic.get(position));
			
			
			grid.setTag(holder);
		} else {
			holder = (ViewHolder) grid.getTag();
			holder.imageframe.getLayoutParams().width=(int)(ListMusicActivity.width*0.12);
			holder.imageframe.getLayoutParams().height=(int)(ListMusicActivity.width*0.12);
				
			holder.textGrid.setText(listMusic.get(position));
		}
		
		// Hiding works by zero width and height, not visibility. A row reused for a downloaded
		// track keeps any earlier touch listener but has no area to touch.
		if (Util.checkExitFile(AppUtil.get_Path_Music(listMusic.get(position)))){
			holder.imagedownload.getLayoutParams().width=0;
			holder.imagedownload.getLayoutParams().height=0;	
		}else{
			holder.imagedownload.getLayoutParams().width=(int)(ListMusicActivity.width*0.12);
			holder.imagedownload.getLayoutParams().height=(int)(ListMusicActivity.width*0.12);	
			holder.imagedownload.setOnTouchListener(touchDownload);
		}
		return grid;
	}

	
	protected class ViewHolder {
		public ImageView imageframe;
		public ImageView imagedownload;
		public TextView textGrid;
	}

	public void changeColor(ImageView img, Bitmap bitmap)
	{				
		// Throws NullPointerException if img has no drawable; the current drawable state is tinted
		// #d3d3d3 with SRC_ATOP and set as the background.
		Drawable myPaintedDrawable = img.getDrawable().getCurrent();
		myPaintedDrawable.setColorFilter(Color.parseColor("#d3d3d3"), PorterDuff.Mode.SRC_ATOP);
		img.setBackgroundDrawable(myPaintedDrawable);
	}

/**
 * Shared by every download icon; returning true consumes all touch events on the icon, so the row
 * beneath never gets them.
 */
private View.OnTouchListener touchDownload = new View.OnTouchListener() {		

	@Override
	public boolean onTouch(View v, MotionEvent event) {	
		switch (event.getAction()) {
		
		case MotionEvent.ACTION_DOWN:
			// Pressing highlights the icon, and cancel restores the icon image without starting
			// anything.
			v.setBackgroundColor(Color.parseColor("#e6f131"));
			break;
		case MotionEvent.ACTION_CANCEL:
			v.setBackgroundResource(R.drawable.icon_download_online);
			break;
		case MotionEvent.ACTION_UP:
			v.setBackgroundColor(Color.TRANSPARENT);
			v.setBackgroundResource(R.drawable.icon_download_online);
			// Assumes the icon's parent is the row view and that the row's parent is the ListView;
			// getPositionForView then maps the row back to its index in listMusic.
			View parentView = (View) v.getParent();
			
			final int pos=((ListView)parentView.
					getParent()).getPositionForView(parentView);				
			
			// Horizontal determinate dialog with a 0-100 range for DownloadFileMusic to report
			// into; making it cancelable lets the user dismiss it to abort.
			final ProgressDialog progressD = new ProgressDialog(mContext);
			progressD.setMessage("Downloading file. Please wait...");
			progressD.setIndeterminate(false);
			progressD.setMax(100);
			progressD.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressD.setCancelable(true);
			
			String sever=AppUtil.getURL_SEVER_MUSIC_DATA(listMusic.get(pos));
			// Only spaces are percent-encoded, e.g. "My Song.mp3" becomes "My%20Song.mp3"; other
			// special characters are left as they are.
			sever=sever.replace(" ", "%20");
			final DownloadFileMusic download = new DownloadFileMusic(mContext,CustomGridMusicOnline.this,progressD, sever, listMusic.get(pos));
			download.execute();	

			progressD.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface dialog) {
					// A dismissal before the download finishes cancels it and shows a toast; after
					// it finishes, dismissal does nothing more here.
					if(!download.isFinish()){
						download.cancelDow();
						Toast.makeText(mContext, "Download is canceled", Toast.LENGTH_SHORT).show();
					}
				}
			});
						
			break;
		}	
		return true;
	}
};
}
