/*
 * Started service that refreshes the splash-screen ad. It sends the last saved ad ID to the splash
 * screen API. On a "200" reply with an image URL, it downloads the image on a new thread into the
 * ad directory. It then records the file path, show time, open data and ID in the dk_LoadAD_Url
 * keeper. A non-200 reply or a failed download resets those four values to empty and zero. A
 * request error or a reply without a URL leaves them as they were.
 */
package com.lv.jaltanex.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.provider.MediaStore;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lv.jaltanex.api.SystemApi;
import com.lv.jaltanex.entity.HomeAdEntity;
import com.lv.jaltanex.entity.JsonResponseEntity;
import com.lv.jaltanex.http.RequestListener;
import com.lv.jaltanex.utils.file.FilePathManager;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.jaltanex.common.util.CommonDataKeeper;
import com.jaltanex.common.util.file.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public class GetAdService extends Service {
    // Service的启动方法
    public static void startService(Context context) {
        Intent service = new Intent(context,GetAdService.class);
        context.startService(service);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start command issues a new request, and nothing checks whether one is already in
        // flight.
        saveCategory();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    private void saveCategory(){//获取启动页广告并下载广告图片
        // Sends the ID of the ad already stored as a string, "0" when none was saved.
        final int ID = new CommonDataKeeper(this,"dk_LoadAD_Url").getInt("ID",0);
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", ID+"");
        SystemApi.splashScreen(new RequestListener(){
            @Override
            public void onNext(String s) {
                Gson gson =new Gson();
                Type jsonType = new TypeToken<JsonResponseEntity<HomeAdEntity>>() {}.getType();
                final JsonResponseEntity<HomeAdEntity> jt = gson.fromJson(s, jsonType);
                // Only code "200" counts as success; any other code clears all four saved ad
                // fields.
                if (jt.code.equals("200")){//请求全部正确返回
                    // A success without data or a URL stops the service but keeps the ad saved
                    // earlier.
                    if (jt.data != null && !StringUtil.isEmpty(jt.data.getUrl())){
                        // The download runs on its own thread, and stopSelf is called from that
                        // thread when it finishes or fails.
                        Thread UrlThread = new Thread() {
                            @Override
                            public void run() {
                                File mfile = FilePathManager.getADDir(getApplicationContext());
                                // The local name is the file name that FileUtil takes from the
                                // URL, placed in the ad directory, so a new ad with the same file
                                // name replaces the old file.
                                String name = mfile.toString() + "/" + FileUtil.getFileNameFromPath(jt.data.getUrl());
                                File downImageFile = new File(name);
                                HttpURLConnection conn = null;
                                InputStream is = null;
                                FileOutputStream fos = null;
                                try {
                                    URL url = new URL(jt.data.getUrl());
                                    conn = (HttpURLConnection) url.openConnection();
                                    is = conn.getInputStream();
                                    fos = new FileOutputStream(downImageFile);
                                    // Copies in 4096-byte chunks until read returns zero or less.
                                    byte[] buf = new byte[4096];
                                    double totalsize = 0;
                                    int count = -1;
                                    conn.connect();
                                    int responcode = conn.getResponseCode();
                                    // The body is written only for status codes below 400.
                                    if (responcode < 400) {
                                        while (totalsize <= 100 && is != null) {
                                            count = is.read(buf);
                                            if (count > 0) {
                                                fos.write(buf, 0, count);
                                            } else {
                                                break;
                                            }
                                        }
                                    }
                                    conn.disconnect();
                                    fos.close();
                                    is.close();
                                    // The saved values are written only after the copy and the
                                    // closes succeed, so an exception earlier in the try skips
                                    // them.
                                    CommonDataKeeper dk = new CommonDataKeeper(getApplicationContext(), "dk_LoadAD_Url");
                                    dk.put("filePath", name);
                                    dk.putInt("showTime",jt.data.getTime());
                                    dk.put("openData",jt.data.getOpenData());
                                    dk.putInt("ID",jt.data.getId());
                                    stopSelf();
                                } catch (Exception e) {
                                    // Removes the partial file and clears every saved ad field, so
                                    // the next run sends ID 0.
                                    deleteFile(downImageFile, GetAdService.this);
                                    CommonDataKeeper dk = new CommonDataKeeper(getApplicationContext(), "dk_LoadAD_Url");
                                    dk.put("filePath", "");
                                    dk.putInt("showTime",0);
                                    dk.put("openData","");
                                    dk.putInt("ID",0);
                                    e.printStackTrace();
                                    stopSelf();
                                } finally {
                                    // Closing again here covers an exception thrown before the
                                    // streams were closed in the try block; errors on close are
                                    // ignored.
                                    try { if (fos != null) fos.close(); } catch (Exception ignored) {}
                                    try { if (is != null) is.close(); } catch (Exception ignored) {}
                                    if (conn != null) conn.disconnect();
                                }
                            }
                        };
                        UrlThread.start();
                    } else {
                        stopSelf();
                    }
                }else{
                    CommonDataKeeper dk = new CommonDataKeeper(getApplicationContext(), "dk_LoadAD_Url");
                    dk.put("filePath", "");
                    dk.putInt("showTime",0);
                    dk.put("openData","");
                    dk.putInt("ID",0);
                    stopSelf();
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed request keeps the stored ad and just stops the service.
                stopSelf();
            }
        },params);
    }
    /**
     * Deletes a file, or a directory tree depth-first, and swallows any exception. For a plain
     * file, it also deletes the MediaStore image row whose _data equals the path and broadcasts a
     * media scan of the file's URI.
     */
    public static void deleteFile(File file,Context context) {
        try{
            if(file.exists()) { // 判断文件是否存在
                if (file.isFile()) { // 判断是否是文件
                    file.delete(); // 删除文件
                    Uri localUri = Uri.fromFile(file);
                    String where = "_data=?";
                    context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, where, new String[]{file.toString()});
                    Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri);
                    context.sendBroadcast(localIntent);
                }else if (file.isDirectory()) { // 否则如果它是一个目录
                    File[] files = file.listFiles(); // 声明目录下所有的文件 files[];
                    for (int i = 0;i< files.length;i++) { // 遍历目录下所有的文件
                        deleteFile(files[i],context); // 把每个文件用这个方法进行迭代
                    }
                }
                // Deletes the directory once its children are gone; for a plain file, this second
                // delete finds nothing left.
                file.delete();//如要保留文件夹，只删除文件，请注释这行
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
