package com.obbezo;

public class CalulatorRender {
	public static String[] getTrimAudioCommand(String in, String out, String startSec, String endSec) {
		return new String[0];
	}
}
