/*
 * Holds the current video-editing state: original and working video paths, music path, chosen
 * effect, border theme and animated theme. reset sets every field back to null.
 */
package com.obbezo;

import com.obbezo.lib.ItemEffect;

public class VideoContainInfor {
    public ItemEffect effectItem = null;
    public String linkOgrinal;
    public String linkCurrentVideo;
    public String linkVideoNoEffect;
    public String linkMusic;
    public BorderThemInfro themeBorder;
    public ThemeAnInfor themeAnInfor;
    //constructor
    public VideoContainInfor(){

    }
    public void reset(){
        linkOgrinal = null;
        linkCurrentVideo = null;
        linkVideoNoEffect = null;
        linkMusic = null;
        effectItem = null;
        themeBorder = null;
        themeAnInfor = null;
    }
}
