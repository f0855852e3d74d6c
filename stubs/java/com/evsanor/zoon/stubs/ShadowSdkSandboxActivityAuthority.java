// Stand-in, a fix of the host (Robolectric), not app code: on SDK 35 LocalActivityManager fails inside
// SdkSandboxActivityAuthority.isSdkSandboxActivityIntent; answering false lets it embed activities as a phone does.
package com.evsanor.zoon.stubs;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class ShadowSdkSandboxActivityAuthority {
	@Implementation
	protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
		// Always false, even for sandbox-activity intents.
		return false;
	}
}
