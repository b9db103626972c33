/*
 * Mutable pair of an album's name and the cover string Glide loads.
 */
package com.obbezo.selectphoto.model;

public class Album {
	public String name;
	public String cover;

	public Album(String name, String cover) {
		this.name = name;
		this.cover = cover;
	}
}
