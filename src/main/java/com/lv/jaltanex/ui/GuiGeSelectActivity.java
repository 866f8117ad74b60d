/*
 * Shows a bottom panel listing the SKU variants received through the intent, marks one as selected
 * and lets the user open a chat about it. initUI reads the extras, fills the list and shows the
 * first selected SKU's name and image in the header. initEvent must run after it because it uses
 * the adapter created there. Clicking a row makes that row the only selected one, refreshes the
 * header and posts a GuiGeChangeEvent carrying the data index. The chat button needs a logged-in
 * user other than accid. It builds a ShopAttachment from the selected SKU, fires a want request
 * for supId and opens the single chat.
 */
package com.lv.jaltanex.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.lv.jaltanex.R;
import com.lv.jaltanex.adapter.ShopGuiGeAdapter;
import com.lv.jaltanex.api.GoodsApi;
import com.lv.jaltanex.base.multi.rvadapter.MultiItemTypeAdapter;
import com.lv.jaltanex.entity.ShopDetailInfoEntity;
import com.lv.jaltanex.event.GuiGeChangeEvent;
import com.lv.jaltanex.http.RequestListener;
import com.lv.jaltanex.utils.UiHelp;
import com.lv.jaltanex.utils.UserUtil;
import com.netease.nim.uikit.business.session.attachment.ShopAttachment;
import com.jaltanex.common.widget.xRecyclerView.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 商品规格选项
 */

public class GuiGeSelectActivity extends Activity {

    private Unbinder unbinder;

    @BindView(R.id.iv_close)
    ImageView ivClose;

    @BindView(R.id.iv_picture)
    ImageView ivPicture;
    @BindView(R.id.tv_guige)
    TextView tvGuige;

    @BindView(R.id.rv_content)
    XRecyclerView rvContent;

    @BindView(R.id.tv_chat)
    TextView tvChat;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    private ShopGuiGeAdapter adapter;
    private String supId;
    private String title;

    private ArrayList<ShopDetailInfoEntity.GoodsBean.SkuListBean> skuListBeans = new ArrayList<>();

    /**
     * Compared with the logged-in user's accid before chatting, and used as the chat target.
     */
    private String accid = "";
    private int selNum = 0;//想要总数量
    private String name = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gui_ge_select);
        // Full width, content height and bottom gravity make the window sit as a panel along the
        // bottom of the screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        unbinder = ButterKnife.bind(this);
        initUI();
        initEvent();
    }

    private void initUI() {
        if (getIntent().getExtras() != null) {
            supId = getIntent().getStringExtra("supId");
            title = getIntent().getStringExtra("name");
            // The received list replaces the empty default, and its isSelect flags decide which
            // SKU is shown first.
            skuListBeans = getIntent().getParcelableArrayListExtra("SkuListBean");
            accid = getIntent().getStringExtra("accid");
            selNum = getIntent().getIntExtra("selNum", 0);
            name = getIntent().getStringExtra("userName");
            tvTitle.setText(title);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            rvContent.setLayoutManager(layoutManager);
            rvContent.setPullRefreshEnabled(false);
            rvContent.setLoadingMoreEnabled(false);
            adapter = new ShopGuiGeAdapter();
            rvContent.setAdapter(adapter);
            adapter.setData(skuListBeans);
            // Only the first selected SKU fills the header. If none is selected, the layout's
            // defaults remain.
            for (int i = 0; i < skuListBeans.size(); i++) {
                if (skuListBeans.get(i).isSelect()) {
                    tvGuige.setText(skuListBeans.get(i).getName());
                    Glide.with(this).load(skuListBeans.get(i).getImage()).into(ivPicture);
                    break;
                }
            }
        }
    }

    private void initEvent() {
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                for (int i = 0; i < adapter.getDatas().size(); i++) {
                    // Clicks report positions one above the data index, so position 3 selects
                    // index 2. Every other item is cleared, which keeps a single selection.
                    if (i == position - 1) {
                        adapter.getDatas().get(i).setSelect(true);
                    } else {
                        adapter.getDatas().get(i).setSelect(false);
                    }
                }
                // A full refresh is needed because up to every row's selected flag may have
                // changed.
                adapter.notifyDataSetChanged();
                for (int i = 0; i < adapter.getDatas().size(); i++) {
                    if (adapter.getDatas().get(i).isSelect()) {
                        tvGuige.setText(adapter.getDatas().get(i).getName());
                        Glide.with(GuiGeSelectActivity.this).load(adapter.getDatas().get(i).getImage()).into(ivPicture);
                        break;
                    }
                }
                GuiGeChangeEvent event = new GuiGeChangeEvent();
                // Subscribers receive the data index, not the raw click position.
                event.setPosition(position - 1);
                EventBus.getDefault().post(event);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    @OnClick({R.id.iv_close, R.id.tv_chat})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.tv_chat:
                if (UserUtil.isLogin()) {
                    // Chatting with oneself is refused with a toast.
                    if(UserUtil.getUser().getAccid().equals(accid)){
                        UiHelp.makeToast(this,"自己不能和自己聊天");
                    }else{
                        ShopAttachment shopAttachment = new ShopAttachment();
                        // The attachment takes the first selected SKU. Its title joins the product
                        // title and SKU name with no separator, so "Shirt" and "Red" give
                        // "ShirtRed". If nothing is selected, only a blank attachment is sent.
                        for (int i = 0; i < adapter.getDatas().size(); i++) {
                            if (adapter.getDatas().get(i).isSelect()) {
                                shopAttachment.setUrl(adapter.getDatas().get(i).getImage());
                                shopAttachment.setTitle(title+adapter.getDatas().get(i).getName());
                                shopAttachment.setWant(selNum);
                                shopAttachment.setAccid(accid);
                                shopAttachment.setId(supId);
                                break;
                            }
                        }
                        // The want request is sent just before the chat opens. Its result is not
                        // awaited.
                        setIwant();
                        UiHelp.showSingleChatActivity(this, accid, shopAttachment, name);
                    }
                } else {
                    UiHelp.showLoginWithPhoneActivity(this);
                }
                break;
            case R.id.iv_close:
                finish();
                break;
        }
    }

    /**
     * Both callbacks are empty, so the outcome of the want request is ignored.
     */
    private RequestListener wantListener = new RequestListener() {
        @Override
        public void onNext(String result) {

        }

        @Override
        public void onError(Throwable e) {

        }
    };

    //标记想要
    private void setIwant() {
        HashMap<String, Object> map = new HashMap<>();
        // The key is spelled "spuId" while the value comes from the supId field.
        map.put("spuId", supId);
        GoodsApi.mySale(wantListener, map);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The want listener is cancelled on destroy before the views are unbound.
        wantListener.cancel();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

}
