/*
 * Robolectric tests that start from the dashboard of a saved user and walk the advice and report
 * screens. Each test runs against the server obtained in setUp. Replies arrive asynchronously, so
 * each step waits with TestSupport's await helpers before asserting. The tests check list
 * contents, paging without duplicate pages, each kind of detail screen, the VIP gate on weekly
 * reports, replies handled by screens built without an intent, and the toast shown on a server
 * error.
 */
package com.dralelin.zn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.webkit.WebView;

import com.dralelin.pull_to_refresh_expanablelist.PullToRefreshExpandableListView;
import com.dralelin.zn.fragment.ReportFragment;
import com.dralelin.zn.model.SingleReport;
import com.dralelin.zn.model.WeekReport;
import com.dralelin.zn.sl.R;
import com.dralelin.zn.util.PreferenceConfig;
import com.dralelin.zn.view.AdviseInfoActivity;
import com.dralelin.zn.view.HealthIndexActivity;
import com.dralelin.zn.view.MedicalAdviceActivity;
import com.dralelin.zn.view.MedicalReportAcitivity;
import com.dralelin.zn.view.MoreMedicalAdviseActivity;
import com.dralelin.zn.view.ReportActivity;
import com.dralelin.zn.view.SingleReportDetailActivity;
import com.dralelin.zn.view.SingleReportUrineActivity;
import com.dralelin.zn.view.WeekDetaiReportActivity;
import com.dralelin.zn.view.listreflash.AbPullListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** J22-J25: medical advice, more advice, the doctor's reports and the monthly-package reports, from zhang's dashboard. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AdviceAndReportsTest {

	@Before
	public void setUp() {
		// Runs before every test. The doctor-report test later calls stop on the object this
		// returns, so that a refresh fails.
		TestSupport.server();
	}

	/** zhang's dashboard (U101, logged in from the saved user), then the advice screen it opens. */
	private MedicalAdviceActivity advice() throws Exception {
		// Opens the dashboard, calls goToAdvice with a null view, and passes the dashboard and the
		// expected class to TestSupport.next to get the advice screen.
		HealthIndexActivity dashboard = TestSupport.dashboard("zhang", "张伟");
		dashboard.goToAdvice(null);
		return TestSupport.next(dashboard, MedicalAdviceActivity.class);
	}

	private static <T> T view(Activity activity, int id, Class<T> type) {
		// Class.cast makes a view of the wrong type fail at the lookup, not later; a missing view
		// comes back as null.
		return type.cast(activity.findViewById(id));
	}

	/** An empty page of reports, as the server sends past the last one. */
	private static final String EMPTY_PAGE = "{\"errorCode\":\"0\",\"errorMsg\":\"\",\"hasNextPage\":\"0\",\"data\":[]}";

	@Test
	public void adviceShowsItsItemsAndArticles_anArticleOpensItsText() throws Exception {
		MedicalAdviceActivity screen = advice();
		ListView items = view(screen, R.id.lv_advice, ListView.class);
		ListView articles = view(screen, R.id.lv_articles, ListView.class);
		// The articles list must reach five rows before the items adapter is checked.
		TestSupport.awaitCount(articles, 5);
		TestSupport.await(() -> items.getAdapter() != null);
		String last = (String) items.getAdapter().getItem(items.getAdapter().getCount() - 1);
		// The last item must be digits, the list separator, then the fixed text, and the first
		// item must start with "1、".
		assertTrue(last, last.matches("\\d+、一周后复查血压"));
		assertEquals("1、", ((String) items.getAdapter().getItem(0)).substring(0, 2));
		assertTrue(TestSupport.text(view(screen, R.id.tv_result, View.class)).length() > 0);
		// more than four items: the list shows four, and see-more opens the rest
		assertTrue(items.getAdapter().getCount() > 4);
		assertEquals(View.VISIBLE, view(screen, R.id.formore_button, View.class).getVisibility());

		String title = (String) articles.getAdapter().getItem(0);
		// Clicks the first article; its title must then appear on the article screen, and the HTML
		// loaded into the WebView must contain a closing paragraph tag.
		articles.performItemClick(articles.getChildAt(0), 0, 0);
		AdviseInfoActivity article = TestSupport.next(screen, AdviseInfoActivity.class);
		TestSupport.awaitText(article, title);
		String html = shadowOf(view(article, R.id.web_content, WebView.class)).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains("</p>"));
	}

	@Test
	public void moreAdviceLoadsTheNextPageAndExpands() throws Exception {
		MedicalAdviceActivity screen = advice();
		shadowOf(screen).clickMenuItem(R.id.more);
		MoreMedicalAdviseActivity more = TestSupport.next(screen, MoreMedicalAdviseActivity.class);
		// getRefreshableView gives the ExpandableListView inside the pull-to-refresh wrapper.
		ExpandableListView list = view(more, R.id.lv_more_advise, PullToRefreshExpandableListView.class).getRefreshableView();
		TestSupport.await(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 5);
		// a pull refresh after page 1 shows page 1 once
		final boolean[] changed = new boolean[1];
		// The flag is set on any data change, so the wait below ends only once the refresh reply
		// has been applied.
		list.getExpandableListAdapter().registerDataSetObserver(new DataSetObserver() {
			public void onChanged() {
				changed[0] = true;
			}
		});
		more.onRefresh(null);
		TestSupport.await(() -> changed[0]);
		// After the refresh the count is still 5, so page 1 replaced the rows and was not added to
		// them.
		assertEquals(5, list.getExpandableListAdapter().getGroupCount());
		// the user reaches the bottom of the list
		TestSupport.await(() -> list.getLastVisiblePosition() == list.getCount() - 1);
		// Two idle notifications at the bottom, the second while page 2 is still loading.
		more.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		more.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE); // settles again while page 2 loads
		TestSupport.await(() -> list.getExpandableListAdapter().getGroupCount() == 7);
		// Waits a second and then runs the main looper, so a reply to a second request would be
		// applied before the count is checked.
		Thread.sleep(1000); // time for a second reply, if a second request went out
		shadowOf(Looper.getMainLooper()).idle();
		// Still 7 rows, which shows that only one page-2 result was added.
		assertEquals(7, list.getExpandableListAdapter().getGroupCount());

		// Clicking group 0 expands it, and its advice text must then show.
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertTrue(list.isGroupExpanded(0));
		TestSupport.awaitText(more, "一周后复查血压");
	}

	@Test
	public void doctorReports_listThenADetailOfEachKind() throws Exception {
		MedicalAdviceActivity screen = advice();
		screen.goToReport(null);
		MedicalReportAcitivity reports = TestSupport.next(screen, MedicalReportAcitivity.class);
		ListView list = view(reports, R.id.lv_report, ListView.class);
		// Five reports plus the AbPullListView's header and footer rows.
		TestSupport.awaitCount(list, 5 + 2);
		TestSupport.awaitText(reports, "血压报告");
		// an empty page keeps the rows that the taps below open
		((ReportFragment) reports.getSupportFragmentManager().findFragmentById(R.id.trend_chart0))
				.showList(Message.obtain(null, 9, SingleReport.buildSingleReport(EMPTY_PAGE)));

		// rows newest first: R102 blood pressure, R101 urine, R103 temperature, R105 oxygen, R104 ECG (header at 0)
		list.performItemClick(list.getChildAt(1), 1, 0);
		// Position 1 is the first row after the header, the blood-pressure report in the order
		// given above.
		SingleReportDetailActivity bp = TestSupport.next(reports, SingleReportDetailActivity.class);
		TestSupport.awaitText(bp, "李医生");
		// The detail text must hold the labels, values and units in this order.
		assertTrue(TestSupport.text(bp).contains("舒张压:\n96\nmmHg\n收缩压:\n150\n"));

		// Position 5 is the ECG row, and position 2 below is the urine row, which opens its own
		// screen.
		list.performItemClick(list.getChildAt(5), 5, 0);
		SingleReportDetailActivity ecg = TestSupport.next(reports, SingleReportDetailActivity.class);
		TestSupport.awaitText(ecg, "心率:\n102\n次/分");

		list.performItemClick(list.getChildAt(2), 2, 0);
		SingleReportUrineActivity urine = TestSupport.next(reports, SingleReportUrineActivity.class);
		TestSupport.awaitText(urine, "尿检结果正常。");
		assertTrue(TestSupport.text(urine).contains("6.0\n正常"));

		// a refresh that fails stops the list's refresh header
		TestSupport.server().stop();
		// Pulls the list down to refresh while the server is stopped; the failure must show the
		// placeholder view.
		TestSupport.pull(list, true);
		TestSupport.await(() -> reports.findViewById(R.id.v_default).getVisibility() == View.VISIBLE);
		// The header must be back at height 0, as stopRefresh leaves it.
		assertEquals(0, ((AbPullListView) list).getHeaderView().getVisibleHeight());
	}

	@Test
	public void weekReportsNeedVip() throws Exception {
		MedicalAdviceActivity screen = advice();
		screen.goToReport(null);
		// The intent is kept so the screen can be built twice with the same extras: once before
		// the vip flag is set and once after.
		Intent intent = shadowOf(screen).getNextStartedActivity();
		MedicalReportAcitivity reports = Robolectric.buildActivity(MedicalReportAcitivity.class, intent).setup().get();
		TestSupport.selectTab(reports, 1);
		// Without the flag, tab 1 shows the VIP panel.
		assertEquals(View.VISIBLE, reports.findViewById(R.id.rl_vip).getVisibility());

		PreferenceConfig.getPreferenceConfig(reports).setBoolean("vip", true);
		MedicalReportAcitivity vip = Robolectric.buildActivity(MedicalReportAcitivity.class, intent).setup().get();
		TestSupport.selectTab(vip, 1);
		// The tab's fragment view may not exist right after selecting the tab, so the test waits
		// for its list.
		TestSupport.await(() -> vip.findViewById(R.id.trend_chart1).findViewById(R.id.lv_report) != null);
		ListView list = (ListView) vip.findViewById(R.id.trend_chart1).findViewById(R.id.lv_report);
		// Two weekly reports plus header and footer.
		TestSupport.awaitCount(list, 2 + 2);
		TestSupport.awaitText(vip, "本周健康周报");
		((ReportFragment) vip.getSupportFragmentManager().findFragmentById(R.id.trend_chart1))
				.showList(Message.obtain(null, 11, WeekReport.weekBuildJson(EMPTY_PAGE)));
		// Opens the first weekly report after the header; its summary and a second line of its
		// text must appear.
		list.performItemClick(list.getChildAt(1), 1, 0);
		WeekDetaiReportActivity week = TestSupport.next(vip, WeekDetaiReportActivity.class);
		TestSupport.awaitText(week, "血压有波动，请按时服药。");
		assertTrue(TestSupport.text(week).contains("曾有一次低热，已恢复。"));
	}

	@Test
	public void aReplyAfterTheScreenIsGoneIsDropped() throws Exception {
		// Each screen is built without an intent, and its handler is given a message with the
		// paired what code and a text; the test passes if handleMessage throws nothing.
		Class<?>[] screens = {MedicalAdviceActivity.class, MoreMedicalAdviseActivity.class, SingleReportDetailActivity.class, ReportActivity.class};
		int[] error = {0, 16, 12, 0};
		for (int i = 0; i < screens.length; i++) {
			Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class)).setup().get();
			TestSupport.collected(screen).handleMessage(Message.obtain(null, error[i], "失败"));
		}
	}

	@Test
	public void weekDetailServerErrorShowsItsToast() throws Exception {
		// Builds the weekly detail screen with an id that the test expects the server to answer
		// with an error.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeekDetaiReportActivity.class)
				.putExtra("id", "W999").putExtra("ownerId", "U101").putExtra("dateTime", "2015-06-07 20:00:00");
		WeekDetaiReportActivity week = Robolectric.buildActivity(WeekDetaiReportActivity.class, intent).setup().get();
		// The toast comes from an asynchronous reply, so the test waits for any toast before
		// checking its text and the placeholder view.
		TestSupport.await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("获取列表失败,请稍后试！", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, week.findViewById(R.id.v_default).getVisibility());
	}
}
