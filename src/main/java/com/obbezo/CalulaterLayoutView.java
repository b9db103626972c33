/*
 * Computes FrameLayout.LayoutParams that place a video view inside a player, scaling every size
 * and margin from widthPlayer. Styles of 10 and above read a "w:h:x:y" fraction string from a file
 * in the border theme folder. The fixed styles use constants. Both methods wrap the result, its
 * width and height, and its left and top margins in a PaddingVideoInfor.
 */
package com.obbezo;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.obbezo.lib.Util;

public class CalulaterLayoutView {

	public static PaddingVideoInfor getPar_Ani_Video(Context mContext, int style,
												int widthPlayer, int heightPlayer) {

		FrameLayout.LayoutParams par = new FrameLayout.LayoutParams(
				widthPlayer, widthPlayer);
		// For style 12 the file read is get_Path_Border_Theme("icon_bother12_tst"), which is
		// ".../border_theme/icon_bother12_tst".
		if (style >= 10) {
			String autoSave = Util.readFromFile(mContext, AppUtil.get_Path_Border_Theme("icon_bother" + (style) + "_tst"));
			// When nothing is read, par stays the initial full-width square with no gravity or
			// margins set.
			if (autoSave != null) {
				// The fields are fractions of widthPlayer; with "0.8:0.6:0.1:0.2" and widthPlayer
				// 1000 the view is 800x600 at left 100, top 200.
				String[] fractions = autoSave.split(":");
				float w = 0;
				float h = 0;
				float parX = 0;
				float parY = 0;
				try {
					w = Float.parseFloat(fractions[0]);
					h = Float.parseFloat(fractions[1]);
					parX = Float.parseFloat(fractions[2]);
					parY = Float.parseFloat(fractions[3]);
					par = new FrameLayout.LayoutParams(
							(int) (widthPlayer * w),
							(int) (widthPlayer * h));
				} catch (Exception e) {
					// A non-number or fewer than four fields (index out of bounds) returns the
					// params from before the parse, which is still the full square.
					return new PaddingVideoInfor(par, par.width, par.height,
							par.leftMargin, par.topMargin);
				}
				try {

					par.gravity = Gravity.TOP | Gravity.LEFT;
					par.leftMargin = (int) (widthPlayer * parX);
					par.topMargin = (int) (widthPlayer * parY);

				} catch (Exception e) {
					return new PaddingVideoInfor(par, par.width, par.height,
							par.leftMargin, par.topMargin);
				}
			}
		} else {

			// Every style below 10 gets the same full square anchored at the top-left.
			par = new FrameLayout.LayoutParams(widthPlayer, widthPlayer);
			par.gravity = Gravity.TOP | Gravity.LEFT;
			par.leftMargin = 0;
			par.topMargin = 0;
		}
		return new PaddingVideoInfor(par, par.width, par.height, par.leftMargin, par.topMargin);
	}


	/**
	 * Reads the file the same way as getPar_Ani_Video, then the fixed-style checks for styles 1
	 * through 10 replace par. File values therefore survive only for styles above 10, and style 10
	 * always ends as a full square.
	 */
	public static PaddingVideoInfor getParVideo(Context mContext, int style,
												int widthPlayer, int heightPlayer) {

		FrameLayout.LayoutParams par = new FrameLayout.LayoutParams(
				widthPlayer, widthPlayer);
		if (style >= 10) {
			String autoSave = Util.readFromFile(mContext, AppUtil.get_Path_Border_Theme("icon_bother" + (style) + "_tst"));
			if (autoSave != null) {
				String[] fractions = autoSave.split(":");
				float w = 0;
				float h = 0;
				float parX = 0;
				float parY = 0;
				// a failed parse skips the margins but still applies the fixed styles below
				boolean parsed = false;
				try {
					w = Float.parseFloat(fractions[0]);
					h = Float.parseFloat(fractions[1]);
					parX = Float.parseFloat(fractions[2]);
					parY = Float.parseFloat(fractions[3]);
					par = new FrameLayout.LayoutParams(
							(int) (widthPlayer * w),
							(int) (widthPlayer * h));
					parsed = true;
				} catch (Exception e) {
				}
				// Margins and gravity are set only after all four fields parse; otherwise the
				// initial square is kept for any style above 10.
				if (parsed) {
					try {

						par.gravity = Gravity.TOP | Gravity.LEFT;
						par.leftMargin = (int) (widthPlayer * parX);
						par.topMargin = (int) (widthPlayer * parY);

					} catch (Exception e) {
					}
				}
			}
		}


		// This runs after the file read, so style 10 discards whatever was read.
		if (style == 10) {
			par = new FrameLayout.LayoutParams(widthPlayer, widthPlayer);
			par.gravity = Gravity.TOP | Gravity.LEFT;
			par.leftMargin = (int) (widthPlayer * 0f);
			par.topMargin = par.leftMargin;
		}

		// With widthPlayer 1000: a 600x600 view at left 175, top 175, centred horizontally because
		// 175 + 600 + 175 = 950 leaves a 50 gap on the right.
		if (style == 9) {
			par = new FrameLayout.LayoutParams((int) (widthPlayer * 0.6),
					(int) (widthPlayer * 0.6));
			par.gravity = Gravity.TOP | Gravity.LEFT;
			par.leftMargin = (int) (widthPlayer * 0.175f);
			par.topMargin = (int) (widthPlayer * 0.175);

		}

		// The view is full width, shifted down by a tenth of the width: 100 for a 1000 player.
		if (style == 8) {

			par = new FrameLayout.LayoutParams(
					widthPlayer, widthPlayer);
			par.gravity = Gravity.TOP | Gravity.LEFT;
			par.leftMargin = (int) (widthPlayer * 0.0f);
			par.topMargin = (int) (widthPlayer * 0.1f);

		}

		// The view is lower than the others: 680x680 at left 160, top 440 for widthPlayer 1000, so
		// it extends past a square player's bottom.
		if (style == 7) {
			par = new FrameLayout.LayoutParams((int) (widthPlayer * 0.68),
					(int) (0.68 * widthPlayer));
			par.gravity = Gravity.TOP | Gravity.LEFT;
			par.leftMargin = (int) (widthPlayer * 0.16);
			par.topMargin = (int) (widthPlayer * 0.44);

		}
		if (style == 6) {

			par = new FrameLayout.LayoutParams((int) (widthPlayer * 0.80),
					(int) (0.8 * widthPlayer));
			par.gravity = Gravity.TOP | Gravity.LEFT;
			par.leftMargin = (int) (widthPlayer * 0.1f);
			par.topMargin = (int) (widthPlayer * 0.1f);

		}
		// For widthPlayer 1000: 850x850 at left 70, top 130.
		if (style == 5) {

			par = new FrameLayout.LayoutParams((int) (widthPlayer * 0.85),
					(int) (widthPlayer * 0.85));
			par.gravity = Gravity.TOP | Gravity.LEFT;
			par.leftMargin = (int) (widthPlayer * 0.07);
			par.topMargin = (int) (widthPlayer * 0.13);

		}
		if (style == 4) {
			par = new FrameLayout.LayoutParams((int) (widthPlayer * 0.8),
					(int) (0.8 * widthPlayer));
			par.gravity = Gravity.TOP | Gravity.LEFT;
			par.leftMargin = (int) (widthPlayer * 0.1f);
			par.topMargin = (int) (widthPlayer * 0.1f);

		}
		if (style == 3) {
			par = new FrameLayout.LayoutParams((int) (widthPlayer * 0.98),
					(int) (0.98 * widthPlayer));
			par.gravity = Gravity.TOP | Gravity.LEFT;
			par.leftMargin = (int) (widthPlayer * 0.01f);
			par.topMargin = (int) (widthPlayer * 0.01f);
		}
		if (style == 2) {
			par = new FrameLayout.LayoutParams((int) (widthPlayer * 0.95),
					(int) (0.95 * widthPlayer));
			par.gravity = Gravity.TOP | Gravity.LEFT;
			par.leftMargin = (int) (widthPlayer * 0.02f);
			par.topMargin = (int) (widthPlayer * 0.02F);
		}
		// For widthPlayer 1000: 970x970 at left and top 10.
		if (style == 1) {
			par = new FrameLayout.LayoutParams((int) (widthPlayer * 0.97),
					(int) (0.97 * widthPlayer));
			par.gravity = Gravity.TOP | Gravity.LEFT;
			par.leftMargin = (int) (widthPlayer * 0.01f);
			par.topMargin = (int) (widthPlayer * 0.01f);
		}
		// Style 0, negative styles and styles above 10 with no readable file reach here with the
		// initial full-width square and no gravity.
		return new PaddingVideoInfor(par, par.width, par.height,
				par.leftMargin, par.topMargin);

	}
}
