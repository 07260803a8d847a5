package com.weltemex.pv.util;

import android.support.v4.app.Fragment;

import java.util.HashMap;
import java.util.Map;

/**
 * 首页共用的 Fragment；operateFragment(true) 在首页销毁时释放
 */
public class FragmentFactory {
	private static final FragmentFactory instance = new FragmentFactory();
	private final Map<Integer, Fragment> fragments = new HashMap<Integer, Fragment>();

	public static FragmentFactory getInstance() {
		return instance;
	}

	public void operateFragment(boolean release) {
		if (release) {
			fragments.clear();
		}
	}
}
