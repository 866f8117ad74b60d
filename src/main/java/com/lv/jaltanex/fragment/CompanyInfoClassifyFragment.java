/*
 * Shows a company's goods categories as one list without paging, with the same scrolling search
 * hint and "more" popup menu as the company post page. The view is inflated, bound and registered
 * with EventBus once, then cached for later onCreateView calls. When the page becomes visible with
 * an empty adapter, loadData asks for the categories of the company id. The listener then fills
 * the adapter or shows the empty view. A sticky CompanyClassifyClickEvent opens the company search
 * with the event's key.
 */
package com.lv.jaltanex.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lv.jaltanex.R;
import com.lv.jaltanex.adapter.ShopDetailClassifyAdapter;
import com.lv.jaltanex.api.GoodsApi;
import com.lv.jaltanex.base.BaseFragment;
import com.lv.jaltanex.entity.CompanyInfoEntity;
import com.lv.jaltanex.entity.JsonResponseEntity;
import com.lv.jaltanex.entity.ShareInfoEntity;
import com.lv.jaltanex.entity.ShopDetailClassifyEntity;
import com.lv.jaltanex.event.CompanyClassifyClickEvent;
import com.lv.jaltanex.event.CompanyInfoTabEvent;
import com.lv.jaltanex.event.HomeTabEvent;
import com.lv.jaltanex.http.RequestListener;
import com.lv.jaltanex.utils.UiHelp;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.sunfusheng.marqueeview.MarqueeView;
import com.jaltanex.common.widget.xRecyclerView.XRecyclerView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CompanyInfoClassifyFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_more)
    ImageView ivMore;
    @BindView(R.id.mv_gundong)
    MarqueeView mvGundong;
    @BindView(R.id.rv_content)
    XRecyclerView rvContent;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    private Unbinder unbinder;
    private ShopDetailClassifyAdapter adapter;
    private CompanyInfoEntity companyInfoEntity;
    private View saveView;
    private PopupWindow mPopWndMore;
    private LinearLayout llMessage;
    private LinearLayout llHome;
    private LinearLayout llShare;
    private LinearLayout llShop;

    /**
     * Stores the company under the "companyInfo" key, which onCreate reads back from the
     * arguments.
     */
    public static CompanyInfoClassifyFragment newInstance(CompanyInfoEntity companyInfoEntity) {
        Bundle args = new Bundle();
        CompanyInfoClassifyFragment fragment = new CompanyInfoClassifyFragment();
        args.putParcelable("companyInfo", companyInfoEntity);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            companyInfoEntity = getArguments().getParcelable("companyInfo");
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation, binding and EventBus registration happen only on the first call, matching the
        // single unregister in onDestroy.
        if (saveView == null) {
            saveView = inflater.inflate(R.layout.fragment_shop_detail_classify, container, false);
            unbinder = ButterKnife.bind(this, saveView);
            EventBus.getDefault().register(this);
            initUI();
        } else {
            // A cached view may still hang from its old container, and a view can have only one
            // parent, so it is detached first.
            ViewGroup parent = (ViewGroup) saveView.getParent();
            if (parent != null) {
                parent.removeView(saveView);
            }
        }
        return saveView;
    }

    /**
     * When the fragment becomes visible in a pager, this runs the onResume check, so the
     * categories load when the tab is shown.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            onResume();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // saveView is null before onCreateView, which guards the adapter access. An empty adapter
        // also covers a reply that was empty or failed, so each later resume asks again.
        if (getUserVisibleHint() && saveView != null) {
            if (adapter.getItemCount() == 0) {
                loadData();
            }
        }
    }

    private void initUI() {
        View popupView = View.inflate(getActivity(), R.layout.popular_shop_detail_more, null);
        llMessage = popupView.findViewById(R.id.ll_message);
        llHome = popupView.findViewById(R.id.ll_home);
        llShare = popupView.findViewById(R.id.ll_share);
        llShop = popupView.findViewById(R.id.ll_shop);
        llMessage.setOnClickListener(this);
        llHome.setOnClickListener(this);
        llShare.setOnClickListener(this);
        llShop.setOnClickListener(this);

        mPopWndMore = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopWndMore.setOutsideTouchable(true);
        mPopWndMore.setBackgroundDrawable(new ColorDrawable());

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvContent.setLayoutManager(layoutManager);
        // Pull-to-refresh and load-more are both off: the categories arrive in one reply and are
        // fetched only from onResume.
        rvContent.setPullRefreshEnabled(false);
        rvContent.setLoadingMoreEnabled(false);

        adapter = new ShopDetailClassifyAdapter();
        rvContent.setAdapter(adapter);
        initData();
        initEvent();
    }

    private void initData() {
        List<String> hintList = new ArrayList<>();
        hintList.add("搜索商品");
        mvGundong.startWithList(hintList);
    }

    /**
     * 事件处理
     */
    private void initEvent() {
        ivBack.setOnClickListener(this);
        ivMore.setOnClickListener(this);
        mvGundong.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, TextView textView) {
                UiHelp.showCompanySearchActivity(getActivity(), companyInfoEntity, "");
            }
        });
    }

    /**
     * 加载数据
     */
    private void loadData() {
        HashMap<String, Object> maps = new HashMap<>();
        // Only the company id is sent; there are no paging parameters.
        maps.put("cpyid", companyInfoEntity.getId());
        GoodsApi.spuCategory(listener, maps);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The pending request is cancelled and the single EventBus registration is removed before
        // the bindings are released.
        listener.cancel();
        EventBus.getDefault().unregister(this);
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back://返回
                getActivity().finish();
                break;
            case R.id.iv_more://更多
                mPopWndMore.showAsDropDown(ivMore, 0, 0, Gravity.BOTTOM);
                break;
            case R.id.ll_message://站内信
                // The tab switch is requested through an EventBus event with value 3, and then
                // this activity is closed.
                HomeTabEvent event = new HomeTabEvent();
                event.setNeed(3);
                EventBus.getDefault().post(event);
                mPopWndMore.dismiss();
                getActivity().finish();
                mPopWndMore.dismiss();
                break;
            case R.id.ll_home://首页
                CompanyInfoTabEvent eventHome = new CompanyInfoTabEvent();
                eventHome.setNeed(0);
                EventBus.getDefault().post(eventHome);
                mPopWndMore.dismiss();
                break;
            case R.id.ll_share://分享
                // Share data is built from the company: its name as the title, its caption (or a
                // fixed default when empty) as the text, and its shell URL.
                ShareInfoEntity entity = new ShareInfoEntity();
                entity.setTitle(companyInfoEntity.getCpname());
                if(StringUtil.isEmpty(companyInfoEntity.getCaption())){
                    entity.setContext("这个店铺很神秘，什么都没有留下哦");
                }else {
                    entity.setContext(companyInfoEntity.getCaption());
                }
                entity.setUrl(companyInfoEntity.getShell().getUrl());
                UiHelp.showShareSelectActivity(getActivity(), entity);
                mPopWndMore.dismiss();
                break;
            case R.id.ll_shop://店铺首页
                UiHelp.showStoreDetailActivity(getActivity(), companyInfoEntity);
                mPopWndMore.dismiss();
                break;
        }
    }

    /**
     * 点击分类返回进而跳转公司搜索
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onCompanyClassifyClickEvent(CompanyClassifyClickEvent event) {
        // Because the subscription is sticky, an event posted before this fragment registered is
        // delivered on registration and opens the search then.
        UiHelp.showCompanySearchActivity(getActivity(), companyInfoEntity, event.getKey());
    }

    /**
     * 请求回调
     */
    private RequestListener listener = new RequestListener() {
        @Override
        public void onNext(String json) {
            Gson gson = new Gson();
            Type jsonType = new TypeToken<JsonResponseEntity<ArrayList<ShopDetailClassifyEntity>>>() {
            }.getType();
            JsonResponseEntity<ArrayList<ShopDetailClassifyEntity>> response = gson.fromJson(json, jsonType);
            // Non-empty data hides the empty view and replaces the adapter's rows. Null or empty
            // data only shows the empty view and leaves earlier rows in place.
            if (response.data != null && response.data.size() > 0) {
                llEmpty.setVisibility(View.GONE);
                adapter.setData(response.data);
            } else {
                llEmpty.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onError(Throwable e) {
            // On failure the empty view is shown and the error message is toasted. If no rows were
            // loaded before, the adapter stays empty, so the next resume asks again.
            llEmpty.setVisibility(View.VISIBLE);
            UiHelp.makeToast(getActivity(), e.getMessage());
        }
    };
}
