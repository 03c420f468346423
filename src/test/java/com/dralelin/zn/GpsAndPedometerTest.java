/*
 * Robolectric tests that open the GPS and pedometer screens from the hub and check what those
 * screens draw or show, using data from the stub server. fromHub logs in as zhang and taps a card.
 * positionMap and track then wait on the Baidu map's overlay count: two overlays for the position
 * marker and circle, one for a playback polyline. pick sets the five wheels of the date-time
 * dialog, and track calls it on the popup that the playback button opens. The time zone test
 * changes the JVM default zone and restores it in a finally block.
 */
package com.dralelin.zn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.dralelin.zn.sl.R;
import com.dralelin.zn.view.GPSActivity;
import com.dralelin.zn.view.PedometerActivity;
import com.dralelin.zn.view.UserSwitchActivity;
import com.dralelin.zn.view.wheel.AbWheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Callable;

/** J28-J30: the member's GPS position and track, and the pedometer, opened from the hub's cards. */
@RunWith(RobolectricTestRunner.class)
public class GpsAndPedometerTest {

	@Before
	public void setUp() {
		// Runs before each test, so the uploads and screens below always have the server that
		// TestSupport sets up.
		TestSupport.server();
	}

	/** Logs zhang in (one member, U101) and taps the hub's card of this id. */
	private <T extends Activity> T fromHub(final int card, Class<T> screen) throws Exception {
		final UserSwitchActivity hub = TestSupport.hub("zhang");
		// The card views are added after the hub loads, so the view of this id can be null at
		// first; each poll moves the main looper's clock on by 100 ms so posted and delayed work
		// runs.
		TestSupport.await(new Callable<Boolean>() {
			public Boolean call() {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				return hub.findViewById(card) != null;
			}
		});
		// Tapping the card starts the screen, which TestSupport.next brings up and returns as the
		// requested type.
		hub.findViewById(card).performClick();
		return TestSupport.next(hub, screen);
	}

	/** The GPS screen's map, once it shows the member's position (a marker and a circle). */
	private static BaiduMap positionMap(GPSActivity gps) throws Exception {
		final BaiduMap map = ((MapView) gps.findViewById(R.id.bmapView)).getMap();
		TestSupport.await(new Callable<Boolean>() {
			public Boolean call() {
				// Two overlays mean the position has been drawn, with the marker at index 0 and
				// the circle at index 1, as the test below reads them.
				return map.getOverlays().size() == 2;
			}
		});
		return map;
	}

	@Test
	public void positionShowsMarkerAndCircleAtTheLastPoint() throws Exception {
		BaiduMap map = positionMap(fromHub(292, GPSActivity.class));
		MarkerOptions marker = (MarkerOptions) map.getOverlays().get(0);
		CircleOptions circle = (CircleOptions) map.getOverlays().get(1);
		assertPoint(39.917, 116.409, marker.getPosition());
		assertPoint(39.917, 116.409, circle.getCenter());
		assertEquals(500, circle.getRadius());
		assertPoint(39.917, 116.409, map.getCenter());
	}

	private static void assertPoint(double lat, double lng, LatLng p) {
		assertEquals(lat, p.latitude, 1e-9);
		assertEquals(lng, p.longitude, 1e-9);
	}

	/** Opens a time field's dialog and confirms this day and minute on its wheels. */
	private static void pick(TextView field, LocalDateTime at) {
		field.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		LocalDate day = at.toLocalDate();
		AbWheelView year = (AbWheelView) dialog.findViewById(R.id.wheelView1);
		// The year wheel starts at its adapter's first item, so the index is the offset from it: a
		// first item of 2024 and a day in 2025 give index 1. The month and day wheels are
		// zero-based, so March 5 sets indices 2 and 4, while the hour and minute indices equal
		// their values.
		year.setCurrentItem(day.getYear() - Integer.parseInt(year.getAdapter().getItem(0)));
		((AbWheelView) dialog.findViewById(R.id.wheelView2)).setCurrentItem(day.getMonthValue() - 1);
		((AbWheelView) dialog.findViewById(R.id.wheelView3)).setCurrentItem(day.getDayOfMonth() - 1);
		((AbWheelView) dialog.findViewById(R.id.wheelView4)).setCurrentItem(at.getHour());
		((AbWheelView) dialog.findViewById(R.id.wheelView5)).setCurrentItem(at.getMinute());
		dialog.findViewById(R.id.okBtn).performClick();
		// After OK, the field must read the ISO date and the zero-padded time, for example
		// 2024-03-05 09:07 for the values above.
		assertEquals(day + String.format(" %02d:%02d", at.getHour(), at.getMinute()), field.getText().toString());
	}

	/** Playback: picks the day's whole range in the popup, queries it and returns the line drawn. */
	private static List<LatLng> track(final BaiduMap map, GPSActivity gps, LocalDate day) throws Exception {
		gps.findViewById(R.id.bt_playback).performClick();
		// Playback clears the position's marker and circle at once, before the popup is used.
		assertEquals(0, map.getOverlays().size());
		List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
		// The popup is taken as the newest window, the last view in the window manager's list.
		View popup = windows.get(windows.size() - 1);
		pick((TextView) popup.findViewById(R.id.tv_start_time), day.atStartOfDay());
		pick((TextView) popup.findViewById(R.id.tv_end_time), day.atTime(23, 59));
		// bt_go_back sends the query. A single overlay means the range's polyline is drawn, even
		// when it has no points.
		popup.findViewById(R.id.bt_go_back).performClick();
		TestSupport.await(new Callable<Boolean>() {
			public Boolean call() {
				return map.getOverlays().size() == 1;
			}
		});
		return ((PolylineOptions) map.getOverlays().get(0)).getPoints();
	}

	@Test
	public void trackDrawsTheStoredPointsOfTheRange() throws Exception {
		// The year wheel starts at the current year: today and tomorrow are in reach on any date,
		// so the watch reports today's points now, besides the ones stored for earlier days.
		TestSupport.post("device/upload?ownerId=U101&kind=gps&value=39.921,116.412");
		TestSupport.post("device/upload?ownerId=U101&kind=gps&value=39.930,116.420");
		TestSupport.post("device/upload?ownerId=U101&kind=gps&value=39.926,116.431");
		GPSActivity gps = fromHub(292, GPSActivity.class);
		BaiduMap map = positionMap(gps);
		List<LatLng> points = track(map, gps, LocalDate.now());
		// The three uploads come back in upload order, and the map centres on the first of them.
		assertEquals(3, points.size());
		assertPoint(39.921, 116.412, points.get(0));
		assertPoint(39.926, 116.431, points.get(2));
		assertPoint(39.921, 116.412, map.getCenter());
		// Tomorrow's range holds no uploads, so the polyline drawn for it has zero points.
		assertEquals(0, track(map, gps, LocalDate.now().plusDays(1)).size());
	}

	@Test
	public void timePickerStartsAtTheHourOfTheDay() throws Exception {
		// The default zone is saved so that the finally block can restore it for the tests that
		// follow.
		TimeZone zone = TimeZone.getDefault();
		// a zone where it is now 15 o'clock, which a 12-hour clock reads as 3
		TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(15 - LocalTime.now(ZoneOffset.UTC).getHour())));
		try {
			GPSActivity gps = fromHub(292, GPSActivity.class);
			gps.findViewById(R.id.bt_playback).performClick();
			List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
			windows.get(windows.size() - 1).findViewById(R.id.tv_start_time).performClick();
			// The hour wheel must hold the 24-hour hour. With the local time at 15, its index is
			// 15, not 3, which the check for at least 12 makes plain.
			int hour = ((AbWheelView) ShadowDialog.getLatestDialog().findViewById(R.id.wheelView4)).getCurrentItem();
			assertEquals(Calendar.getInstance().get(Calendar.HOUR_OF_DAY), hour);
			assertTrue(hour >= 12);
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void pedometerShowsStepsDistanceCaloriesAndDuration() throws Exception {
		final PedometerActivity pedometer = fromHub(293, PedometerActivity.class);
		TestSupport.await(new Callable<Boolean>() {
			public Boolean call() {
				// The step count is awaited first, and the other fields are checked only once it
				// has arrived.
				return "8000".equals(((TextView) pedometer.findViewById(R.id.temp_score)).getText().toString());
			}
		});
		assertEquals("5.6", ((TextView) pedometer.findViewById(R.id.distance)).getText().toString());
		assertEquals("5.6", ((TextView) pedometer.findViewById(R.id.heat_score)).getText().toString());
		assertEquals("320", ((TextView) pedometer.findViewById(R.id.calorie)).getText().toString());
		assertEquals("75", ((TextView) pedometer.findViewById(R.id.time)).getText().toString());
	}

	@Test
	public void pedometerServerErrorShowsItsToast() throws Exception {
		Intent intent = new Intent().putExtra("ownerId", "U999");
		// The screen is built with an ownerId of its own, without the hub or a login. The test
		// expects the server's reply for U999 to fail and show this toast.
		Robolectric.buildActivity(PedometerActivity.class, intent).setup();
		TestSupport.awaitToast("获取检测报表信息失败！");
	}
}
