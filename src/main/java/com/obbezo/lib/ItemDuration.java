package com.obbezo.lib;

/**
 * A slideshow duration the editor offers, and whether it is the chosen one.
 */
public class ItemDuration {
    private String name;
    private boolean check;

    public ItemDuration(String name, boolean check) {
        this.name = name;
        this.check = check;
    }

    public String getName() {
        return name;
    }

    public boolean getCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
