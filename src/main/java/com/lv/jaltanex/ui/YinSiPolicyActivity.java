/*
 * Supplies the privacy policy as a two-element array from document(): the title first, then the
 * body text.
 */
package com.lv.jaltanex.ui;

/**
 * 隐私政策
 */
public class YinSiPolicyActivity extends AppAgreementActivity {

    @Override
    protected String[] document() {
        return new String[]{"隐私政策",
                "我们只收集提供服务所需的信息：手机号用于登录，所在城市用于推荐本地商家，您选择的照片用于发布内容。未经您同意，我们不会向第三方提供您的个人信息。您可在设置中查看和管理各项权限。"};
    }
}
