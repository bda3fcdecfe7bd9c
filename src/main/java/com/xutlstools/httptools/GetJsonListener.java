/*
 * Callbacks for a JSON request: the parsed object on success, or an HttpException with a message
 * on failure.
 */
package com.xutlstools.httptools;

import com.lidroid.xutils.exception.HttpException;

import org.json.JSONObject;

public interface GetJsonListener {
	void onSuccessed(JSONObject result);

	void onFailed(HttpException error, String msg);
}
