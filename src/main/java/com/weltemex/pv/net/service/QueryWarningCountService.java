package com.weltemex.pv.net.service;

/**
 * 查询未读告警数，应答 {"count": n}
 */
public class QueryWarningCountService extends BaseService {
	public QueryWarningCountService() {
		super("GET", "warning/count");
	}
}
