package com.lidroid.xutils.http;

/**
 * Stand-in for xUtils' HttpHandler (not served by any registry): the handle of a request under way.
 * The app only keeps it, so it has no members.
 */
public class HttpHandler<T> {
}
