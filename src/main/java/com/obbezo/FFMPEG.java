package com.obbezo;

import android.content.Context;

import nl.bravobit.ffmpeg.FFmpeg;

/**
 * Holds the one FFmpeg runner the screens share.
 */
public class FFMPEG {
    public static FFmpeg ffmpeg;

    public static FFmpeg getInstance(Context context) {
        if (ffmpeg == null) {
            ffmpeg = FFmpeg.getInstance(context.getApplicationContext());
        }
        return ffmpeg;
    }
}
