package com.evsanor.zoon.test;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * The full-screen picture gallery; it tells the viewer through the "com.evsanor.broadcast"
 * broadcast when a finger goes down ("down") and when it lifts ("up").
 */
public class MyGallery extends Gallery {

	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// ACTION_MASK drops the pointer index. Only the first finger down and the last finger up
		// match here.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				send("down");
				break;
			case MotionEvent.ACTION_UP:
				send("up");
				break;
		}
		// The event still reaches Gallery, so scrolling keeps working after the broadcast.
		return super.onTouchEvent(event);
	}

	private void send(String actionName) {
		Intent intent = new Intent();
		intent.setAction("com.evsanor.broadcast");
		intent.putExtra("actionName", actionName);
		getContext().sendBroadcast(intent);
	}
}
