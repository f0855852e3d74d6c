package com.evsanor.zoon.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns a YouTube address into the mobile page that plays it; the page fits any width and height.
 */
public class ConvertUrl {

	// watch?v=ID (after other parameters too), youtu.be/ID, embed/ID and v/ID
	private static final Pattern YOUTUBE = Pattern.compile("youtu(?:\\.be/|be\\.com/(?:watch\\?(?:.*&)?v=|embed/|v/))([\\w-]+)");

	public String getVideoUrl(String url, int width, int height) {
		Matcher m = YOUTUBE.matcher(url);
		if (m.find())
			return "https://m.youtube.com/watch?v=" + m.group(1);
		return url;
	}
}
