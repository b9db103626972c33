package com.obbezo;

import android.app.Activity;

public class EditVideoActivity extends Activity {
	public static VideoContainInfor VIDEO_INFOR_CONTAIN = new VideoContainInfor();
}
