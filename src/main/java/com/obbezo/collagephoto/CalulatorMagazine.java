package com.obbezo.collagephoto;

import android.graphics.Point;

import com.obbezo.AppUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Where the photo goes in a frame of w x h: the polygon of the frame's transparent window.
 */
public class CalulatorMagazine {
	/** The windows of the bundled frames 1 and 2 (3 is round), as fractions x, y, width, height; 0 is the whole frame. */
	static final float[][] SLOTS = {{0, 0, 1, 1}, {0.075f, 0.075f, 0.85f, 0.85f}, {0.0625f, 0.0625f, 0.875f, 0.875f}};

	/**
	 * One polygon for the frame index: a circle for frame 3, a rectangle otherwise. Downloaded
	 * frames (10 and up) take it from their "SIZE_W:SIZE_H:PAD_X:PAD_Y" file; a frame without
	 * one gets the whole frame.
	 */
	public static ArrayList<List<Point>> createListOne(int index, int w, int h) {
		ArrayList<List<Point>> list = new ArrayList<List<Point>>();
		List<Point> points = new ArrayList<Point>();
		if (index == 3) {
			for (int i = 0; i < 48; i++) {
				double angle = 2 * Math.PI * i / 48;
				points.add(new Point((int) Math.round(w * (0.5 + 0.45 * Math.cos(angle))),
						(int) Math.round(h * (0.5 + 0.45 * Math.sin(angle)))));
			}
		} else {
			float[] slot = slot(index);
			int left = Math.round(w * slot[0]);
			int top = Math.round(h * slot[1]);
			int right = Math.round(w * (slot[0] + slot[2]));
			int bottom = Math.round(h * (slot[1] + slot[3]));
			points.add(new Point(left, top));
			points.add(new Point(right, top));
			points.add(new Point(right, bottom));
			points.add(new Point(left, bottom));
		}
		list.add(points);
		return list;
	}

	static float[] slot(int index) {
		if (index > 0 && index < SLOTS.length) {
			return SLOTS[index];
		}
		if (index >= 10) {
			String text = Util.readFromFile(null, AppUtil.get_Path_Border_Theme("icon_bother" + index + "_tst"));
			try {
				String[] fields = text.split(":");
				return new float[]{Float.parseFloat(fields[2]), Float.parseFloat(fields[3]),
						Float.parseFloat(fields[0]), Float.parseFloat(fields[1])};
			} catch (Exception e) {
				// no file, or not four numbers
			}
		}
		return SLOTS[0];
	}
}
