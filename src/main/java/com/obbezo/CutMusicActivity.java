package com.obbezo;

import android.app.Activity;

public class CutMusicActivity extends Activity {
}
