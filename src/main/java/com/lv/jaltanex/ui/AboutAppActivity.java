/*
 * Shows a title and one text block in the shared document layout. The title is fixed, and the text
 * is the app name plus AppApplication.versionName, followed by a short description. The back arrow
 * finishes the activity, and onDestroy tears down the immersion bar and the view bindings.
 */
package com.lv.jaltanex.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.gyf.barlibrary.ImmersionBar;
import com.lv.jaltanex.R;
import com.lv.jaltanex.base.AppApplication;
import com.lv.jaltanex.base.BaseCommonActivity;

/**
 * 关于我们：应用名称与版本
 */
public class AboutAppActivity extends BaseCommonActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_content)
    TextView tvContent;

    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document);
        unbinder = ButterKnife.bind(this);
        ImmersionBar.with(this).statusBarDarkFont(true).navigationBarDarkIcon(true).init();
        tvTitle.setText("关于我们");
        tvContent.setText(getString(R.string.app_name) + " " + AppApplication.versionName + "\n\n全国耗材的专业平台：浏览商品与店铺，发布货圈，与商家在线沟通。");
    }

    @OnClick(R.id.iv_back)
    public void OnClick(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the ImmersionBar init in onCreate, and runs before the views are
        // unbound.
        ImmersionBar.with(this).destroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
