/*
 * Two static helpers: one reports the active network's type, or -1 when there is no network or it
 * is not connected, and the other turns density-independent pixels into whole screen pixels.
 */
package com.evsanor.zoon.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class UtilManager {

	/**
	 * Answers the type of the connected network, or -1 when none is connected.
	 */
	public static int checkInternet(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info == null || !info.isConnected())
			return -1;
		return info.getType();
	}

	public static int dip2px(Context context, float dp) {
		// Adding 0.5 before the int cast rounds to the nearest pixel for positive values: 3 dp at
		// density 1.5 gives 4.5 + 0.5 = 5.0, so 5 px rather than the 4 that plain truncation would
		// give.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
