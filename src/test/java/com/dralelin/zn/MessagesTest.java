/*
 * Covers the message history and send screens against the stub server. Each test logs in through
 * TestSupport.dashboard, opens MessageListActivity through the dashboard's goToMsg, then waits on
 * adapter counts, texts and toasts. Counts include the list's header and footer, so n messages
 * give n + 2. zhang's member starts with three messages and wang's with none. A test that stops
 * the server restarts it in finally, and server() also reloads the stub's data.
 */
package com.dralelin.zn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dralelin.keepalive.connection.library.event.CleanNumEvent;
import com.dralelin.stub.StubServer;
import com.dralelin.zn.sl.R;
import com.dralelin.zn.view.HealthIndexActivity;
import com.dralelin.zn.view.MessageListActivity;
import com.dralelin.zn.view.SendMessageActivity;
import com.dralelin.zn.view.listreflash.AbPullListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;

/** J26-J27: a member's message history, opened from the dashboard, and a message sent to the member's doctor. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MessagesTest {
	private StubServer server;

	@Before
	public void setUp() {
		server = TestSupport.server();
		// Clears the toast record, so a toast left by an earlier test can't satisfy this test's
		// waits.
		ShadowToast.reset();
	}

	private static MessageListActivity history(HealthIndexActivity dashboard) throws Exception {
		// Called with a null view, as a click would call it; TestSupport.next then builds the
		// activity that this started.
		dashboard.goToMsg(null);
		return TestSupport.next(dashboard, MessageListActivity.class);
	}

	/**
	 * EventBus subscriber that counts CleanNumEvent posts; onEvent is public so greenrobot's
	 * EventBus finds it by name.
	 */
	public static class Cleaned {
		int events;

		public void onEvent(CleanNumEvent event) {
			events++;
		}
	}

	@Test
	public void aSentMessageThenAppearsInTheHistory() throws Exception {
		HealthIndexActivity dashboard = TestSupport.dashboard("zhang", "张伟");
		Cleaned cleaned = new Cleaned();
		// Registered only around the first opening, so the count covers that one opening. It is
		// unregistered in finally because the default bus outlives the test.
		EventBus.getDefault().register(cleaned);
		try {
			MessageListActivity history = history(dashboard);
			ListView list = (ListView) history.findViewById(R.id.lv_history);
			// newest first, between the list's header and footer
			TestSupport.awaitCount(list, 3 + 2);
			TestSupport.awaitText(history, "昨晚血压偏高");
			// Opening the history posts exactly one clean event.
			assertEquals(1, cleaned.events);
		} finally {
			EventBus.getDefault().unregister(cleaned);
		}
		MessageListActivity history = history(dashboard);
		shadowOf(history).clickMenuItem(R.id.menu_send_message);
		SendMessageActivity send = TestSupport.next(history, SendMessageActivity.class);
		EditText box = (EditText) send.findViewById(R.id.sendmessage_content);
		box.setText("今天血压128/82，一切正常。");
		send.findViewById(R.id.bt_send_msg).performClick();
		TestSupport.awaitToast("消息发送成功");
		// A successful send leaves the box no longer focusable.
		assertFalse(box.isFocusable());

		MessageListActivity again = history(dashboard);
		ListView list = (ListView) again.findViewById(R.id.lv_history);
		TestSupport.awaitCount(list, 4 + 2);
		// Child 0 is the header, so child 1 is the newest message: the one just sent.
		assertTrue(TestSupport.text(list.getChildAt(1)).startsWith("今天血压128/82，一切正常。"));

		// a new send screen keeps what is typed when its box is tapped
		shadowOf(again).clickMenuItem(R.id.menu_send_message);
		EditText next = (EditText) TestSupport.next(again, SendMessageActivity.class).findViewById(R.id.sendmessage_content);
		next.setText("明天复查");
		next.performClick();
		assertEquals("明天复查", next.getText().toString());
	}

	@Test
	public void aFailedLoadStopsTheListAndTheSamePageIsAskedForAgain() throws Exception {
		// After the first page (three messages) has loaded, the server is stopped. Both a refresh
		// (pull down) and a load-more (pull up) must fail with a toast.
		AbPullListView list = (AbPullListView) history(TestSupport.dashboard("zhang", "张伟")).findViewById(R.id.lv_history);
		TestSupport.awaitCount(list, 3 + 2);
		server.stop();
		try {
			ShadowToast.reset();
			TestSupport.pull(list, true);
			TestSupport.awaitToast("网络连接失败");
			// A visible height of zero means the refresh header has collapsed after the failure.
			assertEquals(0, list.getHeaderView().getVisibleHeight());
			ShadowToast.reset();
			TestSupport.pull(list, false);
			TestSupport.awaitToast("网络连接失败");
		} finally {
			// The restarted server reloads the three seeded messages.
			server = TestSupport.server();
		}
		// Three seeded plus these eight give 11 messages.
		for (int i = 0; i < 8; i++) {
			TestSupport.post("doctor/message?ownerId=U101&content=" + i);
		}
		// page 2 of the 11 messages holds the oldest one
		TestSupport.pull(list, false);
		// Page 2 is asked for again after its earlier failure and adds only the oldest message, so
		// three entries become four, plus header and footer.
		TestSupport.awaitCount(list, 4 + 2);
	}

	@Test
	public void withoutAFamilyAPullAsksForNothing() throws Exception {
		// Built with no intent extras: it shows the failure toast, and the pull that follows must
		// not throw.
		MessageListActivity history = Robolectric.buildActivity(MessageListActivity.class).setup().get();
		assertEquals("获取消息失败", ShadowToast.getTextOfLatestToast());
		TestSupport.pull((ListView) history.findViewById(R.id.lv_history), true);
	}

	@Test
	public void emptyTextIsRefused() throws Exception {
		MessageListActivity history = history(TestSupport.dashboard("zhang", "张伟"));
		shadowOf(history).clickMenuItem(R.id.menu_send_message);
		SendMessageActivity send = TestSupport.next(history, SendMessageActivity.class);
		send.findViewById(R.id.bt_send_msg).performClick();
		assertEquals("请输入发送内容", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anEmptyHistoryShowsItsText() throws Exception {
		// wang's member has no messages, so the default view and its text show. A refresh repeats
		// the toast and collapses the header.
		MessageListActivity history = history(TestSupport.dashboard("wang", "王秀英"));
		TestSupport.await(() -> history.findViewById(R.id.v_default).getVisibility() == View.VISIBLE);
		assertEquals("您还没有消息", ShadowToast.getTextOfLatestToast());
		TestSupport.awaitText(history, "暂无消息");
		AbPullListView list = (AbPullListView) history.findViewById(R.id.lv_history);
		ShadowToast.reset();
		TestSupport.pull(list, true);
		TestSupport.awaitToast("您还没有消息");
		assertEquals(0, list.getHeaderView().getVisibleHeight());
	}
}
