package com.obbezo.collagephoto;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

public class CalulatorMagazine {
	public static ArrayList<List<Point>> createListOne(int index, int w, int h) {
		return new ArrayList<>();
	}
}
