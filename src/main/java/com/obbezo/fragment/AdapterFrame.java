/*
 * Shows a grid of border frames and lets the user open one in the collage editor or download it
 * first. For each item, getView picks a thumbnail source: a bundled asset, a file already on disk,
 * or a remote icon loaded with Glide plus a download badge. A tap on a downloaded frame starts
 * MainMagazineActivity with a frame index taken from the file name. Otherwise the tap writes a
 * size/padding side file, starts DownloadFileBorder under a progress dialog, and acts when that
 * dialog closes: it cleans up if the download is unfinished or refreshes the grid if it is done.
 * The click handler reads the shared imageDownload field, which getView sets.
 */
package com.obbezo.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.obbezo.AppUtil;
import com.obbezo.DialogMessageDown;
import com.obbezo.LOADERCACHE;
import com.obbezo.MenuActivity;
import com.obbezo.R;
import com.obbezo.collagephoto.MainMagazineActivity;
import com.obbezo.lib.Util;
import com.obbezo.libbarcirle.CircularProgressBar;

import java.io.File;
import java.util.ArrayList;

/**
 * Each item is an InforBorder, and sizex/sizey give the cell size in pixels that getView uses for
 * every child dimension.
 */
public class AdapterFrame extends BaseAdapter {
	private static LayoutInflater inflater = null;
	private Context activity;
	ArrayList<InforBorder> listArray;
	/**
	 * Download badge from the most recent row that getView drew without a local copy; click
	 * handlers only start a download while this is non-null.
	 */
	ImageView imageDownload = null;
	int sizex, sizey;

	public AdapterFrame(Context activity, ArrayList<InforBorder> listArray,
			int sizex, int sizey) {
		this.activity = activity;
		this.sizex = sizex;
		this.sizey = sizey;
		this.listArray = listArray;
		inflater = (LayoutInflater) this.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return listArray.size();
	}

	/**
	 * Returns the position itself, so callers get an Integer index rather than the InforBorder.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public View getView(final int index, View convertView, ViewGroup parent) {
		// A fresh layout is inflated on every call and convertView is ignored, so views added
		// below never pile up on a recycled row.
		View vi = inflater.inflate(R.layout.item_list_frame, null);
		FrameLayout layoutRoot = (FrameLayout) vi.findViewById(R.id.layoutRoot);
		layoutRoot.getLayoutParams().width = sizex;
		// The cell is 10% taller than sizey, and the thumbnail is a square 90% of sizex, e.g.
		// sizex=200 gives a 180x180 image in a 200-wide cell.
		layoutRoot.getLayoutParams().height = (int) (sizey * 1.1);
		final ImageView image = new ImageView(activity);
		FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(
				(int) (sizex * 0.9), (int) (sizex * 0.9));
		imageParams.gravity = Gravity.CENTER;
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		image.setLayoutParams(imageParams);
		layoutRoot.addView(image);
		image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The frame counts as installed when its source_link file exists under the border
				// theme directory.
				if (Util.checkExitFile(AppUtil.get_Path_Border_Theme() + "/"
						+ listArray.get(index).source_link)) {
					String nameTheme = listArray.get(index).source_link;
					// Drops the first six and last four characters and parses the rest, so a name
					// like "xxxxxx7.png" yields frame index 7; any other shape throws
					// NumberFormatException.
					int index_border = Integer.parseInt(nameTheme.substring(6, nameTheme.length() - 4));
					Intent intent = new Intent(activity,
							MainMagazineActivity.class);
					intent.putExtra("current_index_frame", index_border);
					activity.startActivity(intent);
				} else {
					if (imageDownload != null) {
						CircularProgressBar progressBar = new CircularProgressBar(
								activity);
						final Dialog downloadDialog = DialogMessageDown.createDialogDownload(
								activity,
								progressBar,
								(int) (MenuActivity.witdhScreen * 0.9),
								(int) (MenuActivity.witdhScreen * 0.9 * 3 / 4.5));
						downloadDialog.show();
						progressBar.setProgress(0.0f);
						// Writes "SIZE_W:SIZE_H:PAD_X:PAD_Y" to a path named after the icon with
						// ".png" replaced by "_tst", first deleting whatever is there.
						String image_front_border =listArray.get(index).icon_link
								.replace(".png", "_tst");
						
						String text_border = listArray.get(index).SIZE_W	+ ":"
											  + listArray.get(index).SIZE_H	+ ":" 
											  + listArray.get(index).PAD_X	+ ":" 
											  + listArray.get(index).PAD_Y;
						
						Util.deleteDir(new File(AppUtil
								.get_Path_Border_Theme(image_front_border)));	
						Util.writeToFile(activity, AppUtil
								.get_Path_Border_Theme(image_front_border), text_border);	
												
						final  String linkTheme = AppUtil.getURL_SEVER_DATA_THEME(listArray.get(index).source_link);	
						final DownloadFileBorder download = new DownloadFileBorder(activity,	listArray, index, imageDownload, downloadDialog, progressBar, linkTheme,listArray.get(index).source_link);
						download.execute();
						
						// Stores the thumbnail as currently rendered under icon_link, so later
						// getView calls can show it from disk through LOADERCACHE.
						Util.savePhotoBitmapFullPaht(Util.getBitmapFromView(image), 
								AppUtil.get_Path_Border_Theme(), 
								listArray.get(index).icon_link);
						
						downloadDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
							
							@Override
							public void onDismiss(DialogInterface dialog) {
								// An unfinished download is cancelled and its partial source and
								// icon files removed; a finished one triggers notifyDataSetChanged
								// so the row is redrawn from the local file and loses its badge.
								if(!download.isFinish()){								
									download.cancelDow();
									Toast.makeText(activity, "Download is canceled", Toast.LENGTH_SHORT).show();
									Util.deleteDir(new File(AppUtil
											.get_Path_Border_Theme(listArray.get(index).source_link)));	
									Util.deleteDir(new File(AppUtil
											.get_Path_Border_Theme(listArray.get(index).icon_link)));										
								}else{								
									notifyDataSetChanged();
									}
								}
						});
					}
				}
			}
		});

		// Source priority: a bundled asset under "bother/" first, then a downloaded file, and only
		// then the remote icon URL.
		if (Util.assetExists(activity, "bother/"+listArray.get(index).source_link)) {
			LOADERCACHE.getInstance(activity).DisplayImage(
					"bother/" + listArray.get(index).icon_link, image, sizex / 2);
		} else {
			if (Util.checkExitFile(AppUtil
					.get_Path_Border_Theme(listArray.get(index).source_link))) {
				LOADERCACHE
						.getInstance(activity)
						.DisplayImage(
								AppUtil.get_Path_Border_Theme(listArray.get(
										index).icon_link), image, sizex / 2);

			} else {
				Glide.with(activity)
						.load(AppUtil.getURL_SEVER_ICON_THEME(listArray.get(
								index).icon_link))
						.centerCrop()
						.placeholder(R.drawable.image_placeholder2)
						.crossFade().into(image);

				// Badge is a square one eighth of sizex, inset sizex/8 from the top and sizex/13
				// from the left, e.g. sizex=240 gives 30px with margins 30 and 18.
				imageDownload = new ImageView(activity);

				FrameLayout.LayoutParams downloadParams = new FrameLayout.LayoutParams(
						sizex / 8, sizex / 8);
				downloadParams.topMargin = sizex / 8;
				downloadParams.leftMargin = sizex / 13;
				imageDownload.setLayoutParams(downloadParams);
				// Gravity is set after setLayoutParams on the same params object, so it still
				// applies at layout time.
				downloadParams.gravity = Gravity.TOP | Gravity.LEFT;
				imageDownload.setBackgroundResource(R.drawable.icon_download_2);
				layoutRoot.addView(imageDownload);
				imageDownload.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

					}
				});
			}
		}
		return vi;
	}
}
