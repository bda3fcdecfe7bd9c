package com.lidroid.xutils.exception;

/**
 * Stand-in for xUtils' HttpException (not served by any registry): the failure that a request
 * reports to its listener.
 */
public class HttpException extends Exception {

	public HttpException(Throwable cause) {
		super(cause);
	}
}
