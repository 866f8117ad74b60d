/*
 * Shows a paged, pull-to-refresh list of one company's published entries, fetched by
 * GoodsApi.findMicroPublish for the company id from the intent. The list's refresh and load-more
 * callbacks set the shared page counter and call loadData, and one shared listener then replaces
 * or appends adapter data depending on that counter. A popup from the more button either opens the
 * post screen or puts every item into a delete mode that blocks reloading until the submit text is
 * tapped. EventBus events reload the list, confirm and delete an entry, and adjust the comment
 * count at the position recorded by an earlier click event.
 */
package com.lv.jaltanex.ui;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.barlibrary.ImmersionBar;
import com.lv.jaltanex.R;
import com.lv.jaltanex.adapter.CompanyWeiHuoAdapter;
import com.lv.jaltanex.api.GoodsApi;
import com.lv.jaltanex.base.BaseCommonActivity;
import com.lv.jaltanex.entity.CompanyWeiHuoEntity;
import com.lv.jaltanex.entity.JsonResponseEntity;
import com.lv.jaltanex.entity.WeiHuoEntity;
import com.lv.jaltanex.event.DeleteWeiHuoEvent;
import com.lv.jaltanex.event.PostWeiHuoSucessEvent;
import com.lv.jaltanex.event.WeiClickPinEvent;
import com.lv.jaltanex.event.WeiCommentClickEvent;
import com.lv.jaltanex.http.RequestListener;
import com.lv.jaltanex.utils.UiHelp;
import com.lv.jaltanex.widget.CommonDialog;
import com.jaltanex.common.widget.xRecyclerView.XRecyclerView;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 商家主页微货圈
 */
public class CompanyWeiHuoActivity extends BaseCommonActivity implements View.OnClickListener {

    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_more)
    ImageView ivMore;

    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.rv_content)
    XRecyclerView rvContent;

    private Unbinder unbinder;
    /**
     * Page number sent with the next request, starting at 1. The shared listener reads it when the
     * response arrives, so it must not change between a request and its response.
     */
    private int page = 1;
    private int pageSize = 20;
    private CompanyWeiHuoAdapter adapter;
    /**
     * Position from the last WeiClickPinEvent, or -1 when none has arrived; like the other event
     * positions, it is one greater than the index into the adapter's data list.
     */
    private int clickPosition = -1;
    private String id;
    private String name = "";

    private LinearLayout llPublic, llDelete;
    private PopupWindow mPopWndMore;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_weihuo);
        // Views are bound before registering with EventBus because sticky handlers can run during
        // register and touch rvContent.
        unbinder = ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        ImmersionBar.with(this).statusBarDarkFont(true).navigationBarDarkIcon(true).init();
        initUi();
    }

    private void initUi() {
        initEvent();
        // Without extras, id stays null and name keeps its empty default; if extras exist but a
        // key is missing, getStringExtra returns null for that key.
        if (getIntent().getExtras() != null) {
            id = getIntent().getStringExtra("id");
            name = getIntent().getStringExtra("name");
        }
        View view = View.inflate(this, R.layout.popular_wei_huo, null);
        llPublic = view.findViewById(R.id.ll_public);
        llDelete = view.findViewById(R.id.ll_delete);

        llPublic.setOnClickListener(this);
        llDelete.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        ivMore.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);

        // The popup is focusable and, together with the background drawable and the
        // outside-touchable flag, closes when the user taps outside it.
        mPopWndMore = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        mPopWndMore.setOutsideTouchable(true);
        mPopWndMore.setBackgroundDrawable(new ColorDrawable());

        LinearLayoutManager layoutmanage = new LinearLayoutManager(this);
        layoutmanage.setOrientation(LinearLayoutManager.VERTICAL);
        rvContent.setLayoutManager(layoutmanage);
        adapter = new CompanyWeiHuoAdapter();
        rvContent.setAdapter(adapter);
        // initEvent ran first, so the loading listener is in place before this first refresh is
        // requested.
        rvContent.refreshData();
    }

    private void initEvent() {
        //下拉刷新
        rvContent.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadData();
            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the request, and the listener steps it back if the
                // response has no data object or the call fails.
                page++;
                loadData();
            }

        });
    }

    private RequestListener listener = new RequestListener(){

        @Override
        public void onNext(String data) {
            // Both the refresh and load-more indicators are finished on every response, since the
            // listener cannot tell which of the two started the request.
            rvContent.refreshComplete();
            rvContent.loadMoreComplete();
            Gson gson = new Gson();
            Type jsonType = new TypeToken<JsonResponseEntity<CompanyWeiHuoEntity>>() {
            }.getType();
            JsonResponseEntity<CompanyWeiHuoEntity> entity = gson.fromJson(data, jsonType);
            // On the first page the empty view is shown when data is missing or its list is empty,
            // and hidden otherwise; later pages leave it as it was.
            if (page == 1) {
                llEmpty.setVisibility((entity.data == null || entity.data.getPublishCpyList().size() == 0) ? View.VISIBLE : View.GONE);
            }
            if (entity.data != null) {
                for (int i = 0; i < entity.data.getPublishCpyList().size(); i++) {
                    // Each item is given the company name from the intent, so all items carry the
                    // same company value.
                    entity.data.getPublishCpyList().get(i).setCompany(name);
                }
                if (page == 1) {
                    adapter.setData(entity.data.getPublishCpyList());
                } else {
                    adapter.appendData(entity.data.getPublishCpyList());
                }
                // Fewer items than pageSize means the last page was reached. With 20 per page, a
                // page of 12 stops load-more, while a full page of 20 allows one more request even
                // if that request returns nothing.
                if (entity.data.getPublishCpyList().size() < pageSize) {
                    rvContent.noMoreLoading();
                }
            } else if (page > 1) {
                // A load-more with no data object rolls the counter back, so if page 3 returns
                // nothing, page goes back to 2 and the next load-more asks for 3 again.
                page--;
            }
        }

        @Override
        public void onError(Throwable e) {
            rvContent.refreshComplete();
            rvContent.loadMoreComplete();
            if (page > 1) {
                page--;
            }
            // After an error the empty view depends on what the adapter already holds, so earlier
            // pages stay visible when a later page fails.
            llEmpty.setVisibility(adapter.getDatas().size() == 0 ? View.VISIBLE : View.GONE);
            UiHelp.makeToast(CompanyWeiHuoActivity.this, e.getMessage());
        }
    };

    private void loadData(){
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("cpyid", id);
        maps.put("page", page);
        maps.put("pageSize", pageSize);
        GoodsApi.findMicroPublish(listener, maps);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_more:
                mPopWndMore.showAsDropDown(ivMore, 0, 0, Gravity.BOTTOM);
                break;
            case R.id.ll_delete:
                // Delete mode sets the delete flag on every loaded item and swaps the more icon
                // for the submit text.
                for (int i = 0; i < adapter.getDatas().size(); i++) {
                    adapter.getDatas().get(i).setDelete(true);
                }
                adapter.notifyDataSetChanged();
                tvSubmit.setVisibility(View.VISIBLE);
                ivMore.setVisibility(View.GONE);
                // Refresh and load-more are switched off so the list cannot be replaced or
                // extended while items are flagged; tv_submit turns both back on.
                rvContent.setPullRefreshEnabled(false);
                rvContent.setLoadingMoreEnabled(false);
                mPopWndMore.dismiss();
                break;
            case R.id.ll_public:
                UiHelp.showPostWeiCircleActivity(CompanyWeiHuoActivity.this);
                mPopWndMore.dismiss();
                break;
            case R.id.tv_submit:
                for (int i = 0; i < adapter.getDatas().size(); i++) {
                    adapter.getDatas().get(i).setDelete(false);
                }
                adapter.notifyDataSetChanged();
                tvSubmit.setVisibility(View.GONE);
                ivMore.setVisibility(View.VISIBLE);
                rvContent.setPullRefreshEnabled(true);
                rvContent.setLoadingMoreEnabled(true);
                break;
            default:
                break;
        }
    }

    // 发布微商圈 刷新
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPostWeiHuoSucessEvent(PostWeiHuoSucessEvent event) {
        // Because the subscription is sticky, a success event posted with postSticky before this
        // activity registers is also delivered at register time and triggers a reload.
        rvContent.refreshData();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onDeleteWeiHuoEvent(DeleteWeiHuoEvent event) {
        // The deletion runs only after the right-hand button confirms, while the left button just
        // closes the dialog. The event position is read when confirm is tapped.
        final CommonDialog dialog = new CommonDialog(this);
        dialog.setContentText("是否删除该条微货圈").setLeftBtnText("取消").setRightBtnText("确认").setLeftBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }).setRightBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteWeiHuo(event.getPosition());
                dialog.dismiss();
            }
        }).show();
    }


    private void deleteWeiHuo(final int position) {
        HashMap<String, Object> map = new HashMap<>();
        // The event position is one greater than the data index, so position 1 deletes item 0, and
        // position must lie between 1 and the list size.
        map.put("publishId", adapter.getDatas().get(position - 1).getId());
        GoodsApi.deleteMicroPublish(new RequestListener() {
            @Override
            public void onNext(String data) {
                UiHelp.makeToast(CompanyWeiHuoActivity.this, "删除成功");
                // On success the same shifted index is removed, so the list must not be reloaded
                // or reordered between the request and its response.
                adapter.getDatas().remove(position - 1);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable e) {
                UiHelp.makeToast(CompanyWeiHuoActivity.this, e.getMessage());
            }
        }, map);
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onWeiCommentClickEvent(WeiCommentClickEvent event) {
        if (clickPosition > -1) {
            // Type 1 adds one comment, and any other type subtracts event.getNumber(), so a count
            // of 5 with number 2 becomes 3.
            if (event.getType() == 1) {
                adapter.getDatas().get(clickPosition - 1).setCommentNum(adapter.getDatas().get(clickPosition - 1).getCommentNum() + 1);
                // notifyItemChanged gets the unshifted position, while the data list is indexed
                // with clickPosition - 1.
                adapter.notifyItemChanged(clickPosition);
            } else {
                adapter.getDatas().get(clickPosition - 1).setCommentNum(adapter.getDatas().get(clickPosition - 1).getCommentNum() - event.getNumber());
                adapter.notifyItemChanged(clickPosition);
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onWeiClickPinEvent(WeiClickPinEvent event) {
        clickPosition = event.getPosition();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown calls cancel on the shared page listener, stops event delivery and then clears
        // the bound views. unbinder is null only if onCreate did not reach the bind call.
        listener.cancel();
        EventBus.getDefault().unregister(this);
        ImmersionBar.with(this).destroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
