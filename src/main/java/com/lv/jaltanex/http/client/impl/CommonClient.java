/*
 * Process-wide HTTP client that builds one Retrofit instance over an OkHttp client and hands out
 * service proxies from it. The OkHttp client has a header interceptor and timeouts from ApiConfig.
 * Replies are converted as plain strings, and calls are returned as RxJava 2 Observables.
 */
package com.lv.jaltanex.http.client.impl;

import com.lv.jaltanex.http.client.IClient;
import com.lv.jaltanex.http.interceptor.HeadInterceptor;
import com.lv.jaltanex.http.utils.ApiConfig;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class CommonClient implements IClient {

    private final Retrofit mRetrofit;

    private static CommonClient sInstance;

    CommonClient() {
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .addInterceptor(new HeadInterceptor())
                .connectTimeout(ApiConfig.CONN_TIME_OUT, TimeUnit.MILLISECONDS)
                .readTimeout(ApiConfig.READ_TIME_OUT, TimeUnit.MILLISECONDS)
                .writeTimeout(ApiConfig.WRITE_TIME_OUT, TimeUnit.MILLISECONDS)
                .build();
        mRetrofit = new Retrofit.Builder()
                .baseUrl(ApiConfig.BASE_URL)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(httpClient)
                .build();
    }

    /**
     * Lazily creates the single instance on the first call, checking again inside the class lock
     * so that only the first thread to take the lock constructs it.
     */
    public static CommonClient getInstance() {
        if (sInstance == null) {
            synchronized (CommonClient.class) {
                if (sInstance == null) {
                    sInstance = new CommonClient();
                }
            }
        }
        return sInstance;
    }

    @Override
    public <T> T create(Class<T> service) {
        // Each call builds a new Retrofit proxy, and HttpUtil calls this once per request.
        return mRetrofit.create(service);
    }
}
