package com.evsanor.zoon.util;

import android.app.Application;

import java.util.HashMap;

/**
 * Holds data shared between screens: the loaded lists and a pending share or retweet.
 */
public class CustomeApplication extends Application {

	/**
	 * One map for the whole process. Readers cast the values, so writers and readers must agree on
	 * each key's type.
	 */
	private HashMap<String, Object> data = new HashMap<String, Object>();

	public void put(String key, Object value) {
		data.put(key, value);
	}

	public Object get(String key) {
		return data.get(key);
	}

	public void clear() {
		data.clear();
	}
}
