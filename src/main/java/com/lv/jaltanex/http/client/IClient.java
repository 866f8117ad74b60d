/*
 * Produces implementations of service interfaces, such as the Retrofit proxies HttpUtil uses.
 */
package com.lv.jaltanex.http.client;

public interface IClient {
    <T> T create(Class<T> service);
}
