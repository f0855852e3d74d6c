package com.evsanor.zoon.rest;

import java.io.Serializable;

/**
 * A media item: a YouTube or Vimeo address with its title and thumbnail.
 */
public class MediaDataStruct implements Serializable {

	private String post_title;
	/**
	 * FavDataCenter's media table keeps this column unique, so it identifies a stored item.
	 */
	private String media_url;
	private String media_thumb;

	public MediaDataStruct(String post_title, String media_url, String media_thumb) {
		this.post_title = post_title;
		this.media_url = media_url;
		this.media_thumb = media_thumb;
	}

	public String getPost_title() {
		return post_title;
	}

	public String getMedia_url() {
		return media_url;
	}

	public String getMedia_thumb() {
		return media_thumb;
	}
}
