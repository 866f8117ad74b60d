/*
 * Shows a company's published posts as a paged list under a banner header, with a scrolling search
 * hint and a "more" popup menu, and keeps each post's comment count in step through EventBus.
 * onCreateView inflates, binds and registers the view once, then builds the popup, list and
 * listeners in initUI; later calls reuse the cached view. Data loads when the page is visible and
 * the adapter is empty. After that, the list's refresh and load-more callbacks set page and call
 * loadData. The shared listener turns each JSON reply into banner images and list rows, and tells
 * the list when no more pages exist.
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
import com.lv.jaltanex.adapter.CompanyWeiHuoAdapter;
import com.lv.jaltanex.api.GoodsApi;
import com.lv.jaltanex.base.BaseFragment;
import com.lv.jaltanex.entity.CompanyInfoEntity;
import com.lv.jaltanex.entity.CompanyWeiHuoEntity;
import com.lv.jaltanex.entity.JsonResponseEntity;
import com.lv.jaltanex.entity.ShareInfoEntity;
import com.lv.jaltanex.entity.WeiHuoEntity;
import com.lv.jaltanex.event.CompanyInfoTabEvent;
import com.lv.jaltanex.event.HomeTabEvent;
import com.lv.jaltanex.event.WeiClickPinEvent;
import com.lv.jaltanex.event.WeiCommentClickEvent;
import com.lv.jaltanex.http.RequestListener;
import com.lv.jaltanex.utils.UiHelp;
import com.lv.jaltanex.utils.UserUtil;
import com.lv.jaltanex.utils.imageload.BannerTwentyImageLoader;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.sunfusheng.marqueeview.MarqueeView;
import com.jaltanex.common.widget.xRecyclerView.XRecyclerView;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CompanyInfoCircleFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_more)
    ImageView ivMore;
    @BindView(R.id.mv_gundong)
    MarqueeView mvGundong;
    @BindView(R.id.rv_content)
    XRecyclerView rvContent;
    private Unbinder unbinder;
    private View headerBanner;
    private Banner banner_adv;
    private CompanyWeiHuoAdapter adapter;
    private CompanyInfoEntity companyInfoEntity;
    private View saveView;
    private PopupWindow mPopWndMore;
    private LinearLayout llMessage;
    private LinearLayout llHome;
    private LinearLayout llShare;
    private LinearLayout llShop;
    /**
     * Page number sent with the next request. It starts at 1, is reset to 1 on refresh, goes up on
     * load-more and goes back down when a load-more request fails.
     */
    private int page = 1;
    /**
     * Number of items asked for per page; a reply with fewer items than this marks the last page.
     */
    private int pageSize = 20;
    /**
     * List position of the post whose comments were last opened, taken from WeiClickPinEvent. The
     * value -1 means none, and then comment-count events do nothing.
     */
    private int clickPosition = -1;

    /**
     * Stores the company under the "company" key, which onCreate reads back from the arguments.
     */
    public static CompanyInfoCircleFragment newInstance(CompanyInfoEntity companyInfoEntity) {
        Bundle args = new Bundle();
        CompanyInfoCircleFragment fragment = new CompanyInfoCircleFragment();
        args.putParcelable("company", companyInfoEntity);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            companyInfoEntity = getArguments().getParcelable("company");
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated, bound and registered with EventBus only the first time.
        // Registration therefore happens once, matching the single unregister in onDestroy.
        if (saveView == null) {
            saveView = inflater.inflate(R.layout.fragment_shop_detail_circle, container, false);
            unbinder = ButterKnife.bind(this, saveView);
            EventBus.getDefault().register(this);
            initUI();
        } else {
            // A cached view may still be attached to its previous container. A view can have only
            // one parent, so it is removed before it is returned again.
            ViewGroup parent = (ViewGroup) saveView.getParent();
            if (parent != null) {
                parent.removeView(saveView);
            }
        }
        return saveView;
    }

    /**
     * When the fragment becomes visible in a pager, this runs the same check as onResume, so the
     * first page loads when the tab is shown.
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
        // saveView is null until onCreateView has run, which covers a visibility hint that arrives
        // before the adapter exists. An empty adapter means no page has been shown yet, so rows
        // already on screen are not fetched again.
        if (getUserVisibleHint() && saveView != null) {
            if (adapter.getItemCount() == 0) {
                rvContent.refreshData();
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

        // The popup takes focus. With outside touch enabled and a background set, tapping outside
        // it closes it.
        mPopWndMore = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopWndMore.setOutsideTouchable(true);
        mPopWndMore.setBackgroundDrawable(new ColorDrawable());

        // The banner layout becomes a header row above the posts; its images are filled in only
        // when the first page arrives.
        headerBanner = View.inflate(getActivity(), R.layout.layout_shop_detail_circle_banner, null);
        banner_adv = headerBanner.findViewById(R.id.banner_adv);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvContent.setLayoutManager(layoutManager);

        adapter = new CompanyWeiHuoAdapter();
        rvContent.setAdapter(adapter);
        rvContent.addHeaderView(headerBanner);
        initData();
        initEvent();
    }

    private void initData() {
        List<String> hintList = new ArrayList<>();
        hintList.add("搜索商品");
        mvGundong.startWithList(hintList);
    }

    /**
     * 加载数据
     */
    private void loadData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("pageSize", pageSize);
        // The company id set in onCreate is required here; loadData runs only after the arguments
        // have been read.
        map.put("cpyid", companyInfoEntity.getId());
        GoodsApi.findMicroPublish(listener, map);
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
        rvContent.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh always restarts from the first page. onNext replaces the list when page
                // is 1 and appends rows otherwise.
                page = 1;
                loadData();
            }

            @Override
            public void onLoadMore() {
                page++;
                loadData();
            }
        });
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
                // Sharing needs a logged-in user; otherwise the login screen opens and the popup
                // stays shown. An empty caption is replaced by a fixed default text.
                if (UserUtil.isLogin()) {
                    ShareInfoEntity entity = new ShareInfoEntity();
                    entity.setTitle(companyInfoEntity.getCpname());
                    if (StringUtil.isEmpty(companyInfoEntity.getCaption())) {
                        entity.setContext("这个店铺很神秘，什么都没有留下哦");
                    } else {
                        entity.setContext(companyInfoEntity.getCaption());
                    }
                    entity.setUrl(companyInfoEntity.getShell().getUrl());
                    UiHelp.showShareSelectActivity(getActivity(), entity);
                    mPopWndMore.dismiss();
                } else {
                    UiHelp.showLoginWithPhoneActivity(getActivity());
                }
                break;
            case R.id.ll_shop://店铺首页
                UiHelp.showStoreDetailActivity(getActivity(), companyInfoEntity);
                mPopWndMore.dismiss();
                break;
        }
    }

    /**
     * 评论增删后更新所点击条目的评论数
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onWeiCommentClickEvent(WeiCommentClickEvent event) {
        // The posted position is taken as two rows ahead of the data list. The data index is
        // therefore clickPosition - 2, while notifyItemChanged uses the list position; for
        // example, position 5 updates data item 3. Type 1 adds one comment, and any other type
        // subtracts event.getNumber().
        if (clickPosition > -1) {
            if (event.getType() == 1) {
                adapter.getDatas().get(clickPosition - 2).setCommentNum(adapter.getDatas().get(clickPosition - 2).getCommentNum() + 1);
                adapter.notifyItemChanged(clickPosition);
            } else {
                adapter.getDatas().get(clickPosition - 2).setCommentNum(adapter.getDatas().get(clickPosition - 2).getCommentNum() - event.getNumber());
                adapter.notifyItemChanged(clickPosition);
            }
        }
    }

    /**
     * 获取点击新评论的position
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onWeiClickPinEvent(WeiClickPinEvent event) {
        // Because the subscription is sticky, the latest position is also delivered on
        // registration. It is kept until the next event and is not reset to -1 here.
        clickPosition = event.getPosition();
    }

    /**
     * 请求回调
     */
    private RequestListener listener = new RequestListener() {
        @Override
        public void onNext(String json) {
            // Both completion calls are made because this one listener serves both refresh and
            // load-more, and it cannot tell which one sent the request.
            rvContent.refreshComplete();
            rvContent.loadMoreComplete();
            Gson gson = new Gson();
            Type jsonType = new TypeToken<JsonResponseEntity<CompanyWeiHuoEntity>>() {
            }.getType();
            final JsonResponseEntity<CompanyWeiHuoEntity> response = gson.fromJson(json, jsonType);
            // Page 1 replaces the banner and the list; later pages only append posts.
            if (page == 1) {
                if (response.data != null && response.data.getBannner().size() > 0) {
                    banner_adv.setImages(response.data.getBannner())
                            .setDelayTime(3000)
                            .setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
                            .setIndicatorGravity(BannerConfig.CENTER)
                            .setImageLoader(new BannerTwentyImageLoader())
                            .setOnBannerListener(new OnBannerListener() {
                                @Override
                                public void OnBannerClick(int position) {
                                    // A banner with no company id opens the goods page for its
                                    // spuid; otherwise the company page opens.
                                    if (StringUtil.isEmpty(response.data.getBannner().get(position).getCpyid())) {
                                        UiHelp.showShopDeDetailActivity(getActivity(), response.data.getBannner().get(position).getSpuid());
                                    } else {
                                        UiHelp.showCompanyDetailActivity(getActivity(), response.data.getBannner().get(position).getCpyid());
                                    }
                                }
                            })
                            .start();
                }
                if (response.data != null && response.data.getPublishCpyList().size() > 0) {
                    for (int i = 0; i < response.data.getPublishCpyList().size(); i++) {
                        // Each post is given this company's name before it reaches the adapter.
                        response.data.getPublishCpyList().get(i).setCompany(companyInfoEntity.getCpname());
                    }
                    adapter.setData(response.data.getPublishCpyList());
                } else {
                    // An empty first page still gets one row: a placeholder flagged as empty, so
                    // the adapter can draw an empty state.
                    ArrayList<WeiHuoEntity> data = new ArrayList<>();
                    WeiHuoEntity emptyEntity = new WeiHuoEntity();
                    emptyEntity.setEmpty(true);
                    data.add(emptyEntity);
                    adapter.setData(data);
                }
            } else if (response.data != null) {
                for (int i = 0; i < response.data.getPublishCpyList().size(); i++) {
                    response.data.getPublishCpyList().get(i).setCompany(companyInfoEntity.getCpname());
                }
                adapter.appendData(response.data.getPublishCpyList());
            }
            // A short page ends paging. With pageSize 20, a reply of 12 posts, or no data, calls
            // noMoreLoading, while exactly 20 posts leaves load-more on.
            if (response.data == null || response.data.getPublishCpyList().size() < pageSize) {
                rvContent.noMoreLoading();
            }
        }

        @Override
        public void onError(Throwable e) {
            rvContent.refreshComplete();
            rvContent.loadMoreComplete();
            // A failed load-more undoes its increment. If page 3 fails, page goes back to 2, and
            // the next load-more asks for page 3 again; page 1 stays at 1.
            if (page > 1) {
                page--;
            }
            UiHelp.makeToast(getActivity(), e.getMessage());
        }
    };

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
}
