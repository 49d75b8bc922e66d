/*
 * Robolectric tests that start u2jgame against a local HTTP server, then check the request query
 * and the app's reaction to the reply. start serves one fixed JSON reply and sets fa.url to the
 * server. It waits for FakeManager's log before stopping.
 */
package com.yyxx.infa;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import celb.work.FakeManager;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class u2jgameTest {
	private static final String URL = "https://example.com";
	private String mQuery;

	private Activity start(int status, String msg, String url) throws Exception {
		// Port 0 lets the system pick a free port, which is read back for fa.url.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/fa/u2jgame.json", ex -> {
			mQuery = ex.getRequestURI().getQuery();
			ex.sendResponseHeaders(200, 0);
			ex.getResponseBody().write(("{code:0,msg:'',ext:{status:" + status + ",msg:'" + msg + "',url:'" + url + "'}}").getBytes());
			ex.close();
		});
		server.start();
		System.setProperty("fa.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/fa/");
		// Resetting the stored instance keeps a later start from reusing the FakeManager built by
		// an earlier one.
		ReflectionHelpers.setStaticField(FakeManager.class, "mFakeManagerInstance", null);
		ShadowLog.clear();
		Activity act = Robolectric.buildActivity(u2jgame.class).setup().get();
		// Polls up to 100 times at 50 ms, about 5 seconds, until FakeManager logs under its tag,
		// idling the main looper so posted work runs.
		for (int i = 0; i < 100 && ShadowLog.getLogsForTag(FakeManager.TAG).isEmpty(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Advances the main looper's clock by 3 seconds so delayed steps run before the server
		// stops.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		server.stop(0);
		return act;
	}

	@Test
	public void showsMessageThenOpensUrlAndExits() throws Exception {
		Activity act = start(0, "Moved", URL);
		// The lookaheads accept app_id, channel_id and version=0.2 in any order, plus a nonce that
		// starts with a digit.
		assertTrue(mQuery.matches("(?=.*app_id=u2jgame)(?=.*channel_id=default)(?=.*version=0.2).*nonce=\\d.*"));
		assertEquals("Moved", ShadowToast.getTextOfLatestToast());
		Intent intent = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(URL, intent.getDataString());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void otherStatusOrEmptyFieldsDoNothing() throws Exception {
		// Covers a nonzero status, then status 0 with an empty message and URL.
		for (Activity act : new Activity[] {start(1, "Moved", URL), start(0, "", "")}) {
			assertNull(ShadowToast.getLatestToast());
			assertNull(shadowOf(act).getNextStartedActivity());
			assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		}
	}
}
