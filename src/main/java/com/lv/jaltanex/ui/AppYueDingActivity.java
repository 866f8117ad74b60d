/*
 * Reuses the agreement page and swaps only its title and text through document().
 */
package com.lv.jaltanex.ui;

/**
 * 平台约定
 */
public class AppYueDingActivity extends AppAgreementActivity {

    @Override
    protected String[] document() {
        return new String[]{"平台约定",
                "店铺须如实展示企业名称、地址与联系方式；商品的名称、图片、规格须与实物一致；评论与货圈发言须文明友善，不得刷单、恶意评价或发布广告骚扰。"};
    }
}
