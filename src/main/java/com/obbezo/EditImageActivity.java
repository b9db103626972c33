package com.obbezo;

import android.app.Activity;

public class EditImageActivity extends Activity {
}
