package com.dralelin.zn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dralelin.keepalive.connection.library.event.CleanNumEvent;
import com.dralelin.zn.sl.R;
import com.dralelin.zn.view.HealthIndexActivity;
import com.dralelin.zn.view.MessageListActivity;
import com.dralelin.zn.view.SendMessageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;

/** J26-J27: a member's message history, opened from the dashboard, and a message sent to the member's doctor. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MessagesTest {

	@Before
	public void setUp() {
		TestSupport.server();
		ShadowToast.reset();
	}

	private static MessageListActivity history(HealthIndexActivity dashboard) throws Exception {
		dashboard.goToMsg(null);
		return TestSupport.next(dashboard, MessageListActivity.class);
	}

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
		EventBus.getDefault().register(cleaned);
		try {
			MessageListActivity history = history(dashboard);
			ListView list = (ListView) history.findViewById(R.id.lv_history);
			// newest first, between the list's header and footer
			TestSupport.awaitCount(list, 3 + 2);
			TestSupport.awaitText(history, "昨晚血压偏高");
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
		assertFalse(box.isFocusable());

		MessageListActivity again = history(dashboard);
		ListView list = (ListView) again.findViewById(R.id.lv_history);
		TestSupport.awaitCount(list, 4 + 2);
		assertTrue(TestSupport.text(list.getChildAt(1)).startsWith("今天血压128/82，一切正常。"));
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
		MessageListActivity history = history(TestSupport.dashboard("wang", "王秀英"));
		TestSupport.await(() -> history.findViewById(R.id.v_default).getVisibility() == View.VISIBLE);
		assertEquals("您还没有消息", ShadowToast.getTextOfLatestToast());
		TestSupport.awaitText(history, "暂无消息");
	}
}
