/*
 * Shows the common-questions screen: a banner header above a list of questions fetched once from
 * SystemApi.commonProblem. The RequestListener parses the JSON reply and loads the first banner
 * URL into the header image. It then gives the question list to the adapter. Tapping a row opens
 * the detail screen with that question's data. The listener is cancelled when the screen is
 * destroyed.
 */
package com.lv.jaltanex.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.barlibrary.ImmersionBar;
import com.lv.jaltanex.R;
import com.lv.jaltanex.adapter.QuestionAdapter;
import com.lv.jaltanex.api.SystemApi;
import com.lv.jaltanex.base.BaseCommonActivity;
import com.lv.jaltanex.base.multi.rvadapter.MultiItemTypeAdapter;
import com.lv.jaltanex.entity.JsonResponseEntity;
import com.lv.jaltanex.entity.QuestionEntity;
import com.lv.jaltanex.http.RequestListener;
import com.lv.jaltanex.utils.UiHelp;
import com.jaltanex.common.widget.xRecyclerView.XRecyclerView;

import java.lang.reflect.Type;
import java.util.HashMap;

public class QuestionActivity extends BaseCommonActivity {

    private Unbinder unbinder;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_content)
    XRecyclerView rvContent;
    private View header;
    private QuestionAdapter adapter;
    private ImageView ivTopImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question);
        unbinder = ButterKnife.bind(this);

        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .init();
        initUi();
        initEvent();
    }

    private void initUi() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvContent.setLayoutManager(layoutManager);

        // The header is inflated and added before the adapter is set. ivTopImg is kept so that
        // onNext can load the banner into it later.
        header = View.inflate(this, R.layout.layout_question_header, null);
        ivTopImg = header.findViewById(R.id.iv_top_img);
        rvContent.addHeaderView(header);
        adapter = new QuestionAdapter();
        rvContent.setAdapter(adapter);
        // Pull-to-refresh and load-more are both off, so loadData in initUi is the only request
        // this screen makes.
        rvContent.setPullRefreshEnabled(false);
        rvContent.setLoadingMoreEnabled(false);
        loadData();
    }

    private void loadData() {
        HashMap<String,Object> map = new HashMap<>();
        // The request carries an empty parameter map, and the reply is handled by listener.
        SystemApi.commonProblem(listener,map);
    }

    private RequestListener listener = new RequestListener() {
        @Override
        public void onNext(String result) {
            Gson gson = new Gson();
            // A TypeToken keeps the generic type, so Gson fills data as a QuestionEntity and not
            // as a plain map.
            Type jsonType = new TypeToken<JsonResponseEntity<QuestionEntity>>() {
            }.getType();
            JsonResponseEntity<QuestionEntity> jt = gson.fromJson(result, jsonType);
            // Only the first banner URL is used. A response with null data is skipped, and an empty
            // banner list leaves the header image unset.
            if (jt.data == null) {
                return;
            }
            if (jt.data.getBanner() != null && !jt.data.getBanner().isEmpty()) {
                Glide.with(QuestionActivity.this).load(jt.data.getBanner().get(0)).into(ivTopImg);
            }
            adapter.setData(jt.data.getQuestion());
        }

        @Override
        public void onError(Throwable e) {
            UiHelp.makeToast(QuestionActivity.this,e.getMessage());
        }
    };

    private void initEvent() {
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The code treats the first two list positions as rows ahead of the data, so it
                // subtracts 2. Position 2 opens the first question and position 3 the second.
                UiHelp.showQuestionDetailActivity(QuestionActivity.this,adapter.getDatas().get(position - 2));
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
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
        // listener.cancel() is called during destroy, which ties the request started in loadData
        // to this screen's lifetime.
        listener.cancel();
        ImmersionBar.with(this).destroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

}
