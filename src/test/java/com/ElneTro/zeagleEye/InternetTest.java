/*
 * Exercises Internet's connectivity check and its file download against a local HttpServer that
 * serves 5000 zero bytes at /clip.mp4. Each download test starts Internet.downloadaFile through
 * download(), which stores the callback's first argument in result. It then calls finish() to run
 * the main looper until that result arrives. The result is the file name on success and an empty
 * string on failure or cancel, and the tests also check the progress dialog and what is left in
 * the temporary folder.
 */
package com.ElneTro.zeagleEye;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InternetTest {
	/**
	 * All zeros; what matters is its length of 5000 and that the same bytes must end up in the
	 * downloaded file.
	 */
	private static final byte[] BODY = new byte[5000];

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private HttpServer server;
	/**
	 * Blocks the handler for requests that carry a query string, so cancelLeavesNoFile can press
	 * Cancel before the response starts; only that test counts it down.
	 */
	private final CountDownLatch held = new CountDownLatch(1);
	private Activity activity;
	private File file;
	private String result;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system pick a free port, which download() reads back through
		// getAddress().
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/clip.mp4", exchange -> {
			// Only queried requests wait, and the others under /clip.mp4 are answered at once;
			// paths outside this context get the server's default 404.
			if (exchange.getRequestURI().getQuery() != null)
				try {
					held.await();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			exchange.sendResponseHeaders(200, BODY.length);
			exchange.getResponseBody().write(BODY);
			exchange.close();
		});
		server.start();
		activity = Robolectric.buildActivity(videoplay.class).setup().get();
		file = new File(folder.getRoot(), "clip.mp4");
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	private void download(String name) {
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/" + name;
		// The target is the temporary folder's clip.mp4 whatever URL is requested, so the failure
		// and cancel tests can check that this one file is absent.
		Internet.downloadaFile(activity, obj -> result = (String) obj[0], url, file.getPath(), "clip.mp4");
	}

	private void finish() throws InterruptedException {
		// Polls up to 1000 times at 10 ms, about ten seconds, and idles the main looper each time
		// because the callback and the dialog dismissal run there; it stops early once result is
		// set.
		for (int i = 0; result == null && i < 1000; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void isConnetInternetFollowsTheActiveNetwork() {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertTrue(Internet.isConnetInternet(activity));
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		assertFalse(Internet.isConnetInternet(activity));
		shadowOf(cm).setActiveNetworkInfo(null);
		assertFalse(Internet.isConnetInternet(activity));
	}

	@Test
	public void downloadWritesTheFileAndCallsBackWithItsName() throws Exception {
		download("clip.mp4");
		// The progress dialog is already showing right after the call, before any bytes have
		// arrived.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		finish();
		assertEquals("clip.mp4", result);
		assertArrayEquals(BODY, Files.readAllBytes(file.toPath()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void failedDownloadLeavesNoFile() throws Exception {
		download("missing.mp4");
		finish();
		// missing.mp4 matches no context on the server, so it gets a 404 and the callback receives
		// an empty string.
		assertEquals("", result);
		assertFalse(file.exists());
	}

	@Test
	public void cancelLeavesNoFile() throws Exception {
		download("clip.mp4?held");
		((ProgressDialog) ShadowDialog.getLatestDialog()).getButton(ProgressDialog.BUTTON_NEGATIVE).performClick();
		// Runs the click's posted work while the handler is still held, so the cancel is in place
		// before any body is sent.
		shadowOf(Looper.getMainLooper()).idle();
		// Releases the held handler so the exchange can end and the callback can be awaited.
		held.countDown();
		finish();
		assertEquals("", result);
		assertFalse(file.exists());
	}

	@Test
	public void fullFolderLosesFiveEntriesBeforeTheDownload() throws Exception {
		for (int i = 0; i < 10; i++)
			folder.newFile("old" + i);
		download("clip.mp4");
		finish();
		assertEquals("clip.mp4", result);
		// Ten old files with five removed before writing, plus clip.mp4, gives the asserted six
		// entries.
		assertEquals(6, folder.getRoot().list().length);
	}
}
