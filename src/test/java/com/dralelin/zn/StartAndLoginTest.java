package com.dralelin.zn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.dralelin.stub.StubServer;
import com.dralelin.zn.model.Family;
import com.dralelin.zn.sl.R;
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
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;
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

	private String splashTarget() {
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue(start.isFinishing());
		return shadowOf(start).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void splashOpensLoginWithoutSavedUserAndTheHubWithOne() throws Exception {
		assertEquals(LoginActivity.class.getName(), splashTarget());
		config.setString("userName", "wang");
		config.setString("password", "123456");
		assertEquals(UserSwitchActivity.class.getName(), splashTarget());
		// The hub, opened without extras, logs in with the saved name and password.
		final UserSwitchActivity hub = Robolectric.buildActivity(UserSwitchActivity.class).setup().get();
		TestSupport.await(new Callable<Boolean>() {
			public Boolean call() {
				return TestSupport.text(hub.getWindow().getDecorView()).contains("王秀英");
			}
		});
	}

	private LoginActivity login(String name, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((TextView) login.findViewById(R.id.user_name)).setText(name);
		((TextView) login.findViewById(R.id.user_password)).setText(password);
		login.findViewById(R.id.login_sub).performClick();
		return login;
	}

	@Test
	public void loginOpensTheHubWithTheFamilyAndSavesTheAccount() throws Exception {
		UserSwitchActivity hub = TestSupport.next(login("wang", "123456"), UserSwitchActivity.class);
		Family family = (Family) hub.getIntent().getSerializableExtra("family");
		assertEquals(3, family.getUsers().size());
		assertEquals("wang", config.getString("userName", null));
		assertEquals("123456", config.getString("password", null));
		assertEquals("G1003", config.getString("groupId", null));
	}

	private void assertToast(final String text) throws Exception {
		TestSupport.await(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	@Test
	public void loginChecksShowTheirToasts() throws Exception {
		login("", "123456");
		assertToast("请输入用户名");
		login("wang", " ");
		assertToast("请输入密码");
		login("wang", "654321");
		assertToast("用户名或密码错误");
		login("zhao", "123456");
		assertToast("该账号暂时没有创建用户！");
		server.stop();
		try {
			login("wang", "123456");
			assertToast("网络连接失败，请检查网络");
		} finally {
			TestSupport.server();
		}
	}

	private static void back(android.app.Activity activity) {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void backOnLoginExitsAndTwiceOnTheHub() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		back(login);
		assertTrue(login.isFinishing());

		UserSwitchActivity hub = TestSupport.next(login("wang", "123456"), UserSwitchActivity.class);
		back(hub);
		assertFalse(hub.isFinishing());
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		back(hub);
		assertFalse(hub.isFinishing());
		back(hub);
		assertTrue(hub.isFinishing());
	}
}
