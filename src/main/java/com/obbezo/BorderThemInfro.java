/*
 * Records one border theme source: a link, its index, and whether typeSOURCE marks assets or
 * sdcard.
 */
package com.obbezo;

public class BorderThemInfro {
	final  public static int TYPE_ASSETS=1;
	final  public static int TYPE_SDCARD=2;
	public int typeSOURCE;
	public String linkSOURE;
	public int index;
	public BorderThemInfro(String link,int index,int typeSOURCE) {
		this.typeSOURCE=typeSOURCE;
		this.linkSOURE=link;
		this.index=index;
		
	}
}
