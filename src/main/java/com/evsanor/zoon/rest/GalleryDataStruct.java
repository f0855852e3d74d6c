package com.evsanor.zoon.rest;

import java.io.Serializable;

/**
 * A gallery on the home screen; thumb is a path relative to the site's base address.
 */
public class GalleryDataStruct implements Serializable {

	private String gid;
	private String title;
	/**
	 * Relative path: "img/1.jpg" is fetched as BASE_URL + "img/1.jpg".
	 */
	private String thumb;

	public String getGid() {
		return gid;
	}

	public String getTitle() {
		return title;
	}

	public String getThumb() {
		return thumb;
	}
}
