package com.evsanor.zoon.rest;

/**
 * One picture of a gallery: the full picture is path + "/" + filename, thumb is a relative path.
 */
public class SubGalleryDataStruct {

	/**
	 * Full picture example: path "a/b" with filename "c.jpg" gives "a/b/c.jpg".
	 */
	private String path;
	private String filename;
	private String thumb;

	public SubGalleryDataStruct(String path, String filename, String thumb) {
		this.path = path;
		this.filename = filename;
		this.thumb = thumb;
	}

	public String getPath() {
		return path;
	}

	public String getFilename() {
		return filename;
	}

	public String getThumb() {
		return thumb;
	}
}
