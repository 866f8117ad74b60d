/*
 * Shows the user's browsing history as a paged pull-to-refresh list and lets the user select
 * entries to delete. Refresh and load-more set page and call loadData, and the response reaches
 * listener. listener parses the JSON, flags the first entry of each time group, and replaces or
 * appends the adapter data. The edit button toggles delete mode: paging is disabled, the bottom
 * bar is shown, and taps toggle selection instead of opening details. doDelete sends the selected
 * ids and times, and on success deleteListener rebuilds the list from the entries that were not
 * selected.
 */
package com.lv.jaltanex.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.barlibrary.ImmersionBar;
import com.lv.jaltanex.R;
import com.lv.jaltanex.adapter.MyBrowserAdapter;
import com.lv.jaltanex.api.MyDetailsApi;
import com.lv.jaltanex.base.BaseCommonActivity;
import com.lv.jaltanex.base.multi.rvadapter.MultiItemTypeAdapter;
import com.lv.jaltanex.entity.JsonResponseEntity;
import com.lv.jaltanex.entity.MyBrowserEntity;
import com.lv.jaltanex.http.RequestListener;
import com.lv.jaltanex.utils.UiHelp;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.jaltanex.common.widget.xRecyclerView.XRecyclerView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class MyBrowserActivity extends BaseCommonActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_edit)
    TextView tvEdit;
    @BindView(R.id.rv_content)
    XRecyclerView rvContent;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.iv_all_delete)
    ImageView ivAllDelete;
    @BindView(R.id.ll_all_delete)
    LinearLayout llAllDelete;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Holds the view bindings so onDestroy can release them.
     */
    private Unbinder unbinder;
    private MyBrowserAdapter adapter;

    /**
     * True while in delete (edit) mode. It decides whether a tap toggles selection or opens the
     * detail screen, and it is copied into every entry through setDelete.
     */
    private boolean delete = false;
    /**
     * State of the select-all control. Every toggle of edit mode resets it to false, together with
     * its icon.
     */
    private boolean select = false;
    /**
     * One-based page number. Refresh resets it to 1, load-more raises it, and onError lowers it
     * again after a failed load-more.
     */
    private int page = 1;
    /**
     * Sent with each request, and compared with the result count to detect the last page.
     */
    private int pageSize = 20;

    /**
     * Filled by doDelete with the entries that were not selected, which is the list that stays on
     * screen once deleteHistory succeeds.
     */
    private ArrayList<MyBrowserEntity> deleteData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_browser);
        unbinder = ButterKnife.bind(this);
        ImmersionBar.with(this).statusBarDarkFont(true).navigationBarDarkIcon(true).init();
        initUi();
    }

    private void initUi() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvContent.setLayoutManager(linearLayoutManager);
        adapter = new MyBrowserAdapter();
        rvContent.setAdapter(adapter);
        // The loading listener is set before refreshData is called at the end of initUi.
        rvContent.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Restarting at page 1 makes listener replace the adapter data instead of
                // appending to it.
                page = 1;
                loadData();
            }

            @Override
            public void onLoadMore() {
                // page is advanced before the request; if the request fails, onError steps it
                // back.
                page++;
                loadData();
            }
        });
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (delete) {
                    // The click position is one above the data index: data is read at position - 1
                    // but the row is redrawn at position. For example, tapping position 3 toggles
                    // entry 2 and redraws row 3.
                    if (adapter.getDatas().get(position - 1).isSelect()) {
                        adapter.getDatas().get(position - 1).setSelect(false);
                    } else {
                        adapter.getDatas().get(position - 1).setSelect(true);
                    }
                    adapter.notifyItemChanged(position);
                } else {
                    // Outside delete mode, a tap opens the detail screen with the tapped entry's
                    // id.
                    UiHelp.showShopDeDetailActivity(MyBrowserActivity.this, adapter.getDatas().get(position - 1).getId());
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        rvContent.refreshData();
    }

    /**
     * listener reads page when the response arrives to decide between replacing and appending, so
     * page must still hold the requested value at that point.
     */
    private void loadData() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("pageSize", pageSize);
        MyDetailsApi.history(listener, params);
    }

    @OnClick({R.id.iv_back, R.id.tv_edit, R.id.ll_all_delete, R.id.tv_delete})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_edit:
                // Leaving delete mode turns refresh and load-more back on and hides the bottom
                // bar. Entering it does the reverse, so the list cannot reload while entries are
                // being selected.
                if (delete) {
                    delete = false;
                    tvEdit.setText("编辑");
                    rvContent.setPullRefreshEnabled(true);
                    rvContent.setLoadingMoreEnabled(true);
                    llBottom.setVisibility(View.GONE);
                } else {
                    delete = true;
                    tvEdit.setText("完成");
                    rvContent.setPullRefreshEnabled(false);
                    rvContent.setLoadingMoreEnabled(false);
                    llBottom.setVisibility(View.VISIBLE);
                }
                // Every entry receives the new mode and loses its selection, so each switch of
                // mode starts with nothing selected.
                for (int i = 0; i < adapter.getDatas().size(); i++) {
                    adapter.getDatas().get(i).setDelete(delete);
                    adapter.getDatas().get(i).setSelect(false);
                }
                select = false;
                ivAllDelete.setImageResource(R.drawable.ic_browser_not_select);
                adapter.notifyDataSetChanged();
                break;
            case R.id.ll_all_delete:
                // Select-all flips select and writes it to every loaded entry, so the icon and the
                // entries stay in step.
                if (select) {
                    select = false;
                    ivAllDelete.setImageResource(R.drawable.ic_browser_not_select);
                } else {
                    select = true;
                    ivAllDelete.setImageResource(R.drawable.ic_browser_select);
                }
                for (int i = 0; i < adapter.getDatas().size(); i++) {
                    adapter.getDatas().get(i).setSelect(select);
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.tv_delete:
                doDelete();
                break;
        }
    }

    /**
     * Splits the loaded entries: selected ones go into comma-joined id and time strings, and the
     * rest go into deleteData. For example, selected ids 7 and 9 with times t1 and t2 give spuIds
     * "7,9" and time "t1,t2".
     */
    private void doDelete() {
        HashMap<String, Object> map = new HashMap<>();
        String ids = "";
        String times = "";
        deleteData.clear();
        for (int i = 0; i < adapter.getDatas().size(); i++) {
            if (adapter.getDatas().get(i).isSelect()) {
                ids += adapter.getDatas().get(i).getId() + ",";
                times += adapter.getDatas().get(i).getTime() + ",";
            } else {
                deleteData.add(adapter.getDatas().get(i));
            }
        }
        // With nothing selected, no request is sent and the user gets a toast instead.
        if (StringUtil.isEmpty(ids)) {
            UiHelp.makeToast(this, "请选择要删除的记录");
            return;
        }
        // ids is non-empty at this point, and times gains one comma for each selected entry, so
        // both strings end in a comma that is cut off here.
        ids = ids.substring(0, ids.length() - 1);
        times = times.substring(0, times.length() - 1);
        map.put("spuIds", ids);
        map.put("time", times);
        MyDetailsApi.deleteHistory(deleteListener, map);
    }

    private RequestListener listener = new RequestListener() {
        @Override
        public void onNext(String s) {
            // Both completions are signalled because the response may answer either a refresh or a
            // load-more.
            rvContent.refreshComplete();
            rvContent.loadMoreComplete();
            Gson gson = new Gson();
            Type jsonType = new TypeToken<JsonResponseEntity<ArrayList<MyBrowserEntity>>>() {}.getType();
            JsonResponseEntity<ArrayList<MyBrowserEntity>> jt = gson.fromJson(s, jsonType);
            // The empty view is only decided on the first page, so an empty later page leaves the
            // shown list visible.
            if (page == 1) {
                llEmpty.setVisibility(jt.data == null || jt.data.size() == 0 ? View.VISIBLE : View.GONE);
                rvContent.setVisibility(jt.data == null || jt.data.size() == 0 ? View.GONE : View.VISIBLE);
            }
            if (jt.data != null && jt.data.size() > 0) {
                if (page == 1) {
                    // Flag the first entry of each time group
                    String index = "111";
                    // For example, times A, A, B are flagged true, false, true. Only an entry
                    // whose time differs from the one before it gets the flag.
                    for (int i = 0; i < jt.data.size(); i++) {
                        if (index.equals(jt.data.get(i).getTime())) {
                            jt.data.get(i).setData(false);
                        } else {
                            jt.data.get(i).setData(true);
                            index = jt.data.get(i).getTime();
                        }
                    }
                    adapter.setData(jt.data);
                } else {
                    // Continue grouping from the last loaded entry's time
                    String index = adapter.getDatas().get(adapter.getDatas().size() - 1).getTime();
                    // Grouping is seeded with the last loaded entry's time. If the new page begins
                    // with that same time, its first entry is not flagged, so a group split across
                    // pages gets only one flag.
                    for (int i = 0; i < jt.data.size(); i++) {
                        if (index.equals(jt.data.get(i).getTime())) {
                            jt.data.get(i).setData(false);
                        } else {
                            jt.data.get(i).setData(true);
                            index = jt.data.get(i).getTime();
                        }
                    }
                    adapter.appendData(jt.data);
                }
                // A short page ends paging; for example, 13 entries with pageSize 20 means no
                // further pages are requested.
                if (jt.data.size() < pageSize) {
                    rvContent.noMoreLoading();
                }
            } else if (page > 1) {
                rvContent.noMoreLoading();
            }
        }

        @Override
        public void onError(Throwable e) {
            rvContent.refreshComplete();
            rvContent.loadMoreComplete();
            // A failed load-more rolls page back so the next load-more asks for the same page. For
            // example, page 3 fails, page returns to 2, and the next load-more asks for 3 again.
            if (page > 1) {
                page--;
            }
            // The empty view appears only when nothing has been loaded at all.
            llEmpty.setVisibility(adapter.getDatas().size() == 0 ? View.VISIBLE : View.GONE);
            UiHelp.makeToast(MyBrowserActivity.this, e.getMessage());
        }
    };

    private RequestListener deleteListener = new RequestListener() {
        @Override
        public void onNext(String s) {
            UiHelp.makeToast(MyBrowserActivity.this, "删除成功");
            // The kept entries are regrouped because deleting the first entry of a group would
            // otherwise leave the group with no flagged entry. For example, times A, A, B with the
            // first A deleted become A, B, and both are flagged.
            if (deleteData.size() > 0) {
                String index = "111";
                for (int i = 0; i < deleteData.size(); i++) {
                    if (index.equals(deleteData.get(i).getTime())) {
                        deleteData.get(i).setData(false);
                    } else {
                        deleteData.get(i).setData(true);
                        index = deleteData.get(i).getTime();
                    }
                }
                adapter.setData(deleteData);
            } else {
                // When every entry was deleted, the edit label is reset and the empty view
                // replaces the list and the bottom bar.
                tvEdit.setText("编辑");
                llEmpty.setVisibility(View.VISIBLE);
                rvContent.setVisibility(View.GONE);
                llBottom.setVisibility(View.GONE);
            }
        }

        @Override
        public void onError(Throwable e) {
            UiHelp.makeToast(MyBrowserActivity.this, e.getMessage());
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
        // Both listeners are cancelled so that pending responses are abandoned once the screen is
        // gone.
        listener.cancel();
        deleteListener.cancel();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
