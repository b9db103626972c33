/*
 * One mutable, process-wide static int; zero until something assigns it.
 */
package com.obbezo.selectphoto.helpers;

public class Constants {
	public static int limit;
}
