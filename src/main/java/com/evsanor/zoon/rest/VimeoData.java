package com.evsanor.zoon.rest;

/**
 * One video of the Vimeo API's answer, as far as the thumbnail goes.
 */
public class VimeoData {

	/**
	 * Gson fills this only while the name equals the JSON key.
	 */
	private String thumbnail_medium;

	public String getThumbnail_medium() {
		return thumbnail_medium;
	}
}
