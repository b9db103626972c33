package com.obbezo;

import android.app.Activity;

public class ListFrameActivity extends Activity {
}
