package com.weltemex.pv.ui.fragment;

import android.content.Context;
import android.content.Intent;

import com.weltemex.pv.net.service.BaseService;

/**
 * 用能告警
 */
public class WarnFragment extends BaseFragment {

	/**
	 * 全部标为已读：请求服务器，成功后广播清空角标
	 */
	public void onUpdateAllStatus() {
		final Context context = getActivity().getApplicationContext();
		new Thread() {
			@Override
			public void run() {
				try {
					new BaseService("POST", "warning/readAll").execute(context);
					context.sendBroadcast(new Intent("com.weltemex.pv.setHintIconGoneAll"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
}
