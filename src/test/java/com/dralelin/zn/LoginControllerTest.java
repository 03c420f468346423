/*
 * Drives DralelinZNController's login and goOut directly, the way the screens call them, and
 * checks the code and object of each reply message. setUp gets a fresh stub server and a
 * controller whose main-looper Handler copies every reply into result. awaitResult then runs the
 * main looper until that copy appears. Each controller call is therefore followed by one
 * awaitResult before the next call. The test that stops the server restarts it in finally, so
 * later tests find it listening.
 */
package com.dralelin.zn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dralelin.stub.StubServer;
import com.dralelin.zn.controller.DralelinZNController;
import com.dralelin.zn.model.ErrorInfo;
import com.dralelin.zn.model.Family;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** Login and logout through DralelinZNController, as the screens call it, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class LoginControllerTest {
	private Message result;
	private DralelinZNController controller;
	private StubServer server;

	@Before
	public void setUp() {
		server = TestSupport.server();
		controller = new DralelinZNController(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				// The looper recycles the delivered message once handleMessage returns, so a copy
				// is kept instead.
				result = Message.obtain(msg);
			}
		});
	}

	private Message awaitResult() throws Exception {
		// Cleared first, so the previous call's reply, still held here, can't end the wait at
		// once.
		result = null;
		TestSupport.await(new Callable<Boolean>() {
			public Boolean call() {
				return result != null;
			}
		});
		return result;
	}

	@Test
	public void loginGivesTheFamilyThenOfflineTheCachedOne() throws Exception {
		controller.login("wang", "123456");
		Message msg = awaitResult();
		assertEquals(101, msg.what);
		assertEquals(3, ((Family) msg.obj).getUsers().size());

		// With the server down, the second login still returns the same three users, now under
		// -10002.
		server.stop();
		try {
			controller.login("wang", "123456");
			msg = awaitResult();
			assertEquals(-10002, msg.what);
			assertEquals(3, ((Family) msg.obj).getUsers().size());
		} finally {
			// Reassigned, so the field holds the server that is now running.
			server = TestSupport.server();
		}
	}

	@Test
	public void loginFailures() throws Exception {
		controller.login("wang", "wrong");
		Message msg = awaitResult();
		assertEquals(102, msg.what);
		assertTrue(((ErrorInfo) msg.obj).getRtn().length() > 0);

		// The account that the login screen reports as having no users.
		controller.login("zhao", "123456");
		assertEquals(5, awaitResult().what);
	}

	@Test
	public void logoutSucceeds() throws Exception {
		controller.login("wang", "123456");
		Family family = (Family) awaitResult().obj;
		// goOut takes the group id of the family that was just logged in.
		controller.goOut(family.getGroupId());
		assertEquals(1, awaitResult().what);
	}
}
