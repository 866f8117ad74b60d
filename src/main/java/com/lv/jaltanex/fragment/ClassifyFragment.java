/*
 * Two-pane industry browser. The left list holds a fixed set of industry names parsed from an
 * embedded JSON string, and tapping one selects it. The right XRecyclerView pages through
 * companies for the selected name, cname, under a header with a banner and label, plus a marquee
 * of search hints. Refresh resets page to 1, and loadData sends page, pageSize and cname to
 * SystemApi.findAll. requestListener fills the marquee, banner and list on page 1, appends rows on
 * later pages and rolls page back after a failed load more. A tap, or a sticky HomeTabEvent with
 * need 1, changes cname and reloads; AddressChangedEvent also reloads.
 */
package com.lv.jaltanex.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lv.jaltanex.R;
import com.lv.jaltanex.adapter.ClassifyAdapter;
import com.lv.jaltanex.adapter.ClassifyChildAdapter;
import com.lv.jaltanex.api.SystemApi;
import com.lv.jaltanex.base.BaseFragment;
import com.lv.jaltanex.base.multi.rvadapter.MultiItemTypeAdapter;
import com.lv.jaltanex.entity.ClassifyChildEntity;
import com.lv.jaltanex.entity.IndustrySelectEntity;
import com.lv.jaltanex.entity.JsonResponseEntity;
import com.lv.jaltanex.event.AddressChangedEvent;
import com.lv.jaltanex.event.HomeTabEvent;
import com.lv.jaltanex.http.RequestListener;
import com.lv.jaltanex.utils.UiHelp;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClassifyFragment extends BaseFragment {
    @BindView(R.id.mv_gundong)
    MarqueeView mvGundong;
    @BindView(R.id.rclv_list)
    RecyclerView rclvList;
    @BindView(R.id.rclv_chid_list)
    XRecyclerView rclvChidList;
    @BindView(R.id.ll_shop)
    LinearLayout llShop;
    private View saveView;
    private Unbinder unbinder;
    private ClassifyAdapter classifyAdapter;
    private ClassifyChildAdapter classifyChildAdapter;
    /**
     * Query value for the right pane. Its starting value equals the first embedded entry, which
     * initUi marks selected so the two agree. Taps and HomeTabEvent change it.
     */
    private String cname = "机电";
    private View header;
    private Banner banner;
    private TextView tvType;
    /**
     * Page number of the latest request, starting at 1. Refresh sets it to 1, load more raises it
     * before requesting, and onError lowers it back after a failed load more.
     */
    private int page = 1;
    /**
     * Page size sent with each request; a reply with fewer companies than this ends paging.
     */
    private int pageSize = 20;

    public static ClassifyFragment newInstance() {

        Bundle args = new Bundle();
        ClassifyFragment fragment = new ClassifyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (saveView == null) {
            saveView = inflater.inflate(R.layout.fragment_classify, container, false);
            unbinder = ButterKnife.bind(this, saveView);
            // Subscribes to the two sticky events at the end of the class; onDestroy unregisters.
            EventBus.getDefault().register(this);
            initUi();
        } else {
            ViewGroup p = (ViewGroup) saveView.getParent();
            if (p != null) {
                p.removeView(saveView);
            }
        }
        return saveView;
    }

    /**
     * Reruns onResume's checks whenever the page becomes visible, so the company list loads the
     * first time it is shown.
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
        // classifyChildAdapter only exists after initUi, so saveView != null guards it. The
        // empty-result marker row counts as an item, so a category with no companies is not
        // fetched again here.
        if (getUserVisibleHint() && saveView != null) {
            if (classifyChildAdapter.getItemCount() == 0) {
                rclvChidList.refreshData();
            }
        }
    }

    private void initUi() {
        classifyAdapter = new ClassifyAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rclvList.setLayoutManager(manager);
        rclvList.setAdapter(classifyAdapter);
        LinearLayoutManager manager1 = new LinearLayoutManager(getActivity());
        manager1.setOrientation(LinearLayoutManager.VERTICAL);
        classifyChildAdapter = new ClassifyChildAdapter();
        rclvChidList.setLayoutManager(manager1);
        rclvChidList.setAdapter(classifyChildAdapter);
        // The header scrolls with the company rows. banner and tvType are found inside it rather
        // than bound by ButterKnife, because the header is inflated here and not part of the
        // fragment layout.
        header = View.inflate(getActivity(), R.layout.layout_classify_top_banner, null);
        rclvChidList.addHeaderView(header);
        banner = header.findViewById(R.id.banner_adv);
        tvType = header.findViewById(R.id.tv_type);
        // 本地固定的行业分类列表
        String result = "{\"flag\":true,\"code\":\"200\",\"message\":\"查询成功\",\"data\":[" +
                "{\"name\":\"机电\"}," +
                "{\"name\":\"工具\"}, " +
                "{\"name\":\"磨料\"}, " +
                "{ \"name\":\"仪器\"}, " +
                "{ \"name\":\"焊割\"}, " +
                "{ \"name\":\"起重\"}, " +
                "{ \"name\":\"传动\"}, " +
                "{\"name\":\"橡胶\"}," +
                "{ \"name\":\"标准件\"}," +
                "{ \"name\":\"建筑\"}, " +
                "{\"name\":\"工矿\"}, " +
                "{\"name\":\"电缆\"}, " +
                "{\"name\":\"电气\"}, " +
                "{\"name\":\"电力\"}, " +
                " {\"name\":\"电件\"}, " +
                "{\"name\":\"照明\"} ," +
                " { \"name\":\"消防\"}, " +
                "{\"name\":\"交通\"}, " +
                "{\"name\":\"泵阀\"}, " +
                "{\"name\":\"管件\"}, " +
                "{ \"name\":\"防护\"}, " +
                "{ \"name\":\"筛网\"}, " +
                "{ \"name\":\"防水\"}, " +
                " {\"name\":\"建材\"}," +
                "{ \"name\":\"卫浴\"}," +
                " {\"name\":\"钢材\"}," +
                " {\"name\":\"便民\" }" +
                "]}";
        Gson gson = new Gson();
        Type jsonType = new TypeToken<JsonResponseEntity<ArrayList<IndustrySelectEntity>>>() {
        }.getType();
        JsonResponseEntity<ArrayList<IndustrySelectEntity>> jt = gson.fromJson(result, jsonType);
        // Marks the first entry selected so the highlight matches cname's initial value before any
        // tap.
        jt.data.get(0).setSelect(true);
        classifyAdapter.setData(jt.data);

        rclvChidList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh always starts over from the first page; requestListener then replaces
                // the list instead of appending.
                page = 1;
                loadData();
            }

            @Override
            public void onLoadMore() {
                // Raised before the request. If the request fails, onError lowers it so the next
                // load more asks for the same page again.
                page++;
                loadData();
            }
        });
        mvGundong.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, TextView textView) {
                // Every marquee item opens search with an empty query; position and text are not
                // used.
                UiHelp.showSearchActivity(getActivity(),"");
            }
        });

        classifyAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Clears every row, then selects only the tapped one, so exactly one industry
                // stays highlighted. refreshData then restarts the right pane for the new cname.
                for (int i = 0; i < classifyAdapter.getDatas().size(); i++) {
                    classifyAdapter.getDatas().get(i).setSelect(false);
                }
                cname = classifyAdapter.getDatas().get(position).getName();
                classifyAdapter.getDatas().get(position).setSelect(true);
                classifyAdapter.notifyDataSetChanged();
                rclvChidList.refreshData();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    private RequestListener requestListener = new RequestListener() {
        @Override
        public void onNext(String s) {
            rclvChidList.refreshComplete();
            rclvChidList.loadMoreComplete();
            Gson gson = new Gson();
            Type jsonType = new TypeToken<JsonResponseEntity<ClassifyChildEntity>>() {
            }.getType();
            JsonResponseEntity<ClassifyChildEntity> jt = gson.fromJson(s, jsonType);


            // Page 1 rebuilds the marquee, banner and list; later pages only append companies.
            if (page == 1) {
                if (jt.data != null && jt.data.getSearch().size() > 0) {
                    mvGundong.startWithList(jt.data.getSearch());
                }
                if (jt.data != null && jt.data.getBanner().size() > 0) {
                    // The label is updated only when banners arrive, so a category without banners
                    // keeps showing the previous name.
                    tvType.setText(cname);
                    banner.setImages(jt.data.getBanner())
                            .setDelayTime(3000)
                            .setBannerStyle(BannerConfig.CIRCLE_INDICATOR)//广告轮播点位置
                            .setIndicatorGravity(BannerConfig.CENTER) //BannerConfig.CENTER  设置指示器显示在控件的中间
                            .setImageLoader(new BannerTwentyImageLoader())
                            .setOnBannerListener(new OnBannerListener() {
                                @Override
                                public void OnBannerClick(int position) {
                                    // The check uses cpyid: an empty value opens the product page
                                    // by spuid, and any other value opens the company page.
                                    if (StringUtil.isEmpty(jt.data.getBanner().get(position).getCpyid())) {
                                        /**
                                         * 发布的商品
                                         */
                                        UiHelp.showShopDeDetailActivity(getActivity(), jt.data.getBanner().get(position).getSpuid());

                                    } else {
                                        /**
                                         * 厂商
                                         */
                                        UiHelp.showCompanyDetailActivity(getActivity(), jt.data.getBanner().get(position).getCpyid());
                                    }
                                }
                            })
                            .start();
                }
                if (jt.data != null && jt.data.getCompanyList().getItems().size() > 0) {
                    classifyChildAdapter.setData(jt.data.getCompanyList().getItems());
                } else {
                    // With no companies on page 1, the list becomes a single item with isempty
                    // set. The adapter therefore holds one marker row rather than none.
                    ArrayList<ClassifyChildEntity.CompanyListBean.ItemsBean> items = new ArrayList<>();
                    ClassifyChildEntity.CompanyListBean.ItemsBean entity = new ClassifyChildEntity.CompanyListBean.ItemsBean();
                    entity.setIsempty(true);
                    items.add(entity);
                    classifyChildAdapter.setData(items);
                }
            } else {
                if (jt.data != null && jt.data.getCompanyList().getItems().size() > 0) {
                    classifyChildAdapter.appendData(jt.data.getCompanyList().getItems());
                }
            }
            // Example with pageSize 20: a reply of 20 companies leaves load more on, while 7
            // companies or null data stop it. When the last page holds exactly 20, one more
            // request is made, and it comes back short.
            if (jt.data == null || jt.data.getCompanyList().getItems().size() < pageSize) {
                rclvChidList.noMoreLoading();
            }
        }

        @Override
        public void onError(Throwable e) {
            // Only load more raises page, so only a value above 1 is rolled back, and a failed
            // refresh stays at 1. Example: load more moves page from 2 to 3, the request fails,
            // and page returns to 2.
            if (page > 1) {
                page--;
            }
            rclvChidList.refreshComplete();
            rclvChidList.loadMoreComplete();
            UiHelp.makeToast(getActivity(), e.getMessage());
        }
    };

    /**
     * requestListener reads page again when the reply arrives to decide between replacing and
     * appending, so page must not change between request and reply.
     */
    private void loadData() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("cname", cname);
        SystemApi.findAll(requestListener, params);

    }

    /**
     * Because the subscription is sticky, an address change posted before this fragment registered
     * still causes a reload once it registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onAddressChangedEvent(AddressChangedEvent event) {
        rclvChidList.refreshData();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onHomeTabCheckEvent(HomeTabEvent event) {
        // Only events with need equal to 1 and a non-empty name are handled; all others are
        // ignored.
        if (event.getNeed() != 1) {
            return;
        }
        if (StringUtil.isEmpty(event.getName())) {
            return;
        }
        //勾选与事件名称相同的行业
        cname = event.getName();
        for (int i = 0; i < classifyAdapter.getDatas().size(); i++) {
            if (event.getName().equals(classifyAdapter.getDatas().get(i).getName())) {
                classifyAdapter.getDatas().get(i).setSelect(true);
                // Scrolls the left list so the matching industry is on screen.
                rclvList.scrollToPosition(i);
            } else {
                classifyAdapter.getDatas().get(i).setSelect(false);
            }

        }
        classifyAdapter.notifyDataSetChanged();
        rclvChidList.refreshData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the outstanding company request and stops event delivery before the ButterKnife
        // bindings are released. unbinder is null if no view was ever created.
        requestListener.cancel();
        EventBus.getDefault().unregister(this);
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

}
