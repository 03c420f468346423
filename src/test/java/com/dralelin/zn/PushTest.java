/*
 * Checks the push path end to end. After a hub login, the two services the hub started are taken
 * from Robolectric's started-service queue and run. The push service stores its sign-in as JSON in
 * the push preferences, and session() reads it back. Posts to the stub server as doctor and device
 * then drive the hub's badge and the dashboard's tiles, and a server reset forces a new sign-in.
 * After the services are destroyed and their polling threads have ended, a one-shot socket server
 * answers a poll with 401.
 */
package com.dralelin.zn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dralelin.keepalive.connection.library.DralelinPushDaemonService;
import com.dralelin.keepalive.connection.library.DralelinPushService;
import com.dralelin.keepalive.connection.library.KeepAliveConnectionBusiness;
import com.dralelin.keepalive.connection.library.event.SinginEvent;
import com.dralelin.stub.StubServer;
import com.dralelin.zn.sl.R;
import com.dralelin.zn.util.PushPreferenceConfig;
import com.dralelin.zn.view.HealthIndexActivity;
import com.dralelin.zn.view.MessageListActivity;
import com.dralelin.zn.view.UserSwitchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;

/** J31: the hub starts the push services, which sign in and long-poll the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PushTest {

	/**
	 * Takes the next started-service intent, checks its class, and runs the service with create
	 * and startCommand (flags 0, start id 1). Calls must follow the order in which the hub started
	 * the services.
	 */
	private static <T extends Service> ServiceController<T> run(Class<T> type) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildService(type, intent).create().startCommand(0, 1);
	}

	/**
	 * Parses the stored sign-in, with "{}" when none is stored. The waits below rely on this
	 * giving a null session id until a sign-in is saved and after it is dropped.
	 */
	private static String session() {
		return SinginEvent.Build2Json(PushPreferenceConfig.getPreferenceConfig(RuntimeEnvironment.getApplication())
				.getString(DralelinPushService.push_singin_key, "{}")).getSession_id();
	}

	/**
	 * True while any thread whose class is nested in KeepAliveConnectionBusiness (its name starts
	 * with that class name and "$") is still alive.
	 */
	private static boolean polling() {
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.getClass().getName().startsWith(KeepAliveConnectionBusiness.class.getName() + "$")) return true;
		return false;
	}

	@Test
	public void pushSetsTheBadgeRebuildsTheTilesAndSignsInAgainOnTimeout() throws Exception {
		StubServer server = TestSupport.server();
		UserSwitchActivity hub = TestSupport.hub("zhang");
		TestSupport.await(() -> hub.findViewById(R.id.msg_number) != null);
		ServiceController<DralelinPushDaemonService> daemon = run(DralelinPushDaemonService.class);
		ServiceController<DralelinPushService> push = run(DralelinPushService.class);
		try {
			TestSupport.await(() -> session() != null);
			// Kept so the later wait can tell a new sign-in from this one.
			String first = session();

			// 601: the doctor's message makes two unread (one was unread already); listing them clears the badge.
			TestSupport.post("doctor/message?ownerId=U101&content=%E5%A4%8D%E6%9F%A5");
			TextView badge = (TextView) hub.findViewById(R.id.msg_number);
			TestSupport.await(() -> badge.getVisibility() == View.VISIBLE && "2".equals(badge.getText().toString()));
			// The hub's view 294 opens the message list; the badge must then disappear.
			hub.findViewById(294).performClick();
			TestSupport.next(hub, MessageListActivity.class);
			TestSupport.await(() -> badge.getVisibility() != View.VISIBLE);

			// 602: a new blood pressure of the shown member rebuilds the dashboard's tiles.
			hub.findViewById(291).performClick();
			HealthIndexActivity dashboard = TestSupport.next(hub, HealthIndexActivity.class);
			TestSupport.await(() -> TestSupport.text(dashboard.findViewById(R.id.gridview)).contains("150"));
			TestSupport.post("device/upload?ownerId=U101&kind=bp&value=122,80,70");
			TestSupport.await(() -> TestSupport.text(dashboard.findViewById(R.id.gridview)).contains("122"));

			// t=10: the server forgets the session, and the service signs in again.
			server.reset();
			TestSupport.await(() -> session() != null && !first.equals(session()));
		} finally {
			// Both services are destroyed even when a wait fails, so that no poll outlives the
			// test.
			push.destroy();
			daemon.destroy();
			// The last poll ends within its hold, and nothing polls after it.
			TestSupport.await(() -> !polling());
		}

		// A poll answered with an error status drops the stored sign-in, so the next poll signs in again.
		try (ServerSocket refusing = new ServerSocket(0)) {
			// Reads the request headers up to the blank line, then answers 401 with an empty body.
			// Exceptions are ignored because only the stored sign-in is checked.
			new Thread(() -> {
				try (Socket s = refusing.accept()) {
					BufferedReader request = new BufferedReader(new InputStreamReader(s.getInputStream()));
					while (!request.readLine().isEmpty()) {
					}
					s.getOutputStream().write("HTTP/1.1 401 Unauthorized\r\nContent-Length: 0\r\n\r\n".getBytes());
				} catch (Exception e) {
				}
			}).start();
			KeepAliveConnectionBusiness.getInstance().KeepAliveConnection(hub, session(), "http://localhost:" + refusing.getLocalPort() + "/");
			TestSupport.await(() -> session() == null);
		}
	}
}
