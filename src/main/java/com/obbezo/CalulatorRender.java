package com.obbezo;

/**
 * Builds ffmpeg arguments for the render steps.
 */
public class CalulatorRender {
	/**
	 * Renders basic1.jpg..basicN.jpg of the copied pictures into out, each shown for duration
	 * seconds, 480x480 at 13 fps. The fps filter keeps the last picture for its whole duration too;
	 * -reinit_filter 0 lets scale take pictures of other sizes without restarting the filters
	 * (which would drop the pictures before).
	 */
	public static String[] getSlideshowCommand(float duration, String out) {
		return new String[]{"-framerate", "1/" + duration, "-start_number", "1", "-reinit_filter", "0",
				"-i", AppUtil.getPath_ImageTemp("basic%d" + AppConst.prefixImageJPG), "-vcodec", "mpeg4", "-q:v", "1",
				"-r", "13", "-pix_fmt", "yuv420p", "-vf", "scale=480x480,fps=13", out};
	}

	/**
	 * Cuts in from startSec to endSec (seconds, as text) into out, re-encoded for out's extension.
	 * Video streams such as cover art are dropped.
	 */
	public static String[] getTrimAudioCommand(String in, String out, String startSec, String endSec) {
		return new String[]{"-y", "-i", in, "-ss", startSec, "-to", endSec, "-vn", out};
	}
}
