package com.dralelin.zn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.dralelin.stub.StubServer;
import com.dralelin.zn.sl.R;
import com.dralelin.zn.util.PreferenceConfig;
import com.dralelin.zn.view.HealthIndexActivity;
import com.dralelin.zn.view.LoginActivity;
import com.dralelin.zn.view.UserSwitchActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.ref.Reference;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.util.concurrent.Callable;

/** Shared by the tests and the start launcher: the stub server on the port of R.string.host, and bounded waits. */
public final class TestSupport {
	public static final int PORT = 18080;

	private TestSupport() {
	}

	/**
	 * The stub server in this JVM, with its data as loaded from its file and polls held briefly. Each
	 * Robolectric sandbox loads its own StubServer class, so a server that another sandbox started is
	 * stopped first (through a Runnable, a type that all sandboxes share).
	 */
	public static StubServer server() {
		Object other = System.getProperties().get("stub.stop");
		if (other instanceof Runnable && !(other instanceof Stopper)) {
			((Runnable) other).run();
		}
		StubServer.setPollHoldMillis(1000);
		StubServer server = StubServer.start(PORT);
		server.reset();
		System.getProperties().put("stub.stop", new Stopper(server));
		return server;
	}

	private static final class Stopper implements Runnable {
		private final StubServer server;

		Stopper(StubServer server) {
			this.server = server;
		}

		public void run() {
			server.stop();
		}
	}

	/** The other side of the server: a doctor's message or a device's measurement. */
	public static void post(String path) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + PORT + "/" + path).openConnection();
		c.setRequestMethod("POST");
		assertEquals(200, c.getResponseCode());
		c.getInputStream().close();
	}

	/** Starts the stub server in this JVM unless one is listening already. */
	public static void startServer() {
		try (Socket socket = new Socket("localhost", PORT)) {
			return;
		} catch (Exception notListening) {
			StubServer.start(PORT);
		}
	}

	/** Runs the main looper until the condition holds; fails after ten seconds. */
	public static void await(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met in 10 s");
			}
			Thread.sleep(20);
		}
	}

	/** Waits until the activity's window shows a text that contains this one. */
	public static void awaitText(final Activity activity, final String text) throws Exception {
		await(() -> text(activity).contains(text));
	}

	/** Waits until the list's adapter holds this many items (a header and a footer count too). */
	public static void awaitCount(final AbsListView list, final int count) throws Exception {
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
	}

	/** Waits until the latest toast shows this text. */
	public static void awaitToast(final String text) throws Exception {
		await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Waits for the activity to start another one and returns that intent. */
	public static Intent awaitStarted(final Activity from) throws Exception {
		final Intent[] intent = new Intent[1];
		await(new Callable<Boolean>() {
			public Boolean call() {
				intent[0] = shadowOf(from).getNextStartedActivity();
				return intent[0] != null;
			}
		});
		return intent[0];
	}

	/** Waits for the activity to start another one and builds it from that intent. */
	public static <T extends Activity> T next(final Activity from, Class<T> expected) throws Exception {
		Intent intent = awaitStarted(from);
		if (!expected.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("started " + intent.getComponent().getClassName());
		}
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/** The intent that the activity has just started, checked to open the expected screen. */
	public static Intent started(Activity activity, Class<?> expected) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Fills in the login screen with this name and password and taps its login button. */
	public static LoginActivity login(String name, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((TextView) login.findViewById(R.id.user_name)).setText(name);
		((TextView) login.findViewById(R.id.user_password)).setText(password);
		login.findViewById(R.id.login_sub).performClick();
		return login;
	}

	/** Logs the account in on the login screen (password 123456) and builds the hub it opens. */
	public static UserSwitchActivity hub(String account) throws Exception {
		return next(login(account, "123456"), UserSwitchActivity.class);
	}

	/** The dashboard, logged in from the saved account (password 123456), once it shows the member's name. */
	public static HealthIndexActivity dashboard(String account, String member) throws Exception {
		PreferenceConfig config = PreferenceConfig.getPreferenceConfig(RuntimeEnvironment.getApplication());
		config.setString("userName", account);
		config.setString("password", "123456");
		HealthIndexActivity dashboard = Robolectric.buildActivity(HealthIndexActivity.class).setup().get();
		awaitText(dashboard, member);
		return dashboard;
	}

	/** A finger drags the list by twice its height: down from its top edge, or up from its bottom edge. */
	public static void pull(ListView list, boolean down) {
		long t = SystemClock.uptimeMillis();
		float x = list.getWidth() / 2f, y = down ? 1 : list.getHeight() - 1, step = (down ? 1 : -1) * list.getHeight() / 10f;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 20; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + i * step, 0));
			shadowOf(Looper.getMainLooper()).idle();
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, y + 20 * step, 0));
	}

	/** Selects the action bar's tab at this index. */
	public static void selectTab(ActionBarActivity activity, int index) {
		ActionBar bar = activity.getSupportActionBar();
		bar.selectTab(bar.getTabAt(index));
	}

	/** The visible text of an activity's window, one view a line. */
	public static String text(Activity activity) {
		return text(activity.getWindow().getDecorView());
	}

	/** The visible text of a screen, one view a line. */
	public static String text(View view) {
		StringBuilder sb = new StringBuilder();
		if (view.getVisibility() == View.VISIBLE) {
			if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
				sb.append(((TextView) view).getText()).append('\n');
			}
			if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					sb.append(text(((ViewGroup) view).getChildAt(i)));
				}
			}
		}
		return sb.toString();
	}

	/** The screen's reply handler, its weak reference to the screen cleared as when the finished screen is collected. */
	public static Handler collected(Activity screen) throws Exception {
		for (Field f : screen.getClass().getDeclaredFields()) {
			if (Handler.class.isAssignableFrom(f.getType())) {
				f.setAccessible(true);
				Handler handler = (Handler) f.get(screen);
				for (Field r : handler.getClass().getDeclaredFields()) {
					r.setAccessible(true);
					if (r.get(handler) instanceof Reference) ((Reference<?>) r.get(handler)).clear();
				}
				return handler;
			}
		}
		throw new AssertionError("no handler in " + screen);
	}
}
