/*
 * Holds app-wide static strings: the package name used as the storage folder name, ad unit
 * identifiers, the server base that AppUtil prefixes to remote paths, and the image suffix.
 */
package com.obbezo;

public class AppConst {
	public static String PACKAGE_APP = "com.obbezo";
    public static String id_baner_admob1 ="ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public static String id_full_admob1 ="ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public static String id_native_admob ="ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
	public static String URL_SEVER = "http://203.0.113.10";
	public static String prefixImageJPG = ".jpg";

}
