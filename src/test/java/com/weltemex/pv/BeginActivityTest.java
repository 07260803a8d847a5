package com.weltemex.pv;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.weltemex.pv.ui.activity.BeginActivity;
import com.weltemex.pv.ui.fragment.*;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BeginActivityTest {
	private HttpServer server;
	private volatile String count = "3"; // null answers HTTP 500
	private volatile int readAllCalls;
	private ActivityController<BeginActivity> controller;
	private BeginActivity activity;

	@Before
	public void startServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0);
		server.createContext("/warning/", ex -> {
			readAllCalls += (ex.getRequestMethod() + ex.getRequestURI()).equals("POST/warning/readAll") ? 1 : 0;
			byte[] body = ("{\"count\":" + count + "}").getBytes();
			ex.sendResponseHeaders(count == null ? 500 : 200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		server.start();
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("entNm", "阳光电站").commit();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private void launch(Intent intent) {
		controller = Robolectric.buildActivity(BeginActivity.class, intent).setup();
		activity = controller.get();
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void await(BooleanSupplier done, int tries) throws InterruptedException {
		for (int i = 0; i < tries && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			idle();
		}
	}

	private TextView view(int id) {
		return (TextView) activity.findViewById(id);
	}

	private TextView badge() {
		return view(R.id.warning_badge_tv);
	}

	private void assertTab(int tabId, String title, Class<?> shown) {
		for (int id : new int[] { R.id.home_lin, R.id.power_analysis_lin, R.id.energy_warning_lin, R.id.com_center_lin }) {
			assertEquals(id == tabId, activity.findViewById(id).isSelected());
		}
		assertEquals(title, view(R.id.begin_title_tv).getText().toString());
		for (BaseFragment f : activity.fragmentList) {
			assertEquals(f.getClass() != shown, f.isHidden());
		}
		assertTrue(activity.fragmentList.stream().anyMatch(f -> f.getClass() == shown && f.isAdded()));
	}

	@Test
	public void launchShowsStoredTitleHomeTabAndUnreadCount() throws Exception {
		launch(null);
		assertTab(R.id.home_lin, "阳光电站", HomeFragment.class);
		await(() -> badge().getVisibility() == View.VISIBLE, 100);
		assertEquals("3", badge().getText().toString());
	}

	@Test
	public void tabsSwitchFragmentSelectionTitleAndReadButton() {
		launch(null);
		Object[][] cases = { { R.id.power_analysis_lin, "用电分析", ConsumptionFragment.class, View.GONE },
				{ R.id.energy_warning_lin, "用能告警", WarnFragment.class, View.VISIBLE },
				{ R.id.com_center_lin, "企业中心", EnterpriseCenter.class, View.GONE },
				{ R.id.home_lin, "阳光电站", HomeFragment.class, View.GONE } };
		for (Object[] c : cases) {
			activity.findViewById((Integer) c[0]).performClick();
			idle();
			assertTab((Integer) c[0], (String) c[1], (Class<?>) c[2]);
			assertEquals(c[3], view(R.id.begin_title_hasread).getVisibility());
		}
		assertEquals(4, activity.fragmentList.size());
	}

	@Test
	public void jumpExtraOpensAnalysisTab() {
		launch(new Intent(RuntimeEnvironment.getApplication(), BeginActivity.class).putExtra("jump", "1"));
		assertTab(R.id.power_analysis_lin, "用电分析", ConsumptionFragment.class);
	}

	@Test
	public void detailDataClickShowsConsumptionWithBarOfIndex() {
		launch(null);
		activity.detailDataClick(1);
		idle();
		assertTab(R.id.power_analysis_lin, "用电分析", ConsumptionFragment.class);
	}

	@Test
	public void zeroCountLeavesBadgeHiddenAndFailureToasts() throws Exception {
		count = "0";
		launch(null);
		await(() -> false, 20);
		assertEquals(View.GONE, badge().getVisibility());
		count = null;
		launch(null);
		await(() -> ShadowToast.getLatestToast() != null, 100);
		assertEquals(activity.getString(R.string.request_failed_str), ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, badge().getVisibility());
	}

	@Test
	public void broadcastsLowerAndClearBadge() {
		count = "0";
		launch(null);
		String[][] steps = { { "One", "3", "2" }, { "One", "1", "" }, { "One", "", "" }, { "All", "5", "" } };
		for (String[] step : steps) {
			badge().setText(step[1]);
			activity.sendBroadcast(new Intent("com.weltemex.pv.setHintIconGone" + step[0]));
			idle();
			assertEquals(step[2], badge().getText().toString());
			assertEquals(step[2].isEmpty() ? View.GONE : View.VISIBLE, badge().getVisibility());
		}
	}

	@Test
	public void readButtonMarksAllReadAndClearsBadge() throws Exception {
		launch(null);
		await(() -> badge().getVisibility() == View.VISIBLE, 100);
		activity.findViewById(R.id.energy_warning_lin).performClick();
		idle();
		view(R.id.begin_title_hasread).performClick();
		await(() -> badge().getVisibility() == View.GONE, 100);
		assertEquals(1, readAllCalls);
		assertEquals(View.GONE, badge().getVisibility());
	}

	@Test
	public void backKeyWarnsAndWarnsAgainAfterThreeSeconds() {
		launch(null);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals(activity.getString(R.string.again_press_exite_str), ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(2, ShadowToast.shownToastCount());
	}

	@Test
	public void destroyUnregistersReceiver() {
		launch(null);
		Intent all = new Intent("com.weltemex.pv.setHintIconGoneAll");
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(all).size());
		controller.destroy();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(all).isEmpty());
	}
}
