/*
 * Builds and runs one HTTP request for a path with parameters and headers, and returns the raw
 * reply body as an RxJava Observable of strings. A Builder collects the path, params, headers,
 * client and cache handler. post sends the params as a form-encoded body string, get sends them as
 * query parameters, and both map the reply through a PreCheckMapFunction. With useCache on, the
 * cached string for the path and params is emitted first, then the network reply, which is also
 * written back to the cache. upLoadFile is a separate fire-and-forget multipart upload through its
 * own OkHttp client.
 */
package com.lv.jaltanex.http;

import com.lv.jaltanex.http.client.IClient;
import com.lv.jaltanex.http.client.impl.CommonClient;
import com.lv.jaltanex.http.map.EmptyCacheFilter;
import com.lv.jaltanex.http.map.PreCheckMapFunction;
import com.lv.jaltanex.http.util.StrJoiner;
import com.lv.jaltanex.http.utils.ApiConfig;
import com.lv.jaltanex.utils.DesUtil;
import com.lv.jaltanex.utils.LogUtil;
import com.lv.jaltanex.utils.UserUtil;
import com.jaltanex.common.util.Log;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public class HttpUtil {

    private static final String TAG = "HttpUtil";
    private Map<String, String> mHeaders;
    private Map<String, Object> mParams;
    private String mPath;
    private CacheHandler mCacheHandler;
    private IClient mClient;
    private boolean mUseCache;
    /**
     * Shared pre-check instance used by get, and by post when the logging branch is not taken.
     */
    private static final PreCheckMapFunction PRE_CHECKER = new PreCheckMapFunction();

    private HttpUtil(Builder builder) {
        mHeaders = builder.mHeaders;
        mParams = builder.mParams;
        mPath = builder.mPath;
        mCacheHandler = builder.mCacheHandler;
        mClient = builder.mClient;
        mUseCache = builder.mUseCache;
    }

    /**
     * Creates the API proxy from the configured client, joins the params into a body string, and
     * maps the reply through a pre-check that logs the path, params, headers and body first.
     */
    public Observable<String> post() {
        WebApi api = mClient.create(WebApi.class);

        //生成参数字符串
        String paramString = generateParamString(mParams);
        // The body is the joined string as built, with no URL encoding applied here; for example
        // {a=1, b=2} becomes "a=1&b=2", in the map's iteration order.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"),
                paramString);
        boolean needLog = true;
        PreCheckMapFunction pcmf;
        if(needLog){
            pcmf = new PreCheckMapFunction(){
                @Override
                public String apply(String s) throws Exception {
                    // Builds a "key:value," list of all params for the log line; mHeaders must be
                    // non-null here because toString is called on it.
                    StringBuilder params = new StringBuilder();
                    if(mParams != null){
                        for (Map.Entry<String,Object> me : mParams.entrySet()){
                            params.append(me.getKey());
                            params.append(":");
                            params.append(String.valueOf(me.getValue()));
                            params.append(",");
                        }
                    }
                    Log.e("112233","path:" + mPath
                            + "\r\nparams:" + params
                            + "\r\nHeaders:" + mHeaders.toString());
                    LogUtil.e("112233",s);
                    // Delegates to the normal pre-check, so logging does not change the mapped
                    // result.
                    return super.apply(s);
                }
            };
        }else{
            pcmf = PRE_CHECKER;
        }
        Observable<String> netObservable = api.post(mHeaders, mPath, requestBody)
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String s) throws Exception {
                        return s;
                    }
                }).map(pcmf);
        // With caching on, the network stream is wrapped so the cached content is emitted before
        // it.
        if (mUseCache) {
            return getBlendObservable(netObservable);
        } else {
            return netObservable;
        }
    }

    public Observable<String> get() {
        WebApi api = mClient.create(WebApi.class);

        // Params go out as query parameters through @QueryMap instead of as a body.
        Observable<String> netObservable = api.get(mHeaders, mPath, mParams)
                .map(PRE_CHECKER);
        if (mUseCache) {
            return getBlendObservable(netObservable);
        } else {
            return netObservable;
        }
    }

    /**
     * Joins the pairs with "&" and skips entries whose key or value is null; a null or empty map
     * yields "". Example: {id=5, q=null} gives "id=5".
     */
    private static String generateParamString(Map<String, Object> params) {
        if (params == null || params.isEmpty()) {
            return "";
        }
        List<String> pairList =  new ArrayList<>(params.size());
        for (Map.Entry<String, Object> entry:params.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if(key != null && value != null) {
                pairList.add(key + "=" + value);
            }
        }
        return StrJoiner.on("&").join(pairList);
    }

    /**
     * fromCallable defers the cache read until subscription, and the read runs on the io
     * scheduler.
     */
    private Observable<String> getCacheObservable() {
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return mCacheHandler.read(generateCacheKey(mPath, mParams));
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * concat subscribes to the network stream only after the cache stream completes, so the cached
     * string comes first and the fresh reply second. Both are delivered on the main thread, and
     * EmptyCacheFilter is applied to both.
     */
    private Observable<String> getBlendObservable(Observable<String> originNetObserver) {
        Scheduler androidMainThread = AndroidSchedulers.mainThread();
        return Observable.concat(
                getCacheObservable().observeOn(androidMainThread),
                originNetObserver.map(mCacheOperation).observeOn(androidMainThread)
                        .subscribeOn(Schedulers.io())
        ).filter(new EmptyCacheFilter());
    }

    /**
     * Stores each network reply under the same key the cache read uses and passes it on unchanged;
     * it runs before the switch to the main thread.
     */
    private Function<String, String> mCacheOperation  = new Function<String, String>() {
        @Override
        public String apply(String s) throws Exception {
            mCacheHandler.write(generateCacheKey(mPath, mParams), s);
            return s;
        }
    };

    /**
     * Key is the MD5 of the path followed by the params map's toString, so path "user/info" with
     * {id=5} hashes "user/info{id=5}". A different iteration order gives a different key. params
     * must be non-null, which the Builder ensures.
     */
    private static String generateCacheKey(String path, Map<String, Object> params) {
        return DesUtil.getMD5(path + params.toString());
    }


    public static Builder newBuilder(String path, Map<String, Object> params) {
        return new Builder(path, params);
    }

    /**
     * Copies every setting of an existing instance into a new Builder; the params and headers maps
     * are shared by reference, not copied.
     */
    public static Builder newBuilder(HttpUtil httpUtil) {
        Builder builder = new Builder(httpUtil.mPath, httpUtil.mParams);
        builder.mHeaders = httpUtil.mHeaders;
        builder.mCacheHandler = httpUtil.mCacheHandler;
        builder.mClient = httpUtil.mClient;
        builder.mUseCache = httpUtil.mUseCache;
        return builder;
    }

    public static final class Builder {
        private Map<String, String> mHeaders;
        private Map<String, Object> mParams;
        private String mPath;
        private CacheHandler mCacheHandler;
        private IClient mClient;
        private boolean mUseCache;

        /**
         * Keeps the caller's params map itself, or a new empty map when it is null. It starts with
         * empty headers, the shared CommonClient and a DefaultCacheHandler; caching stays off
         * until useCache(true).
         */
        private Builder(String path, Map<String, Object> params) {
            mPath = path;
            if (params != null) {
                Set<String> keys = params.keySet();
                for (String key:keys) {
                    params.put(key, params.get(key));
                }
            }
            mParams = params == null ? new HashMap<String, Object>() : params;
            mHeaders = new HashMap<>();
            mClient = CommonClient.getInstance();
            mCacheHandler = new DefaultCacheHandler();
        }

        /**
         * Replaces the header map as a whole rather than merging into it; post's logging reads it,
         * so pass a non-null map.
         */
        public Builder headers(Map<String, String> headers) {
            this.mHeaders = headers;
            return this;
        }

        public Builder cache(CacheHandler cacheHandler) {
            this.mCacheHandler = cacheHandler;
            return this;
        }

        public Builder client(IClient client) {
            this.mClient = client;
            return this;
        }

        public Builder useCache(boolean useCache) {
            this.mUseCache = useCache;
            return this;
        }

        public HttpUtil build() {
            return new HttpUtil(this);
        }
    }

    /**
     * Retrofit service whose path is inserted with encoded=true, so the path text is kept as
     * given. Replies stay raw strings through CommonClient's scalars converter.
     */
    interface WebApi {
        @POST("{path}")
        Observable<String> post(@HeaderMap Map<String, String> headers,
                                      @Path(value = "path", encoded = true) String path,
                                      @Body RequestBody rawDataString);

        @GET("{path}")
        Observable<String> get(@HeaderMap Map<String, String> headers,
                                     @Path(value = "path", encoded = true) String path,
                                    @QueryMap Map<String, Object> parameters);

        @FormUrlEncoded
        @POST("{path}")
        Observable<String> postWithEncoded(@HeaderMap Map<String, String> headers,
                                @Path(value = "path", encoded = true) String path,
                                @FieldMap Map<String, Object> parameters);
    }


    /**
     * Storage hooks for cached replies; HttpUtil itself calls only read and write, keyed by the
     * MD5 of path plus params.
     */
    public interface CacheHandler {

        String read(String cacheKey);

        void write(String cacheKey, String content);

        boolean isValid(String content);
    }


    /**
     * Sends a multipart POST to BASE_URL plus actionUrl with the user's token header. An ArrayList
     * value becomes one file part per non-null File under the same key; any other value becomes a
     * text part through toString. A null value or no logged-in user throws inside the try, and the
     * error is logged, not rethrown.
     */
    public void upLoadFile(String actionUrl, final HashMap<String, Object> paramsMap) {
        try {
            OkHttpClient mOkHttpClient = new OkHttpClient();
            String requestUrl = ApiConfig.BASE_URL + actionUrl;
            /*构建请求体*/
            MultipartBody.Builder requestBody = new MultipartBody.Builder();
            requestBody.setType(MultipartBody.FORM);
            for (String key : paramsMap.keySet()) {
                Object object = paramsMap.get(key);
                if (object instanceof ArrayList) {
                    ArrayList<File> fileList = (ArrayList<File>) object;
                    for (File file : fileList) {
                        if (file != null) {
                            requestBody.addFormDataPart(key, file.getName(), RequestBody.create(null, file));
                        }
                    }
                } else {
                    requestBody.addFormDataPart(key, object.toString());
                }
            }
        /*构建请求*/
            Request request = new Request.Builder()
                    .addHeader("token", UserUtil.getUser().getToken())
                    .url(requestUrl)
                    .post(requestBody.build())
                    .build();
        /*发送请求*/
            Call call = mOkHttpClient.newBuilder().writeTimeout(50, TimeUnit.SECONDS).build().newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.e(TAG, "upLoadFile failed: " + e.getMessage());
                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Closes the response to release the connection; the body and status are not
                    // checked.
                    response.close();
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "upLoadFile error: " + e.getMessage());
        }
    }
}
