/*
 * Checks the server's JSON result code before the response reaches subscribers. The raw string is
 * returned unchanged for accepted codes. Anything else is turned into an ApiFailedException, which
 * arrives downstream as onError.
 */
package com.lv.jaltanex.http.map;

import com.lv.jaltanex.entity.JsonResponseEntity;
import com.lv.jaltanex.http.exception.ApiFailedException;
import com.lv.jaltanex.utils.GsonUtil;
import com.lv.jaltanex.utils.UserUtil;

import io.reactivex.functions.Function;

/**
 * 数据预处理 ， 进行服务器错误异常处理
 */
public class PreCheckMapFunction implements Function<String , String > {

    @Override
    public String apply(String s) throws Exception {

        final JsonResponseEntity preEntity = GsonUtil.GsonToBean(s , JsonResponseEntity.class);

        // Codes "200", "203", "207", "208" and "209" pass through untouched. "201" and any
        // unlisted code throw with the server's code and message.
        switch (preEntity.code) {
            case "200" : return s;
            // "210" clears the stored user first and still passes the response on.
            case "210" : UserUtil.clearUser();
                         return s;
            case "201" : throw new ApiFailedException(preEntity.code , preEntity.message);
            case "203" : return s;
            case "209" : return s;
            case "208" : return s;
            case "207" : return s;
            default : throw new ApiFailedException(preEntity.code , preEntity.message);
        }
    }
}
