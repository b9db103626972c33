package com.obbezo.selectphoto.helpers;

import android.app.Activity;
import android.view.View;

public class HelperActivity extends Activity {
	protected void checkPermission() {
	}

	protected void permissionGranted() {
	}

	protected void setView(View view) {
	}
}
