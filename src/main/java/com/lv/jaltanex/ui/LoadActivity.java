/*
 * Runs the splash screen. On first launch a consent dialog must be accepted or the app exits.
 * After that, storage permissions are checked, plus phone state once per version code, and
 * initData starts the ad and its countdown only when storage is granted. Each timer, the skip
 * button and the welcome result end in handler message 2, which opens industry selection or home
 * and then finishes, unless isGuide is set while the welcome screen shown after a version change
 * is open. A link's SYYid, or a click on the ad image, can instead jump straight to a detail
 * screen through the same split-by-underscore routing.
 */
package com.lv.jaltanex.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gyf.barlibrary.ImmersionBar;
import com.lv.jaltanex.R;
import com.lv.jaltanex.base.AppApplication;
import com.lv.jaltanex.base.BaseCommonActivity;
import com.lv.jaltanex.utils.Constants;
import com.lv.jaltanex.utils.DesUtil;
import com.lv.jaltanex.utils.UiHelp;
import com.lv.jaltanex.widget.CountdownView;
import com.lv.jaltanex.widget.FirstDialog;
import com.jaltanex.common.permission.PermissionActivity;
import com.jaltanex.common.permission.PermissionHash;
import com.jaltanex.common.permission.PermissionUtil;
import com.jaltanex.common.util.CommonDataKeeper;
import com.jaltanex.common.util.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;

/**
 * 开始界面
 */
public class LoadActivity extends BaseCommonActivity {

    @BindView(R.id.imgv_load_ad)
    ImageView imgvLoadAd;
    @BindView(R.id.cdv_skip)
    CountdownView cdvSkip;

    /**
     * Marks each requested permission as NO_MUST for PermissionUtil.requestPermission; every call
     * to checkPermission reuses this same map.
     */
    private HashMap<String, Object> isMust = new HashMap<>();
    private CommonDataKeeper dk_version;

    private Unbinder unbinder;
    /**
     * Consent flag read from the key_first_in store; getData runs only once it is true.
     */
    private boolean load;
    /**
     * True while the welcome screen opened by initData is up; message 2 is ignored until
     * onActivityResult with code 1 clears it.
     */
    private boolean isGuide = false;
    private CountdownView.CountdownAnim mCountdownAnim = new CountdownView.CountdownAnim();
    private boolean IsShowAD = false;
    private boolean IsSkip;
    /**
     * Seconds, not milliseconds, because configSkipButton multiplies it by 1000.
     */
    private int showTime;// 加载广告显示时间
    /**
     * Routing string saved with the ad and split on underscores like the SYYid query; when it is
     * empty, a click on the ad does nothing.
     */
    private String openDate = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load);
        unbinder = ButterKnife.bind(this);
        ImmersionBar.with(this).statusBarDarkFont(true).navigationBarDarkIcon(true).init();

        //第一次启动界面
        setDialog();
        // Once consent is given, a link with a non-empty SYYid query skips the splash. It cancels
        // any pending message 2 and the countdown, opens home with the target screen above it,
        // then finishes this activity.
        if (load) {
            getData();
        }
    }

    private void getData() {
        Intent intent = getIntent();
         Uri uri = intent.getData();
        if(uri!=null){
            String syyid = uri.getQueryParameter("SYYid");
             // A missing or empty SYYid returns before anything is cancelled, so the normal splash
             // flow continues.
             if(syyid == null || StringUtils.isEmpty(syyid)){
                 return;
             }
            // Decoding a query value can turn '+' into a space, so spaces are turned back into '+'
            // before the id parts reach DesUtil.decode.
            syyid = syyid.replaceAll(" ","+");
            handler.removeMessages(2);
            mCountdownAnim.cancel();
            UiHelp.showHomeActivity(this);
            // Example: the SYYid p_SPUID_abc splits into three parts, so kind is SPUID, hasId is
            // true, and abc goes through DesUtil.decode to showShopDeDetailActivity. p_COO needs
            // no third part, and an unknown kind opens only home.
            String[] a = syyid.split("_");
            String kind = a.length > 1 ? a[1] : "";
            boolean hasId = a.length > 2;
            if((kind.equals("CPYID")||kind.equals("SCHAT")) && hasId){
                String cpyid = DesUtil.decode(a[2]);
                UiHelp.showCompanyDetailActivity(this,cpyid);
            }else if(kind.equals("SPUID") && hasId){
                String spuid = DesUtil.decode(a[2]);
                UiHelp.showShopDeDetailActivity(this,spuid);
            }else if(kind.equals("COO")){
                UiHelp.showCompanyConnectActivity(this,2);
            }else if(kind.equals("MENT")){
                UiHelp.showHuDongMessageActivity(this);
            }else if(kind.equals("CHAT") && hasId){
                String id = DesUtil.decode(a[2]);
                UiHelp.showArticleDetailActivity(this,id);
            }
            // finish runs for every non-empty SYYid, even when no kind matched, because home was
            // already started above.
            finish();
        }
    }

    private void setDialog() {
        // The flag stays false until the right dialog button is pressed, so the dialog comes back
        // on each launch until consent is given.
        final CommonDataKeeper dk = new CommonDataKeeper(this, "key_first_in");
        load = dk.get("load", false);
        if (load) {
            checkPermission();
        } else {
            final FirstDialog firstDialog = new FirstDialog(this);
            firstDialog.setCanceledOnTouchOutside(false);
            firstDialog.setLeftBtnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    firstDialog.dismiss();
                    UiHelp.ExitApp(LoadActivity.this);
                }
            }).setRightBtnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dk.put("load", true);
                    // load is set before dismiss because the dismiss listener exits the app
                    // whenever load is still false. getData runs here because onCreate skipped it
                    // while load was false.
                    load = true;
                    firstDialog.dismiss();
                    checkPermission();
                    getData();
                }
            }).show();

            // Any dismissal that did not come through the right button finds load still false and
            // exits.
            firstDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (!load) {
                        UiHelp.ExitApp(LoadActivity.this);
                    }
                }
            });
        }
    }

    private void checkPermission() {
        final CommonDataKeeper dk_tip = new CommonDataKeeper(this.getApplicationContext(), "dk_check_phone_state_permission");
        // The version code from the last time phone state was asked; it reads as 0 when it was
        // never stored.
        int dk_version = dk_tip.getInt("key_check_phone_state_permission_version", 0);
        boolean hasReadPhone; // 是否有读取电话状态的权限
        boolean hasSdCardRead;// 是否有读取SD卡的权限
        boolean hasSdCardWrite; // 是否有读写SD卡的权限
        String[] permission ;
        if (dk_version != AppApplication.versionCode) {// 版本变化时，额外检查读取电话状态的权限
            // The new version code is stored before asking, so phone state is requested at most
            // once per version code, whatever the answer.
            dk_tip.putInt("key_check_phone_state_permission_version", AppApplication.versionCode);
            permission = new String[]{
                    Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
            isMust.put(permission[0], PermissionActivity.NO_MUST);
            isMust.put(permission[1], PermissionActivity.NO_MUST);
            isMust.put(permission[2], PermissionActivity.NO_MUST);
            hasReadPhone = PermissionUtil.hasPermission(getApplicationContext(), permission[0]);
            hasSdCardRead = PermissionUtil.hasPermission(getApplicationContext(), permission[1]);
            hasSdCardWrite = PermissionUtil.hasPermission(getApplicationContext(), permission[2]);
        } else {
            permission = new String[]{
                     Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
            isMust.put(permission[0], PermissionActivity.NO_MUST);
            isMust.put(permission[1], PermissionActivity.NO_MUST);
            // Phone state counts as granted here, so only the two storage permissions decide
            // whether to ask.
            hasReadPhone = true;
            hasSdCardRead = PermissionUtil.hasPermission(getApplicationContext(), permission[0]);
            hasSdCardWrite = PermissionUtil.hasPermission(getApplicationContext(), permission[1]);
        }

        // If everything is already granted, the splash continues at once. Otherwise the answer
        // comes back through onActivityResult with request code RESPOND_PERMISSION.
        if (hasReadPhone && hasSdCardRead && hasSdCardWrite) {
            initData();
        } else {
            PermissionUtil.requestPermission(this, permission, isMust, Constants.RESPOND_PERMISSION);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With a non-OK result neither branch below runs: for RESPOND_PERMISSION no timer is
        // started, and for code 1 isGuide stays true.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == Constants.RESPOND_PERMISSION) {
            Bundle bundle = data.getBundleExtra("data");// 这是权限申请返回的结果
            String[] permission = bundle.getStringArray("permission");
            PermissionHash result = (PermissionHash) bundle.getSerializable("result");
            boolean hasSdCard = true;
            // Only the storage results count, so a denied READ_PHONE_STATE still lets the splash
            // go on. Example: READ granted and WRITE denied gives hasSdCard false, and the app
            // exits.
            for (String p : permission) {

                if (p.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    if ((Integer) result.getMap().get(p) == PackageManager.PERMISSION_DENIED) {
                        hasSdCard = false;
                    }
                }
                if (p.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    if ((Integer) result.getMap().get(p) == PackageManager.PERMISSION_DENIED) {
                        hasSdCard = false;
                    }
                }
            }
            if (hasSdCard) {
                initData();
            } else {
                UiHelp.ExitApp(LoadActivity.this);
            }
        } else if (requestCode == 1) {
            // Code 1 is the number initData passes to showWelcomeActivity. Clearing isGuide and
            // sending message 2 at once leaves the splash now, whatever countdown is left.
            handler.removeMessages(2);
            isGuide = false;
            handler.sendEmptyMessage(2);
        }
    }

    private void initData() {
        dk_version = new CommonDataKeeper(this.getApplicationContext(), "dk_Version");
        String version = dk_version.get("version", "");
        // Example: a stored version of 12 with versionCode 13, or nothing stored, opens the
        // welcome screen and sets isGuide, so the countdown's message 2 does nothing until that
        // screen returns.
        if (StringUtils.isEmpty(version) || Integer.parseInt(version) != AppApplication.versionCode) {
            UiHelp.showWelcomeActivity(this, 1);
            isGuide = true;
        }
        imgvLoadAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no stored routing string the ad is only a picture, and the countdown
                // carries on.
                if(StringUtils.isEmpty(openDate)){
                    return;
                }
                // The pending message and the countdown are stopped first, so the splash does not
                // also go to industry selection or home after this.
                handler.removeMessages(2);
                mCountdownAnim.cancel();
                UiHelp.showHomeActivity(LoadActivity.this);
                // Same routing as getData: the second part picks the screen, and for the id kinds
                // the third part goes through DesUtil.decode.
                String[] a = openDate.split("_");
                if(a[1].equals("CPYID")||a[1].equals("SCHAT")){
                     String cpyid = DesUtil.decode(a[2]);
                    UiHelp.showCompanyDetailActivity(LoadActivity.this,cpyid);
                }else if(a[1].equals("SPUID")){
                     String spuid = DesUtil.decode(a[2]);
                    UiHelp.showShopDeDetailActivity(LoadActivity.this,spuid);
                }else if(a[1].equals("COO")){
                    UiHelp.showCompanyConnectActivity(LoadActivity.this,2);
                }else if(a[1].equals("MENT")){
                    UiHelp.showHuDongMessageActivity(LoadActivity.this);
                }else if(a[1].equals("CHAT")){
                     String id = DesUtil.decode(a[2]);
                    UiHelp.showArticleDetailActivity(LoadActivity.this,id);
                }
                finish();
            }
        });
        cdvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks count only while the skip label is shown, which configSkipNoAnimButton
                // and configSkipButton with isComplete true set.
                if (cdvSkip.getText().equals("跳过") ) {
                    mCountdownAnim.cancel();
                    handler.removeMessages(2);
                    handler.sendEmptyMessage(2);
                }
            }
        });
        loadLocalAD();
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Message 2 is the shared exit from the splash, sent by the timers, the skip button
            // and the welcome result.
            if (msg.what == 2) {
                if (isGuide) {
                    return;
                }
                CommonDataKeeper dk = new CommonDataKeeper(AppApplication.getmContext(), "key_select_industry_info");
                String reslut = dk.get("select", "");
                // An empty select value in key_select_industry_info sends the person to industry
                // selection; otherwise home opens.
                if (StringUtils.isEmpty(reslut)) {
                    UiHelp.showSelectIndustryActivity(LoadActivity.this,true);
                } else {
                    UiHelp.showHomeActivity(LoadActivity.this);
                }
                finish();
            }
        }

    };

    private void loadLocalAD() {
        CommonDataKeeper dk = new CommonDataKeeper(this.getApplicationContext(), "dk_LoadAD_Url");
        String filePath = dk.get("filePath", "");
        openDate = dk.get("openData", "");
        showTime = dk.getInt("showTime", 0);
        // An empty path uses the fixed three-second skip with no countdown text. A non-empty path
        // starts the countdown whether or not the file exists or decodes.
        if (!StringUtils.isEmpty(filePath)) {
            try {
                File file = new File(filePath);
                if (file.exists()) {
                    FileInputStream input = null;
                    try {
                        input = new FileInputStream(file);
                        Bitmap bitmap = BitmapFactory.decodeStream(input);
                        Drawable drawable = new BitmapDrawable(bitmap);
                        imgvLoadAd.setImageDrawable(drawable);
                        IsShowAD = true;
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    } finally {
                        if (input != null) {
                            input.close();
                        }
                    }
                }
                // Example: a showTime of 5 gives a 5000 ms countdown, and with no stored showTime
                // the default of 0 gives a zero-length one.
                configSkipButton(true, showTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            configDefaultSkipAction();
        }
    }

    private void configDefaultSkipAction() {
        configSkipNoAnimButton(3000);
    }

    private void configSkipNoAnimButton(int duration) {
        cdvSkip.setVisibility(View.VISIBLE);
        cdvSkip.setTimeTextVisible(false);
        cdvSkip.setText("跳过");
        cdvSkip.setActionTextVisible(true);
        cdvSkip.setResponseClick(true);
        // No animation runs here; this delayed message alone ends the splash unless skip or
        // onDestroy acts first.
        handler.sendEmptyMessageDelayed(2, duration);
    }

    private void configSkipButton(boolean isComplete, int duration) {
        cdvSkip.setVisibility(View.VISIBLE);
        cdvSkip.setTimeTextVisible(true);
        if (isComplete) {
            cdvSkip.setText("跳过");
            cdvSkip.setActionTextVisible(true);
            cdvSkip.setResponseClick(true);
        } else {
            // With isComplete false the label is left unset and clicks are off, so the skip
            // listener ignores taps.
            cdvSkip.setActionTextVisible(false);
            cdvSkip.setResponseClick(false);

        }

        mCountdownAnim.setDuration(duration * 1000).setActionAfterAnim(new Runnable() {
            @Override
            public void run() {
                // Any queued message 2 is removed before sending, so the end of the animation does
                // not add a second one.
                handler.removeMessages(2);
                handler.sendEmptyMessage(2);
            }
        }).apply(cdvSkip);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending message and callback, so a delayed message 2 cannot
        // start another screen or finish after destruction.
        handler.removeCallbacksAndMessages(null);
        mCountdownAnim.cancel();
        ImmersionBar.with(this).destroy();
    }
}
