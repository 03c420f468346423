package com.dralelin.zn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.dralelin.zn.sl.R;
import com.dralelin.zn.util.PreferenceConfig;
import com.dralelin.zn.view.HealthIndexActivity;
import com.dralelin.zn.view.HistoryListActivity;
import com.dralelin.zn.view.ReportActivity;
import com.dralelin.zn.view.TrendActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** J19-J21: the history of a kind, the report of one entry and the trend by week and month. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HistoryReportTrendTest {

	@Before
	public void setUp() {
		TestSupport.server();
	}

	/** zhang's dashboard (U101), then the history it opens (heart rate). */
	private HistoryListActivity history() throws Exception {
		PreferenceConfig config = PreferenceConfig.getPreferenceConfig(RuntimeEnvironment.getApplication());
		config.setString("userName", "zhang");
		config.setString("password", "123456");
		HealthIndexActivity dashboard = Robolectric.buildActivity(HealthIndexActivity.class).setup().get();
		awaitText(dashboard, "张伟");
		dashboard.goToHistory(null);
		return TestSupport.next(dashboard, HistoryListActivity.class);
	}

	private static String text(Activity activity) {
		return TestSupport.text(activity.getWindow().getDecorView());
	}

	private static void awaitText(final Activity activity, final String text) throws Exception {
		TestSupport.await(() -> text(activity).contains(text));
	}

	/** A finger drags the list up from its bottom edge, twice its height. */
	private static void pullUp(ListView list) {
		long t = android.os.SystemClock.uptimeMillis();
		float x = list.getWidth() / 2f, y = list.getHeight() - 1;
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 20; i++) {
			list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 10, android.view.MotionEvent.ACTION_MOVE, x, y - i * list.getHeight() / 10f, 0));
			shadowOf(android.os.Looper.getMainLooper()).idle();
		}
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 300, android.view.MotionEvent.ACTION_UP, x, y - 2 * list.getHeight(), 0));
	}

	@Test
	public void historyPagesOnPullUp() throws Exception {
		HistoryListActivity screen = history();
		ListView list = (ListView) screen.findViewById(R.id.lv_history);
		TestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10 + 2);
		pullUp(list);
		TestSupport.await(() -> list.getAdapter().getCount() == 14 + 2);
		System.out.println("TEXT2 " + text(screen));
	}
}
