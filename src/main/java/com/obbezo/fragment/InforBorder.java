package com.obbezo.fragment;

/**
 * One entry of a server list of frames or themes: the file names, whether it is locked ("1"),
 * and for frames the video's place as fractions "SIZE_W:SIZE_H:PAD_X:PAD_Y".
 */
public class InforBorder {
    public String source_link;
    public String icon_link;
    public String lock;
    public String SIZE_W;
    public String SIZE_H;
    public String PAD_X;
    public String PAD_Y;
}
