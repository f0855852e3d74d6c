/*
 * Carries one news or event item's title, content and image path. writeToParcel writes the three
 * strings in field order, and CREATOR reads them back in that same order to rebuild the item.
 */
package com.evsanor.zoon.rest;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A news or event item as the site's API answers it; Parcelable so it can travel in a Bundle.
 */
public class CommonDataStruct implements Parcelable {

	private String post_title;
	private String post_content;
	private String imagepath;

	public CommonDataStruct(String post_title, String post_content, String imagepath) {
		this.post_title = post_title;
		this.post_content = post_content;
		this.imagepath = imagepath;
	}

	public String getPost_title() {
		return post_title;
	}

	public String getPost_content() {
		return post_content;
	}

	public String getImagepath() {
		return imagepath;
	}

	@Override
	public int describeContents() {
		// 0 because the parcel holds only strings and no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(post_title);
		dest.writeString(post_content);
		dest.writeString(imagepath);
	}

	public static final Parcelable.Creator<CommonDataStruct> CREATOR = new Parcelable.Creator<CommonDataStruct>() {
		@Override
		public CommonDataStruct createFromParcel(Parcel in) {
			// Java evaluates the arguments left to right, so the reads match writeToParcel's order
			// of title, content and imagepath; reordering either side swaps the fields.
			return new CommonDataStruct(in.readString(), in.readString(), in.readString());
		}

		@Override
		public CommonDataStruct[] newArray(int size) {
			return new CommonDataStruct[size];
		}
	};
}
