// The start, not a test: does the phone's part under Robolectric and no more. Starts the stand-ins, launches the
// launcher activity StaticTitleMain (or the one -Dzoon.activity names), lets its loading finish, prints the texts
// the screen shows and writes a PNG screenshot under target/. Run: mvn -q test -Dtest=StartApp
package com.evsanor.zoon.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class StartApp {
	@Test
	public void start() throws Exception {
		StandIns.start();
		String name = System.getProperty("zoon.activity", "StaticTitleMain");
		Activity activity = Robolectric.buildActivity(Class.forName("com.evsanor.zoon." + name).asSubclass(Activity.class)).setup().get();
		View root = activity.getWindow().getDecorView();
		// Loading is done when every row has its items and the screen has not changed for a while (pictures arrive last).
		long end = System.currentTimeMillis() + 15000, still = System.currentTimeMillis();
		String last = "";
		while (System.currentTimeMillis() < end && (!loaded(root) || System.currentTimeMillis() - still < 1500)) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
			String now = state(root);
			if (!now.equals(last)) {
				last = now;
				still = System.currentTimeMillis();
			}
		}
		System.out.println("Texts on " + name + ":");
		for (View v : views(root))
			if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().trim().length() > 0)
				System.out.println("  " + ((TextView) v).getText().toString().trim());
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		File file = new File("target", "StartApp-" + name + ".png").getAbsoluteFile();
		FileOutputStream out = new FileOutputStream(file);
		shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screenshot: " + file);
	}

	private static boolean loaded(View root) {
		for (View v : views(root))
			if (v instanceof AdapterView && v.isShown() && (((AdapterView<?>) v).getAdapter() == null || ((AdapterView<?>) v).getAdapter().getCount() == 0))
				return false;
		return true;
	}

	private static String state(View root) {
		StringBuilder s = new StringBuilder();
		for (View v : views(root))
			if (v instanceof TextView)
				s.append(((TextView) v).getText()).append('|');
			else if (v instanceof ImageView)
				s.append(System.identityHashCode(((ImageView) v).getDrawable())).append('|');
		return s.toString();
	}

	private static List<View> views(View v) {
		List<View> all = new ArrayList<View>();
		all.add(v);
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			all.addAll(views(((ViewGroup) v).getChildAt(i)));
		return all;
	}
}
