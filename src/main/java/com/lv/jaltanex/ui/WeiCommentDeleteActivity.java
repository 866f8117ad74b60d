/*
 * Shows a full-width sheet at the bottom of the screen with one action button and a cancel button
 * for a micro comment. With TYPE 2 the action deletes the comment given by the "commentId" extra
 * on the server and posts WeiCommentDeleteAnswerEvent on success; with any other type it shows a
 * toast and closes. Every close plays the menu_hide exit animation.
 */
package com.lv.jaltanex.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lv.jaltanex.R;
import com.lv.jaltanex.api.GoodsApi;
import com.lv.jaltanex.event.WeiCommentDeleteAnswerEvent;
import com.lv.jaltanex.http.RequestListener;
import com.lv.jaltanex.utils.UiHelp;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class WeiCommentDeleteActivity extends Activity {
    @BindView(R.id.tv_comment)
    TextView tvComment;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;

    private Unbinder unbinder;
    /**
     * Defaults to 1 when there are no extras or TYPE is missing, so the action button then
     * reports.
     */
    private int type = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wei_comment_select);
        // Window size and gravity are set after setContentView so the sheet spans the full width
        // and sits at the bottom.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        unbinder = ButterKnife.bind(this);
        initUi();
    }

    private String commentId;

    private void initUi() {
        if (getIntent().getExtras() != null) {
            type = getIntent().getIntExtra("TYPE", 1);
            if (type == 2) {
                tvComment.setText("删除");
                // commentId is read only for type 2, the only case in which deleteComment can be
                // reached.
                commentId = getIntent().getStringExtra("commentId");
            } else {
                tvComment.setText("举报");
            }
        }
    }

    @OnClick({R.id.tv_comment, R.id.tv_cancel})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_comment:
                if (type == 1) {
                    UiHelp.makeToast(WeiCommentDeleteActivity.this, "举报成功");
                    finish();
                } else {
                    deleteComment();
                }
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Overriding finish makes every close, including the one after a successful delete, use
        // menu_hide as the exit animation with no enter animation.
        this.overridePendingTransition(0, R.anim.menu_hide);
    }

    private void deleteComment() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("commentId", commentId);
        GoodsApi.DeleteMicroComment(deleteListener, params);
    }

    private RequestListener deleteListener = new RequestListener() {


        @Override
        public void onNext(String s) {
            WeiCommentDeleteAnswerEvent event = new WeiCommentDeleteAnswerEvent();
            // The event carries no data, so subscribers must already know which comment was
            // deleted; on error the sheet stays open and only a toast is shown.
            EventBus.getDefault().post(event);
            UiHelp.makeToast(WeiCommentDeleteActivity.this, "删除成功");
            WeiCommentDeleteActivity.this.finish();
        }

        @Override
        public void onError(Throwable e) {
            UiHelp.makeToast(WeiCommentDeleteActivity.this, e.getMessage());
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        deleteListener.cancel();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
