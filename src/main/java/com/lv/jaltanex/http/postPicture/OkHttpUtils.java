/*
 * Posts multipart form data, including file lists, through one shared OkHttpClient and reports the
 * outcome through a MyCallBack. PostWithSession builds the form body and a request carrying the
 * token, then requestNetWork enqueues it asynchronously. OkHttp's worker thread reads and parses
 * the JSON reply, and every result callback is posted to the main looper through a single Handler.
 * The one instance shares its client, handler, Gson and the most recent URL across all calls.
 */
package com.lv.jaltanex.http.postPicture;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lv.jaltanex.entity.JsonResponseEntity;
import com.lv.jaltanex.utils.UserUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpUtils {

    /**
     * Created lazily by getInstance and reused for every request afterwards.
     */
    private static OkHttpUtils instance;
    private OkHttpClient mOkHttpClient;
    private Handler mHandler;
    private Gson mGson;
    /**
     * Overwritten by each PostWithSession call and read only by the response log line.
     */
    private String url;


    /**
     * Connect and read time out after 10 seconds and writes after 30. The handler is bound to the
     * main looper, so callbacks run on the main thread.
     */
    private OkHttpUtils() {
        mOkHttpClient = new OkHttpClient().newBuilder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
        mHandler = new Handler(Looper.getMainLooper());
        mGson = new Gson();

    }

    /**
     * The outer null check skips locking once the instance exists. The inner check stops two
     * threads that race on first use from both building one.
     */
    public static OkHttpUtils getInstance() {
        if (instance == null) {
            synchronized (OkHttpUtils.class) {
                if (instance == null) {
                    instance = new OkHttpUtils();
                }

            }
        }
        return instance;
    }

    public void PostWithSession(String url, final Map<String, Object> parms, final MyCallBack callBack) {
        this.url = url;
        RequestBody requestBody;
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        // Each map entry becomes one or more parts under its key. A non-ArrayList value is sent as
        // its toString() text. An ArrayList is treated as files, and each non-null file becomes
        // its own part with the same key.
        for (String key : parms.keySet()) {
            Object object = parms.get(key);
            if (!(object instanceof ArrayList<?>)) {
                builder.addFormDataPart(key, object.toString());
            } else {
                ArrayList<File> files = (ArrayList<File>) object;
                for (File file : files) {
                    if (file != null) {
                        if (file.getName().endsWith(".txt")){
                            // For .txt files the part filename is the absolute path with its first
                            // 15 characters and its final four (".txt") removed. For example, a
                            // 25-character path yields characters 15 to 20. Other files use their
                            // plain name. A null media type leaves the part without a
                            // Content-Type.
                            builder.addFormDataPart(key, file.getAbsolutePath().substring(15,file.getAbsolutePath().length() - 4), RequestBody.create(null, file));

                        }else {
                            builder.addFormDataPart(key, file.getName(), RequestBody.create(null, file));
                        }

                    }
                }
            }
        }
        requestBody = builder.build();
        // Only the token header is set here; the multipart content type comes from the built body.
        Request request = new Request.Builder()
                .addHeader("token", UserUtil.getUser().getToken())
                .url(url)
                .post(requestBody)
                .build();
        requestNetWork(request, callBack);
    }

    private void requestNetWork(final Request request, final MyCallBack callBack) {
        // onBefore runs synchronously on the caller's thread before enqueueing, not through the
        // handler.
        callBack.onBefore();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Every transport failure maps to one fixed message; the IOException itself is not
                // passed on.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onError("服务器请求失败");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read as a string on OkHttp's worker thread. It is final so the
                // posted runnables can use it.
                final String res = response.body().string();
                Log.e("112233", url + res);
                JsonResponseEntity parsed;
                // Malformed JSON is caught and treated like a null parse, which Gson also returns
                // for an empty body. Both cases report the fixed failure message.
                try {
                    parsed = mGson.fromJson(res, JsonResponseEntity.class);
                } catch (JsonParseException e) {
                    parsed = null;
                }
                if (parsed == null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onError("服务器请求失败");
                        }
                    });
                    return;
                }
                final JsonResponseEntity entity = parsed;
                // Only "200" counts as success and hands over the raw body and server message.
                // Every other code goes to onError with the server's message, including codes that
                // PreCheckMapFunction lets through.
                if ("200".equals(entity.code)) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(res, entity.message);
                        }
                    });
                } else {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onError(entity.message);
                        }
                    });
                }
            }
        });
    }
}
