package com.obbezo.lib;

/**
 * A video effect chosen in the editor; VideoContainInfor keeps it.
 */
public class ItemEffect {
}
