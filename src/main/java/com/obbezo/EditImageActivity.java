/*
 * Decodes the picture named by "link" and shows it in a square under the shared top bar, with
 * three buttons along the bottom. The current bitmap is kept in bitmapEdit. Turn replaces that
 * bitmap with a copy turned 90° and recycles the old one. Next and Make video both write the
 * current bitmap over the picture's basic file and close with a result. The bitmap is recycled
 * when the activity is destroyed.
 */
package com.obbezo;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obbezo.lib.Util;

/**
 * Shows the picture from "link" (the index_name-th picture of the slideshow), turns it in 90°
 * steps and saves it back as basic(index + 1). It answers RESULT_OK with index_name: Next gives
 * the next index, Make video gives -2. Back answers nothing and keeps the file as it was.
 */
public class EditImageActivity extends Activity {
    /**
     * The same key is read for the incoming index and written back in the result.
     */
    final String KEY_INDEX_NAME = "index_name";
    int witdhScreen;
    int heightScreen;
    /**
     * Zero-based picture index: index 0 is saved as basic1.jpg.
     */
    int indexName;
    Bitmap bitmapEdit;
    FrameLayout layoutRoot;
    ImageView imageEdit;
    TextView textTurn, textNext, textMakeVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Portrait is locked on every release except API 26.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        Display display = getWindowManager().getDefaultDisplay();
        witdhScreen = display.getWidth();
        heightScreen = display.getHeight();
        indexName = getIntent().getIntExtra(KEY_INDEX_NAME, 0);
        // Decoded at most 1080 px wide, as GalleryActivity.CopyFile copies it.
        bitmapEdit = Util.getBitmapGallery(getIntent().getStringExtra("link"), Math.min(witdhScreen, 1080));
        // On a failed decode the activity closes at once, with no result and no views built.
        if (bitmapEdit == null) {
            Toast.makeText(this, "Can't load photo", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        layoutRoot = new FrameLayout(this);
        layoutRoot.setBackgroundColor(Color.WHITE);
        setContentView(layoutRoot);

        GridChangeActivity.createTopBar(this, layoutRoot, witdhScreen, heightScreen);

        // The picture fits a square of the screen width under the top bar.
        imageEdit = Util.createImageViewLeftTOP(this, 0, (int) (heightScreen * 0.08), witdhScreen, witdhScreen);
        imageEdit.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageEdit.setImageBitmap(bitmapEdit);
        layoutRoot.addView(imageEdit);

        // Each of the three buttons takes a third of the screen width.
        LinearLayout layoutBottom = Util.createLayerLineroButton(this, 0, 0, witdhScreen, (int) (heightScreen * 0.1));
        layoutBottom.setBackgroundColor(Color.parseColor("#b4b4b4"));
        layoutRoot.addView(layoutBottom);
        textTurn = addButton(layoutBottom, "Turn");
        textNext = addButton(layoutBottom, "Next");
        textMakeVideo = addButton(layoutBottom, "Make video");
        textTurn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                turnImage();
            }
        });
        textNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with indexName 2 this writes basic3.jpg and answers 3.
                saveImage(indexName + 1);
            }
        });
        textMakeVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes the same file as Next; only the answered index differs.
                saveImage(-2);
            }
        });
    }

    TextView addButton(LinearLayout layout, String text) {
        TextView textView = new TextView(this);
        textView.setLayoutParams(new LinearLayout.LayoutParams(witdhScreen / 3, LinearLayout.LayoutParams.MATCH_PARENT));
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.WHITE);
        textView.setText(text);
        layout.addView(textView);
        return textView;
    }

    /** Turns the picture 90° clockwise. */
    public void turnImage() {
        Matrix matrix = new Matrix();
        matrix.postRotate(90);
        // Passing true smooths the turned copy. Width and height swap, so a 1080x720 picture
        // becomes 720x1080.
        Bitmap bitmapTurn = Bitmap.createBitmap(bitmapEdit, 0, 0, bitmapEdit.getWidth(), bitmapEdit.getHeight(), matrix, true);
        imageEdit.setImageBitmap(bitmapTurn);
        // The view already shows the new bitmap, so recycling the old one never leaves it drawing
        // a recycled bitmap.
        Util.recyleBitmap(bitmapEdit);
        bitmapEdit = bitmapTurn;
    }

    /** Writes the picture as its basic file and answers with nextIndex. */
    public void saveImage(int nextIndex) {
        // The file for this index is overwritten whether or not the picture was turned.
        String path = Util.savePhotoBitmap(bitmapEdit, AppUtil.getPath_ImageTemp(),
                "basic" + (indexName + 1) + AppConst.prefixImageJPG);
        // An empty path is taken as a failed write. The activity stays open so Next or Make video
        // can be tried again.
        if (path.isEmpty()) {
            Toast.makeText(this, "Can't save photo", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(KEY_INDEX_NAME, nextIndex);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (imageEdit != null) {
            // The view lets go of the bitmap before it is recycled.
            imageEdit.setImageBitmap(null);
        }
        Util.recyleBitmap(bitmapEdit);
    }
}
