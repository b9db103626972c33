package com.obbezo;

import android.app.Activity;

public class GridChangeActivity extends Activity {
}
