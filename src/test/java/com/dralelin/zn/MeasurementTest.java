package com.dralelin.zn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.dralelin.zn.controller.DralelinZNController;
import com.dralelin.zn.model.Family;
import com.dralelin.zn.sl.R;
import com.dralelin.zn.view.BloodPressureActivity;
import com.dralelin.zn.view.BreathTestActivity;
import com.dralelin.zn.view.DynamicCurveView;
import com.dralelin.zn.view.ElectrocardiogramActivity;
import com.dralelin.zn.view.HealthIndexActivity;
import com.dralelin.zn.view.HeartRateActivity;
import com.dralelin.zn.view.HistoryListActivity;
import com.dralelin.zn.view.OxygenActivity;
import com.dralelin.zn.view.TemperatureActivity;
import com.dralelin.zn.view.UrineTestActivity;
import com.nineoldandroids.animation.ValueAnimator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.concurrent.TimeUnit;

/** J12-J18: each dashboard tile opens its measurement screen with the member's latest measurement of its kind. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MeasurementTest {
	/** The screens of the seven tiles, in the dashboard's order, and the history type of each one's history button. */
	private static final Class<?>[] SCREENS = {HeartRateActivity.class, BloodPressureActivity.class, BreathTestActivity.class,
			OxygenActivity.class, TemperatureActivity.class, ElectrocardiogramActivity.class, UrineTestActivity.class};
	private static final int[] HISTORY = {0, 2, 4, 3, 5, 1, 6};
	private Message login;

	@Before
	public void setUp() {
		TestSupport.server();
		ValueAnimator.clearAllAnimations(); // animations left running by an earlier test would keep this one's from starting
	}

	/** The dashboard as the hub opens it, with the family and the member's position. */
	private HealthIndexActivity dashboard(String name, int position) throws Exception {
		new DralelinZNController(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				login = Message.obtain(msg);
			}
		}).login(name, "123456");
		TestSupport.await(() -> login != null);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HealthIndexActivity.class);
		intent.putExtra("family", (Family) login.obj);
		intent.putExtra("position", position);
		return Robolectric.buildActivity(HealthIndexActivity.class, intent).setup().get();
	}

	/** Taps the tile and waits until its screen shows the text (or a toast), with its animations run. */
	private Activity open(HealthIndexActivity dashboard, int tile, String shows) throws Exception {
		ShadowToast.reset();
		GridView grid = (GridView) dashboard.findViewById(R.id.gridview);
		grid.performItemClick(grid.getChildAt(tile), tile, tile);
		Activity screen = TestSupport.next(dashboard, SCREENS[tile].asSubclass(Activity.class));
		TestSupport.await(() -> shows == null ? ShadowToast.getTextOfLatestToast() != null : text(screen).contains("\n" + shows + "\n"));
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		return screen;
	}

	private static String text(Activity screen) {
		return "\n" + TestSupport.text(screen);
	}

	private static float lastEcgSample(Activity ecg) {
		float[] y = ((DynamicCurveView) ecg.findViewById(R.id.dc)).getYaxle();
		return y.length == 0 ? 0 : y[y.length - 1];
	}

	/** Taps the screen's history button and checks that it opens the history of this type for the member. */
	private static void assertHistory(Activity screen, int type, String ownerId) {
		for (View v : screen.getWindow().getDecorView().getTouchables()) {
			if (v instanceof TextView && "历史记录".equals(((TextView) v).getText().toString())) v.performClick();
		}
		Intent intent = TestSupport.started(screen, HistoryListActivity.class);
		assertEquals(type, intent.getIntExtra("type", -1));
		assertEquals(ownerId, intent.getStringExtra("ownerId"));
	}

	@Test
	public void eachTileShowsTheLatestValueScoreAndDateAndOpensItsHistory() throws Exception {
		String day = LocalDate.now().minusDays(1) + " "; // zhang's U101, measured yesterday; breathing is the pulse measurement's
		String[][] shows = {{"66", "100", day + "21:00"}, {"150", "96", "78", "检测日期 ：" + day + "08:15"}, {"15", "100", day + "21:00"},
				{"98", "72", "100", "检测日期 ：" + day + "08:18"}, {"36.6", "100", day + "08:05"}, {"73", "16", "100", day + "08:20"}};
		HealthIndexActivity dashboard = dashboard("zhang", 0);
		for (int tile = 0; tile < shows.length; tile++) {
			Activity screen = open(dashboard, tile, shows[tile][shows[tile].length - 1]);
			for (String s : shows[tile]) {
				assertTrue(SCREENS[tile].getSimpleName() + " shows " + s, text(screen).contains("\n" + s + "\n"));
			}
			if (tile == 5) { // the ECG screen plays its curve
				TestSupport.await(() -> {
					ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
					return lastEcgSample(screen) == 127f;
				});
			}
			assertHistory(screen, HISTORY[tile], "U101");
		}
	}

	@Test
	public void urinalysisShowsElevenItemsNormalOrAbnormal() throws Exception {
		Activity urine = open(dashboard("wang", 2), 6, "1.025"); // U303: PRO +2, BLD +1 and GLU +1 abnormal
		String text = text(urine);
		assertTrue(text, text.startsWith("\n70\n评分\n"));
		assertTrue(text, text.contains("\n蛋白质(PRO)\n+2\n异常\n酸碱度(PH)\n6.5\n正常\n潜血(BLD)\n+1\n异常\n"));
		assertEquals(11, text.split("\n正常\n|\n异常\n", -1).length - 1);
		assertHistory(urine, 6, "U303");
	}

	@Test
	public void aReplyAfterTheScreenIsGoneIsDropped() throws Exception {
		for (Class<?> type : new Class<?>[] {OxygenActivity.class, BloodPressureActivity.class}) {
			Activity screen = Robolectric.buildActivity(type.asSubclass(Activity.class)).setup().get();
			TestSupport.collected(screen).handleMessage(Message.obtain(null, 1, "失败"));
		}
	}

	@Test
	public void aMemberWithNothingMeasuredGetsEachScreensNoDataResult() throws Exception {
		HealthIndexActivity dashboard = dashboard("li", 0); // U201
		TestSupport.await(() -> ShadowToast.getTextOfLatestToast() != null); // the dashboard's own no-data toast
		for (int tile = 0; tile < SCREENS.length; tile++) {
			Activity screen = open(dashboard, tile, null);
			assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("没有"));
			assertTrue(text(screen).contains("\n0\n评分\n"));
			if (tile == 5) assertEquals(0f, lastEcgSample(screen), 0); // the sample curve does not play
		}
	}
}
