/*
 * Bottom sheet offering one action on a comment: with TYPE 1 it reports, which only shows a toast
 * and closes; with TYPE 2 it deletes the comment given in the "commentId" extra through GoodsApi.
 * After a successful delete it posts ShopCommentDeleteAnswerEvent, from which ShopCommentActivity
 * removes the row it recorded, and then closes.
 */
package com.lv.jaltanex.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lv.jaltanex.R;
import com.lv.jaltanex.api.GoodsApi;
import com.lv.jaltanex.event.ShopCommentDeleteAnswerEvent;
import com.lv.jaltanex.http.RequestListener;
import com.lv.jaltanex.utils.UiHelp;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class ShopCommentDeleteActivity extends Activity {
    @BindView(R.id.tv_comment)
    TextView tvComment;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    private Unbinder unbinder;
    /**
     * Stays 1 when the extra is missing, so the sheet defaults to reporting.
     */
    private int type = 1;//type==1为举报评论,type==2为删除评论
    /**
     * Read only for type 2; the report path never uses it.
     */
    private String commentId;
    private RequestListener deleteListener = new RequestListener() {
        @Override
        public void onNext(String s) {
            //删除成功后更新页面回答数
            ShopCommentDeleteAnswerEvent event = new ShopCommentDeleteAnswerEvent();
            EventBus.getDefault().post(event);
            UiHelp.makeToast(ShopCommentDeleteActivity.this, "删除成功");
            ShopCommentDeleteActivity.this.finish();
        }

        @Override
        public void onError(Throwable e) {
            UiHelp.makeToast(ShopCommentDeleteActivity.this, e.getMessage());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_comment_select);
        // Full width, height of its content, pinned to the bottom of the screen.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        unbinder = ButterKnife.bind(this);
        initUi();

    }

    private void initUi() {
        if (getIntent().getExtras() != null) {
            type = getIntent().getIntExtra("TYPE", 1);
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
                // Reporting makes no request; the toast and close are all it does.
                if (type == 1) {
                    UiHelp.makeToast(ShopCommentDeleteActivity.this, "举报成功");
                    finish();
                } else {
                    deleteComment();
                }
                break;
        }

    }

    @Override
    public void finish() {
        // Every close, including after a delete, uses the menu_hide exit animation.
        super.finish();
        overridePendingTransition(0, R.anim.menu_hide);
    }

    /**
     * 删除评论
     */
    private void deleteComment() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("commentId", commentId);
        GoodsApi.DeleteSpuComment(deleteListener, params);
    }




    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any pending delete so its callback cannot post or toast after the screen is
        // gone.
        deleteListener.cancel();

        if (unbinder != null) {
            unbinder.unbind();
        }
    }

}
