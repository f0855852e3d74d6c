package com.evsanor.zoon.util;

/**
 * The site's addresses and the Twitter settings.
 */
public class Constant {

	public static final String BASE_URL = "http://www.media-gallery.example/";
	public static final String BIO_URL = BASE_URL + "bio.html";
	public static final String SPONSOR_URL = BASE_URL + "sponsor.html";
	public static final String TWITTER_ACCOUNT = "zoon";
	/**
	 * PrepareRequestTokenActivity treats intent data starting with this prefix as the OAuth
	 * callback.
	 */
	public static final String OAUTH_CALLBACK_URL = "zoon-oauth://callback";
	/** held by this app alone (signature level), so only its own broadcasts reach its receivers */
	public static final String BROADCAST_PERMISSION = "com.evsanor.zoon.permission.BROADCAST";

	/** type is one of news, gallery, media, events */
	public static String getHomeUrl(String type) {
		// Example: "news" gives BASE_URL + "api/news.json".
		return BASE_URL + "api/" + type + ".json";
	}

	public static String getSubGalleryUrl(String gid) {
		// Example: gid "12" gives BASE_URL + "api/gallery/12.json".
		return BASE_URL + "api/gallery/" + gid + ".json";
	}
}
