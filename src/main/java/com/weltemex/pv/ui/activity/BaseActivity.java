package com.weltemex.pv.ui.activity;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.weltemex.pv.R;
import com.weltemex.pv.net.service.BaseService;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面基类：点击事件与网络请求
 */
public class BaseActivity extends FragmentActivity implements View.OnClickListener {

	@Override
	public void onClick(View v) {
	}

	/**
	 * 在后台线程发送请求（无进度框），应答的字段加上 "reqFlag" 在主线程交给
	 * onJsonResponse，失败时（带 "error"）交给 onErrorResponse
	 */
	public void sendRequestNoProgress(final BaseService service, final int reqFlag) {
		new Thread() {
			@Override
			public void run() {
				final Map<String, Object> map = new HashMap<String, Object>();
				try {
					map.putAll(service.execute(BaseActivity.this));
				} catch (Exception e) {
					map.put("error", e);
				}
				map.put("reqFlag", reqFlag);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (map.containsKey("error")) {
							onErrorResponse(map);
						} else {
							onJsonResponse(map);
						}
					}
				});
			}
		}.start();
	}

	protected void onJsonResponse(Map<String, Object> map) {
	}

	protected void onErrorResponse(Map<String, Object> map) {
		Toast.makeText(this, R.string.request_failed_str, Toast.LENGTH_SHORT).show();
	}
}
