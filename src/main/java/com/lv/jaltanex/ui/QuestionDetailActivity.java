/*
 * Shows the answer for one question, read from the "questionBean" parcelable extra and handed to a
 * list adapter. Refresh and load-more are disabled, so the list is filled once in initUi. When the
 * answer has exactly one context section, each of that section's lines gets two newlines appended
 * before display.
 */
package com.lv.jaltanex.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.gyf.barlibrary.ImmersionBar;
import com.lv.jaltanex.R;
import com.lv.jaltanex.adapter.QuestionDetailAdapter;
import com.lv.jaltanex.base.BaseCommonActivity;
import com.lv.jaltanex.entity.QuestionEntity;
import com.jaltanex.common.widget.xRecyclerView.XRecyclerView;

public class QuestionDetailActivity extends BaseCommonActivity {

    private Unbinder unbinder;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_content)
    XRecyclerView rvContent;
    private QuestionDetailAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_detail);
        unbinder = ButterKnife.bind(this);

        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .init();
        initUi();
    }

    private void initUi() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvContent.setLayoutManager(layoutManager);

        adapter = new QuestionDetailAdapter();
        rvContent.setAdapter(adapter);
        rvContent.setPullRefreshEnabled(false);
        rvContent.setLoadingMoreEnabled(false);

        // If the extras or the bean are missing, the adapter is never given data and the list
        // stays empty.
        if (getIntent().getExtras() != null) {
            QuestionEntity.QuestionBean questionBean = getIntent().getParcelableExtra("questionBean");
            if (questionBean != null) {
                // Only an answer with a single section gets this padding, and the bean's own lists
                // are changed in place. For example, content ["A","B"] becomes ["A\n\n","B\n\n"],
                // while answers with two or more sections are shown unchanged.
                if (questionBean.getContext().size() == 1) {
                    for (int i = 0; i < questionBean.getContext().get(0).getContent().size(); i++) {
                        String content = questionBean.getContext().get(0).getContent().get(i);
                        questionBean.getContext().get(0).getContent().set(i, content + "\n\n");
                    }
                }
                adapter.setData(questionBean.getContext());
            }
        }
    }


    @OnClick({R.id.iv_back})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;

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
