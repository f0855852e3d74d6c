package com.evsanor.zoon.adapter;

import android.content.Context;

import com.evsanor.zoon.rest.CommonDataStruct;

import java.util.List;

/**
 * The events row: NewsImageAdapter under a second name.
 */
public class EventImageAdapter extends NewsImageAdapter {

	/**
	 * Takes the same list and context as NewsImageAdapter and overrides nothing.
	 */
	public EventImageAdapter(List<CommonDataStruct> dataList, Context context) {
		super(dataList, context);
	}
}
