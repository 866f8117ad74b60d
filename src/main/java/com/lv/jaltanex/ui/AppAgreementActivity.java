/*
 * Shows a title and text from document() in the shared document layout. onCreate calls document()
 * and uses index 0 as the title and index 1 as the body. A subclass changes the page by overriding
 * only that method, as long as it returns at least two entries.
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
import com.lv.jaltanex.base.BaseCommonActivity;

/**
 * 用户协议
 */
public class AppAgreementActivity extends BaseCommonActivity {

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
        String[] document = document();
        tvTitle.setText(document[0]);
        tvContent.setText(document[1]);
    }

    /** title and text of the page */
    protected String[] document() {
        return new String[]{"用户协议",
                "注册或使用本应用，即表示您同意：如实填写个人及企业信息；不发布违法、虚假或侵权的商品与内容；妥善保管账号与密码，账号下的行为由您负责。平台可对违反约定的内容予以删除。"};
    }

    @OnClick(R.id.iv_back)
    public void OnClick(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the immersion bar and the ButterKnife bindings set up in onCreate; subclasses
        // inherit this teardown unchanged.
        ImmersionBar.with(this).destroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
