/*
 * Builds a screen for choosing background music for the video editor. It shows a title bar, a band
 * with the editor's current music, a button that opens the system audio picker, and a list of
 * audio files from the app's music folder. A picked or listed file goes to CutMusicActivity for
 * trimming. Its result (trim_link, start_sec, end_sec) flows into mergeNewAudio, which trims the
 * audio with a chain of FFmpeg commands and returns linkAudio and duration to the caller before
 * finishing. State is shared through EditVideoActivity.VIDEO_INFOR_CONTAIN and the static width,
 * height, arrayMusic and adapter, and every init method depends on width and height being set
 * first in onCreate.
 */
package com.obbezo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.obbezo.fragment.CustomGridMusicOnline;
import com.obbezo.lib.Util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import nl.bravobit.ffmpeg.ExecuteBinaryResponseHandler;

@SuppressLint("InflateParams")
public class ListMusicActivity extends Activity {
	/**
	 * Screen size in pixels, read once in onCreate; every band, text offset and dialog size in
	 * this class is a fraction of these two values.
	 */
	public static int width, height;
	FrameLayout layoutRoot;
	private String[] mFileStrings;
	/**
	 * File names only, not paths, of the audio files in the music folder; initListMusic refills
	 * it, and list positions index into it when an item is clicked.
	 */
	public static ArrayList<String> arrayMusic;
	public static CustomGridMusicOnline adapter ;
	MediaPlayer mediaPlayer;
	TextView name;
	LinearLayout  Layout;
	ProgressDialog progressStatus;
	/**
	 * Milliseconds, sent back as the "duration" extra; mergeNewAudio fills it with the current
	 * video's length, or 0 when music is removed.
	 */
	long duration_music=0;
	/**
	 * The two request codes let onActivityResult tell a picker result from a trimmer result.
	 */
	int RQS_OPEN_AUDIO_MP3 =3; // requset code  open   audio
	int FINISH_TRIM=5; // requset code  open   finish cut audio
	private Handler handler =new Handler();
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		  // Window features must be requested before setContentView, which is why this comes ahead
		  // of the super call and layout inflation.
		  requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_list_music);
		// Orientation is locked to portrait on every release except Android 8.0 (API 26).
		if (android.os.Build.VERSION.SDK_INT != android.os.Build.VERSION_CODES.O) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}


		// The init calls below size everything from width and height, so these must be set before
		// any of them runs.
		Display display = getWindowManager().getDefaultDisplay();
		width = display.getWidth();  // deprecated
		height = display.getHeight();  // deprecated

		layoutRoot=(FrameLayout)findViewById(R.id.layoutRoot);
		layoutRoot.setBackgroundColor(Color.WHITE);
		
		// The screen is split into bands by share of the height. Title is 0 to 8%, the feature
		// label 8 to 21%, the load button 21 to 31% and the list 31 to 100%. On a 1920 px screen
		// that gives 0, 153, 403 and 595 px as the band tops.
		initTitle();
		initFeature();
		initButtonLoadSdcard();
		initGallery();
		
	}
	//init view gellary
	public void initGallery(){
		// The list band starts at 31% and takes 69% of the height, so it reaches the bottom; on a
		// 1920 px screen it starts at 595 px and is 1324 px tall.
		FrameLayout layout=Util.createLayerTop(ListMusicActivity.this, 0, (int)(height*0.31), width, (int)(height*0.69));
		layoutRoot.addView(layout);
		
		ListView  mListView  =new ListView (getApplicationContext());
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(1*width, ViewGroup.LayoutParams.MATCH_PARENT);
		params.gravity=Gravity.CENTER;
		mListView.setLayoutParams(params);
		layout.addView(mListView);
		
		layout.setBackgroundColor(Color.parseColor("#fafafa"));
		
		// The ListView is filled only after it is attached to its band.
		initListMusic( mListView);
	}
	public void initButtonLoadSdcard(){//load from sdcard
		// The load band is 10% of the height; the click listener sits on the whole band, so a tap
		// anywhere in it opens the picker, not only on the triangle.
		FrameLayout layout=Util.createLayerTop(ListMusicActivity.this, 0, (int)(height*0.21), width, (int)(height*0.10));
		layoutRoot.addView(layout);
	
		FrameLayout layoutBtnLoad=Util.createLayer(ListMusicActivity.this, 0, 0, (int)(width*0.6), (int)(height*0.08));
		layoutBtnLoad.setBackgroundResource(R.drawable.triangle);
		layout.addView(layoutBtnLoad);
			
		TextView textLoad=Util.createTextViewCenter(getApplicationContext(), (int)(width*0.0), 0, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		textLoad.setTextAppearance(ListMusicActivity.this, android.R.style.TextAppearance_Small);
		textLoad.setTextColor(Color.parseColor("#ffffff"));
		textLoad.setText("Tap here to select\n music from your phone");
		layout.addView(textLoad);
		
		FrameLayout layoutLine=Util.createLayerBottom(ListMusicActivity.this, 0, 0, width, 2);
		layoutLine.setBackgroundColor(Color.parseColor("#282828"));
		layout.addView(layoutLine);
		
		layout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pickAudio();
				}
		});
		
	}
	public void initFeature(){
		FrameLayout layout=Util.createLayerTop(ListMusicActivity.this, 0, (int)(height*0.08), width, (int)(height*0.13));
		layoutRoot.addView(layout);
		
		
		FrameLayout layoutLine=Util.createLayerBottom(ListMusicActivity.this, 0, 0, width, 2);
		layoutLine.setBackgroundColor(Color.parseColor("#ff73b0"));
		layout.addView(layoutLine);

		TextView textMenu=Util.createTextViewCenter(getApplicationContext(), (int)(width*0.0), 0, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		textMenu.setTextAppearance(ListMusicActivity.this, android.R.style.TextAppearance_Medium);
		textMenu.setTextColor(Color.parseColor("#ff73b0"));
		textMenu.setText("Library Music");
		((FrameLayout.LayoutParams) textMenu.getLayoutParams()).gravity=Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
		layout.addView(textMenu);
		// The band also shows the editor's current music with Remove (initMusicShow's colours)
		// above the title.
		layout.setBackgroundColor(Color.parseColor("#282828"));
		// initMusicShow adds the name, duration and Remove views to this band and may give the
		// band itself a touch listener.
		initMusicShow(layout);
	}
	public void initTitle(){
		// The title band covers the top 8% of the height.
		FrameLayout layout=Util.createLayerTop(ListMusicActivity.this, 0, 0, width, (int)(height*0.08));
		layoutRoot.addView(layout);
		
		ImageView btnMenu=Util.createImageViewLeftCenter(ListMusicActivity.this, (int)(width*0.07), (int)(width*0.000), (int)(width*0.045), (int)(width*0.045));
		Glide.with(ListMusicActivity.this).load(Uri.parse("file:///android_asset/icon_menu/icon_x.png")).into(btnMenu);
		btnMenu.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Closing here sets no result, so the caller receives RESULT_CANCELED, which is
				// the Android default.
				finish();
			}
		});
		layout.addView(btnMenu);
		
		TextView textMenu=Util.createTextViewCENTERLEFT(getApplicationContext(), (int)(width*0.15), 0, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		textMenu.setTextAppearance(ListMusicActivity.this, android.R.style.TextAppearance_Medium);
		textMenu.setTextColor(Color.parseColor("#333333"));
		textMenu.setText("Music");
		layout.addView(textMenu);
	}
	
	public void pickAudio() {
        
        Intent intent = new Intent();
        intent.setType("audio/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
         
        startActivityForResult(
                Intent.createChooser(intent, "Open Audio (mp3) file"), 
                RQS_OPEN_AUDIO_MP3);
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Two separate if blocks, one per request code; any result that is not RESULT_OK is
		// ignored and passed to super.
		if (requestCode == RQS_OPEN_AUDIO_MP3 && resultCode == RESULT_OK) {
			Uri  audioFileUri = data.getData();
			String pathAudio="";
			try {
				// The chooser returns a content Uri. CutMusicActivity takes a file path under
				// "audio", so the Uri is converted first. If that fails, a toast says so and
				// nothing opens.
				pathAudio=Util.getPathFromUri(this, audioFileUri);
				Intent intent = new Intent(this,CutMusicActivity.class);
				intent.putExtra("audio",pathAudio);
				startActivityForResult(intent, FINISH_TRIM);
			} catch (Exception e) {
				Toast.makeText(this, "Can't pick music",Toast.LENGTH_SHORT).show();
			}
		}if (requestCode == FINISH_TRIM && resultCode == RESULT_OK) {
			try {
				// An end second of 0 is taken to mean nothing was trimmed, and the early return
				// also skips the super call at the end. The times go on as strings because the
				// trim command is built from strings. Any exception raised here, including one
				// from mergeNewAudio, is swallowed.
				String linkAudio=data.getStringExtra("trim_link");
				int timeStart=data.getIntExtra("start_sec",0);
				int timeEnd=data.getIntExtra("end_sec",0);
				if(timeEnd==0){
					return;
				}
				mergeNewAudio(linkAudio,""+timeStart,""+timeEnd);
			} catch (Exception e) {

			}
			
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Path of the most recent trim output, built in mergeNewAudio and handed to the FFmpeg chain
	 * as the result file.
	 */
	String outputAudioTrim;
	/**
	 * An empty linkAudio means "remove music": it clears linkMusic and returns RESULT_OK with the
	 * original video, an empty linkAudio and duration 0. Otherwise the audio must have a readable
	 * duration before one trim command is built and run.
	 */
	public void mergeNewAudio(String linkAudio,String timeStart,String timeEnd){
		// The progress dialog is dismissed in the remove branch, in the unreadable-audio branch
		// and in the chain's final onFinish.
		progressStatus=ProgressDialog.show(this, "Add Audio...", "",true);
		progressStatus.show();
		// Folders are created before the output path inside the background music folder is built.
		AppUtil.createAllFolderIfNotExit();
		
		if(linkAudio.equals("")){
			//exit remove audio  
			this.duration_music=0;
			EditVideoActivity.VIDEO_INFOR_CONTAIN.linkMusic=null;
			try {
				if (progressStatus != null && progressStatus.isShowing()) {
						progressStatus.dismiss();
				}
			} catch (Exception e) {
			} finally {
				progressStatus = null;
			}
			
			Intent intent = new Intent();
			intent.putExtra("link_video", EditVideoActivity.VIDEO_INFOR_CONTAIN.linkOgrinal);
			intent.putExtra("linkAudio", linkAudio);
			intent.putExtra("duration",this.duration_music);
			setResult(RESULT_OK, intent);
			finish();

			return;
		}else{
			// getDurationAudio returns 0 for any failure, so an unreadable file and a zero-length
			// file are rejected the same way.
			if(getDurationAudio(linkAudio)==0){
				Toast.makeText(this, "Can't pick music",Toast.LENGTH_SHORT).show();
				try {
					if (progressStatus != null && progressStatus.isShowing()) {
						progressStatus.dismiss();
					}
				} catch (Exception e) {
				} finally {
					progressStatus = null;
				}
				return;
			}
		}
		// The duration sent back is the current video's length, not the audio's.
		this.duration_music=getDurationAudio(EditVideoActivity.VIDEO_INFOR_CONTAIN.linkCurrentVideo);
	
		ArrayList<String[]>listCommad=new ArrayList<>();
		File file=new File(linkAudio);
		// The output name is the source file name prefixed with Util.createNameTime(); picking
		// song.mp3 gives a name ending in song.mp3 inside the background music folder.
		outputAudioTrim=AppUtil.getPath_Music_Background()+"/"+Util.createNameTime()+file.getName();
		listCommad.add(CalulatorRender.getTrimAudioCommand(linkAudio, outputAudioTrim, timeStart, timeEnd));
		// The list holds one command, so the chain starts at 0 and its first onFinish already sees
		// lastIndex 1 equal to the size.
		execFFmpegBinary(0, listCommad, outputAudioTrim,EditVideoActivity.VIDEO_INFOR_CONTAIN.linkCurrentVideo );
		
	}
	//LAY THOI GIAN NHAC cua cfile nhac
	public long getDurationAudio(String path) {
	    int timeInMillisec = 0;
	    long duration = 0L;
	    MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
	    try {
	        Uri uri = Uri.parse(path);
	        metaRetriever.setDataSource(ListMusicActivity.this, uri);
	        String time = metaRetriever
	                .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
	        timeInMillisec = Integer.parseInt(time);
	        duration = timeInMillisec;

	    } catch (Exception ex) {
	    	return 0;
	    } catch (Throwable ex) {
	    	return 0;
	    } finally {
	    	try {
	    		metaRetriever.release();
	    	} catch (Exception e) {
	    	}
	    }
	    return duration;
	}
	
	
	/**
	 * Runs the commands in the list one at a time, starting at index start. Each command's
	 * onFinish starts the next one, and the result is returned only after the last. The linkAudio
	 * argument is the trimmed output file that goes back to the caller. linkVideo is only passed
	 * along to the next step.
	 */
	private void execFFmpegBinary(final int start, final ArrayList<String[]> command, final String linkAudio, final String linkVideo) {
		// lastIndex is the index of the next command; the chain stops once it equals the list
		// size, so with one command and start 0 it stops after the first.
		final int lastIndex = start + 1;
		try {
			// getInstance is called before the static FFMPEG.ffmpeg is read.
			FFMPEG.getInstance(ListMusicActivity.this);
			FFMPEG.ffmpeg.execute(command.get(start), new ExecuteBinaryResponseHandler() {
				// Each handler has its own flag, so a failure only ends the chain at the command
				// that failed.
				boolean failed;

				@Override
				public void onFailure(String s) {
					Log.d("TAG", "Fail with output " + s );
					failed = true;
				}
				
				@Override
				public void onProgress(String message) {
					Log.d("TAG", "Started command : ffmpeg " + message);
					try {
						// progressStatus can already be null here after a dismissal; the try
						// absorbs the exception that would cause.
						progressStatus.setMessage("Processing" + message);
					} catch (Exception e) {

					}
				}
				@Override
				public void onSuccess(String message) { 
				}
				
				@Override
				public void onStart() {
					Log.d("X", "Started command : ffmpeg " + command);
				}
			
				@Override
				public void onFinish() {
					// onFinish is called after success and after failure alike. A failed command
					// ends the chain with a toast, and no result is returned.
					if (lastIndex == command.size() || failed) {
						try {
							if (progressStatus != null && progressStatus.isShowing()) {
									progressStatus.dismiss();
							}
						} catch (Exception e) {
						} finally {
							progressStatus = null;
						}
						if (failed) {
							Toast.makeText(ListMusicActivity.this, "Can't pick music",Toast.LENGTH_SHORT).show();
							return;
						}
						
						Intent intent = new Intent();
						intent.putExtra("linkAudio", linkAudio);
						// duration_music is read when the chain ends, so it holds the value
						// mergeNewAudio stored before starting.
						intent.putExtra("duration",duration_music);
						setResult(RESULT_OK, intent);
						finish();
					} else {
						// The next command is started from inside this callback, so commands never
						// overlap.
						execFFmpegBinary(lastIndex, command, linkAudio,linkVideo);
					}
				}
			});
		} catch (Exception e) {
			
		}
	}
	/**
	 * Back closes the screen without a result, so the caller receives RESULT_CANCELED.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	/**
	 * Shows the editor's current music in parent. If VIDEO_INFOR_CONTAIN is null, a reset instance
	 * is created first so the reads below and the later mergeNewAudio calls find an object. Remove
	 * and the preview touch are set up only when linkMusic contains a slash.
	 */
	public void initMusicShow( final ViewGroup parent){
		name=Util.createTextView(getApplicationContext(), (int)((width*0.05)), (int)((height*0.01)),ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		name.setTextColor(Color.parseColor("#e13b7a"));
		name.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, 18);
		parent.addView(name);
		
		final TextView dur=Util.createTextView(getApplicationContext(), (int)((width*0.05)), (int)((height*0.05)),ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dur.setTextColor(Color.parseColor("#ffffff"));
		dur.setTextSize(14);
		parent.addView(dur);
		
		if(EditVideoActivity.VIDEO_INFOR_CONTAIN==null){
			EditVideoActivity.VIDEO_INFOR_CONTAIN=new VideoContainInfor();
			EditVideoActivity.VIDEO_INFOR_CONTAIN.reset();
		}
		
		if(EditVideoActivity.VIDEO_INFOR_CONTAIN.linkMusic!=null){
			
			int index=EditVideoActivity.VIDEO_INFOR_CONTAIN.linkMusic.lastIndexOf("/");
			if (index!=-1) {
				 MediaPlayer player;
				player = new MediaPlayer();
				try {
					player.setDataSource(EditVideoActivity.VIDEO_INFOR_CONTAIN.linkMusic);
					// prepare is synchronous, so getDuration below reads a ready player; when
					// setDataSource or prepare throws IOException, the trace is printed and the
					// code goes on.
					player.prepare();
					
				} catch (IOException e) {
					e.printStackTrace();
				}
				
				int duration=player.getDuration();
				player.release();
				// Splits milliseconds into h:m:s with no zero padding; 3,725,000 ms gives hour 1,
				// then 125,000 ms leaves min 2, then 5,000 ms gives second 5, shown as 1:2:5.
				int hour=duration/(1000*60*60);
				duration=duration-hour*1000*60*60;
				int min_dinh_nhat=duration/(1000*60);
				duration=duration-min_dinh_nhat*1000*60;
				int second=duration/1000;
				dur.setText(hour+":"+min_dinh_nhat+":"+second);
				
				String tempName=EditVideoActivity.VIDEO_INFOR_CONTAIN.linkMusic.substring(index+1);
				// Names longer than 25 characters are cut to their first 24 plus "..", so a
				// 30-character name shows as 26 characters.
				if (tempName.length()>25) {
					tempName=tempName.substring(0, 24)+"..";
				}
				name.setText(tempName);
				
				final TextView textRemove=Util.createTextView(getApplicationContext(), (int)((width*0.78)), (int)((height*0.03)),ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				textRemove.setTextColor(Color.parseColor("#ffffff"));
				textRemove.setTextSize(18);
				textRemove.setText("Remove");
				parent.addView(textRemove);
				
				// Remove works in two taps: the first only clears the display and relabels the
				// button Apply, and the second clears linkMusic and calls mergeNewAudio with an
				// empty link, which returns the remove result and finishes. Returning true
				// consumes the touch, so the band's own listener below does not also fire.
				textRemove.setOnTouchListener(new OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							textRemove.setTextColor(Color.parseColor("#d6f893"));
							break;
						case MotionEvent.ACTION_UP:
							textRemove.setTextColor(Color.parseColor("#ffffff"));
							
							if (textRemove.getText().equals("Remove")) {
								name.setText("No Music");
								dur.setText("");
								textRemove.setText("Apply");
							}else {
								EditVideoActivity.VIDEO_INFOR_CONTAIN.linkMusic=null;
								mergeNewAudio("", "", "");
							}
							break;
						}
						
						return true;
					}
				});
				
				
				// A touch elsewhere on the band flashes its colour and, on release, previews the
				// current music in showDialog, as long as the link is not empty and contains a
				// slash.
				parent.setOnTouchListener(new OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							parent.setBackgroundColor(Color.parseColor("#d6f893"));
							break;
						case MotionEvent.ACTION_UP:
							parent.setBackgroundColor(Color.parseColor("#282828"));
							if (EditVideoActivity.VIDEO_INFOR_CONTAIN.linkMusic.equals("")) {
								return true;
							}else {
								int lastSlash=EditVideoActivity.VIDEO_INFOR_CONTAIN.linkMusic.lastIndexOf("/");
								if(lastSlash!=-1){
									String tempName=EditVideoActivity.VIDEO_INFOR_CONTAIN.linkMusic.substring(lastSlash+1);
									showDialog(EditVideoActivity.VIDEO_INFOR_CONTAIN.linkMusic, tempName);
								}
							}
							
							break;
						}
						return true;
					}
				});
			}else {
				name.setText("No Music");
			}
		}else {
			name.setText("No Music");
		}
		
	}
	public  void initListMusic(final ListView mListView ) {
		// The static list is cleared rather than replaced, so reopening the screen does not show
		// entries twice, and the adapter gets the same list object.
		if (ListMusicActivity.arrayMusic != null) {
			ListMusicActivity.arrayMusic.clear();
		}else {
			ListMusicActivity.arrayMusic=new ArrayList<String>();
		}	
		loadMusicFromSdcard(ListMusicActivity.arrayMusic);
		adapter = new CustomGridMusicOnline(ListMusicActivity.this, ListMusicActivity.arrayMusic,true);
		mListView.setAdapter(adapter);
	    
		mListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				String link;	
					
					// The stored name is turned back into a full path inside the music folder; the
					// trimmer opens only if that file exists, and nothing happens otherwise.
					link=AppUtil.get_Path_Music(arrayMusic.get(position));
				
				
				
				if (Util.checkExitFile(link)) {
					        Intent intent = new Intent(ListMusicActivity.this,CutMusicActivity.class);
							intent.putExtra("audio",link);
							startActivityForResult(intent, FINISH_TRIM);
				}
			}
		});
		
		 // adsList is reset before the LoadInforMusic task starts with this list view.
		 LoadInforMusic.adsList=new ArrayList<>();
		new LoadInforMusic(ListMusicActivity.this,mListView,null,true).execute();

		
	}

	//load all music in sdcard 
	public void loadMusicFromSdcard(ArrayList<String> arrayMusic){
		// mkdir creates only the last folder of the path; listFiles returns null if the path is
		// not a directory, and then the list stays empty.
		String path= AppUtil.get_Path_Music();
		final File scanDirl =new File(path);  
		scanDirl.mkdir();
		File[]listFile =scanDirl.listFiles();
		if(listFile!=null&&listFile.length>0){
		

		for (int i = 0; i < listFile.length; i++) {
				String namefile = listFile[i].getName();
				// Matching is a case-sensitive substring test on the name, so a name with .mp3
				// anywhere in it is listed, while .MP3 is not.
				if (namefile.contains(".mp3") || namefile.contains(".aac") || namefile.contains(".mid")
						|| namefile.contains(".ogg") || namefile.contains(".wav")) {
					arrayMusic.add(listFile[i].getName());
				}
				
			}
		}
	}
	/**
	 * Builds a preview dialog that starts the music at once, looping, until the dialog is
	 * dismissed. The dialog is 90% of the screen width, with height width*0.9/1.7; on a 1080 px
	 * screen that is 972 by 571 px, with two 486 by 114 px buttons side by side along the bottom.
	 */
	public void showDialog(final String linkMusic,String nameMusic){
		final Dialog dialog=new Dialog(ListMusicActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_show_music);
		dialog.getWindow().setLayout((int)((width*0.9)), (int)((width*0.9/1.7)));
		int widthFram=(int)((width*0.9));
		int heighFram=(int)((width*0.9/1.7));
		FrameLayout layoutRootDialog=(FrameLayout)dialog.findViewById(R.id.layout_root_dialog);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(widthFram, heighFram);
		layoutRootDialog.setBackgroundColor(Color.parseColor("#ffffff"));
		
		final FrameLayout layoutCancel =new FrameLayout(getApplicationContext());
		FrameLayout.LayoutParams paramsCannel = new FrameLayout.LayoutParams(widthFram/2, (int)(heighFram*0.2));
		paramsCannel.gravity=Gravity.LEFT|Gravity.BOTTOM;
		layoutCancel.setLayoutParams(paramsCannel);
		layoutCancel.setBackgroundColor(Color.parseColor("#b2c7c9"));
		layoutRootDialog.addView(layoutCancel);
		// Cancel only dismisses; the dismiss listener below stops and releases the player.
		layoutCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				layoutCancel.setBackgroundColor(Color.parseColor("#e6245f"));
				dialog.dismiss();
			}
		});
		
		TextView textCancel=new TextView(getApplicationContext());
		FrameLayout.LayoutParams textCancelParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		textCancelParams.gravity=Gravity.CENTER;
		textCancel.setLayoutParams(textCancelParams);
		textCancel.setText("Cancel");
		textCancel.setTextColor(Color.WHITE);
		textCancel.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, 20);
		layoutCancel.addView(textCancel);
		
		FrameLayout layoutDone =new FrameLayout(getApplicationContext());
		FrameLayout.LayoutParams paramsDone = new FrameLayout.LayoutParams(widthFram/2, (int)(heighFram*0.2));
		paramsDone.gravity=Gravity.RIGHT|Gravity.BOTTOM;
		layoutDone.setLayoutParams(paramsDone);
		layoutDone.setBackgroundColor(Color.parseColor("#419ea9"));

		TextView textDone=new TextView(getApplicationContext());
		FrameLayout.LayoutParams textDoneParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		textDoneParams.gravity=Gravity.CENTER;
		textDone.setLayoutParams(textDoneParams);
		textDone.setText("Add Music");
		textDone.setTextColor(Color.WHITE);
		textDone.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, 20);
		layoutDone.addView(textDone);
		layoutRootDialog.addView(layoutDone);
		// Add Music also dismisses, so the player is released through the same listener.
		layoutDone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				layoutCancel.setBackgroundColor(Color.parseColor("#e6245f"));
				dialog.dismiss();
				if (EditVideoActivity.VIDEO_INFOR_CONTAIN.linkMusic==null) {
					mediaPlayer.getDuration();
				}else if(!EditVideoActivity.VIDEO_INFOR_CONTAIN.linkMusic.equals(linkMusic)){
					mediaPlayer.getDuration();
				}
			}
		});
		
		
		try {
			// The player is prepared synchronously and started before the dialog shows; an
			// IOException is ignored, and getDuration below still reads this player.
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setDataSource(linkMusic);
			mediaPlayer.prepare();
			mediaPlayer.start();
			mediaPlayer.setLooping(true);
			} catch (IOException e)  {
		}
		
		mediaPlayer.setOnPreparedListener(new OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				
			}
		});
		// Pressing swaps in the pressed image, and releasing restores it and toggles between pause
		// and start on the same player.
		final  ImageView buttonMusic=Util.createImageView(getApplicationContext(),widthFram/3, -widthFram/14, widthFram/6, widthFram/6);
		buttonMusic.setBackgroundResource(R.drawable.icon_play_music);
		layoutRootDialog.addView(buttonMusic);
		buttonMusic.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					buttonMusic.setBackgroundResource(R.drawable.icon_play_music_press);
					break;
				case MotionEvent.ACTION_UP:
					buttonMusic.setBackgroundResource(R.drawable.icon_play_music);
					if (mediaPlayer.isPlaying()) {
						mediaPlayer.pause();
					}else {
						mediaPlayer.start();
						
					}
					break;
				}
				return true;
			}
		});
		TextView textName=Util.createTextView(getApplicationContext(), widthFram/30, heighFram/40,ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Names longer than 20 characters are cut to 19 plus "..".
		if (nameMusic.length()>20) {
			nameMusic=nameMusic.substring(0, 19)+"..";
		}
		textName.setText("Name: "+nameMusic);
		textName.setTextColor(Color.BLACK);
		textName.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, 18);
		layoutRootDialog.addView(textName);
		
		// Same h:m:s split as in initMusicShow, read from the preview player.
		int duration=mediaPlayer.getDuration();
		int hour=duration/(1000*60*60);
		duration=duration-hour*1000*60*60;
		int min_dinh_nhat=duration/(1000*60);
		duration=duration-min_dinh_nhat*1000*60;
		int second=duration/1000;
		TextView textDuration=Util.createTextView(getApplicationContext(), widthFram/30, heighFram/4,ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		textDuration.setText("Duration: "+hour+":"+min_dinh_nhat+":"+second);
		textDuration.setTextColor(Color.BLACK);
		textDuration.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, 18);
		layoutRootDialog.addView(textDuration);
		
		
		TextView textFullDescription=Util.createTextView(getApplicationContext(), widthFram/30, heighFram/2,ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		textFullDescription.setText("Music: Freestockmusic");
		textFullDescription.setTextColor(Color.BLACK);
		textFullDescription.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, 17);
		layoutRootDialog.addView(textFullDescription);
		
		dialog.show();
		// Every way of closing the dialog (Cancel, Add Music, back or outside touch) runs this
		// listener, which resets, stops and releases the player; mediaPlayer is set to null only
		// when one of those calls throws.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				try {
					mediaPlayer.reset();
		            mediaPlayer.stop();
					mediaPlayer.release();
					} catch (Exception e) {
						mediaPlayer=null;
				}
			}
		});
		
		
	}
	
}
