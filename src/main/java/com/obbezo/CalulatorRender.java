package com.obbezo;

/**
 * Builds ffmpeg arguments for the render steps.
 */
public class CalulatorRender {
	/**
	 * Cuts in from startSec to endSec (seconds, as text) into out, re-encoded for out's extension.
	 * Video streams such as cover art are dropped.
	 */
	public static String[] getTrimAudioCommand(String in, String out, String startSec, String endSec) {
		return new String[]{"-y", "-i", in, "-ss", startSec, "-to", endSec, "-vn", out};
	}
}
