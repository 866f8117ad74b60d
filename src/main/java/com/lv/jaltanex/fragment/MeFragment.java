/*
 * Drives the "me" tab: a two-column grid of items whose header shows the logged-in user's or
 * company's avatar, title and four counters, plus a banner and shortcut rows. Every fetch goes
 * through initData with the current page and lands in the one shared RequestListener. That
 * listener stores the counters and company data, redraws the header via setData, rebuilds the
 * banner, and sets or appends the grid items. Pull-to-refresh resets the page to 1, load-more
 * advances it, and a failed load-more rolls it back. EventBus events and lifecycle callbacks
 * adjust the cached counters and company, which reach the header at the next setData.
 */
package com.lv.jaltanex.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lv.jaltanex.R;
import com.lv.jaltanex.adapter.HomeAdapter;
import com.lv.jaltanex.api.MyDetailsApi;
import com.lv.jaltanex.base.BaseFragment;
import com.lv.jaltanex.base.multi.rvadapter.MultiItemTypeAdapter;
import com.lv.jaltanex.dao.entity.User;
import com.lv.jaltanex.dao.helper.impl.DataHelperForUser;
import com.lv.jaltanex.entity.CompanyInfoEntity;
import com.lv.jaltanex.entity.HomeEntity;
import com.lv.jaltanex.entity.JsonResponseEntity;
import com.lv.jaltanex.entity.MeEntity;
import com.lv.jaltanex.event.CompanyAttentionEvent;
import com.lv.jaltanex.event.CompanyInfoCheckEvent;
import com.lv.jaltanex.event.LogOutEvent;
import com.lv.jaltanex.event.ShopCollectEvent;
import com.lv.jaltanex.http.RequestListener;
import com.lv.jaltanex.utils.UiHelp;
import com.lv.jaltanex.utils.UserUtil;
import com.lv.jaltanex.utils.imageload.BannerTwentyImageLoader;
import com.netease.nim.uikit.common.ui.imageview.CircleImageView;
import com.jaltanex.common.util.DensityUtil;
import com.jaltanex.common.widget.xRecyclerView.XRecyclerView;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment is also the click listener for every header view; onClick dispatches on the view
 * id.
 */
public class MeFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.iv_setting)
    ImageView ivSetting;
    @BindView(R.id.rv_content)
    XRecyclerView rvContent;
    /**
     * The header is inflated separately and added to the list, so its views scroll with the grid
     * items and are looked up by hand instead of by ButterKnife.
     */
    private View topHeader;
    private CircleImageView ciFace;
    private ImageView ivSettingSmall;
    private TextView tvTitle;
    private LinearLayout llMyBrowse, llMyAttention, llMyFans, llMyCollect;
    private TextView tvCollectNumber, tvBrowserNumber, tvAttentionNumber, tvFansNumber;
    private RelativeLayout rlShangwuHezuo, rlChangjianWenti, rlMyDainpu, rlMyHuoquan;
    private Banner bannerAdv;
    private HomeAdapter meAdapter;
    /**
     * Page number of the latest request; starts at 1, is reset by refresh and by the company
     * refetch, and is decremented when a load-more fails.
     */
    private int page = 1;
    /**
     * Items requested per page; a response holding fewer than this marks the end of the list.
     */
    private int pageSize = 20;
    private RequestListener listener;
    /**
     * The inflated root is kept across view recreation so the list, adapter and header set-up
     * survive.
     */
    private View saveView;
    private Unbinder unbinder;
    private RelativeLayout rlTopSmall;
    /**
     * Whether the pinned top bar is currently shown; refresh clears it.
     */
    private boolean topSee = false;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    private CompanyInfoEntity companyInfoEntity;
    /**
     * Header counters as last received from the server, then adjusted locally by attention and
     * collection events between fetches.
     */
    private int myFocusNum = 0, myFansNum = 0, myCollect = 0, myHistory = 0;
    /**
     * Set once setData has issued its company refetch, so a company user without company data
     * triggers that refetch only once per fragment instance.
     */
    private boolean companyRequested = false;

    public MeFragment() {
        // One listener serves every page request; onNext and onError both stop the refresh and
        // load-more indicators first.
        listener = new RequestListener() {
            @Override
            public void onNext(String s) {
                rvContent.refreshComplete();
                rvContent.loadMoreComplete();
                Gson gson = new Gson();
                Type jsonType = new TypeToken<JsonResponseEntity<MeEntity>>() {
                }.getType();
                JsonResponseEntity<MeEntity> jt = gson.fromJson(s, jsonType);
                // Counters and profile data change only when the response carries a user. Level 0
                // copies avatar and nickname into the stored login user; level 1 keeps the company
                // for the header and the navigation below.
                if (jt.data.getUser() != null) {
                    myHistory = jt.data.getUser().getHistorynum();
                    myFansNum = jt.data.getUser().getMyfansnum();
                    myFocusNum = jt.data.getUser().getMyfoucsnum();
                    myCollect = jt.data.getUser().getCollectionnum();
                    if (jt.data.getUser().getUserLevel() == 0) {
                        User me = UserUtil.getUser();
                        me.setHeadPic(jt.data.getUser().getHeadPic());
                        me.setNickName(jt.data.getUser().getNickName());
                        new DataHelperForUser().update(me);
                    } else if (jt.data.getUser().getUserLevel() == 1) {
                        if (jt.data.getCompany() != null) {
                            companyInfoEntity = jt.data.getCompany();
                        }
                    }
                }
                // setData runs after the fields are updated so the header reflects this response;
                // for a company user whose company is still missing, this is where the single
                // refetch starts.
                setData();
                // The banner is reconfigured and restarted on every response, including load-more
                // pages, and advances every 3000 ms; tapping any slide opens the company-connect
                // screen with argument 2.
                bannerAdv.setImages(jt.data.getBanner()).setDelayTime(3000).setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
                        .setIndicatorGravity(BannerConfig.CENTER)
                        .setImageLoader(new BannerTwentyImageLoader())
                        .setOnBannerListener(new OnBannerListener() {
                            @Override
                            public void OnBannerClick(int position) {
                                UiHelp.showCompanyConnectActivity(getActivity(), 2);
                            }
                        })
                        .start();
                // Page 1 replaces the grid contents and later pages append; after a refresh the
                // old items are dropped.
                if (page == 1) {
                    meAdapter.setData(jt.data.getSpuList());
                } else {
                    meAdapter.appendData(jt.data.getSpuList());
                }

                // A short page stops further load-more; with pageSize 20, a page of 13 items ends
                // paging, while exactly 20 items leaves it enabled even if the next page comes
                // back empty.
                if (jt.data.getSpuList().size() < pageSize) {
                    rvContent.noMoreLoading();
                }
            }

            @Override
            public void onError(Throwable e) {
                rvContent.refreshComplete();
                rvContent.loadMoreComplete();
                // Undoes the increment made by onLoadMore so the next load-more asks for the same
                // page again; page 1 stays at 1.
                if (page > 1) {
                    page--;
                }
                UiHelp.makeToast(getActivity(), e.getMessage());
            }
        };
    }

    public static MeFragment newInstance() {

        Bundle args = new Bundle();

        MeFragment fragment = new MeFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view, the bindings, the EventBus registration and the header set-up happen only on
        // the first call; onDestroy releases the binding and the registration.
        if (saveView == null) {
            saveView = inflater.inflate(R.layout.fragment_me, container, false);
            unbinder = ButterKnife.bind(this, saveView);
            EventBus.getDefault().register(this);
            initUI();
        } else {
            // A reused view may still be attached to the previous container, and Android will not
            // add a view that already has a parent, so it is detached first.
            ViewGroup parent = (ViewGroup) saveView.getParent();
            if (parent != null) {
                parent.removeView(saveView);
            }
        }
        return saveView;
    }

    private void initUI() {
        // Items are laid out in two columns, with the header added below sitting above them.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(getActivity(), 2);
        rvContent.setLayoutManager(linearLayoutManager);
        rvContent.setPullRefreshEnabled(true);
        rvContent.setLoadingMoreEnabled(true);
        // The header's views are looked up on topHeader because they are not part of fragment_me.
        topHeader = View.inflate(getActivity(), R.layout.layout_me_top, null);
        rlTopSmall = topHeader.findViewById(R.id.rl_top_small);
        ciFace = topHeader.findViewById(R.id.ci_face);
        ivSettingSmall = topHeader.findViewById(R.id.iv_setting_small);
        tvTitle = topHeader.findViewById(R.id.tv_title);
        llMyBrowse = topHeader.findViewById(R.id.ll_my_browse);
        llMyAttention = topHeader.findViewById(R.id.ll_my_attention);
        llMyFans = topHeader.findViewById(R.id.ll_my_fans);
        llMyCollect = topHeader.findViewById(R.id.ll_my_collect);
        tvCollectNumber = topHeader.findViewById(R.id.tv_collect_number);
        tvBrowserNumber = topHeader.findViewById(R.id.tv_browser_number);
        tvAttentionNumber = topHeader.findViewById(R.id.tv_attention_number);
        tvFansNumber = topHeader.findViewById(R.id.tv_fans_number);
        rlShangwuHezuo = topHeader.findViewById(R.id.rl_shangwu_hezuo);
        rlChangjianWenti = topHeader.findViewById(R.id.rl_changjian_wenti);
        rlMyDainpu = topHeader.findViewById(R.id.rl_my_dainpu);
        rlMyHuoquan = topHeader.findViewById(R.id.rl_my_huoquan);
        bannerAdv = topHeader.findViewById(R.id.banner_adv);

        ciFace.setOnClickListener(this);
        tvTitle.setOnClickListener(this);
        ivSettingSmall.setOnClickListener(this);
        llMyBrowse.setOnClickListener(this);
        llMyAttention.setOnClickListener(this);
        llMyFans.setOnClickListener(this);
        llMyCollect.setOnClickListener(this);
        rlShangwuHezuo.setOnClickListener(this);
        rlChangjianWenti.setOnClickListener(this);
        rlMyDainpu.setOnClickListener(this);
        rlMyHuoquan.setOnClickListener(this);

        // As a list header it sits above the grid items and scrolls with them.
        rvContent.addHeaderView(topHeader);
        meAdapter = new HomeAdapter();
        rvContent.setAdapter(meAdapter);
        initEvent();
    }


    private void initEvent() {
        // The pinned bar's setting icon follows the same rules as the header's small one: a
        // logged-out user gets the login screen, and only a level-1 user whose company is loaded
        // gets the company variant of the settings screen.
        ivSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UserUtil.isLogin()) {
                    if (UserUtil.getUser().getUserLevel() == 1 && companyInfoEntity != null) {
                        UiHelp.showSettingActivity(getActivity(), companyInfoEntity);
                    } else {
                        UiHelp.showSettingActivity(getActivity());
                    }
                } else {
                    UiHelp.showLoginWithPhoneActivity(getActivity());
                }

            }
        });

        meAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The clicked position is shifted down by two before indexing the adapter's data,
                // so position 2 opens the detail screen of the first item.
                UiHelp.showShopDeDetailActivity(getActivity(), ((HomeEntity) meAdapter.getDatas().get(position - 2)).getId());
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        // Shows the pinned top bar once the header's small bar has scrolled out of view
        rvContent.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public boolean equals(@Nullable Object obj) {
                return super.equals(obj);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int[] user = new int[2];
                // y is the screen top of the header's small bar; it goes negative as the header
                // scrolls up past the top of the screen.
                rlTopSmall.getLocationOnScreen(user);
                int y = user[1];
                if (topSee) {
                    // While the pinned bar is shown, a y of exactly 0 keeps it visible without the
                    // distance test.
                    if (y == 0) {
                        rlTop.setVisibility(View.VISIBLE);
                    } else {
                        if (DensityUtil.dip2px(getActivity(), 62) < (y * -1 + 20)) {
                            topSee = true;
                            rlTop.setVisibility(View.VISIBLE);
                        } else {
                            topSee = false;
                            rlTop.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // The pinned bar appears once the small bar's top has moved more than 62 dp
                    // minus 20 px above the screen; if 62 dp is 186 px, y must drop below -166,
                    // since only then does -y + 20 exceed 186.
                    if (DensityUtil.dip2px(getActivity(), 62) < (y * -1 + 20)) {
                        topSee = true;
                        rlTop.setVisibility(View.VISIBLE);
                    } else {
                        topSee = false;
                        rlTop.setVisibility(View.GONE);
                    }

                }
            }
        });

        rvContent.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh starts again from page 1 and clears the pinned-bar flag so the next
                // scroll recomputes it.
                page = 1;
                topSee = false;
                initData();
            }

            @Override
            public void onLoadMore() {
                // Load-more asks for the next page; onError decrements it again if the request
                // fails.
                page++;
                initData();
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible in a pager runs the same load-or-redraw logic as onResume.
        if (isVisibleToUser) {
            onResume();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Nothing happens before the view exists or while the fragment is hidden. An empty adapter
        // triggers a fetch; otherwise the header is redrawn from cached values, which picks up
        // counter changes made by events.
        if (getUserVisibleHint() && saveView != null) {
            if (meAdapter.getItemCount() == 0) {
                initData();
            } else if (getUserVisibleHint() && saveView != null) {
                setData();
            }
        }

    }

    @Override
    public void onClick(View view) {
        // The counter rows and the circle row send a logged-out user to the login screen instead
        // of their target page.
        switch (view.getId()) {
            case R.id.ll_my_browse:
                if (UserUtil.isLogin()) {
                    UiHelp.showMyBrowserActivity(getActivity());
                } else {
                    UiHelp.showLoginWithPhoneActivity(getActivity());
                }
                break;
            case R.id.ll_my_attention:
                if (UserUtil.isLogin()) {
                    UiHelp.showMyAttentionActivity(getActivity());
                } else {
                    UiHelp.showLoginWithPhoneActivity(getActivity());
                }
                break;
            case R.id.ll_my_fans:
                if (UserUtil.isLogin()) {
                    UiHelp.showMyFansActivity(getActivity());
                } else {
                    UiHelp.showLoginWithPhoneActivity(getActivity());
                }
                break;
            case R.id.ll_my_collect:
                if (UserUtil.isLogin()) {
                    UiHelp.showMyCollectActivity(getActivity());
                } else {
                    UiHelp.showLoginWithPhoneActivity(getActivity());
                }
                break;
            // These two rows open their screens whether or not anyone is logged in.
            case R.id.rl_shangwu_hezuo:
                UiHelp.showCompanyConnectActivity(getActivity(), 2);
                break;
            case R.id.rl_changjian_wenti:
                UiHelp.showQuestionActivity(getActivity());
                break;
            case R.id.rl_my_dainpu:
                // With a user present, level 0 opens company connect and level 1 opens company
                // management only once the company is loaded. Any other level, or a level-1 user
                // without company data, gets no action.
                if (UserUtil.getUser() != null) {
                    if (UserUtil.getUser().getUserLevel() == 0) {
                        UiHelp.showCompanyConnectActivity(getActivity(), 2);
                    } else if (UserUtil.getUser().getUserLevel() == 1) {
                        if (companyInfoEntity != null) {
                            UiHelp.showCompanyManagerActivity(getActivity(), companyInfoEntity, 0);
                        }
                    }
                } else {
                    UiHelp.showLoginWithPhoneActivity(getActivity());
                }
                break;
            case R.id.rl_my_huoquan:
                if (UserUtil.isLogin()) {
                    UiHelp.showMyCircleActivity(getActivity());
                } else {
                    UiHelp.showLoginWithPhoneActivity(getActivity());
                }
                break;
            // Level 0 opens the personal center with the user's phone number; level 1 behaves like
            // the rl_my_dainpu row.
            case R.id.ci_face:
                if (UserUtil.getUser() != null) {
                    if (UserUtil.getUser().getUserLevel() == 0) {
                        UiHelp.showPersonalCenterActivity(getActivity(), UserUtil.getUser().getPhone());
                    } else if (UserUtil.getUser().getUserLevel() == 1) {
                        if (companyInfoEntity != null) {
                            UiHelp.showCompanyManagerActivity(getActivity(), companyInfoEntity, 0);
                        }
                    }
                } else {
                    UiHelp.showLoginWithPhoneActivity(getActivity());
                }
                break;
            // The title works only as a login shortcut; with a user present the click does
            // nothing.
            case R.id.tv_title:
                if (UserUtil.getUser() == null) {
                    UiHelp.showLoginWithPhoneActivity(getActivity());
                }
                break;
            // Same rules as the pinned bar's setting icon set up in initEvent.
            case R.id.iv_setting_small:
                if (UserUtil.isLogin()) {
                    if (UserUtil.getUser().getUserLevel() == 1 && companyInfoEntity != null) {
                        UiHelp.showSettingActivity(getActivity(), companyInfoEntity);
                    } else {
                        UiHelp.showSettingActivity(getActivity());
                    }
                } else {
                    UiHelp.showLoginWithPhoneActivity(getActivity());
                }
                break;
        }
    }


    private void initData() {
        // Only page and pageSize are sent; the result arrives in the listener built in the
        // constructor.
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("pageSize", pageSize);
        MyDetailsApi.myFindAll(listener, params);
    }

    private void setData() {
        if (UserUtil.isLogin()) {
            User user = UserUtil.getUser();
            // A company user whose company data has not arrived gets one page-1 refetch instead of a
            // render; onNext calls back here once the company is set.
            if (user.getUserLevel() == 1) {
                if (companyInfoEntity != null) {
                    tvCollectNumber.setText(myCollect + "");
                    tvBrowserNumber.setText(myHistory + "");
                    tvAttentionNumber.setText(myFocusNum + "");
                    tvFansNumber.setText(myFansNum + "");
                    Glide.with(getActivity()).load(companyInfoEntity.getLogo()).into(ciFace);
                    tvTitle.setText(companyInfoEntity.getCpname());
                } else if (!companyRequested) {
                    companyRequested = true;
                    page = 1;
                    initData();
                }
            } else {
                // Users who are not level 1 get the counters, but only level 0 also gets the
                // avatar and nickname.
                tvCollectNumber.setText(myCollect + "");
                tvBrowserNumber.setText(myHistory + "");
                tvAttentionNumber.setText(myFocusNum + "");
                tvFansNumber.setText(myFansNum + "");
                if (user.getUserLevel() == 0) {
                    Glide.with(getActivity()).load(user.getHeadPic()).into(ciFace);
                    tvTitle.setText(user.getNickName());
                }
            }
        } else {
            // Logged out, the header shows the fixed title text, zero counters and the add-user
            // image, without sending any request.
            tvTitle.setText("注册/登录");
            tvCollectNumber.setText("0");
            tvBrowserNumber.setText("0");
            tvAttentionNumber.setText("0");
            tvFansNumber.setText("0");
            Glide.with(getActivity()).load(R.drawable.ic_add_user_photo).into(ciFace);

        }
    }

    /**
     * A sticky subscription, so the last company update is still delivered if it was posted before
     * registration. It stores the company only for a level-1 user and leaves the header unchanged
     * until the next setData.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onCompanyInfoCheckEvent(CompanyInfoCheckEvent event) {
        if (UserUtil.getUser() != null) {
            if (UserUtil.getUser().getUserLevel() == 1) {
                companyInfoEntity = event.getCompanyInfoEntity();
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onLogOutEvent(LogOutEvent event) {
        // Any logout refetches with the current page value, and setData then draws whichever login
        // state UserUtil reports.
        initData();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onCompanyAttentionEvent(CompanyAttentionEvent event) {
        if (UserUtil.getUser() != null) {
            // A status of "1" counts as a new attention and any other value as a removal; with no
            // user the count resets to 0. The header shows the new count at the next setData.
            if (event.getStatus().equals("1")) {
                if (UserUtil.getUser() != null) {
                    myFocusNum = myFocusNum + 1;
                }
            } else {
                myFocusNum = myFocusNum - 1;
            }
        } else {
            myFocusNum = 0;
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onShopCollectEvent(ShopCollectEvent event) {
        // Same rule for collections: a state of "1" increments, any other value decrements, and
        // with no user the count resets to 0.
        if (UserUtil.getUser() != null) {
            if (event.getState().equals("1")) {
                myCollect = myCollect + 1;
            } else {
                myCollect = myCollect - 1;
            }
        } else {
            myCollect = 0;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The shared request listener is cancelled, then the EventBus registration and the
        // ButterKnife bindings made in onCreateView are released.
        listener.cancel();
        EventBus.getDefault().unregister(this);
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
