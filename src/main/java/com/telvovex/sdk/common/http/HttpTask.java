/*
 * Runs one HTTP exchange off the main thread. The subclass turns the first EntityHolder into a
 * request string and HttpUtils.sendRequest sends it. The subclass then builds a ResponseWrapper
 * from a status code and the response text. Only holders[0] is read, so execute needs at least one
 * holder.
 */
package com.telvovex.sdk.common.http;

import android.content.Context;
import android.os.AsyncTask;

import com.telvovex.sdk.common.task.EntityHolder;
import com.telvovex.sdk.common.task.ResponseWrapper;
import com.telvovex.sdk.utils.LogUtils;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

/**
 * 功能： 与网络通信的异步任务的基类
 */
public abstract class HttpTask extends AsyncTask<EntityHolder, Void, Object> {

	private String url;
	protected String tag;

	public HttpTask(Context context, String url, boolean showDialog) {
		this.url = url;
		// Log tag made of "Task", the current millis and a random number from 100 to 999. For
		// example, millis 5000 and a draw of 0.5 give Task5000550.
		tag = "Task"
				+ Long.toString(System.currentTimeMillis())
				+ Integer.toString(((int) (Math.random() * 900 + 100)));
	}

	private ResponseWrapper doRequest(EntityHolder... holders) {
		// 0 means the request returned. A timeout sets 1002 and any other failure sets 1001, with
		// response left as the empty string.
		int code = 0;

		long start = System.currentTimeMillis();
		String requestString = toRequestString(holders[0]);

		String response = "";

		try {
			String url = this.url;
			LogUtils.debug(tag, url);
			LogUtils.debug(tag, "httpclient,request:" + requestString);
			response = HttpUtils.sendRequest(url, requestString);
		} catch (SocketTimeoutException e) {
			code = 1002;
		} catch (ConnectException e) {
			code = 1001;
		} catch (Exception e) {
			code = 1001;
		}

		if (response != null) {
			LogUtils.verbose(tag, "httpclient,response:" + response);
		}
		LogUtils.verbose(tag,
				"httpclient,used time:" + (System.currentTimeMillis() - start));

		return buildResult(code, response);
	}

	protected abstract ResponseWrapper buildResult(int code, String response);

	protected abstract String toRequestString(EntityHolder holder);

	@Override
	protected ResponseWrapper doInBackground(EntityHolder... params) {
		return doRequest(params);
	}

}
