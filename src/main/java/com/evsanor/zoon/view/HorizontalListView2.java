package com.evsanor.zoon.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The home and favourites rows: HorizontalListView under a second name.
 */
public class HorizontalListView2 extends HorizontalListView {

	/**
	 * Adds no behaviour; inflation from XML needs this two-argument constructor.
	 */
	public HorizontalListView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
