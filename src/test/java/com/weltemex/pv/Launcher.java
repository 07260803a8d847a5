package com.weltemex.pv;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weltemex.pv.ui.activity.BeginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** Starts BeginActivity against the server at R.string.server_url and prints the screen (README). */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
	@Test
	public void start() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("entNm", System.getProperty("entNm", "阳光电站")).commit();
		BeginActivity activity = Robolectric.buildActivity(BeginActivity.class).setup().get();
		Thread.sleep(2000);
		shadowOf(Looper.getMainLooper()).idle();
		String shown = "title: " + ((TextView) activity.findViewById(R.id.begin_title_tv)).getText();
		for (int id : new int[] { R.id.home_lin, R.id.power_analysis_lin, R.id.energy_warning_lin, R.id.com_center_lin }) {
			ViewGroup tab = activity.findViewById(id);
			shown += tab.isSelected() ? "\nselected tab: " + ((TextView) tab.getChildAt(0)).getText() : "";
		}
		TextView badge = activity.findViewById(R.id.warning_badge_tv);
		System.out.println(shown + "\nbadge: " + (badge.isShown() ? badge.getText() : "(hidden)"));
	}
}
