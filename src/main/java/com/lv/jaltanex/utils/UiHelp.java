/*
 * Launches the app's screens and offers a few app-wide helpers: a shared toast, a
 * storage-permission notice, process exit and two service starters. Nearly every method builds an
 * explicit Intent for one Activity class, attaches its arguments as extras under fixed string
 * keys, and calls startActivity on the given context. showWelcomeActivity starts its screen for a
 * result, and showSingleChatActivity hands off to NimUIKit instead of building an Intent. The
 * extra keys are the contract with each target screen, which must read back the same spelling and
 * case. No FLAG_ACTIVITY_NEW_TASK is added anywhere, so callers pass a context that can start
 * activities directly, typically an Activity.
 */
package com.lv.jaltanex.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.luck.picture.lib.entity.LocalMedia;
import com.lv.jaltanex.entity.CompanyInfoEntity;
import com.lv.jaltanex.entity.QuestionEntity;
import com.lv.jaltanex.entity.ShareInfoEntity;
import com.lv.jaltanex.entity.ShopAllInfoEntity;
import com.lv.jaltanex.entity.ShopDetailInfoEntity;
import com.lv.jaltanex.service.GetAdService;
import com.lv.jaltanex.service.SubmitIndustryService;
import com.lv.jaltanex.ui.AboutAppActivity;
import com.lv.jaltanex.ui.AddShopStyleActivity;
import com.lv.jaltanex.ui.AddressActivity;
import com.lv.jaltanex.ui.AppAgreementActivity;
import com.lv.jaltanex.ui.AppYueDingActivity;
import com.lv.jaltanex.ui.ArticleDetailActivity;
import com.lv.jaltanex.ui.BindPhoneActivity;
import com.lv.jaltanex.ui.CheckPersonalIntroduceActivity;
import com.lv.jaltanex.ui.CheckPersonalNameActivity;
import com.lv.jaltanex.ui.CommentDeleteActivity;
import com.lv.jaltanex.ui.CommentDetailActivity;
import com.lv.jaltanex.ui.CompanyConnectActivity;
import com.lv.jaltanex.ui.CompanyInfoActivity;
import com.lv.jaltanex.ui.CompanyManageActivity;
import com.lv.jaltanex.ui.CompanySearchActivity;
import com.lv.jaltanex.ui.CompanyWeiHuoActivity;
import com.lv.jaltanex.ui.EverdayMessageActivity;
import com.lv.jaltanex.ui.FactoryShopActivity;
import com.lv.jaltanex.ui.ForgetPasswordActivity;
import com.lv.jaltanex.ui.ForgetPasswordNextActivity;
import com.lv.jaltanex.ui.GetCodeActivity;
import com.lv.jaltanex.ui.GuiGeSelectActivity;
import com.lv.jaltanex.ui.HomeActivity;
import com.lv.jaltanex.ui.HotCompanyActivity;
import com.lv.jaltanex.ui.HudongMessageActivity;
import com.lv.jaltanex.ui.ImageDetailActivity;
import com.lv.jaltanex.ui.IndustryDetailActivity;
import com.lv.jaltanex.ui.LoginHelpActivity;
import com.lv.jaltanex.ui.LoginWithPasswordActivity;
import com.lv.jaltanex.ui.LoginWithPhoneActivity;
import com.lv.jaltanex.ui.MyAttentionActivity;
import com.lv.jaltanex.ui.MyBrowserActivity;
import com.lv.jaltanex.ui.MyCircleActivity;
import com.lv.jaltanex.ui.MyCollectActivity;
import com.lv.jaltanex.ui.MyFansActivity;
import com.lv.jaltanex.ui.NewBankActivity;
import com.lv.jaltanex.ui.NewShopActivity;
import com.lv.jaltanex.ui.NotificationMessageActivity;
import com.lv.jaltanex.ui.PerfectUserInfoActivity;
import com.lv.jaltanex.ui.PersonalCenterActivity;
import com.lv.jaltanex.ui.PersonalInfoActivity;
import com.lv.jaltanex.ui.PostCircleActivity;
import com.lv.jaltanex.ui.PostWeiCircleActivity;
import com.lv.jaltanex.ui.QuestionActivity;
import com.lv.jaltanex.ui.QuestionDetailActivity;
import com.lv.jaltanex.ui.SearchActivity;
import com.lv.jaltanex.ui.SeeImageActivity;
import com.lv.jaltanex.ui.SeeImageStringActivity;
import com.lv.jaltanex.ui.SelectCommentActivity;
import com.lv.jaltanex.ui.SelectIndustryActivity;
import com.lv.jaltanex.ui.SetNewPasswordActivity;
import com.lv.jaltanex.ui.SettingActivity;
import com.lv.jaltanex.ui.SettingMessageActivity;
import com.lv.jaltanex.ui.SettingPermissionActivity;
import com.lv.jaltanex.ui.SettingYinSiActivity;
import com.lv.jaltanex.ui.ShareSelectActivity;
import com.lv.jaltanex.ui.ShopCheckAddressActivity;
import com.lv.jaltanex.ui.ShopCheckIntroduceActivity;
import com.lv.jaltanex.ui.ShopCheckNameActivity;
import com.lv.jaltanex.ui.ShopCheckPhoneActivity;
import com.lv.jaltanex.ui.ShopCommentActivity;
import com.lv.jaltanex.ui.ShopCommentDeleteActivity;
import com.lv.jaltanex.ui.ShopDescribeActivity;
import com.lv.jaltanex.ui.ShopDetailActivity;
import com.lv.jaltanex.ui.ShopImageSeeActivity;
import com.lv.jaltanex.ui.ShopIntroduceActivity;
import com.lv.jaltanex.ui.ShopLabelActivity;
import com.lv.jaltanex.ui.ShopMilletActivity;
import com.lv.jaltanex.ui.ShopStyleActivity;
import com.lv.jaltanex.ui.StoreDetailActivity;
import com.lv.jaltanex.ui.SystemPermissionActivity;
import com.lv.jaltanex.ui.UpdateShopActivity;
import com.lv.jaltanex.ui.WeiCommentActivity;
import com.lv.jaltanex.ui.WeiCommentDeleteActivity;
import com.lv.jaltanex.ui.WeiCommentDetailActivity;
import com.lv.jaltanex.ui.WelcomeActivity;
import com.lv.jaltanex.ui.YinSiPolicyActivity;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.attachment.ShopAttachment;
import com.jaltanex.common.util.AppActivityManager;

import java.util.ArrayList;

/**
 * 工具类
 */
public class UiHelp {

    /**
     * Single toast shared by every makeToast call in the process. It is created lazily on the
     * first call, and after that only its text changes. A new message therefore replaces the one
     * on screen instead of queueing behind it.
     */
    private static Toast mToast;

    /**
     * Gives feedback only when the denied permission is read or write external storage. Any other
     * permission string, including null, falls through silently because equals on a literal
     * returns false for it.
     */
    public static void noticePermissionDenied(Context context, String permission) {
        if ("android.permission.WRITE_EXTERNAL_STORAGE".equals(permission) || "android.permission.READ_EXTERNAL_STORAGE".equals(permission)) {
            makeToast(context, "没有外部储存卡权限，请到设置-应用-权限中开启权限");
        }
    }

    /**
     * Returns without doing anything for a null context or for null or empty text, since
     * TextUtils.isEmpty covers both. Toast creation needs a thread with a Looper, normally the
     * main thread, at least on the first call that builds mToast.
     */
    public static void makeToast(Context mContext, String showText) {
        if (TextUtils.isEmpty(showText) || mContext == null)
            return;
        if (mToast == null) {
            // Built from the application context so the long-lived static toast does not keep a
            // reference to whichever Activity happened to call first. That Activity can then be
            // freed after it closes.
            mToast = Toast.makeText(mContext.getApplicationContext(), showText, Toast.LENGTH_SHORT);
        } else {
            // Reuse path. For example, makeToast(a, "A") followed quickly by makeToast(b, "B")
            // changes the existing toast's text to "B", and show() keeps that one toast visible
            // instead of stacking a second one.
            mToast.setText(showText);
        }
        // Called on both paths so that a toast which already timed out is displayed again with its
        // new text.
        mToast.show();
    }

    /**
     * 退出程序
     */
    public static void ExitApp(Context context) {
        // First asks the shared activity manager to close the app. Only if that call throws does
        // control reach the fallback that ends the process directly.
        try {
            AppActivityManager.getAppManager().AppExit(context);
        } catch (Exception e) {
            try {
                // Ends this app's own process by its pid; System.exit(0) on the next line also
                // stops the VM with status zero.
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            } catch (Exception ee) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 启动提交行业服务
     */
    public static void startIndustryService(Context context) {
        // Launch details belong to the service's own static helper; this wrapper only gives
        // screens a single place in UiHelp to trigger it.
        SubmitIndustryService.startService(context);
    }

    /**
     * 启动获取广告服务
     */
    public static void startGetAdService(Context context) {
        // Like startIndustryService, this only forwards the context to the service's static
        // starter.
        GetAdService.startService(context);
    }

    public static void showHomeActivityByChat(Context mContext, int TabId) {
        Intent intent = new Intent(mContext, HomeActivity.class);
        intent.putExtra("TabId", 3);
        mContext.startActivity(intent);
    }

    /**
     * Opens HomeActivity with no extras, unlike showHomeActivityByChat, which adds an int under
     * "TabId".
     */
    public static void showHomeActivity(Context mContext) {
        Intent intent = new Intent(mContext, HomeActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * The key here is lowercase "id", while the article and comment screens use "ID". Each target
     * reads its own spelling, so the keys cannot be unified without changing the receivers too.
     */
    public static void showCompanyDetailActivity(Context mContext, String id) {
        Intent intent = new Intent(mContext, CompanyInfoActivity.class);
        intent.putExtra("id", id);
        mContext.startActivity(intent);
    }

    public static void showStoreDetailActivity(Context mContext, CompanyInfoEntity entity) {
        Intent intent = new Intent(mContext, StoreDetailActivity.class);
        // The whole entity travels as an extra, so CompanyInfoEntity must be a type putExtra
        // accepts (Serializable or Parcelable) for this to compile. The receiver reads it under
        // "companyInfo".
        intent.putExtra("companyInfo", entity);
        mContext.startActivity(intent);
    }

    public static void showShareSelectActivity(Context mContext, ShareInfoEntity entity) {
        Intent intent = new Intent(mContext, ShareSelectActivity.class);
        // Same pattern as the store screen: the share entity goes in as one extra under
        // "shareInfo", and ShareSelectActivity must read it with the same key.
        intent.putExtra("shareInfo", entity);
        mContext.startActivity(intent);
    }

    /**
     * 密码登录
     *
     * @param mContext
     */
    public static void showLoginWithPasswordActivity(Context mContext) {
        Intent intent = new Intent(mContext, LoginWithPasswordActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * 快速登录
     *
     * @param mContext
     */
    public static void showLoginWithPhoneActivity(Context mContext) {
        Intent intent = new Intent(mContext, LoginWithPhoneActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * 完善信息页面
     *
     * @param mContext
     */
    public static void showPerfectUserInfoActivity(Context mContext, String phone) {
        // Carries only the phone number under "phone"; PerfectUserInfoActivity gets nothing else
        // from this launcher.
        Intent intent = new Intent(mContext, PerfectUserInfoActivity.class);
        intent.putExtra("phone", phone);
        mContext.startActivity(intent);
    }

    /**
     * 忘记密码页面
     *
     * @param mContext
     */
    public static void showForgetPasswordActivity(Context mContext, int type) {
        Intent intent = new Intent(mContext, ForgetPasswordActivity.class);
        // The int type goes in under "type". The same key is used by
        // showForgetPasswordNextActivity and showSetPasswordActivity, so one value can be handed
        // from screen to screen by passing it back in.
        intent.putExtra("type", type);
        mContext.startActivity(intent);
    }

    /**
     * 设置密码页面
     *
     * @param mContext
     */
    public static void showSetPasswordActivity(Context mContext, String phone, String checkCode, int type) {
        // Bundles three values under separate keys: "type", "phone" and "checkCode". Callers must
        // supply the code the user entered earlier, because this method has no other source for
        // it.
        Intent intent = new Intent(mContext, SetNewPasswordActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("phone", phone);
        intent.putExtra("checkCode", checkCode);
        mContext.startActivity(intent);
    }

    /**
     * 忘记密码的下一个页面
     *
     * @param mContext
     * @param phone    手机号
     */
    public static void showForgetPasswordNextActivity(Context mContext, String phone, int type) {
        // Takes the same phone and type pair that showSetPasswordActivity later expects alongside
        // the code.
        Intent intent = new Intent(mContext, ForgetPasswordNextActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("type", type);
        mContext.startActivity(intent);
    }

    /**
     * 发布资讯页面
     *
     * @param mContext
     */
    public static void showPostCircleActivity(Context mContext, int caid, int type) {
        // caid and type are both ints put under "caid" and "type". The same "caid" key is also
        // used by showIndestryDetailActivity.
        Intent intent = new Intent(mContext, PostCircleActivity.class);
        intent.putExtra("caid", caid);
        intent.putExtra("type", type);
        mContext.startActivity(intent);
    }

    /**
     * 选择行业的页面
     *
     * @param mContext
     * @param first    第一次进行
     */
    public static void showSelectIndustryActivity(Context mContext, boolean first) {
        Intent intent = new Intent(mContext, SelectIndustryActivity.class);
        // The boolean goes in under the uppercase key "FIRST", not "first". The receiver gets
        // false as the default only if it reads that exact key with a false default.
        intent.putExtra("FIRST", first);
        mContext.startActivity(intent);
    }

    /**
     * Passes both the company entity and a search string; search may be null, and putExtra simply
     * stores a null String.
     */
    public static void showCompanySearchActivity(Context mContext, CompanyInfoEntity companyInfo, String search) {
        Intent intent = new Intent(mContext, CompanySearchActivity.class);
        intent.putExtra("companyInfo", companyInfo);
        intent.putExtra("search", search);
        mContext.startActivity(intent);
    }

    public static void showIndestryDetailActivity(Context mContext, int caid, String title) {
        // caid as int and title as String. The receiver must read caid with getIntExtra, because
        // it is stored as an int and not a String.
        Intent intent = new Intent(mContext, IndustryDetailActivity.class);
        intent.putExtra("caid", caid);
        intent.putExtra("title", title);
        mContext.startActivity(intent);
    }

    public static void showArticleDetailActivity(Context mContext, String id) {
        Intent intent = new Intent(mContext, ArticleDetailActivity.class);
        // Uppercase "ID" key, shared with the comment detail screens but not with
        // showCompanyDetailActivity.
        intent.putExtra("ID", id);
        mContext.startActivity(intent);
    }

    /**
     * Intent has no putExtra overload for a generic ArrayList, so the list goes through the
     * Serializable overload and the receiver must read it back as a Serializable. position is
     * stored as an int next to it.
     */
    public static void showSeeImageActivity(Context activity, int position, ArrayList<LocalMedia> images) {
        Intent it = new Intent(activity, SeeImageActivity.class);
        it.putExtra("position", position);
        it.putExtra("images", images);
        activity.startActivity(it);
    }

    public static void showSeeImageStringActivity(Context activity, int position, ArrayList<String> images) {
        // Uses the same "position" and "images" keys as showSeeImageActivity, but the list holds
        // Strings, so each target screen must cast to the element type it expects.
        Intent it = new Intent(activity, SeeImageStringActivity.class);
        it.putExtra("position", position);
        it.putExtra("images", images);
        activity.startActivity(it);
    }

    public static void showNotificationMessageActivity(Context mContext) {
        Intent intent = new Intent(mContext, NotificationMessageActivity.class);
        mContext.startActivity(intent);
    }

    public static void showMessageSettingActivity(Context mContext, int type) {
        // Only an int "type" is passed, so one settings screen can serve several cases depending
        // on the value given.
        Intent intent = new Intent(mContext, SettingMessageActivity.class);
        intent.putExtra("type", type);
        mContext.startActivity(intent);
    }

    public static void showEverdayMessageActivity(Context mContext) {
        Intent intent = new Intent(mContext, EverdayMessageActivity.class);
        mContext.startActivity(intent);
    }

    public static void showHuDongMessageActivity(Context mContext) {
        Intent intent = new Intent(mContext, HudongMessageActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * The id goes under "ID" and the flag under "huoQuan"; both are needed by the receiver, as no
     * other data is attached.
     */
    public static void showSelectCommentActivity(Context mContext, String id, boolean huoQuan) {
        Intent intent = new Intent(mContext, SelectCommentActivity.class);
        intent.putExtra("ID", id);
        intent.putExtra("huoQuan", huoQuan);
        mContext.startActivity(intent);
    }

    public static void showCommentDetailActivity(Context mContext, String id) {
        Intent intent = new Intent(mContext, CommentDetailActivity.class);
        intent.putExtra("ID", id);
        mContext.startActivity(intent);
    }


    /**
     * Uses uppercase "TYPE", unlike the lowercase "type" used by most other screens. An extra int
     * named comment travels next to the String commentId.
     */
    public static void showCommentDeleteActivity(Context mContext, int type, int comment, String commentId) {
        Intent intent = new Intent(mContext, CommentDeleteActivity.class);
        intent.putExtra("TYPE", type);
        intent.putExtra("comment", comment);
        intent.putExtra("commentId", commentId);
        mContext.startActivity(intent);
    }

    /**
     * Same keys as showCommentDeleteActivity but without the comment int. The receiver should not
     * expect "comment" to be present.
     */
    public static void showWeiCommentDeleteActivity(Context mContext, int type, String commentId) {
        Intent intent = new Intent(mContext, WeiCommentDeleteActivity.class);
        intent.putExtra("TYPE", type);
        intent.putExtra("commentId", commentId);
        mContext.startActivity(intent);
    }

    /**
     * Mirrors showWeiCommentDeleteActivity with "TYPE" and "commentId"; only the target class
     * differs.
     */
    public static void showShopCommentDeleteActivity(Context mContext, int type, String commentId) {
        Intent intent = new Intent(mContext, ShopCommentDeleteActivity.class);
        intent.putExtra("TYPE", type);
        intent.putExtra("commentId", commentId);
        mContext.startActivity(intent);
    }

    public static void showImageDetailActivity(Context activity, int position, ArrayList<String> images) {
        // Same "position" and "images" contract as showSeeImageStringActivity, sent to a different
        // detail screen.
        Intent it = new Intent(activity, ImageDetailActivity.class);
        it.putExtra("position", position);
        it.putExtra("images", images);
        activity.startActivity(it);
    }

    public static void showMyAttentionActivity(Context activity) {
        Intent it = new Intent(activity, MyAttentionActivity.class);
        activity.startActivity(it);
    }

    public static void showMyFansActivity(Context activity) {
        Intent it = new Intent(activity, MyFansActivity.class);
        activity.startActivity(it);
    }

    public static void showMyBrowserActivity(Context activity) {
        Intent it = new Intent(activity, MyBrowserActivity.class);
        activity.startActivity(it);
    }

    public static void showMyCollectActivity(Context activity) {
        Intent it = new Intent(activity, MyCollectActivity.class);
        activity.startActivity(it);
    }

    public static void showCompanyConnectActivity(Context activity, int type) {
        // The int type is the only argument, under lowercase "type".
        Intent it = new Intent(activity, CompanyConnectActivity.class);
        it.putExtra("type", type);
        activity.startActivity(it);
    }

    public static void showCompanyManagerActivity(Context activity, CompanyInfoEntity companyInfo, int current) {
        // The two extras are independent keys, so the order of these putExtra calls does not
        // matter.
        Intent it = new Intent(activity, CompanyManageActivity.class);
        it.putExtra("current", current);
        it.putExtra("companyInfo", companyInfo);
        activity.startActivity(it);
    }

    public static void showShopDeDetailActivity(Context activity, String spuId) {
        // The key is "spuId", which ShopCommentActivity also reads. Note that
        // showGuiGeselectActivity uses "supId" for its id.
        Intent it = new Intent(activity, ShopDetailActivity.class);
        it.putExtra("spuId", spuId);
        activity.startActivity(it);
    }

    public static void showUpdateShopActivity(Context activity, CompanyInfoEntity companyInfoEntity) {
        // This overload sends only "companyInfo". UpdateShopActivity finds no "shopInfo" extra on
        // this path and gets null if it asks for it.
        Intent it = new Intent(activity, UpdateShopActivity.class);
        it.putExtra("companyInfo", companyInfoEntity);
        activity.startActivity(it);
    }

    public static void showUpdateShopActivity(Context activity, ShopAllInfoEntity shopAllInfoEntity, CompanyInfoEntity companyInfoEntity) {
        // This overload adds the product under "shopInfo" next to the company. Callers choose
        // between the two overloads by whether they have a ShopAllInfoEntity.
        Intent it = new Intent(activity, UpdateShopActivity.class);
        it.putExtra("shopInfo", shopAllInfoEntity);
        it.putExtra("companyInfo", companyInfoEntity);
        activity.startActivity(it);
    }

    public static void showAddShopStyleActivity(Context activity, ShopAllInfoEntity shopAllInfoEntity) {
        // The product entity is the only extra, under "shopInfo", the key shared by every shop
        // edit screen here.
        Intent it = new Intent(activity, AddShopStyleActivity.class);
        it.putExtra("shopInfo", shopAllInfoEntity);
        activity.startActivity(it);
    }

    public static void showShopStyleActivity(Context activity, ShopAllInfoEntity shopAllInfoEntity) {
        Intent it = new Intent(activity, ShopStyleActivity.class);
        it.putExtra("shopInfo", shopAllInfoEntity);
        activity.startActivity(it);
    }

    public static void showShopLabelActivity(Context activity, CompanyInfoEntity companyInfoEntity, ShopAllInfoEntity shopAllInfoEntity) {
        // Sends both the product and the company under "shopInfo" and "companyInfo";
        // showShopMilletActivity uses the same pair.
        Intent it = new Intent(activity, ShopLabelActivity.class);
        it.putExtra("shopInfo", shopAllInfoEntity);
        it.putExtra("companyInfo", companyInfoEntity);
        activity.startActivity(it);
    }

    public static void showShopMilletActivity(Context activity, CompanyInfoEntity companyInfoEntity, ShopAllInfoEntity shopAllInfoEntity) {
        Intent it = new Intent(activity, ShopMilletActivity.class);
        it.putExtra("companyInfo", companyInfoEntity);
        it.putExtra("shopInfo", shopAllInfoEntity);
        activity.startActivity(it);
    }

    public static void showShopIntroduceActivity(Context activity, ShopAllInfoEntity shopAllInfoEntity) {
        // Only "shopInfo" is attached, like showShopDescribeActivity.
        Intent it = new Intent(activity, ShopIntroduceActivity.class);
        it.putExtra("shopInfo", shopAllInfoEntity);
        activity.startActivity(it);
    }

    public static void showShopCheckNameActivity(Context activity, CompanyInfoEntity companyInfoEntity) {
        // The four ShopCheck launchers use the key "companyInfoEntity", not the "companyInfo" key
        // used elsewhere. Their target screens must read it with that longer spelling.
        Intent it = new Intent(activity, ShopCheckNameActivity.class);
        it.putExtra("companyInfoEntity", companyInfoEntity);
        activity.startActivity(it);
    }

    public static void showShopCheckPhoneActivity(Context activity, CompanyInfoEntity companyInfoEntity) {
        // Same key and entity as showShopCheckNameActivity, sent to the phone check screen.
        Intent it = new Intent(activity, ShopCheckPhoneActivity.class);
        it.putExtra("companyInfoEntity", companyInfoEntity);
        activity.startActivity(it);
    }

    public static void showShopCheckAddressActivity(Context activity, CompanyInfoEntity companyInfoEntity) {
        // Same "companyInfoEntity" contract, sent to the address check screen.
        Intent it = new Intent(activity, ShopCheckAddressActivity.class);
        it.putExtra("companyInfoEntity", companyInfoEntity);
        activity.startActivity(it);
    }

    public static void showShopCheckIntroduceActivity(Context activity, CompanyInfoEntity companyInfoEntity) {
        // Last of the four ShopCheck launchers; it keeps the same single-extra contract.
        Intent it = new Intent(activity, ShopCheckIntroduceActivity.class);
        it.putExtra("companyInfoEntity", companyInfoEntity);
        activity.startActivity(it);
    }

    public static void showMyCircleActivity(Context activity) {
        Intent it = new Intent(activity, MyCircleActivity.class);
        activity.startActivity(it);
    }

    public static void showShopDescribeActivity(Context activity, ShopAllInfoEntity shopAllInfoEntity) {
        // Product entity under "shopInfo" only.
        Intent it = new Intent(activity, ShopDescribeActivity.class);
        it.putExtra("shopInfo", shopAllInfoEntity);
        activity.startActivity(it);
    }

    public static void showShopImageSeeActivity(Context activity, ArrayList<LocalMedia> images) {
        // Unlike the two See-image launchers, no "position" extra is sent, only the list under
        // "images".
        Intent it = new Intent(activity, ShopImageSeeActivity.class);
        it.putExtra("images", images);
        activity.startActivity(it);
    }

    public static void showShopWeiHuoActivity(Context activity, String id, String name) {
        // The method is named for WeiHuo but opens CompanyWeiHuoActivity, passing "id" and "name"
        // as plain Strings.
        Intent it = new Intent(activity, CompanyWeiHuoActivity.class);
        it.putExtra("id", id);
        it.putExtra("name", name);
        activity.startActivity(it);
    }

    public static void showPersonalCenterActivity(Context activity, String phone) {
        // The phone number under "phone" is the only data the personal center receives from this
        // launcher.
        Intent it = new Intent(activity, PersonalCenterActivity.class);
        it.putExtra("phone", phone);
        activity.startActivity(it);
    }

    public static void showPostWeiCircleActivity(Context activity) {
        Intent it = new Intent(activity, PostWeiCircleActivity.class);
        activity.startActivity(it);
    }

    public static void showPersonalInfoActivity(Context activity) {
        Intent it = new Intent(activity, PersonalInfoActivity.class);
        activity.startActivity(it);
    }

    public static void showCheckPersonalIntroduceActivity(Context activity) {
        Intent it = new Intent(activity, CheckPersonalIntroduceActivity.class);
        activity.startActivity(it);
    }

    public static void showCheckPersonalNameActivity(Context activity) {
        Intent it = new Intent(activity, CheckPersonalNameActivity.class);
        activity.startActivity(it);
    }

    public static void showSettingActivity(Context activity, CompanyInfoEntity companyInfo) {
        // This overload attaches "companyInfo". The no-argument overload below starts the same
        // SettingActivity without it, so the receiver must handle a missing entity.
        Intent it = new Intent(activity, SettingActivity.class);
        it.putExtra("companyInfo", companyInfo);
        activity.startActivity(it);
    }

    public static void showSettingActivity(Context activity) {
        // Starts SettingActivity with no extras.
        Intent it = new Intent(activity, SettingActivity.class);
        activity.startActivity(it);
    }

    public static void showSettingYinSiActivity(Context activity) {
        Intent it = new Intent(activity, SettingYinSiActivity.class);
        activity.startActivity(it);
    }

    public static void showSystemPermissionActivity(Context activity) {
        Intent it = new Intent(activity, SystemPermissionActivity.class);
        activity.startActivity(it);
    }

    public static void showSettingPermissionActivity(Context activity, int type) {
        // The int goes under lowercase "type"; SettingPermissionActivity gets no other data.
        Intent it = new Intent(activity, SettingPermissionActivity.class);
        it.putExtra("type", type);
        activity.startActivity(it);
    }

    public static void showYinSiPolicyActivity(Context activity) {
        Intent it = new Intent(activity, YinSiPolicyActivity.class);
        activity.startActivity(it);
    }

    public static void showAboutAppActivity(Context activity) {
        Intent it = new Intent(activity, AboutAppActivity.class);
        activity.startActivity(it);
    }

    public static void showAppAgreementActivity(Context activity) {
        Intent it = new Intent(activity, AppAgreementActivity.class);
        activity.startActivity(it);
    }

    public static void showSearchActivity(Context activity, String search) {
        // search goes under "search", the same key showCompanySearchActivity uses; null is stored
        // as a null extra.
        Intent it = new Intent(activity, SearchActivity.class);
        it.putExtra("search", search);
        activity.startActivity(it);
    }

    public static void showNewShopActivity(Context activity) {
        Intent it = new Intent(activity, NewShopActivity.class);
        activity.startActivity(it);
    }

    public static void showFactoryShopActivity(Context activity) {
        Intent it = new Intent(activity, FactoryShopActivity.class);
        activity.startActivity(it);
    }

    public static void showNewBankActivity(Context activity) {
        Intent it = new Intent(activity, NewBankActivity.class);
        activity.startActivity(it);
    }

    public static void showHotShopActivity(Context activity) {
        Intent it = new Intent(activity, HotCompanyActivity.class);
        activity.startActivity(it);
    }

    public static void showAddressActivity(Context activity, String loadCity) {
        Intent it = new Intent(activity, AddressActivity.class);
        // The String goes under "loadCity" and may be null like any String extra.
        it.putExtra("loadCity", loadCity);
        activity.startActivity(it);
    }

    public static void showGetCodeActivity(Context activity, String openId, String loginCode) {
        // openId and loginCode go under keys that match their parameter names;
        // showBindPhoneActivity reuses the same two keys.
        Intent it = new Intent(activity, GetCodeActivity.class);
        it.putExtra("openId", openId);
        it.putExtra("loginCode", loginCode);
        activity.startActivity(it);
    }

    public static void showBindPhoneActivity(Context mContext, String phone, String openId, String loginCode) {
        // Adds "phone" to the same "openId" and "loginCode" pair that showGetCodeActivity sends.
        Intent intent = new Intent(mContext, BindPhoneActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("openId", openId);
        intent.putExtra("loginCode", loginCode);
        mContext.startActivity(intent);
    }

    public static void showWeiCommentActivity(Context activity, String publishId) {
        // Only "publishId" is attached, while WeiCommentDetailActivity below takes its id under
        // "ID".
        Intent it = new Intent(activity, WeiCommentActivity.class);
        it.putExtra("publishId", publishId);
        activity.startActivity(it);
    }

    public static void showWeiCommentDetailActivity(Context mContext, String id) {
        Intent intent = new Intent(mContext, WeiCommentDetailActivity.class);
        intent.putExtra("ID", id);
        mContext.startActivity(intent);
    }

    public static void showGuiGeselectActivity(Context mContext, String supId, String name, ArrayList<ShopDetailInfoEntity.GoodsBean.SkuListBean> skuListBeans, String accid, int selNum, String userName) {
        // The sku list is an ArrayList, so it too goes through the Serializable overload. The key
        // for the product id is "supId", and selNum travels as an int.
        Intent intent = new Intent(mContext, GuiGeSelectActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("supId", supId);
        intent.putExtra("SkuListBean", skuListBeans);
        intent.putExtra("accid", accid);
        intent.putExtra("selNum", selNum);
        intent.putExtra("userName", userName);
        mContext.startActivity(intent);
    }

    public static void showShopCommentActivity(Context mContext, String spuId, boolean need) {
        // spuId and the boolean need are both required by the receiver, as there is no overload
        // without need.
        Intent intent = new Intent(mContext, ShopCommentActivity.class);
        intent.putExtra("spuId", spuId);
        intent.putExtra("need", need);
        mContext.startActivity(intent);
    }

    public static void showLoginHelpActivity(Context mContext) {
        Intent intent = new Intent(mContext, LoginHelpActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * Takes an Activity because startActivityForResult belongs to Activity. state is both the
     * "state" extra and the request code, so for state 2 the caller's onActivityResult sees
     * requestCode 2. A negative state launches the screen without any result coming back.
     */
    public static void showWelcomeActivity(Activity mContext, int state) {
        Intent intent = new Intent(mContext, WelcomeActivity.class);
        intent.putExtra("state", state);
        mContext.startActivityForResult(intent, state);
    }

    public static void showSingleChatActivity(Context context, String accid, ShopAttachment showShop, String name) {
        // Builds no Intent. NimUIKit opens a one-to-one chat with the account accid and receives
        // the shop attachment and display name exactly as given.
        NimUIKit.startP2PSession(context, accid, showShop, name);
    }

    public static void showQuestionActivity(Context mContext) {
        Intent intent = new Intent(mContext, QuestionActivity.class);
        mContext.startActivity(intent);
    }

    public static void showQuestionDetailActivity(Context mContext, QuestionEntity.QuestionBean questionBean) {
        // The question bean goes in under "questionBean", so QuestionDetailActivity gets the whole
        // item instead of an id it would need to look up.
        Intent intent = new Intent(mContext, QuestionDetailActivity.class);
        intent.putExtra("questionBean", questionBean);
        mContext.startActivity(intent);
    }

    public static void showAppYueDingActivity(Context mContext) {
        // Starts AppYueDingActivity with no extras, like the other static information screens
        // here.
        Intent intent = new Intent(mContext, AppYueDingActivity.class);
        mContext.startActivity(intent);
    }
}
