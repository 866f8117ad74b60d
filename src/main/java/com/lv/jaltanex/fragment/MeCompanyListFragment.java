/*
 * Lists one company's goods in a paged, pull-to-refresh list, with a popup menu for adding goods
 * or entering a delete mode. loadData requests the page held in page, and findCircleListListener
 * either replaces the list (page 1) or appends to it, then rolls page back when a later page fails
 * or comes back empty. EventBus events drive the rest. Add and delete events set needFresh, and
 * onResume acts on that flag. Remove and edit events work on the adapter's data at position - 1.
 * onCreateView must run first, since it registers the fragment for events and creates the adapter
 * that the other methods use.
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
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lv.jaltanex.R;
import com.lv.jaltanex.adapter.MyShopListAdapter;
import com.lv.jaltanex.api.GoodsApi;
import com.lv.jaltanex.base.BaseFragment;
import com.lv.jaltanex.base.multi.rvadapter.MultiItemTypeAdapter;
import com.lv.jaltanex.entity.CompanyInfoEntity;
import com.lv.jaltanex.entity.JsonResponseEntity;
import com.lv.jaltanex.entity.MyShopShopEntity;
import com.lv.jaltanex.entity.ShopAllInfoEntity;
import com.lv.jaltanex.event.EditShopClickEvent;
import com.lv.jaltanex.event.ShopAddEvent;
import com.lv.jaltanex.event.ShopDeleteEvent;
import com.lv.jaltanex.event.ShopRemoveEvent;
import com.lv.jaltanex.http.RequestListener;
import com.lv.jaltanex.utils.UiHelp;
import com.jaltanex.common.widget.xRecyclerView.XRecyclerView;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MeCompanyListFragment extends BaseFragment implements View.OnClickListener{

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_more)
    ImageView ivMore;
    @BindView(R.id.iv_up_shop)
    ImageView ivUpShop;

    @BindView(R.id.rv_content)
    XRecyclerView rvContent;

    @BindView(R.id.ll_not_data)
    LinearLayout llNotData;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;

    /**
     * The popup and its two rows are built once in initUI. Both rows send their clicks to the same
     * onClick as the toolbar buttons.
     */
    private LinearLayout llAddShop;
    private LinearLayout llDeleteShop;
    private PopupWindow mPopWndMore;

    private View saveView;
    /**
     * Page currently requested, counted from 1. A refresh resets it to 1, and it moves back by one
     * when a later page fails or returns no data.
     */
    private int page = 1;
    private Unbinder unbinder;
    /**
     * Each response's item count is compared with this value to detect the last page.
     */
    private int pageSize = 20;
    private MyShopListAdapter adapter;

    /**
     * Delete-mode flag. When delete mode is toggled, it is copied onto each loaded item's spu.
     */
    private boolean delete = false;
    /**
     * Set by add and delete events and cleared by each successful response. onResume reads it to
     * decide whether to reload.
     */
    private boolean needFresh = false;
    private CompanyInfoEntity companyInfoEntity;

    /**
     * Stores the entity under "companyInfo", which is the key onCreate reads. loadData needs this
     * entity's id.
     */
    public static MeCompanyListFragment newInstance(CompanyInfoEntity companyInfoEntity) {
        Bundle args = new Bundle();
        MeCompanyListFragment fragment = new MeCompanyListFragment();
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

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The first call inflates the view, binds it, subscribes to EventBus and builds the list.
        // Later calls detach and return the same view, so the loaded items and the current page
        // are kept.
        if (saveView == null) {
            saveView = inflater.inflate(R.layout.fragment_my_shop_shop_list, container, false);
            unbinder = ButterKnife.bind(this, saveView);
            EventBus.getDefault().register(this);
            initUI();
        } else {
            ViewGroup parent = (ViewGroup) saveView.getParent();
            if (parent != null) {
                parent.removeView(saveView);
            }
        }
        return saveView;
    }

    /**
     * Runs onResume's refresh check again whenever the fragment becomes visible to the user, so
     * the check also follows visibility changes and not only lifecycle resumes.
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
        // saveView is non-null only after initUI has created the adapter. The list refreshes while
        // it is empty or after an add or delete event set needFresh.
        if (getUserVisibleHint() && saveView != null) {
            if (adapter.getItemCount() == 0 || needFresh) {
                rvContent.refreshData();
            }
        }
    }

    private void initUI() {
        // The popup is focusable and sized to its content. The outside-touchable flag, together
        // with a background drawable, lets a tap outside it dismiss it.
        View popupView = View.inflate(getActivity(), R.layout.popular_shop_list_more, null);
        llAddShop = popupView.findViewById(R.id.ll_add_shop);
        llDeleteShop = popupView.findViewById(R.id.ll_delete_shop);
        llAddShop.setOnClickListener(this);
        llDeleteShop.setOnClickListener(this);
        mPopWndMore = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopWndMore.setOutsideTouchable(true);
        mPopWndMore.setBackgroundDrawable(new ColorDrawable());
        ivBack.setOnClickListener(this);
        ivMore.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        ivUpShop.setOnClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rvContent.setLayoutManager(layoutManager);
        adapter = new MyShopListAdapter();
        rvContent.setAdapter(adapter);
        // List positions run one ahead of the adapter's data, so position - 1 is the data index.
        // For example, a tap at position 1 opens the spu id of the first item.
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                UiHelp.showShopDeDetailActivity(getActivity(), adapter.getDatas().get(position - 1).getSpu().getId());
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // A refresh restarts at page 1 and replaces the list. Load more requests the next page and
        // appends it.
        rvContent.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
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


    private void loadData() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("cpyid", companyInfoEntity.getId());
        GoodsApi.pullGoodsList(findCircleListListener, params);
    }

    /**
     * Both the refresh and load-more indicators are finished on every response, whichever gesture
     * started it.
     */
    private RequestListener findCircleListListener = new RequestListener() {
        @Override
        public void onNext(String result) {
            Gson gson = new Gson();
            Type jsonType = new TypeToken<JsonResponseEntity<MyShopShopEntity>>() {
            }.getType();
            JsonResponseEntity<MyShopShopEntity> jt = gson.fromJson(result, jsonType);
            rvContent.refreshComplete();
            rvContent.loadMoreComplete();
            needFresh = false;
            if (jt.data != null && jt.data.getItems() != null) {
                // Page 1 replaces the data, and an empty first page swaps the list for the empty
                // view. A later page is appended even if it is empty.
                if (page == 1) {
                    if (jt.data.getItems().size() > 0) {
                        adapter.setData(jt.data.getItems());
                        rvContent.setVisibility(View.VISIBLE);
                        llNotData.setVisibility(View.GONE);
                    } else {
                        rvContent.setVisibility(View.GONE);
                        llNotData.setVisibility(View.VISIBLE);
                    }
                } else {
                    adapter.appendData(jt.data.getItems());
                }
                // A short page ends paging. With pageSize 20, a reply of 13 items disables further
                // load-more.
                if (jt.data.getItems().size() < pageSize) {
                    rvContent.noMoreLoading();
                }
            } else if (page > 1) {
                page--;
            }
        }

        @Override
        public void onError(Throwable e) {
            // Same rollback as for an empty later page. The empty view appears only when no items
            // are loaded at all.
            if (page > 1) {
                page--;
            }
            rvContent.refreshComplete();
            rvContent.loadMoreComplete();
            llNotData.setVisibility(adapter.getDatas().size() == 0 ? View.VISIBLE : View.GONE);
            UiHelp.makeToast(getActivity(), e.getMessage());
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                getActivity().finish();
                break;
            case R.id.iv_more:
                mPopWndMore.showAsDropDown(ivMore, 0, 0, Gravity.BOTTOM);
                break;
            case R.id.iv_up_shop:
                UiHelp.showUpdateShopActivity(getActivity(),companyInfoEntity);
                break;
            case R.id.ll_add_shop:
                UiHelp.showUpdateShopActivity(getActivity(),companyInfoEntity);
                mPopWndMore.dismiss();
                break;
            // Enters delete mode: flags each loaded item and swaps the more button for submit. It
            // also turns off pull-to-refresh and load-more, so no reload replaces the flagged
            // items while the mode lasts.
            case R.id.ll_delete_shop:
                delete = true;
                for (int i = 0; i < adapter.getDatas().size(); i++) {
                    adapter.getDatas().get(i).getSpu().setDelete(delete);
                }
                adapter.notifyDataSetChanged();
                ivMore.setVisibility(View.GONE);
                tvSubmit.setVisibility(View.VISIBLE);
                rvContent.setPullRefreshEnabled(false);
                rvContent.setLoadingMoreEnabled(false);
                mPopWndMore.dismiss();
                break;
            // Leaves delete mode by reversing each step above. No request is sent here.
            case R.id.tv_submit:
                delete = false;
                for (int i = 0; i < adapter.getDatas().size(); i++) {
                    adapter.getDatas().get(i).getSpu().setDelete(delete);
                }
                adapter.notifyDataSetChanged();
                ivMore.setVisibility(View.VISIBLE);
                tvSubmit.setVisibility(View.GONE);
                rvContent.setPullRefreshEnabled(true);
                rvContent.setLoadingMoreEnabled(true);
                break;
        }
    }

    /**
     * Add and delete events only mark the list as stale, and the reload waits for onResume.
     * Because they are sticky, an event posted before registration is received when onCreateView
     * registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onShopDeleteEvent(ShopDeleteEvent shopDeleteEvent) {
        needFresh = true;
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onShopAddEvent(ShopAddEvent shopAddEvent) {
        needFresh = true;
    }

    /**
     * Removes the item at position - 1 locally, without a request. When the last item goes, the
     * empty view replaces the list.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onShopRemoveEvent(ShopRemoveEvent shopRemoveEvent) {
        adapter.getDatas().remove(shopRemoveEvent.getPosition() - 1);
        adapter.notifyDataSetChanged();
        if (adapter.getDatas().size() < 1) {
            rvContent.setVisibility(View.GONE);
            llNotData.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Opens the editor for the item at position - 1, together with the company entity.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEditShopClickEvent(EditShopClickEvent editShopClickEvent) {
        UiHelp.showUpdateShopActivity(getActivity(),adapter.getDatas().get(editShopClickEvent.getPosition() - 1),companyInfoEntity);
    }

    /**
     * The bindings are released here and not in onDestroyView, because the cached view stays in
     * use until the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        findCircleListListener.cancel();
        EventBus.getDefault().unregister(this);
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
