/*
 * Shows a bottom-anchored action sheet that either reports or deletes a comment, chosen by the
 * TYPE extra. Report only shows a toast and closes. Delete sends commentId through
 * CircleApi.deleteComment, and on success posts either a DeleteCommentEvent or a DeleteAnswerEvent
 * on the default EventBus, depending on the comment extra, so other screens can react. Every close
 * plays the menu_hide exit animation.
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
import com.lv.jaltanex.api.CircleApi;
import com.lv.jaltanex.event.DeleteAnswerEvent;
import com.lv.jaltanex.event.DeleteCommentEvent;
import com.lv.jaltanex.http.RequestListener;
import com.lv.jaltanex.utils.UiHelp;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class CommentDeleteActivity extends Activity {
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_comment)
    TextView tvComment;
    private int type = 1; // 1，举报评论；2，删除评论
    private Unbinder unbinder;
    /**
     * A value of 1 posts a DeleteCommentEvent after a successful delete; any other value posts a
     * DeleteAnswerEvent.
     */
    private int comment = 1;
    /**
     * This is read only for the delete type; otherwise it stays null.
     */
    private String commentId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_select);
        // Makes the window full width and only as tall as its content, and the next line pins it
        // to the bottom of the screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        unbinder = ButterKnife.bind(this);

        initUi();

    }

    private void initUi() {
        if (getIntent().getExtras() != null) {
            type = getIntent().getIntExtra("TYPE", 1);
            comment = getIntent().getIntExtra("comment", 1);

            // Only TYPE 2 switches the label to delete and reads commentId; every other value
            // keeps the report label.
            if (type == 2) {
                tvComment.setText("删除");
                commentId = getIntent().getStringExtra("commentId");
            } else {
                tvComment.setText("举报");
            }
        }
    }

    @OnClick({R.id.tv_cancel, R.id.tv_comment})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_comment:
                // Reporting makes no request; it only confirms with a toast and closes.
                if (type == 1) {
                    UiHelp.makeToast(CommentDeleteActivity.this, "举报成功");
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
        overridePendingTransition(0, R.anim.menu_hide);
    }

    private void deleteComment() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("commentId", commentId);
        CircleApi.deleteComment(deleteListener, params);
    }

    private RequestListener deleteListener = new RequestListener() {
        @Override
        public void onNext(String s) {
            // The event class tells listeners whether a comment or an answer was removed; neither
            // event carries any data here.
            if (comment == 1) {
                DeleteCommentEvent event = new DeleteCommentEvent();
                EventBus.getDefault().post(event);
            } else {
                DeleteAnswerEvent event = new DeleteAnswerEvent();
                EventBus.getDefault().post(event);
            }
            UiHelp.makeToast(CommentDeleteActivity.this, "删除成功");
            finish();
        }

        @Override
        public void onError(Throwable e) {
            UiHelp.makeToast(CommentDeleteActivity.this, e.getMessage());
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the delete request so its callback cannot toast or finish after the activity is
        // gone.
        deleteListener.cancel();
        if (unbinder != null) unbinder.unbind();

    }
}
