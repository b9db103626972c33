/*
 * Builds two kinds of strings: server URLs made from AppConst.URL_SEVER plus fixed folder or
 * script paths, and local paths under rootFilePath on external storage. Local getters that take a
 * name only join strings. A few no-argument getters (border theme, music, input image and effect
 * video) also create their folder on each call. createAllFolderIfNotExit creates every folder the
 * getters point at and adds .nomedia markers to some of them, so it should run before any file is
 * written through a getter that creates nothing.
 */
package com.obbezo;

import android.os.Environment;
import android.util.Log;

import com.obbezo.lib.Util;

import java.io.File;

public class AppUtil {
	/**
	 * Evaluated once, when the class loads. If external storage is /storage/emulated/0, this is
	 * "/storage/emulated/0/com.obbezo".
	 */
	public static String rootFilePath= Environment.getExternalStorageDirectory().getPath()
			+ "/" + AppConst.PACKAGE_APP;

	/**
	 * Points to a file inside a named theme folder; for name "a" and xml "b.xml" the tail is
	 * "/LIB_ANIMATOR_SLIDESHOW2018/a/b.xml".
	 */
	public static String getURL_SEVER_ICON_LIB_THEME_ANIMATION(String name,String xml) {
		return AppConst.URL_SEVER +"/public_html/android_ads/LIB_ANIMATOR_SLIDESHOW2018/"+name+"/"+xml;
	}
	/**
	 * The data file takes its folder's name plus ".ip"; for name "a" the tail is "/a/a.ip".
	 */
	public static String getURL_SEVER_DATA_LIB_THEME_ANIMATION(String name) {
		return AppConst.URL_SEVER +"/public_html/android_ads/LIB_ANIMATOR_SLIDESHOW2018/"+name+"/"+name+".ip";
	}

	public static String getURL_SEVER_THEME_LIB_ANI_PHP() {
		return AppConst.URL_SEVER + "/public_html/android_ads/get_all_lib_animator_slideshow_2018.php";
	}
	public static String getURL_SEVER_ADS_ICON_PHP() {
		return AppConst.URL_SEVER + "/public_html/android_ads/get_all_ads.php";
	}

	public static String getURL_SEVER_ADS_BANER_PHP() {
		return AppConst.URL_SEVER + "/public_html/android_ads/get_all_baner.php";
	}
	public static String getURL_SEVER_ADS_BANNER_DATA(String name) {
		return AppConst.URL_SEVER + "/public_html/android_ads/image/baner/"
				+ name;
	}
	public static String getURL_SEVER_ADS_ICON_DATA(String name) {
		return AppConst.URL_SEVER + "/public_html/android_ads/image/icon/"
				+ name;
	}

	public static String getURL_SEVER_MUSIC_PHP() {
		return AppConst.URL_SEVER+ "/public_html/android_ads/get_all_music.php";
	}
	/**
	 * Gives the same URL as getURL_SEVER_DATA_THEME for the same name, since both use the
	 * MUSIC_VIN folder.
	 */
	public static String getURL_SEVER_ICON_THEME(String name) {
		return AppConst.URL_SEVER
				+"/public_html/android_ads/MUSIC_VIN/"+name;
	}

	public static String getURL_SEVER_THEME_BORDER_DATA(String name) {
		return AppConst.URL_SEVER +"/public_html/android_ads/CREATIVE_MUSIC/"+name ;
	}
	public static String getURL_SEVER_DATA_THEME_ANI(String name) {
		return AppConst.URL_SEVER +"/public_html/android_ads/CREATIVE_MUSIC_ANI/"+name ;
	}
	public static String getURL_SEVER_DATA_THEME(String name) {
		return AppConst.URL_SEVER +"/public_html/android_ads/MUSIC_VIN/"+name ;
	}
	public static String getURL_SEVER_THEME_PHP() {
		return AppConst.URL_SEVER + "/public_html/android_ads/get_all_theme_music_vin.php";
	}
    public static String getURL_SEVER_THEME_ANI_PHP() {
        return AppConst.URL_SEVER + "/public_html/android_ads/get_all_ani_slideshowphotos2018.php";
    }

	public static String getURL_SEVER_EFFECT_PHP() {
		return AppConst.URL_SEVER + "/public_html/android_ads/get_all_effect_video.php";
	}
	public static String getURL_SEVER_EFFECT_DATA(String name) {
		return AppConst.URL_SEVER + "/public_html/android_ads/Effect_Video/" + name;
	}



	/**
	 * Same layout as the LIB_ANIMATOR pair above, but under the ANIMATOR_SLIDESHOWPHOTOS2018
	 * folder.
	 */
	public static String getURL_SEVER_ICON_THEME_ANIMATION(String name,String xml) {
		return AppConst.URL_SEVER +"/public_html/android_ads/ANIMATOR_SLIDESHOWPHOTOS2018/"+name+"/"+xml;
	}
	public static String getURL_SEVER_DATA_THEME_ANIMATION(String name) {
		return AppConst.URL_SEVER +"/public_html/android_ads/ANIMATOR_SLIDESHOWPHOTOS2018/"+name+"/"+name+".ip";
	}


	public static String getURL_SEVER_MUSIC_DATA(String name) {
		return AppConst.URL_SEVER + "/public_html/android_ads/sound/"
				+ name;
	}


	/**
	 * The folder is created, if missing, each time this overload is called; the overload that
	 * takes a name creates nothing.
	 */
	public static String get_Path_Border_Theme() {
		String path=rootFilePath+"/border_theme";
		Util.createDirIfNotExistsFullPaht(path);
		return path;
	}
    public static String get_Path_Music() {
        String path = rootFilePath + "/music";
        Util.createDirIfNotExistsFullPaht(path);
        return path;
    }
    /**
     * Only joins strings; nothing is created, so the music folder must already exist before a file
     * is written here.
     */
    public static String get_Path_Music(String name) {
        return rootFilePath+"/music"+"/"+name;
    }


	public static String get_PathInput_Image() {
		String path = rootFilePath + "/input_image";
		Util.createDirIfNotExistsFullPaht(path);
		return path;
	}
	public static String get_Path_Effect_Video(String name) {
		return rootFilePath+"/effect_video"+"/"+name;
	}


	public static String get_Path_Effect_Video() {
		String path = rootFilePath + "/effect_video";
		Util.createDirIfNotExistsFullPaht(path);
		return path;
	}
	public static String get_Path_Image_Input(String name) {
		return rootFilePath+"/input_image"+"/"+name;
	}
	public static String getPrefixInputImage(String prefix) {
		return rootFilePath + "/input_image"+"/"+prefix;
	}

	/**
	 * "%d.jpg" is a format pattern; String.format with 3 yields ".../input_image/3.jpg".
	 */
	public static String getPrefixInputImage() {
		return rootFilePath + "/input_image"+"/%d.jpg";
	}
	/**
	 * The file name comes from Util.createNameTime followed by suffix, for example ".mp4"; the
	 * output_temp folder is not created here.
	 */
	public static String getPath_Out_Temp(String suffix) {
		return rootFilePath + "/output_temp"+"/"+Util.createNameTime()+suffix;
	}
	public static String getPath_Out_Temp() {
		return rootFilePath + "/output_temp";
	}
	/**
	 * Like getPath_Out_Temp but in the output folder; this method also creates no folder.
	 */
	public static String getPath_Out_Put(String suffix) {
		return rootFilePath + "/output"+"/"+Util.createNameTime()+suffix;
	}
	public static String getPath_Out_Put() {
		return rootFilePath + "/output";
	}
	public static String getPaht_Out_Collage() {
		return rootFilePath + "/photocollage";
	}
	/**
	 * Joins a name from Util.createNameTime and the suffix under photocollage; the folder is
	 * created only by createAllFolderIfNotExit.
	 */
	public static String getPaht_Out_Collage(String suffix) {
		return rootFilePath + "/photocollage"+"/"+Util.createNameTime()+suffix;
	}

	public static String getPath_Ani_Theme() {
		return rootFilePath + "/ani_theme_v2";
	}

	public static String get_Path_Border_Theme(String name) {
		return rootFilePath + "/border_theme"+"/"+name;
	}
	public static String getPath_Ani_Theme(String name) {
		return rootFilePath + "/ani_theme_v2"+"/"+name;
	}

	public static String getPath_DataTemp() {
		return rootFilePath + "/temp_data";
	}
	public static String getPath_ImageTemp(String name) {
		return rootFilePath + "/image_temp"+"/"+name;
	}
	public static String getPath_ImageTemp() {
		return rootFilePath + "/image_temp";
	}
	public static String getPath_Music_Background() {
		return rootFilePath + "/data_music_background";
	}
	public static String getPathCache() {
		return rootFilePath + "/anishowdata";
	}

	
	/**
	 * Folders are created before the marker files, because createNewFile fails when the parent
	 * folder is missing. Only six folders get a .nomedia file, which tells the Android media
	 * scanner to skip them; output, output_temp, photocollage, music, temp_data and anishowdata
	 * get none.
	 */
	public static void createAllFolderIfNotExit() {
		Util.createDirIfNotExistsFullPaht(rootFilePath + "/input_image");
		Util.createDirIfNotExistsFullPaht(rootFilePath + "/output_temp");
		Util.createDirIfNotExistsFullPaht(rootFilePath + "/music");
		Util.createDirIfNotExistsFullPaht(rootFilePath + "/border_theme");
		Util.createDirIfNotExistsFullPaht(rootFilePath + "/effect_video");
		Util.createDirIfNotExistsFullPaht(rootFilePath + "/photocollage");
		Util.createDirIfNotExistsFullPaht(rootFilePath + "/ani_theme_v2");
		Util.createDirIfNotExistsFullPaht(rootFilePath + "/image_temp");
		Util.createDirIfNotExistsFullPaht(rootFilePath + "/temp_data");
		Util.createDirIfNotExistsFullPaht(rootFilePath + "/data_music_background");
		Util.createDirIfNotExistsFullPaht(rootFilePath + "/output");
        Util.createDirIfNotExistsFullPaht(rootFilePath + "/anishowdata");
		// create no media file
		createNewFile(rootFilePath + "/data_music_background", ".nomedia");
		createNewFile(rootFilePath + "/input_image", ".nomedia");
		createNewFile(rootFilePath + "/border_theme", ".nomedia");
		createNewFile(rootFilePath + "/effect_video", ".nomedia");
		createNewFile(rootFilePath + "/ani_theme_v2", ".nomedia");
		createNewFile(rootFilePath + "/image_temp", ".nomedia");
	}
	/**
	 * An existing file is left as it is; any failure is only logged, and callers are not told.
	 */
	public static void createNewFile(String filepath, String filename) {
		File file = new File(filepath + "/" + filename);
		try {
			file.createNewFile();
		} catch (Exception e) {
			Log.d("xx",  "can't create new file");
		}

	}

}
