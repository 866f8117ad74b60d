package com.lv.jaltanex.http.postPicture;

import com.lv.jaltanex.http.utils.ApiConfig;

/**
 * 上传图片地址保存
 */

public class PictureAdress {


    /**
     * 完善个人信息
     */
    public static final String Perfect_User_Info = ApiConfig.BASE_URL + "oauth/register";

    /**
     * 发布活圈
     */
    public static final String Post_HuoQuan = ApiConfig.BASE_URL + "circle/releaseCircle";
    /**
     * 发布微活圈
     */
    public static final String Post_WeiHuoQuan = ApiConfig.BASE_URL + "goods/saveMicroPublish";

    /**
     * 添加商品地址
     */
    public static final String Update_Shop_Info = ApiConfig.BASE_URL + "goods/addGoods";
    /**
     * 修改商品地址
     */
    public static final String Edit_Shop_Info = ApiConfig.BASE_URL + "goods/updateGoods";
    /**
     * 修改公司信息
     */
    public static final String Update_Company_Info = ApiConfig.BASE_URL + "goods/modifyCompany";

}
