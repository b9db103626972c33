package com.obbezo.selectphoto.helpers;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Asks for the permission to read the pictures, then calls permissionGranted. A refusal loads
 * nothing and says so over the view given to setView.
 */
public class HelperActivity extends Activity {
	final int REQUEST_CODE_PERMISSION = 1000;
	protected View view;

	/** From API 33 pictures are read with READ_MEDIA_IMAGES; earlier with storage access. */
	String getPermissionPhoto() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			return Manifest.permission.READ_MEDIA_IMAGES;
		}
		return Manifest.permission.WRITE_EXTERNAL_STORAGE;
	}

	protected void checkPermission() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
				|| checkSelfPermission(getPermissionPhoto()) == PackageManager.PERMISSION_GRANTED) {
			permissionGranted();
		} else {
			requestPermissions(new String[]{getPermissionPhoto()}, REQUEST_CODE_PERMISSION);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode != REQUEST_CODE_PERMISSION || grantResults.length == 0) {
			return;
		}
		if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			permissionGranted();
		} else {
			permissionDenied();
		}
	}

	/** The message covers the centre of the view (where the loader spins) on a white ground. */
	void permissionDenied() {
		TextView textMessage = new TextView(this);
		textMessage.setText("Permission denied: allow access to your photos to pick them");
		textMessage.setTextColor(Color.BLACK);
		textMessage.setBackgroundColor(Color.WHITE);
		textMessage.setGravity(Gravity.CENTER);
		textMessage.setPadding(40, 40, 40, 40);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		textMessage.setLayoutParams(params);
		((ViewGroup) view).addView(textMessage);
	}

	protected void permissionGranted() {
	}

	protected void setView(View view) {
		this.view = view;
	}
}
