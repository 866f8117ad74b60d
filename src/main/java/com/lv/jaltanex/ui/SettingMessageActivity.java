/*
 * Toggles one push-message subscription switch, stored locally, for either interactive messages
 * (type 1) or daily recommendations (any other type). initUi reads the saved flag for the chosen
 * type and draws the switch. Each tap flips and saves the flag, then, for a logged-in user, sends
 * an alias or tag operation through TagAliasOperatorHelper. Without a login, the flag is still
 * saved and the login screen opens.
 */
package com.lv.jaltanex.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.gyf.barlibrary.ImmersionBar;
import com.lv.jaltanex.R;
import com.lv.jaltanex.base.BaseCommonActivity;
import com.lv.jaltanex.utils.ExampleUtil;
import com.lv.jaltanex.utils.UiHelp;
import com.lv.jaltanex.utils.UserUtil;
import com.jaltanex.common.util.CommonDataKeeper;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 设置消息订阅
 */

public class SettingMessageActivity extends BaseCommonActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_switch)
    ImageView ivSwitch;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    private Unbinder unbinder;

    /**
     * Loaded from the "open" key of the preference file chosen by type, defaulting to false.
     */
    private boolean open;
    /**
     * Type 1 uses "key_switch_hudong_message" and the phone alias. Any other value uses
     * "key_switch_day_message" and the tags from getInPutTags.
     */
    private int type = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_message);
        unbinder = ButterKnife.bind(this);
        ImmersionBar.with(this).statusBarDarkFont(true).navigationBarDarkIcon(true).init();
        initUi();
    }

    private void initUi() {
        // Without extras, type stays 1 and open stays false, and neither the title nor the switch
        // image is set from storage.
        if (getIntent().getExtras() != null) {
            type = getIntent().getIntExtra("type", 1);
            CommonDataKeeper dk = new CommonDataKeeper(this, type == 1 ? "key_switch_hudong_message" : "key_switch_day_message");
            open = dk.get("open", false);
            tvTitle.setText(type == 1 ? "互动消息" : "每日推荐设置");
            setSwitch();
        }
    }

    @OnClick({R.id.iv_back, R.id.iv_switch})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_switch:
                if (open) {
                    open = false;
                } else {
                    open = true;
                }
                // The flag is saved before the login check, so the switch keeps its new state even
                // when the user is sent to login.
                CommonDataKeeper dk = new CommonDataKeeper(this, type == 1 ? "key_switch_hudong_message" : "key_switch_day_message");
                dk.put("open", open);
                setSwitch();
                if (UserUtil.isLogin()) {
                    if (type == 1) {
                        // The alias is the user's phone: ACTION_DELETE when the flag is now open,
                        // ACTION_SET when it is closed. The shared static sequence is incremented
                        // before each call so every request gets a new number.
                        TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
                        if (open) {
                            tagAliasBean.action = TagAliasOperatorHelper.ACTION_DELETE;
                        } else {
                            tagAliasBean.action = TagAliasOperatorHelper.ACTION_SET;
                        }
                        TagAliasOperatorHelper.sequence++;
                        tagAliasBean.alias = UserUtil.getUser().getPhone();
                        tagAliasBean.isAliasAction = true;
                        TagAliasOperatorHelper.getInstance().handleAction(getApplicationContext(), TagAliasOperatorHelper.sequence, tagAliasBean);
                    } else {
                        // Tags are added when the flag is now closed and deleted when it is open,
                        // using the same shared sequence counter.
                        TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
                        if (open) {
                            tagAliasBean.action = TagAliasOperatorHelper.ACTION_DELETE;
                        } else {
                            tagAliasBean.action = TagAliasOperatorHelper.ACTION_ADD;
                        }
                        TagAliasOperatorHelper.sequence++;
                        tagAliasBean.tags = getInPutTags();
                        tagAliasBean.isAliasAction = false;
                        TagAliasOperatorHelper.getInstance().handleAction(getApplicationContext(), TagAliasOperatorHelper.sequence, tagAliasBean);
                    }
                } else {
                    UiHelp.showLoginWithPhoneActivity(this);
                }
                break;
        }
    }

    /**
     * Splits the fixed tag string on commas into an ordered set. It returns null if any item fails
     * ExampleUtil.isValidTagAndAlias or if the set ends up empty.
     */
    private Set<String> getInPutTags() {
        String tag = "Recomment";
        if (TextUtils.isEmpty(tag)) {
            return null;
        }

        String[] sArray = tag.split(",");
        Set<String> tagSet = new LinkedHashSet<String>();
        for (String sTagItme : sArray) {
            if (!ExampleUtil.isValidTagAndAlias(sTagItme)) {
                return null;
            }
            tagSet.add(sTagItme);
        }
        return tagSet.isEmpty() ? null : tagSet;
    }

    private void setSwitch() {
        // The image follows open, so it must be redrawn after every change to the flag.
        if (open) {
            ivSwitch.setImageResource(R.drawable.ic_message_open);
        } else {
            ivSwitch.setImageResource(R.drawable.ic_message_off);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
