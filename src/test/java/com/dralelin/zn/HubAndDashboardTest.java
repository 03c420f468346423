/*
 * Robolectric tests of the member hub, the health dashboard, settings, logout and the equipment
 * page, run against a StubServer that each test gets in setUp. Most tests log in through hub,
 * which waits until the selected member's health score shows. They then tap cards, tiles, menu
 * buttons and dialog buttons, and check the intents started, the texts shown and the preferences
 * stored. The offline tests first fill the cache while online, then stop the server and build the
 * screen again. They start a new server in finally, so the field never stays pointing at a stopped
 * one.
 */
package com.dralelin.zn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralelin.stub.StubServer;
import com.dralelin.zn.adapter.GridViewBaseAdapter;
import com.dralelin.zn.sl.R;
import com.dralelin.zn.util.PreferenceConfig;
import com.dralelin.zn.view.AboutActivity;
import com.dralelin.zn.view.BloodPressureActivity;
import com.dralelin.zn.view.EquipmentActivity;
import com.dralelin.zn.view.GPSActivity;
import com.dralelin.zn.view.HealthIndexActivity;
import com.dralelin.zn.view.LoginActivity;
import com.dralelin.zn.view.MessageListActivity;
import com.dralelin.zn.view.PedometerActivity;
import com.dralelin.zn.view.SettingActivity;
import com.dralelin.zn.view.UserManagementActivity;
import com.dralelin.zn.view.UserSwitchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** J4-J11 and J32: the hub, the dashboard, settings and the equipment page, against the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HubAndDashboardTest {
	/**
	 * Kept so that tests can stop the server, or lower the latest version it reports, and then
	 * replace it with a new one.
	 */
	private StubServer server;

	@Before
	public void setUp() {
		server = TestSupport.server();
	}

	/** Logs in on the login screen and waits for the hub to show the selected member's score. */
	private UserSwitchActivity hub(String account) throws Exception {
		UserSwitchActivity hub = TestSupport.hub(account);
		// An empty text passes any non-empty score, because every string contains the empty
		// string.
		await(hub, R.id.health_score, "");
		return hub;
	}

	/** Waits until the view shows a text containing the given one (any text if it is empty). */
	private static void await(final Activity activity, final int id, final String text) throws Exception {
		TestSupport.await(() -> {
			// The view may not be inflated yet, so a null view keeps the wait going instead of
			// failing.
			TextView view = (TextView) activity.findViewById(id);
			return view != null && view.getText().length() > 0 && view.getText().toString().contains(text);
		});
	}

	private static int background(View view) {
		// Returns the resource id the background drawable was created from, so tests compare
		// drawable resources instead of pixels.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	@Test
	public void hubWithThreeMembersShowsAndSelectsThem() throws Exception {
		UserSwitchActivity hub = hub("wang");
		String text = TestSupport.text(hub.findViewById(R.id.three_users));
		assertTrue(text, text.contains("王芳") && text.contains("王磊") && text.contains("王秀英"));
		// Waits until the first avatar has been loaded as a bitmap, not just a placeholder
		// drawable.
		TestSupport.await(() -> ((ImageView) hub.findViewById(R.id.user_img1)).getDrawable() instanceof BitmapDrawable);
		// 王磊 in the middle is selected: his heart rate and oxygen score 100.
		await(hub, R.id.health_score, "100");
		hub.findViewById(R.id.user_switch_user1).performClick();
		// Tapping the first member fetches his scores: 74 shows, and the score's parent takes the
		// yellow shape.
		await(hub, R.id.health_score, "74");
		assertEquals(R.drawable.yellow_round_conor_of_shape, background((View) hub.findViewById(R.id.health_score).getParent()));
		// Selecting a member also stores his phone number in the preferences.
		assertEquals("13800000301", PreferenceConfig.getPreferenceConfig(hub).getString("phoneNumber", null));
		// Card 291 starts the dashboard at position 0, and the tool button starts settings with
		// the ownerId G1003.
		hub.findViewById(291).performClick();
		assertEquals(0, TestSupport.started(hub, HealthIndexActivity.class).getIntExtra("position", -1));
		hub.findViewById(R.id.tool_id).performClick();
		assertEquals("G1003", TestSupport.started(hub, SettingActivity.class).getStringExtra("ownerId"));
	}

	@Test
	public void hubWithTwoMembersFetchesTheTappedOneAndOpensItsCards() throws Exception {
		UserSwitchActivity hub = hub("li");
		assertEquals(View.VISIBLE, hub.findViewById(R.id.two_users).getVisibility());
		assertEquals("李娜", ((TextView) hub.findViewById(R.id.two_user_name1)).getText().toString());
		// The toast history is cleared so that awaitToast can only match the toast from this tap.
		ShadowToast.reset();
		hub.findViewById(R.id.two_switch_user1).performClick();
		TestSupport.awaitToast("没有检测数据！");
		// A member with no data shows the score 0 after the toast.
		assertEquals("0", ((TextView) hub.findViewById(R.id.health_score)).getText().toString());
		// Cards 292, 293 and 294 start GPS, the pedometer and messages, the first two for the
		// tapped member U201.
		hub.findViewById(292).performClick();
		assertEquals("U201", TestSupport.started(hub, GPSActivity.class).getStringExtra("ownerId"));
		hub.findViewById(293).performClick();
		assertEquals("U201", TestSupport.started(hub, PedometerActivity.class).getStringExtra("ownerId"));
		hub.findViewById(294).performClick();
		assertEquals(0, TestSupport.started(hub, MessageListActivity.class).getIntExtra("position", -1));
	}

	@Test
	public void hubOfflineIsBuiltFromTheCachedFamily() throws Exception {
		// The online login caches the family before the server is stopped.
		hub("wang");
		server.stop();
		try {
			// A fresh hub built offline shows the error toast, yet still has the third member's
			// name and the score 100 from the cache.
			UserSwitchActivity hub = Robolectric.buildActivity(UserSwitchActivity.class).setup().get();
			await(hub, R.id.user_name3, "王秀英");
			assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error), ShadowToast.getTextOfLatestToast());
			assertEquals("100", ((TextView) hub.findViewById(R.id.health_score)).getText().toString());
		} finally {
			server = TestSupport.server();
		}
	}

	@Test
	public void dashboardOfflineWithNoStoredScoreShowsTheCachedFamily() throws Exception {
		PreferenceConfig config = PreferenceConfig.getPreferenceConfig(RuntimeEnvironment.getApplication());
		TestSupport.dashboard("zhang", "张伟");
		// The score is awaited until stored and then removed, so the offline dashboard has the
		// cached family but no score.
		TestSupport.await(() -> config.getString("healthScore", null) != null);
		config.remove("healthScore");
		server.stop();
		try {
			HealthIndexActivity dashboard = Robolectric.buildActivity(HealthIndexActivity.class).setup().get();
			TestSupport.awaitText(dashboard, "张伟");
			assertTrue(ShadowToast.showedToast(RuntimeEnvironment.getApplication().getString(R.string.error)));
			// Without a stored score, the label shows alone, with no number after it.
			assertEquals("健康指数：", ((TextView) dashboard.findViewById(R.id.total_score)).getText().toString());
		} finally {
			server = TestSupport.server();
		}
	}

	@Test
	public void dashboardShowsTilesWeatherAndOpensATile() throws Exception {
		UserSwitchActivity hub = hub("wang");
		hub.findViewById(291).performClick();
		HealthIndexActivity dashboard = TestSupport.next(hub, HealthIndexActivity.class);
		await(dashboard, R.id.address, "广州");
		await(dashboard, R.id.total_score, "100");
		// A score of 100 gives the green shape.
		assertEquals(R.drawable.score_round_conor_of_green_shape, background(dashboard.findViewById(R.id.total_score)));
		String text = TestSupport.text(dashboard.findViewById(R.id.gridview));
		// 王磊: pulse 62, breathing 14, oxygen 97; blood pressure, temperature, ECG and urine never measured.
		assertEquals("脉搏\n62\n血压\n未检测\n呼吸率\n14\n血氧\n97\n体温\n未检测\n心电\n未检测\n尿常规\n未检测\n", text);
		text = TestSupport.text(dashboard);
		assertTrue(text, text.contains("王磊") && text.contains("小雨") && text.contains("23~30℃"));
		GridView grid = (GridView) dashboard.findViewById(R.id.gridview);
		// The tile at position 1 opens blood pressure for the selected member, U302.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		assertEquals("U302", TestSupport.started(dashboard, BloodPressureActivity.class).getStringExtra("ownerId"));
	}

	private static Map<String, String> tile(String value1, String value2, String score) {
		// Builds one tile map with the keys value1, value2 and score, which the grid adapter
		// reads.
		Map<String, String> tile = new HashMap<String, String>();
		tile.put("value1", value1);
		tile.put("value2", value2);
		tile.put("score", score);
		return tile;
	}

	/** Tiles first drawn as never measured, then redrawn with values; a urine value without a score. */
	@Test
	public void aRedrawnTileShowsItsNewValue() {
		// All seven tiles start with -1 values and the score 00, the not-measured state.
		List<Map<String, String>> tiles = new ArrayList<Map<String, String>>();
		for (int i = 0; i < 7; i++) {
			tiles.add(tile("-1", "-1", "00"));
		}
		GridView grid = new GridView(RuntimeEnvironment.getApplication());
		GridViewBaseAdapter adapter = new GridViewBaseAdapter(RuntimeEnvironment.getApplication(), tiles);
		// The first two views are kept, then passed back as convertView after their tiles change.
		View pulse = adapter.getView(0, null, grid), pressure = adapter.getView(1, null, grid);
		tiles.set(0, tile("62", null, "100"));
		tiles.set(1, tile("80", "120", "100"));
		tiles.set(6, tile("0", null, ""));
		// A reused view must show only its new values, with nothing left from its first draw.
		assertEquals("脉搏\n62\n", TestSupport.text(adapter.getView(0, pulse, grid)));
		assertEquals("血压\n80\n120\n", TestSupport.text(adapter.getView(1, pressure, grid)));
		// A urine tile with the value 0 and an empty score shows only its label.
		assertEquals("尿常规\n", TestSupport.text(adapter.getView(6, null, grid)));
	}

	@Test
	public void updateIsOfferedOnlyWhenTheServerHasANewerVersion() throws Exception {
		UserSwitchActivity hub = hub("wang");
		hub.findViewById(291).performClick();
		HealthIndexActivity dashboard = TestSupport.next(hub, HealthIndexActivity.class);
		// The default server reports a newer version, so the dashboard offers an update dialog.
		TestSupport.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Accepting the dialog starts an ACTION_VIEW intent for the download URL, and settings
		// must start the same URL when asked to update.
		Intent download = TestSupport.awaitStarted(dashboard);
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertTrue(download.getDataString(), download.getDataString().endsWith("/app/zn-1.1.apk"));

		hub.findViewById(R.id.tool_id).performClick();
		SettingActivity settings = TestSupport.next(hub, SettingActivity.class);
		settings.updateVersion(null);
		assertEquals(download.getDataString(), TestSupport.awaitStarted(settings).getDataString());
	}

	@Test
	public void settingsSaysNewestWhenNoNewerVersionAndOpensAbout() throws Exception {
		// With the latest version code set to 1, the installed 1.0 is taken as newest, so only a
		// toast shows and no dialog.
		server.setLatestVersionCode(1);
		UserSwitchActivity hub = hub("wang");
		hub.findViewById(291).performClick();
		await(TestSupport.next(hub, HealthIndexActivity.class), R.id.total_score, "100");
		hub.findViewById(R.id.tool_id).performClick();
		final SettingActivity settings = TestSupport.next(hub, SettingActivity.class);
		assertTrue(TestSupport.text(settings.findViewById(R.id.version)).contains("1.0"));
		settings.updateVersion(null);
		TestSupport.awaitToast("已经是最新的版本，不需要更新了");
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		settings.aboutUs(null);
		AboutActivity about = TestSupport.next(settings, AboutActivity.class);
		assertTrue(TestSupport.text(about).contains("健康监护"));
	}

	@Test
	public void logoutReturnsToLoginAndForgetsTheLogin() throws Exception {
		UserSwitchActivity hub = hub("wang");
		hub.findViewById(R.id.tool_id).performClick();
		SettingActivity settings = TestSupport.next(hub, SettingActivity.class);
		settings.goOut(null);
		// Confirming logout opens login, clears the stored user name and password, and finishes
		// the hub.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.next(settings, LoginActivity.class);
		PreferenceConfig config = PreferenceConfig.getPreferenceConfig(hub);
		assertNull(config.getString("userName", null));
		assertNull(config.getString("password", null));
		assertTrue(hub.isFinishing());
	}

	@Test
	public void switchingMemberOpensTheDashboardForTheChosenOne() throws Exception {
		UserSwitchActivity hub = hub("wang");
		hub.findViewById(291).performClick();
		// The old dashboard is built from the intent the hub started, so that its controller can
		// destroy it later.
		ActivityController<HealthIndexActivity> old = Robolectric.buildActivity(HealthIndexActivity.class,
				shadowOf(hub).getNextStartedActivity()).setup();
		old.get().findViewById(R.id.user_head_portrait).performClick();
		UserManagementActivity members = TestSupport.next(old.get(), UserManagementActivity.class);
		// Rows run from the last member to the first: 王芳 is the third.
		((android.view.ViewGroup) members.findViewById(R.id.user_management_activity)).getChildAt(2).performClick();
		HealthIndexActivity chosen = TestSupport.next(members, HealthIndexActivity.class);
		await(chosen, R.id.user_name, "王芳");
		// CLEAR_TOP destroys the old dashboard: the hub and the new one stay.
		old.pause().stop().destroy();
		assertFalse(hub.isFinishing());
		assertFalse(chosen.isFinishing());
	}

	@Test
	public void callButtonAsksThenDialsTheSelectedMember() throws Exception {
		UserSwitchActivity hub = hub("wang");
		final View phone = hub.findViewById(R.id.phone_view);
		int left = phone.getLeft();
		long t = SystemClock.uptimeMillis();
		float x = left + 10, y = phone.getTop() + 10;
		// A down and an up 50 ms apart, 10 px inside the phone view, make a tap, which asks before
		// dialing.
		phone.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		phone.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The title names 王磊, the member selected by default.
		assertTrue(shadowOf(dialog).getTitle().toString().contains("王磊"));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent call = TestSupport.awaitStarted(hub);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// Confirming dials the selected member's stored number.
		assertEquals("tel:13800000302", call.getDataString());
		// After a new layout the phone view must still be at its first left edge.
		hub.getWindow().getDecorView().requestLayout();
		TestSupport.await(() -> !phone.isLayoutRequested());
		assertEquals(left, phone.getLeft());
	}

	@Test
	public void equipmentPageShowsFourLinesThenExpands() throws Exception {
		EquipmentActivity equipment = Robolectric.buildActivity(EquipmentActivity.class).setup().get();
		final TextView text = (TextView) equipment.findViewById(R.id.formore_test);
		Button more = (Button) equipment.findViewById(R.id.formore_button);
		assertTrue(text.getText().toString().contains("血压计"));
		// The description first shows four lines, so its height equals four line heights.
		TestSupport.await(() -> text.getHeight() == 4 * text.getLineHeight());
		assertEquals("展开更多", more.getText().toString());
		// Clicking more changes the button text and grows the view to all its lines, more than
		// four.
		more.performClick();
		assertEquals("点击收起", more.getText().toString());
		TestSupport.await(() -> text.getHeight() == text.getLineCount() * text.getLineHeight() && text.getLineCount() > 4);
	}
}
