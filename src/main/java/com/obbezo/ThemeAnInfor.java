package com.obbezo;

/**
 * An animated theme on the device: its folder, holding d1.png to d<count>.png.
 */
public class ThemeAnInfor {
    public String folder;
    public int count;

    public ThemeAnInfor(String folder, int count) {
        this.folder = folder;
        this.count = count;
    }
}
