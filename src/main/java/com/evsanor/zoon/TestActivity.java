/*
 * Shows the test_horizontal_scroll layout and attaches a click listener with an empty body to its
 * share button. It also holds a pending action starting at NONE, a request code of 3 and the
 * activity's private preferences.
 */
package com.evsanor.zoon;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

public class TestActivity extends Activity {
	private enum PendingAction {
        NONE,
        POST_PHOTO,
        POST_STATUS_UPDATE
    }
	private Button btn;
	SharedPreferences mPrefs;
	private final int REAUTHORIZE_ACTIVITY = 3;
	private PendingAction pendingAction = PendingAction.NONE;
	/**
	 * The double-brace initialiser builds an anonymous ArrayList subclass holding the single entry
	 * "publish_actions".
	 */
	private static final List<String> PERMISSIONS = new ArrayList<String>() {{ add("publish_actions"); }};
	final private String APP_ID = "YOUR_FACEBOOK_APP_ID";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_horizontal_scroll);
		mPrefs = getPreferences(MODE_PRIVATE);
		btn = (Button) findViewById(R.id.share_test);
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});

	}

	public void shareToFacebook2() {
	}
	
}
