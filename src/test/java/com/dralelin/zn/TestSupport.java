package com.dralelin.zn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dralelin.stub.StubServer;

import org.robolectric.Robolectric;

import java.net.Socket;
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

	/** Waits for the activity to start another one and builds it from that intent. */
	public static <T extends Activity> T next(final Activity from, Class<T> expected) throws Exception {
		final Intent[] intent = new Intent[1];
		await(new Callable<Boolean>() {
			public Boolean call() {
				intent[0] = shadowOf(from).getNextStartedActivity();
				return intent[0] != null;
			}
		});
		if (!expected.getName().equals(intent[0].getComponent().getClassName())) {
			throw new AssertionError("started " + intent[0].getComponent().getClassName());
		}
		return Robolectric.buildActivity(expected, intent[0]).setup().get();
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
}
