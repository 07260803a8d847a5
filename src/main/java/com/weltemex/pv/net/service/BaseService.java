package com.weltemex.pv.net.service;

import android.content.Context;

import com.weltemex.pv.R;

import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Scanner;

/**
 * 服务器接口：请求方法与接在 R.string.server_url 之后的路径
 */
public class BaseService {
	private final String method, path;

	public BaseService(String method, String path) {
		this.method = method;
		this.path = path;
	}

	/** 阻塞地发送请求，返回 JSON 应答的各字段；HTTP 错误抛出 IOException */
	public Map<String, Object> execute(Context context) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(context.getString(R.string.server_url) + path).openConnection();
		conn.setRequestMethod(method);
		JSONObject json = new JSONObject(new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A").next());
		Map<String, Object> map = new HashMap<String, Object>();
		for (Iterator<String> keys = json.keys(); keys.hasNext();) {
			String key = keys.next();
			map.put(key, json.get(key));
		}
		return map;
	}
}
