/*
 * Checks the start-up and login screens through Robolectric against the stub server. The splash
 * goes to the login screen or the hub depending on the name and password saved in
 * PreferenceConfig. A login saves the account and group id, each failed check shows its own toast,
 * and Back behaves differently on the login screen and the hub. splashTarget runs one second of
 * the main looper so that the splash's delayed start fires.
 */
package com.dralelin.zn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;

import com.dralelin.stub.StubServer;
import com.dralelin.zn.model.Family;
import com.dralelin.zn.util.PreferenceConfig;
import com.dralelin.zn.view.LoginActivity;
import com.dralelin.zn.view.StartActivity;
import com.dralelin.zn.view.UserSwitchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** J1-J3: the splash, logging in and its checks, and Back on the login screen and the hub. */
@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest {
	private StubServer server;
	private PreferenceConfig config;

	@Before
	public void setUp() {
		server = TestSupport.server();
		config = PreferenceConfig.getPreferenceConfig(RuntimeEnvironment.getApplication());
	}

	/**
	 * Builds the splash and runs one second of the main looper. It then requires the splash to be
	 * finishing and returns the class of the activity it started.
	 */
	private String splashTarget() {
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue(start.isFinishing());
		return shadowOf(start).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void splashOpensLoginWithoutSavedUserAndTheHubWithOne() throws Exception {
		assertEquals(LoginActivity.class.getName(), splashTarget());
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		// Back during the splash, then a second of looper time: nothing is started, so Back
		// cancels the pending jump.
		back(start);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertNull(shadowOf(start).getNextStartedActivity());
		config.setString("userName", "wang");
		config.setString("password", "123456");
		assertEquals(UserSwitchActivity.class.getName(), splashTarget());
		// The hub, opened without extras, logs in with the saved name and password.
		UserSwitchActivity hub = Robolectric.buildActivity(UserSwitchActivity.class).setup().get();
		TestSupport.awaitText(hub, "王秀英");
	}

	@Test
	public void loginOpensTheHubWithTheFamilyAndSavesTheAccount() throws Exception {
		// Logging in through the login screen saves the name, the password and the family's group
		// id G1003.
		UserSwitchActivity hub = TestSupport.hub("wang");
		Family family = (Family) hub.getIntent().getSerializableExtra("family");
		assertEquals(3, family.getUsers().size());
		assertEquals("wang", config.getString("userName", null));
		assertEquals("123456", config.getString("password", null));
		assertEquals("G1003", config.getString("groupId", null));
	}

	@Test
	public void loginChecksShowTheirToasts() throws Exception {
		// The checks run in turn: empty name, password of only a space, wrong password, account
		// without users, and server down. Each one waits for its own toast.
		TestSupport.login("", "123456");
		TestSupport.awaitToast("请输入用户名");
		TestSupport.login("wang", " ");
		TestSupport.awaitToast("请输入密码");
		TestSupport.login("wang", "654321");
		TestSupport.awaitToast("用户名或密码错误");
		TestSupport.login("zhao", "123456");
		TestSupport.awaitToast("该账号暂时没有创建用户！");
		server.stop();
		try {
			TestSupport.login("wang", "123456");
			TestSupport.awaitToast("网络连接失败，请检查网络");
		} finally {
			// Restarts the server for later tests.
			TestSupport.server();
		}
	}

	private static void back(android.app.Activity activity) {
		// Sends the key straight to onKeyDown, skipping the window's key dispatch.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void backOnLoginExitsAndTwiceOnTheHub() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		back(login);
		assertTrue(login.isFinishing());

		UserSwitchActivity hub = TestSupport.hub("wang");
		// The first Back doesn't finish the hub. After two seconds, a second Back still doesn't,
		// so the first press has expired. A third Back right after finishes it.
		back(hub);
		assertFalse(hub.isFinishing());
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		back(hub);
		assertFalse(hub.isFinishing());
		back(hub);
		assertTrue(hub.isFinishing());
	}
}
