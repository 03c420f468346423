package com.dralelin.zn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dralelin.stub.StubServer;
import com.dralelin.zn.adapter.InfoListAdapter;
import com.dralelin.zn.sl.R;
import com.dralelin.zn.view.GraduationView;
import com.dralelin.zn.view.HealthIndexActivity;
import com.dralelin.zn.view.HistoryListActivity;
import com.dralelin.zn.view.ReportActivity;
import com.dralelin.zn.view.ReportView;
import com.dralelin.zn.view.TrendActivity;
import com.dralelin.zn.view.TrendView;
import com.dralelin.zn.view.listreflash.AbPullListView;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

/** J19-J21: the history of a kind (paged, by the menu), the report of one entry, the trend by week and by month. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HistoryReportTrendTest {

	private StubServer server;

	@Before
	public void setUp() {
		server = TestSupport.server();
	}

	/** The dashboard of the account's last member (zhang: U101, wang: U303), then the history it opens (heart rate). */
	private static HistoryListActivity history(String account, String member) throws Exception {
		HealthIndexActivity dashboard = TestSupport.dashboard(account, member);
		dashboard.goToHistory(null);
		return TestSupport.next(dashboard, HistoryListActivity.class);
	}

	@Test
	public void historyLoadsTheNextPageOnPullUp_untilNoneIsLeft() throws Exception {
		HistoryListActivity screen = history("zhang", "张伟");
		ListView list = (ListView) screen.findViewById(R.id.lv_history);
		TestSupport.awaitCount(list, 10 + 2); // the rows, the list's refresh header and its load-more footer
		assertEquals("心率历史", screen.getSupportActionBar().getTitle());
		TestSupport.pull(list, false);
		TestSupport.awaitCount(list, 14 + 2);
		TestSupport.pull(list, false);
		TestSupport.awaitToast("您已经没有更多的历史了");
		assertEquals(14 + 2, list.getAdapter().getCount());
	}

	@Test
	public void aFailedPageIsAskedForAgain() throws Exception {
		HistoryListActivity screen = history("zhang", "张伟");
		ListView list = (ListView) screen.findViewById(R.id.lv_history);
		TestSupport.awaitCount(list, 10 + 2);
		server.stop();
		try {
			TestSupport.pull(list, false);
			TestSupport.awaitToast("网络连接失败");
		} finally {
			server = TestSupport.server();
		}
		TestSupport.pull(list, false);
		TestSupport.awaitCount(list, 14 + 2);
	}

	@Test
	public void aRefreshOfAnEmptyHistoryEndsItsSpinner() throws Exception {
		HistoryListActivity screen = history("wang", "王秀英");
		AbPullListView list = (AbPullListView) screen.findViewById(R.id.lv_history);
		TestSupport.awaitToast("您还没有检测历史");
		ShadowToast.reset();
		TestSupport.pull(list, true);
		assertTrue(list.getHeaderView().getVisibleHeight() > 0);
		TestSupport.awaitToast("您还没有检测历史");
		assertEquals(0, list.getHeaderView().getVisibleHeight());
	}

	@Test
	public void emptyHistoryShowsItsText_theMenuSwitchesKind_noTrendToastsIt() throws Exception {
		HistoryListActivity screen = history("wang", "王秀英");
		View empty = screen.findViewById(R.id.v_default);
		TestSupport.await(() -> empty.getVisibility() == View.VISIBLE);
		assertEquals("您还没有检测历史", ShadowToast.getTextOfLatestToast());
		assertTrue(TestSupport.text(screen).contains("暂无记录"));

		shadowOf(screen).clickMenuItem(R.id.electrocardiogram_history);
		ListView list = (ListView) screen.findViewById(R.id.lv_history);
		TestSupport.awaitCount(list, 1 + 2);
		assertEquals(View.GONE, empty.getVisibility());
		assertEquals("心电历史", screen.getSupportActionBar().getTitle());

		shadowOf(screen).clickMenuItem(R.id.heart_rate_history);
		TestSupport.await(() -> empty.getVisibility() == View.VISIBLE);
		assertEquals("心率历史", screen.getSupportActionBar().getTitle());

		shadowOf(screen).clickMenuItem(R.id.otemperature_history);
		screen.findViewById(R.id.bt_trend).performClick();
		TestSupport.next(screen, TrendActivity.class);
		TestSupport.await(() -> ShadowToast.showedToast("你没有检测趋势数据"));
	}

	@Test
	public void aRowOpensTheReportOfItsDay() throws Exception {
		HistoryListActivity screen = history("zhang", "张伟");
		shadowOf(screen).clickMenuItem(R.id.electrocardiogram_history);
		ListView list = (ListView) screen.findViewById(R.id.lv_history);
		TestSupport.awaitCount(list, 5 + 2);
		list.performItemClick(list.getChildAt(1), 1, 0);
		ReportActivity report = TestSupport.next(screen, ReportActivity.class);
		// yesterday's heart measurements in data.txt: 72/16, 78/17, 66/15 and the ECG's 73/16
		TestSupport.awaitText(report, "心率\n平均\n72.3\n最高\n78\n呼吸率\n平均\n16\n最高\n17\n");
		assertTrue(TestSupport.text(report).startsWith(LocalDate.now().minusDays(1) + "\n"));

		// a drag moves the chart once, however often it is drawn after; an emptied second series is no longer drawn
		ReportView chart = (ReportView) report.findViewById(R.id.draw_curve_image);
		float[] shift = new float[1];
		Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)) {
			@Override
			public void translate(float dx, float dy) {
				shift[0] = dx;
				super.translate(dx, dy);
			}
		};
		chart.setFirstScore(new float[12]).setSencondScore(new float[12]);
		long t = SystemClock.uptimeMillis();
		chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 10, 0));
		chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 150, 10, 0));
		chart.draw(canvas);
		chart.draw(canvas);
		assertEquals(-50, shift[0], 0);
		chart.setFirstScore(new float[]{70, 72}).setSencondScore(new float[]{16, 17, 15}).draw(canvas);
		chart.setSencondScore(new float[0]).draw(canvas);
		// a scale made in code, with no labels yet, takes a text size and draws
		new GraduationView(report).setTextSize(15f).draw(canvas);
	}

	/** A history row reused for the next record shows that record alone: no value of the last one, no abnormal mark. */
	@Test
	public void aReusedRowShowsOnlyItsOwnRecord() throws Exception {
		ListView list = new ListView(RuntimeEnvironment.getApplication());
		InfoListAdapter heart = new InfoListAdapter(RuntimeEnvironment.getApplication(), 1, new JSONArray(
				"[{ecgScore:90,heartRate:72,breathRate:16,launchDateTime:'2024-05-01 07:30'},{ecgScore:80,heartRate:66,launchDateTime:'2024-05-02 07:30'}]"));
		View row = heart.getView(1, heart.getView(0, null, list), list);
		assertEquals("", ((TextView) row.findViewById(R.id.text_value1)).getText().toString());
		assertEquals("2024-05-02 07:30", ((TextView) row.findViewById(R.id.time)).getText().toString());
		InfoListAdapter urine = new InfoListAdapter(RuntimeEnvironment.getApplication(), 6, new JSONArray(
				"[{urineScore:90,uro:'+1',uroFlag:2},{urineScore:100,uro:'-',uroFlag:1}]"));
		row = urine.getView(1, urine.getView(0, null, list), list);
		assertEquals(0xFF2E7D32, ((ColorDrawable) row.findViewById(R.id.tv_uro_flag).getBackground()).getColor());
	}

	/** Draws the view once, as the next frame on a device would. */
	private static void frame(View view) {
		view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void trendByWeekAndByMonth() throws Exception {
		HistoryListActivity screen = history("zhang", "张伟");
		screen.findViewById(R.id.bt_trend).performClick();
		TrendActivity trend = TestSupport.next(screen, TrendActivity.class);
		LocalDate today = LocalDate.now();
		TrendView week = (TrendView) trend.findViewById(R.id.trend_chart0).findViewById(R.id.trend_view);
		TestSupport.awaitText(trend, today.minusDays(6) + " 至 " + today);
		assertEquals(7, week.getDates().length);
		assertEquals(today.getMonthValue() + "-" + today.getDayOfMonth(), week.getDates()[6]);
		// two days ago: 70 at 07:40 and 84 at 19:20; yesterday: 72 and the ECG's 73 in the morning, 78, 66
		assertArrayEquals(new float[]{70, 72.5f}, new float[]{week.getRedScore()[4], week.getRedScore()[5]}, 0);
		assertArrayEquals(new float[]{-1, 78}, new float[]{week.getYellowScore()[4], week.getYellowScore()[5]}, 0);
		assertArrayEquals(new float[]{84, 66}, new float[]{week.getGreenScore()[4], week.getGreenScore()[5]}, 0);
		// three steps right, each drawn, highlight three days ago, scored 89 for the heart rate of 105
		for (int i = 0; i < 3; i++) {
			frame(week);
			trend.findViewById(R.id.trend_chart0).findViewById(R.id.rigth_next).performClick();
		}
		frame(week);
		assertEquals(3, week.getSelectTempX());
		assertEquals("89", ((TextView) trend.findViewById(R.id.trend_chart0).findViewById(R.id.score)).getText().toString());

		TestSupport.selectTab(trend, 1);
		View month = trend.findViewById(R.id.trend_chart1);
		TestSupport.await(() -> TestSupport.text(month).contains(today.minusDays(29) + " 至 " + today));
		TrendView chart = (TrendView) month.findViewById(R.id.trend_view);
		assertEquals(30, chart.getDates().length);
		assertEquals(77, chart.getGreenScore()[2], 0); // 27 days ago at 18:40
	}

	@Test
	public void ecgTrendTabsShowHeartAndBreathRate_evenWhenSwitchedBeforeAReply() throws Exception {
		HistoryListActivity screen = history("zhang", "张伟");
		shadowOf(screen).clickMenuItem(R.id.electrocardiogram_history);
		TestSupport.awaitCount((ListView) screen.findViewById(R.id.lv_history), 5 + 2);
		screen.findViewById(R.id.bt_trend).performClick();
		TrendActivity trend = TestSupport.next(screen, TrendActivity.class);
		// yesterday morning: heart rates 72 and 73, breath rates 16 and 16
		View week = trend.findViewById(R.id.trend_chart0);
		TrendView chart = (TrendView) week.findViewById(R.id.trend_view);
		TestSupport.await(() -> chart.getRedScore() != null && chart.getRedScore().length == 7 && chart.getRedScore()[5] == 72.5f);
		frame(chart);
		// a step along the heart rates while the breath rates are on their way
		week.findViewById(R.id.bt_trend2).performClick();
		week.findViewById(R.id.rigth_next).performClick();
		TestSupport.await(() -> chart.getRedScore()[5] == 16);

		// the month's breath tab chosen while its heart rates are on their way; back on its heart tab they show at once
		TestSupport.selectTab(trend, 1);
		shadowOf(Looper.getMainLooper()).idle();
		// until their reply waits, unhandled, on the main looper
		for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
			Thread.sleep(20);
		}
		View month = trend.findViewById(R.id.trend_chart1);
		TrendView monthChart = (TrendView) month.findViewById(R.id.trend_view);
		month.findViewById(R.id.bt_trend2).performClick();
		TestSupport.await(() -> monthChart.getRedScore() != null && monthChart.getRedScore().length == 30 && monthChart.getRedScore()[28] == 16);
		month.findViewById(R.id.bt_trend1).performClick();
		assertEquals(72.5f, monthChart.getRedScore()[28], 0);
	}
}
