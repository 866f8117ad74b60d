package com.lv.jaltanex.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.baidu.location.BDLocation;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lv.jaltanex.R;
import com.lv.jaltanex.utils.Constants;
import com.lv.jaltanex.adapter.HomeAdapter;
import com.lv.jaltanex.adapter.HomeHotMerchantAdapter;
import com.lv.jaltanex.api.SystemApi;
import com.lv.jaltanex.base.AppApplication;
import com.lv.jaltanex.base.BaseFragment;
import com.lv.jaltanex.base.multi.rvadapter.MultiItemTypeAdapter;
import com.lv.jaltanex.entity.BannerEntity;
import com.lv.jaltanex.entity.HomeEntity;
import com.lv.jaltanex.entity.JsonHomeEntity;
import com.lv.jaltanex.entity.JsonResponseEntity;
import com.lv.jaltanex.event.AddressChangedEvent;
import com.lv.jaltanex.event.HomeTabEvent;
import com.lv.jaltanex.event.LogOutEvent;
import com.lv.jaltanex.event.MessageUnreadEvent;
import com.lv.jaltanex.http.RequestListener;
import com.lv.jaltanex.service.LocationService;
import com.lv.jaltanex.ui.CaptureActivity;
import com.lv.jaltanex.utils.UiHelp;
import com.lv.jaltanex.utils.UserUtil;
import com.lv.jaltanex.utils.imageload.GlideImageTopBanner;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.sunfusheng.marqueeview.MarqueeView;
import com.jaltanex.common.util.CommonDataKeeper;
import com.jaltanex.common.util.DensityUtil;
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

/**
 * 首页
 */

public class HomeFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.rv_content)
    XRecyclerView rvContent;

    private View saveView;
    private Unbinder unbinder;
    private HomeAdapter homeAdapter;
    private View topHeader;
    private Banner banner_adv;
    private TextView tvAdress, weather;
    private LinearLayout llAdresss;
    private ImageView ivSaoSao;
    private MarqueeView marqueeView;
    private String currentCity = "武汉";
    private TextView tvShangHuTotal, tvShangHuTotalAdd, tvShangHuBenDi, tvShangHuBenDiAdd, tvShangHuNew, tvShangHuNewAdd,
            tvShangHuGongYou, tvShangHuGongYouAdd;
    private TextView tvAddress;
    private ImageView ivOne, ivTwo, ivThree, ivFour;
    private TextView tvOne, tvTwo, tvThree, tvFour;
    private LinearLayout llNewShop, llNewCompany, llNewChangJia;
    private MarqueeView mvGundongHot;
    private TextView tvXianYouShop, tvXinZengShop, tvTotalShop;
    private ImageView ivAllJoin, ivCheckjoin;
    private LocationService locationService;


    private JsonHomeEntity jsonHomeEntity;
    @BindView(R.id.mv_gundong)
    MarqueeView mvGundong;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.tv_weather)
    TextView tvWeather;
    @BindView(R.id.iv_sao)
    ImageView ivSao;
    @BindView(R.id.ll_adress)
    LinearLayout llAdress;
    @BindView(R.id.ll_top)
    LinearLayout llTop;
    private RecyclerView rvHot;
    private TextView tvMore;
    private HomeHotMerchantAdapter hotAdapter;
    private LinearLayout llFunctionOne, llFuncitonTwo, llfunctionThree, llFunctionFour, llFunctionFive;
    private ImageView ivMessage;
    private LinearLayout llMessage;

    public static HomeFragment newInstance() {
        Bundle args = new Bundle();
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (saveView == null) {
            saveView = inflater.inflate(R.layout.fragment_home, container, false);
            unbinder = ButterKnife.bind(this, saveView);
            EventBus.getDefault().register(this);
            initUi();
        } else {
            ViewGroup parent = (ViewGroup) saveView.getParent();
            if (parent != null) {
                parent.removeView(saveView);
            }
        }
        return saveView;
    }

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
        if (getUserVisibleHint() && saveView != null && homeAdapter.getItemCount() == 0) {
            initData();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_more://更多
                UiHelp.showHotShopActivity(tvMore.getContext());
                break;
            case R.id.ll_new_shop://新增店铺
                UiHelp.showNewShopActivity(getActivity());
                break;
            case R.id.ll_new_company://新增企业
                UiHelp.showNewBankActivity(getActivity());
                break;
            case R.id.ll_new_changjia://厂家
                UiHelp.showFactoryShopActivity(getActivity());
                break;
            case R.id.ll_function_one://第一个分类
                HomeTabEvent eventOne = new HomeTabEvent();
                eventOne.setNeed(1);
                eventOne.setName(jsonHomeEntity.getCname().get(0).getName());
                EventBus.getDefault().post(eventOne);
                break;
            case R.id.ll_function_two://第二个分类
                HomeTabEvent eventTwo = new HomeTabEvent();
                eventTwo.setNeed(1);
                eventTwo.setName(jsonHomeEntity.getCname().get(1).getName());
                EventBus.getDefault().post(eventTwo);
                break;
            case R.id.ll_function_three://第三个分类
                HomeTabEvent eventThree = new HomeTabEvent();
                eventThree.setNeed(1);
                eventThree.setName(jsonHomeEntity.getCname().get(2).getName());
                EventBus.getDefault().post(eventThree);
                break;
            case R.id.ll_function_four://第四个分类
                HomeTabEvent eventFour = new HomeTabEvent();
                eventFour.setNeed(1);
                eventFour.setName(jsonHomeEntity.getCname().get(3).getName());
                EventBus.getDefault().post(eventFour);
                break;
            case R.id.ll_function_five://机电分类
                HomeTabEvent eventFive = new HomeTabEvent();
                eventFive.setNeed(1);
                eventFive.setName("机电");
                EventBus.getDefault().post(eventFive);
                break;
            case R.id.ll_adresss:
                UiHelp.showAddressActivity(tvAdress.getContext(), currentCity);
                break;
            case R.id.iv_sao_sao:
                CaptureActivity.showActivityForResult(getActivity(), Constants.RESPOND_CAPTURE);
                break;
            case R.id.iv_all_join:
                UiHelp.showCompanyConnectActivity(getActivity(), 1);
                break;
            case R.id.iv_check_join:
                UiHelp.showCompanyConnectActivity(getActivity(), 0);
                break;
            case R.id.ll_message://消息
                HomeTabEvent event = new HomeTabEvent();
                event.setNeed(3);
                EventBus.getDefault().post(event);
                break;

        }


    }

    private void initUi() {
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        rvContent.setLayoutManager(layoutManager);
        rvContent.setPullRefreshEnabled(true);
        rvContent.setLoadingMoreEnabled(true);
        topHeader = View.inflate(getActivity(), R.layout.item_home_top, null);
        banner_adv = topHeader.findViewById(R.id.banner_adv);
        tvAdress = topHeader.findViewById(R.id.tv_addresss);
        weather = topHeader.findViewById(R.id.tv_weather);
        llAdresss = topHeader.findViewById(R.id.ll_adresss);
        ivSaoSao = topHeader.findViewById(R.id.iv_sao_sao);
        llAdresss.setOnClickListener(this);
        ivSaoSao.setOnClickListener(this);
        marqueeView = topHeader.findViewById(R.id.mv_gundong);
        rvContent.addHeaderView(topHeader);
        tvShangHuTotal = topHeader.findViewById(R.id.tv_shanghu_total);
        tvShangHuTotalAdd = topHeader.findViewById(R.id.tv_shanghu_total_add);
        tvShangHuBenDi = topHeader.findViewById(R.id.tv_shanghu_bendi);
        tvShangHuBenDiAdd = topHeader.findViewById(R.id.tv_shanghu_bendi_add);
        tvShangHuNew = topHeader.findViewById(R.id.tv_shanghu_new);
        tvShangHuNewAdd = topHeader.findViewById(R.id.tv_shanghu_new_add);
        tvShangHuGongYou = topHeader.findViewById(R.id.tv_shanghu_gongyou);
        tvShangHuGongYouAdd = topHeader.findViewById(R.id.tv_shanghu_gongyou_add);
        tvAddress = topHeader.findViewById(R.id.tv_address);
        ivOne = topHeader.findViewById(R.id.iv_one);
        ivTwo = topHeader.findViewById(R.id.iv_two);
        ivThree = topHeader.findViewById(R.id.iv_three);
        ivFour = topHeader.findViewById(R.id.iv_four);
        tvOne = topHeader.findViewById(R.id.tv_one);
        tvTwo = topHeader.findViewById(R.id.tv_two);
        tvThree = topHeader.findViewById(R.id.tv_three);
        tvFour = topHeader.findViewById(R.id.tv_four);
        mvGundongHot = topHeader.findViewById(R.id.mv_gundong_hot);
        llNewShop = topHeader.findViewById(R.id.ll_new_shop);
        llNewCompany = topHeader.findViewById(R.id.ll_new_company);
        llNewChangJia = topHeader.findViewById(R.id.ll_new_changjia);
        llMessage = topHeader.findViewById(R.id.ll_message);
        ivMessage = topHeader.findViewById(R.id.iv_message);
        //分类入口
        llFunctionOne = topHeader.findViewById(R.id.ll_function_one);
        llFuncitonTwo = topHeader.findViewById(R.id.ll_function_two);
        llfunctionThree = topHeader.findViewById(R.id.ll_function_three);
        llFunctionFour = topHeader.findViewById(R.id.ll_function_four);
        llFunctionFive = topHeader.findViewById(R.id.ll_function_five);

        llNewShop.setOnClickListener(this);
        llNewCompany.setOnClickListener(this);
        llNewChangJia.setOnClickListener(this);
        llMessage.setOnClickListener(this);
        llFunctionOne.setOnClickListener(this);
        llFuncitonTwo.setOnClickListener(this);
        llfunctionThree.setOnClickListener(this);
        llFunctionFour.setOnClickListener(this);
        llFunctionFive.setOnClickListener(this);

        tvXianYouShop = topHeader.findViewById(R.id.tv_xianyou_shop);
        tvXinZengShop = topHeader.findViewById(R.id.tv_xinzeng_shop);
        tvTotalShop = topHeader.findViewById(R.id.tv_total_shop);
        ivAllJoin = topHeader.findViewById(R.id.iv_all_join);
        ivCheckjoin = topHeader.findViewById(R.id.iv_check_join);
        ivAllJoin.setOnClickListener(this);
        ivCheckjoin.setOnClickListener(this);
        rvContent.addHeaderView(topHeader);
        rvHot = topHeader.findViewById(R.id.rv_content_hot);
        tvMore = topHeader.findViewById(R.id.tv_more);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(getActivity());
        layoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvHot.setLayoutManager(layoutManager1);
        hotAdapter = new HomeHotMerchantAdapter();
        rvHot.setAdapter(hotAdapter);
        tvMore.setOnClickListener(this);
        homeAdapter = new HomeAdapter();
        rvContent.setAdapter(homeAdapter);
        setEvent();
    }

    private int page = 1;
    private int pageSize = 20;
    private boolean firstLoad = true;

    private void checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final String[] requestPermissions = {
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION};
            if (getActivity().checkSelfPermission(requestPermissions[0]) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(requestPermissions, 0);
            } else {
                startLocation();
            }
        } else {
            startLocation();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        startLocation();
    }

    private void startLocation() {
        locationService = ((AppApplication) getActivity().getApplication()).locationService;
        locationService.setCallback(new LocationService.LocationCallback() {
            @Override
            public void success(BDLocation location) {
                String locationCity = new CommonDataKeeper(getActivity(), "dk_Local").get("city", "武汉");
                if (!currentCity.equals(locationCity)) {
                    currentCity = location.getCity();
                    tvCity.setText(currentCity);
                    tvAdress.setText(currentCity);
                    homeTopListener.cancel();
                    homeBottomListener.cancel();
                    loadData();

                }
            }

            @Override
            public void unSuccess(String message) {

            }
        });
        if (locationService != null) {
            locationService.start(true);
        }
    }

    private void initData() {
        currentCity = new CommonDataKeeper(getActivity(), "dk_Local").get("city", "武汉");
        tvCity.setText(currentCity);
        tvAdress.setText(currentCity);
        loadData();

    }

    private boolean topSee = false;

    private void loadData() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("city", currentCity);
        SystemApi.firstTopFindAll(homeTopListener, params);
    }

    private void setEvent() {
        rvContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public boolean equals(@Nullable Object obj) {
                return super.equals(obj);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int[] location = new int[2];
                banner_adv.getLocationOnScreen(location);
                int y = location[1];
                if (topSee) {
                    if (y == 0) {
                        llTop.setVisibility(View.VISIBLE);
                    } else {
                        if (DensityUtil.dip2px(getActivity(), 195) < ((y * -1) + 20)) {
                            topSee = true;
                            llTop.setVisibility(View.VISIBLE);
                        } else {
                            topSee = false;
                            llTop.setVisibility(View.GONE);

                        }
                    }
                } else {
                    if (DensityUtil.dip2px(getActivity(), 195) < ((y * -1) + 20)) {
                        topSee = true;
                        llTop.setVisibility(View.VISIBLE);
                    } else {
                        topSee = false;
                        llTop.setVisibility(View.GONE);

                    }
                }

            }
        });
        rvContent.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                topSee = false;
                loadData();
            }

            @Override
            public void onLoadMore() {
                page++;
                loadCaini();
            }
        });

        mvGundong.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, TextView textView) {
                UiHelp.showSearchActivity(getActivity(), jsonHomeEntity.getSearch().get(position));
            }
        });
        marqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, TextView textView) {
                UiHelp.showSearchActivity(getActivity(), jsonHomeEntity.getSearch().get(position));

            }
        });
        llAdresss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiHelp.showAddressActivity(getActivity(), currentCity);

            }
        });

        llAdress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiHelp.showAddressActivity(getActivity(), currentCity);

            }
        });

        ivSao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CaptureActivity.showActivityForResult(getActivity(), Constants.RESPOND_CAPTURE);
            }
        });
        mvGundongHot.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, TextView textView) {
                UiHelp.showCompanyDetailActivity(getActivity(), jsonHomeEntity.getBannerSecond().get(position).getCpyid());

            }
        });
        //热门商户
        hotAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                UiHelp.showCompanyDetailActivity(getActivity(), hotAdapter.getDatas().get(position).getId());
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        //首页列表，position 含两个头部
        homeAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                UiHelp.showShopDeDetailActivity(getActivity(), homeAdapter.getDatas().get(position - 2).getId());
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

    }

    private void loadCaini() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("pageSize", pageSize);
        SystemApi.firstfootFindAll(homeBottomListener, params);
    }


    private RequestListener homeTopListener = new RequestListener() {
        @Override
        public void onNext(String s) {
            Gson gson = new Gson();
            Type jsonType = new TypeToken<JsonResponseEntity<JsonHomeEntity>>() {
            }.getType();
            JsonResponseEntity<JsonHomeEntity> jt = gson.fromJson(s, jsonType);
            if (jt.data != null) {
                jsonHomeEntity = jt.data;
                ArrayList<String> titles = new ArrayList<>();
                for (BannerEntity entity1 : jt.data.getBannerTop()) {
                    titles.add(entity1.getName());
                }
                banner_adv.setImages(jt.data.getBannerTop())
                        .setDelayTime(3000).setBannerTitles(titles)
                        .setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
                        .setIndicatorGravity(BannerConfig.CENTER)
                        .setImageLoader(new GlideImageTopBanner())
                        .setOnBannerListener(new OnBannerListener() {
                            @Override
                            public void OnBannerClick(int position) {

                            }
                        })
                        .start();
                weather.setText(jt.data.getTodayWeather().getHeWeather6().get(0).getNow().getCond_txt() + "  " + jt.data.getTodayWeather().getHeWeather6().get(0).getNow().getTmp() + "℃");
                tvWeather.setText(jt.data.getTodayWeather().getHeWeather6().get(0).getNow().getCond_txt() + "  " + jt.data.getTodayWeather().getHeWeather6().get(0).getNow().getTmp() + "℃");
                marqueeView.startWithList(jt.data.getSearch());
                mvGundong.startWithList(jt.data.getSearch());
                tvShangHuTotal.setText(jt.data.getProvinceNum() + "");
                tvShangHuTotalAdd.setText(jt.data.getProvinceNumRealAdd() + "");
                tvShangHuBenDi.setText(jt.data.getCityNum() + "");
                tvShangHuBenDiAdd.setText(jt.data.getCityNumRealAdd() + "");
                tvShangHuNew.setText(jt.data.getCityNumAdd() + "");
                tvShangHuNewAdd.setText(jt.data.getAddNum() + "");
                tvShangHuGongYou.setText(jt.data.getCityNumTotal() + "");
                tvShangHuGongYouAdd.setText(jt.data.getCityNumRealAdd() + "");
                tvOne.setText(jt.data.getCname().get(0).getName());
                tvTwo.setText(jt.data.getCname().get(1).getName());
                tvThree.setText(jt.data.getCname().get(2).getName());
                tvFour.setText(jt.data.getCname().get(3).getName());
                Glide.with(ivOne.getContext())
                        .load(jt.data.getCname().get(0).getImage())
                        .into(ivOne);
                Glide.with(ivTwo.getContext())
                        .load(jt.data.getCname().get(1).getImage())
                        .into(ivTwo);
                Glide.with(ivThree.getContext())
                        .load(jt.data.getCname().get(2).getImage())
                        .into(ivThree);
                Glide.with(ivFour.getContext())
                        .load(jt.data.getCname().get(3).getImage())
                        .into(ivFour);
                ArrayList<String> hotTitles = new ArrayList<>();

                for (int i = 0; i < jt.data.getBannerSecond().size(); i++) {
                    hotTitles.add(jt.data.getBannerSecond().get(i).getName());
                }
                mvGundongHot.startWithList(hotTitles);
                tvXianYouShop.setText(jt.data.getCountriesNum() + "");
                tvXinZengShop.setText(jt.data.getCountriesNumAdd() + "");
                tvTotalShop.setText(jt.data.getCountriesNum() + "");
                hotAdapter.setData(jt.data.getHotCompany());
            }
            loadCaini();
        }

        @Override
        public void onError(Throwable e) {
            UiHelp.makeToast(getActivity(), e.getMessage());
        }
    };
    private RequestListener homeBottomListener = new RequestListener() {
        @Override
        public void onNext(String s) {
            rvContent.refreshComplete();
            rvContent.loadMoreComplete();
            Gson gson = new Gson();
            Type jsonType = new TypeToken<JsonResponseEntity<ArrayList<HomeEntity>>>() {
            }.getType();
            JsonResponseEntity<ArrayList<HomeEntity>> jt = gson.fromJson(s, jsonType);
            if (firstLoad) {
                checkPermission();
                firstLoad = false;
            }
            if (page == 1) {
                homeAdapter.setData(jt.data);
            } else {
                homeAdapter.appendData(jt.data);
            }
            if (jt.data.size() < pageSize) {
                rvContent.noMoreLoading();
            }
        }

        @Override
        public void onError(Throwable e) {
            rvContent.refreshComplete();
            rvContent.loadMoreComplete();
            if (page > 1) {
                page--;
            }
            UiHelp.makeToast(getActivity(), e.getMessage());
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        homeTopListener.cancel();
        homeBottomListener.cancel();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onAddressChangedEvent(AddressChangedEvent event) {
        currentCity = new CommonDataKeeper(getActivity(), "dk_Local").get("city", "武汉");
        tvCity.setText(currentCity);
        tvAdress.setText(currentCity);
        rvContent.smoothScrollToPosition(0);
        loadData();
    }

    //消息未读
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageUnreadEvent(MessageUnreadEvent event) {
        setUnreadData();
    }

    //退出登录
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onLogOutEvent(LogOutEvent event) {
        setUnreadData();
    }

    private void setUnreadData() {
        if (UserUtil.isLogin()) {
            int unRead = NIMClient.getService(MsgService.class).getTotalUnreadCount();
            if (unRead == 0) {
                ivMessage.setImageResource(R.drawable.ic_home_xiaoxi_wu);
            } else {
                ivMessage.setImageResource(R.drawable.ic_home_xiaoxi_you);
            }
        } else {
            ivMessage.setImageResource(R.drawable.ic_home_xiaoxi_wu);
        }
    }
}
