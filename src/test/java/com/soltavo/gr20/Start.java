/*
 * Starts the app in Robolectric as a launcher would. It asks the package manager for the launch
 * intent of com.soltavo.gr20, then builds and shows the activity that intent names. It prints each
 * row of that activity's list and writes the drawn screen to target/start.png. It asserts nothing
 * and fails only if a step throws.
 */
package com.soltavo.gr20;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app under Robolectric, its host: `mvn -B test -Dtest=Start`. Opens the launcher's
 * activity, prints the languages it lists and saves its screen as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.soltavo.gr20");
		// The launch activity is looked up rather than named, so this follows the manifest.
		Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(main, launch).setup().visible().get();
		// The launch activity's layout must hold a ListView with id list, or the loop fails on
		// null.
		ListView list = (ListView) activity.findViewById(R.id.list);
		for (int i = 0; i < list.getCount(); i++) {
			System.out.println(list.getItemAtPosition(i));
		}
		View screen = activity.getWindow().getDecorView();
		// The bitmap is as large as the laid-out window, which got its size from visible().
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The path is relative to the working directory, so the file lands in target when Maven
		// runs from the project root.
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen saved in target/start.png");
	}
}
