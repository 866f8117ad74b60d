/*
 * Small bottom-anchored screen with two actions for one comment: view it or reply. Viewing opens
 * an article or a comment detail screen for the ID extra, chosen by the huoQuan extra; replying
 * posts a HudongMessageClickEvent. Both actions close the screen with the menu_hide exit
 * animation.
 */
package com.lv.jaltanex.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lv.jaltanex.R;
import com.lv.jaltanex.event.HudongMessageClickEvent;
import com.lv.jaltanex.utils.UiHelp;
import com.netease.nim.uikit.common.util.string.StringUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 查看评论
 */
public class SelectCommentActivity extends Activity {

    @BindView(R.id.ll_see_comment)
    LinearLayout llSeeComment;
    @BindView(R.id.ll_reply_comment)
    LinearLayout llReplyComment;
    private String id = "";
    private Unbinder unbinder;
    /**
     * Stays false when no extras arrive; with extras but no huoQuan key it becomes true, which
     * selects the article detail screen.
     */
    private boolean huoQuan = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_comment);
        // Full width, content height, pinned to the bottom, applied after setContentView.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        unbinder = ButterKnife.bind(this);
        initUi();

    }

    private void initUi() {
        if (getIntent().getExtras() != null) {
            id = getIntent().getStringExtra("ID");
            huoQuan = getIntent().getBooleanExtra("huoQuan", true);
        }
    }

    @OnClick({R.id.ll_reply_comment, R.id.ll_see_comment})
    public void OnClick(View view) {

        switch (view.getId()) {

            case R.id.ll_see_comment:

                // An empty ID opens nothing, but the screen still closes.
                if (!StringUtil.isEmpty(id)) {
                    if (huoQuan) {
                        UiHelp.showArticleDetailActivity(this, id);
                    } else {
                        UiHelp.showCommentDetailActivity(this, id);
                    }
                }
                finish();
                break;

            case R.id.ll_reply_comment:
                //回复
                EventBus.getDefault().post(new HudongMessageClickEvent());
                finish();

                break;

        }
    }

    @Override
    public void finish() {
        super.finish();
        // Every close path, both actions included, plays menu_hide; 0 gives no animation for the
        // screen shown beneath.
        overridePendingTransition(0, R.anim.menu_hide);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
