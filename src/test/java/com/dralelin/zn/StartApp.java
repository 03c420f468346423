package com.dralelin.zn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The program's start (run by `mvn -q test -Dtest=StartApp`): starts the stub server unless one is
 * listening, launches the manifest's launcher activity, follows each activity the app starts, prints
 * each screen's class, title and text, writes a screenshot under target/, and stops at the first
 * screen that waits for the user.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	@Test
	public void start() throws Exception {
		TestSupport.startServer();
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		Intent intent = pm.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		for (int screen = 1; intent != null; screen++) {
			Activity activity = Robolectric.buildActivity(
					Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
					.setup().get();
			intent = null;
			long end = System.currentTimeMillis() + 5000;
			while (intent == null && System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
				intent = shadowOf(activity).getNextStartedActivity();
				Thread.sleep(50);
			}
			View root = activity.getWindow().getDecorView();
			System.out.println("== screen " + screen + ": " + activity.getClass().getName());
			System.out.println("title: " + activity.getTitle());
			System.out.print(TestSupport.text(root));
			File png = new File("target/screen-" + screen + "-" + activity.getClass().getSimpleName() + ".png");
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			try (FileOutputStream out = new FileOutputStream(png)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("screenshot: " + png.getPath());
		}
	}
}
