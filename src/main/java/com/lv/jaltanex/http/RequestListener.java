/*
 * Base listener for requests whose results are raw response strings.
 */
package com.lv.jaltanex.http;

public abstract class RequestListener extends BaseListener<String> {
}
