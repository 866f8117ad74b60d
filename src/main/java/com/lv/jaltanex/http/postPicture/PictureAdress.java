package com.lv.jaltanex.http.postPicture;

/**
 * 上传图片地址保存
 */

public class PictureAdress {


    /**
     * 完善个人信息
     */
    public static final String Perfect_User_Info = "http://203.0.113.1:9007/jaltanex/oauth/register";

    /**
     * 发布活圈
     */
    public static final String Post_HuoQuan = "http://203.0.113.1:9007/jaltanex/circle/releaseCircle";
    /**
     * 发布微活圈
     */
    public static final String Post_WeiHuoQuan = "http://203.0.113.1:9007/jaltanex/goods/saveMicroPublish";

    /**
     * 添加商品地址
     */
    public static final String Update_Shop_Info = "http://203.0.113.1:9007/jaltanex/goods/addGoods";
    /**
     * 修改商品地址
     */
    public static final String Edit_Shop_Info = "http://203.0.113.1:9007/jaltanex/goods/updateGoods";
    /**
     * 修改公司信息
     */
    public static final String Update_Company_Info = "http://203.0.113.1:9007/jaltanex/goods/modifyCompany";

}
