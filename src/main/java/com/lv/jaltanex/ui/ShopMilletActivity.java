/*
 * Lets the user pick or create a label (bname) for the product held in the ShopAllInfoEntity
 * passed in by intent. On start, loadData asks GoodsApi.findBname for the company's existing
 * labels with an empty bname and shows them in the LineBreakLayout. Typing switches to a search
 * panel and sends the trimmed text, and the matches fill the recycler list. Save puts the typed
 * text at the front of the label row. Picking a label from either place, or leaving by the back
 * arrow, writes bname into the entity, posts an UpdateShopInfoEvent on EventBus and finishes.
 */
package com.lv.jaltanex.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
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
import com.lv.jaltanex.adapter.ShopMilletAdapter;
import com.lv.jaltanex.api.GoodsApi;
import com.lv.jaltanex.base.BaseCommonActivity;
import com.lv.jaltanex.base.multi.rvadapter.MultiItemTypeAdapter;
import com.lv.jaltanex.entity.CompanyInfoEntity;
import com.lv.jaltanex.entity.JsonResponseEntity;
import com.lv.jaltanex.entity.ShopAllInfoEntity;
import com.lv.jaltanex.event.UpdateShopInfoEvent;
import com.lv.jaltanex.http.RequestListener;
import com.lv.jaltanex.utils.UiHelp;
import com.lv.jaltanex.widget.linkbar.LineBreakLayout;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.jaltanex.common.util.StringUtils;
import com.jaltanex.common.widget.xRecyclerView.XRecyclerView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class ShopMilletActivity extends BaseCommonActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.et_millet)
    EditText etMillet;
    @BindView(R.id.lineBreakLayout)
    LineBreakLayout lineBreakLayout;
    @BindView(R.id.ll_not_search)
    LinearLayout llNotSearch;
    @BindView(R.id.ll_have_search)
    LinearLayout llHaveSearch;
    @BindView(R.id.rv_search)
    XRecyclerView rvSearch;
    @BindView(R.id.tv_search_name)
    TextView tvSearchName;
    private Unbinder unbinder;
    /**
     * Both entities are read from the intent extras. shopAllInfoEntity is changed in place, and
     * that same object is what every exit path posts back.
     */
    private CompanyInfoEntity companyInfoEntity;
    private ShopAllInfoEntity shopAllInfoEntity;
    /**
     * Trimmed text of the input field. Empty means label mode: loadData then uses the shared
     * listener and the label panel is shown. Any other value is a search.
     */
    private String searchKey = "";
    /**
     * Last label added with the save button. It stays empty until a save succeeds and is read only
     * when leaving by the back arrow.
     */
    private String selectKey = "";
    private ShopMilletAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound before initUi, which needs rvSearch. initUi runs before initEvent,
        // because initEvent registers a click listener on the adapter that initUi creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_millet);
        unbinder = ButterKnife.bind(this);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .init();
        initUi();
        initEvent();
    }

    private void initUi() {
        if (getIntent().getExtras() != null) {
            // Extras are read only when the intent has a bundle; otherwise both entity fields stay
            // null.
            companyInfoEntity = getIntent().getParcelableExtra("companyInfo");
            shopAllInfoEntity = getIntent().getParcelableExtra("shopInfo");
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rvSearch.setLayoutManager(linearLayoutManager);
        // Pull refresh and load more are off, so each reply replaces the whole list through
        // adapter.setData.
        rvSearch.setPullRefreshEnabled(false);
        rvSearch.setLoadingMoreEnabled(false);
        adapter = new ShopMilletAdapter();
        rvSearch.setAdapter(adapter);
        // searchKey is still empty here, so this first call fetches the existing labels for the
        // row.
        loadData();
    }

    /**
     * Sends the company id (caid) and the current searchKey as bname. With an empty key it reuses
     * the long-lived listener, whose replies go to the label row. Otherwise it cancels the
     * previous search listener and makes a new one bound to this key. Example: typing "ab" then
     * "abc" sends two requests, the "ab" listener is cancelled, and only the reply tagged "abc"
     * can fill the list.
     */
    private void loadData() {
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("caid", companyInfoEntity.getCaid());
        maps.put("bname", searchKey);
        if (StringUtil.isEmpty(searchKey)) {
            GoodsApi.findBname(listener, maps);
        } else {
            if (searchListener != null) {
                searchListener.cancel();
            }
            searchListener = newListener(searchKey);
            GoodsApi.findBname(searchListener, maps);
        }
    }

    private void initEvent() {
        lineBreakLayout.setOnItemclick(new LineBreakLayout.OnItemClick() {
            @Override
            public void click(String s) {
                //客户点击了某个老标签
                shopAllInfoEntity.getSpu().setBname(s);
                UpdateShopInfoEvent event = new UpdateShopInfoEvent();
                event.setShopAllInfoEntity(shopAllInfoEntity);
                EventBus.getDefault().post(event);
                finish();
            }
        });
        etMillet.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is read from the field rather than from s and is trimmed. Input of only
                // spaces therefore counts as empty: the label panel comes back and no request is
                // sent.
                searchKey = etMillet.getText().toString().trim();
                if (StringUtils.isEmpty(searchKey)) {
                    llNotSearch.setVisibility(View.VISIBLE);
                    llHaveSearch.setVisibility(View.GONE);
                } else {
                    llNotSearch.setVisibility(View.GONE);
                    // The search panel heading shows the key in quotes; typing tea gives 搜索"tea".
                    tvSearchName.setText("搜索\"" + searchKey + "\"");
                    llHaveSearch.setVisibility(View.VISIBLE);
                    // Each edit sends one request. Responses are matched to the text that
                    // produced them.
                    loadData();
                }
            }
        });
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The tapped position is reduced by one before indexing the adapter data, so
                // position 1 picks the first result.
                shopAllInfoEntity.getSpu().setBname(adapter.getDatas().get(position - 1));
                UpdateShopInfoEvent event = new UpdateShopInfoEvent();
                event.setShopAllInfoEntity(shopAllInfoEntity);
                EventBus.getDefault().post(event);
                finish();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unhandled.
                return false;
            }
        });
    }

    /**
     * Bound to the back arrow and the save button; clicks reach here through the view binding.
     */
    @OnClick({R.id.iv_back, R.id.tv_save})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Leaving by the back arrow still posts an event. selectKey is written as bname only
                // when a label was saved on this screen, because picking a label finishes through
                // the other paths.
                if (!StringUtil.isEmpty(selectKey)) {
                    shopAllInfoEntity.getSpu().setBname(selectKey);
                }
                UpdateShopInfoEvent event = new UpdateShopInfoEvent();
                event.setShopAllInfoEntity(shopAllInfoEntity);
                EventBus.getDefault().post(event);
                finish();
                break;
            case R.id.tv_save:
                // Save needs typed text. With an empty key only a toast is shown and the panels
                // stay as they are.
                if (StringUtil.isEmpty(searchKey)) {
                    UiHelp.makeToast(this, "请输入要保存的标签");
                    return;
                }
                // The panels switch back to the label row before the duplicate check, so a
                // duplicate still closes the search panel.
                llNotSearch.setVisibility(View.VISIBLE);
                llHaveSearch.setVisibility(View.GONE);
                // millts is the same list object as lineBreakLayout.lables, so adding to it
                // changes the layout's list directly.
                ArrayList<String> millts = lineBreakLayout.lables;
                // Each shown label is checked for an exact, case-sensitive match. A duplicate
                // shows a toast and leaves selectKey unchanged.
                for (int i = 0; i < millts.size(); i++) {
                    if (searchKey.equals(millts.get(i))) {
                        UiHelp.makeToast(this, "该标签已保存");
                        return;
                    }
                }
                selectKey = searchKey;
                // New labels go first: labels [a, b] plus a saved c become [c, a, b].
                millts.add(0, searchKey);
                lineBreakLayout.setSelect(searchKey);
                lineBreakLayout.lables = millts;
                // setLables is called after the list change, so the row is rebuilt from the
                // updated list.
                lineBreakLayout.setLables();
                break;
        }
    }

    /**
     * Created when the activity is constructed, before onCreate runs, so the first loadData can
     * use it. Its key is empty, so its replies always go to the label row.
     */
    private RequestListener listener = newListener("");
    /**
     * Holds only the newest search listener. loadData cancels the old one and replaces it.
     */
    private RequestListener searchListener;

    /**
     * Builds a listener that remembers requestKey. Gson parses each reply as a JsonResponseEntity
     * whose data is a list of strings, and a null data list changes nothing. Errors show the
     * exception message as a toast.
     */
    private RequestListener newListener(final String requestKey) {
        return new RequestListener() {
            @Override
            public void onNext(String s) {
                Gson gson = new Gson();
                Type type = new TypeToken<JsonResponseEntity<ArrayList<String>>>() {
                }.getType();
                JsonResponseEntity<ArrayList<String>> jt = gson.fromJson(s, type);
                if (jt.data != null) {
                    // Routing follows the text the request was sent with; search replies for
                    // text that is no longer current are dropped.
                    if (StringUtil.isEmpty(requestKey)) {
                        // Label replies replace the layout's list, then setLables redraws the row.
                        lineBreakLayout.lables = jt.data;
                        lineBreakLayout.setLables();
                    } else if (requestKey.equals(searchKey)) {
                        adapter.setData(jt.data);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                UiHelp.makeToast(ShopMilletActivity.this, e.getMessage());
            }
        };
    }

    /**
     * Both listeners are cancelled before the bindings are cleared. searchListener is null if no
     * search was ever made.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        listener.cancel();
        if (searchListener != null) {
            searchListener.cancel();
        }
        ImmersionBar.with(this).destroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
