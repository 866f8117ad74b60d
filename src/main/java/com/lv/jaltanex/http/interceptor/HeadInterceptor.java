/*
 * Adds shared headers to every OkHttp request before it is sent: Accept, a form-urlencoded
 * Content-Type, a province taken from locally stored location data, and the user's token. The
 * request is then passed down the chain.
 */
package com.lv.jaltanex.http.interceptor;

import com.lv.jaltanex.base.AppApplication;
import com.lv.jaltanex.http.util.URLEncoder;
import com.lv.jaltanex.utils.UserUtil;
import com.jaltanex.common.util.CommonDataKeeper;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

//Header拦截器
public class HeadInterceptor implements Interceptor {


    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();

        // The address comes from the "dk_Local" store and falls back to "湖北省" when no value is
        // saved. A trailing "省" is then stripped, so "湖北省" becomes "湖北".
        CommonDataKeeper locationInfoKeeper = new CommonDataKeeper(AppApplication.getmContext(), "dk_Local");
        String address = locationInfoKeeper.get("address", "湖北省");
        if (address.endsWith("省")) {
            address = address.substring(0, address.length() - 1);
        }
        // 添加请求头
        Request request;
        Request.Builder builder = originalRequest.newBuilder()
                .addHeader("Accept", "application/json")
                .addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");

        // The province is URL-encoded as UTF-8 because OkHttp rejects non-ASCII header values. The
        // token header is always present and holds an empty string when no user is stored.
        if (UserUtil.getUser() != null) {
            request = builder
                    .addHeader("province", URLEncoder.encodeWithUtf8(address))
                    .addHeader("token", UserUtil.getUser().getToken()).build();
        } else {
            request = builder
                    .addHeader("province", URLEncoder.encodeWithUtf8(address))
                    .addHeader("token", "").build();
        }


        return chain.proceed(request);
    }

}
