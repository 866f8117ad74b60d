/*
 * Shows the SKU list of a shop entity passed in through the launching intent, opens the style
 * screen to add an entry, and removes an entry after a confirm dialog when a DeleteStyleEvent
 * arrives. The entity is shared state: a sticky UpdateShopInfoEvent replaces it, onResume redraws
 * the list from it, and pressing back posts it in a new UpdateShopInfoEvent before finishing.
 * EventBus registration in onCreate is paired with unregistering in onDestroy.
 */
package com.lv.jaltanex.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.gyf.barlibrary.ImmersionBar;
import com.lv.jaltanex.R;
import com.lv.jaltanex.adapter.ShopStyleAdapter;
import com.lv.jaltanex.base.BaseCommonActivity;
import com.lv.jaltanex.entity.ShopAllInfoEntity;
import com.lv.jaltanex.event.DeleteStyleEvent;
import com.lv.jaltanex.event.UpdateShopInfoEvent;
import com.lv.jaltanex.utils.UiHelp;
import com.lv.jaltanex.widget.CommonDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddShopStyleActivity extends BaseCommonActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_add)
    ImageView ivAdd;
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.ll_no_data)
    LinearLayout llNoData;

    private Unbinder unbinder;
    private ShopStyleAdapter adapter;
    /**
     * Set from the "shopInfo" extra or by UpdateShopInfoEvent; onResume and the delete handler
     * read its sku list directly, so it must be non-null before the screen resumes.
     */
    private ShopAllInfoEntity shopAllInfoEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_shop_style);
        unbinder = ButterKnife.bind(this);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .init();
        // Sticky events are delivered during register, before initUi reads the intent, so when
        // extras exist the intent's entity replaces one delivered by a sticky UpdateShopInfoEvent.
        EventBus.getDefault().register(this);
        initUi();
    }

    private void initUi() {
        if (getIntent().getExtras() != null) {
            shopAllInfoEntity = getIntent().getParcelableExtra("shopInfo");
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rvContent.setLayoutManager(layoutManager);
        adapter = new ShopStyleAdapter();
        rvContent.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, such as coming back from the style screen, so the
        // list reflects whichever entity the field holds at that moment; an empty list shows the
        // placeholder instead.
        if (shopAllInfoEntity.getSkuList().size() > 0) {
            adapter.setData(shopAllInfoEntity.getSkuList());
            rvContent.setVisibility(View.VISIBLE);
            llNoData.setVisibility(View.GONE);
        } else {
            rvContent.setVisibility(View.GONE);
            llNoData.setVisibility(View.VISIBLE);
        }

    }

    @OnClick({R.id.iv_back, R.id.iv_add})
    public void OnClick(View view) {
        switch (view.getId()) {
            // The entity is posted before finish so subscribers receive the edited list; this
            // activity is still registered, so it receives its own post too.
            case R.id.iv_back:
                UpdateShopInfoEvent updateShopInfoEvent = new UpdateShopInfoEvent();
                updateShopInfoEvent.setShopAllInfoEntity(shopAllInfoEntity);
                EventBus.getDefault().post(updateShopInfoEvent);
                finish();
                break;
            case R.id.iv_add:
                UiHelp.showShopStyleActivity(AddShopStyleActivity.this, shopAllInfoEntity);
                break;
        }
    }

    /**
     * Being sticky, a delete event posted before registration is still delivered, showing the
     * dialog as soon as the screen registers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onDeleteShopStyleEvent(final DeleteStyleEvent deleteStyleEvent) {
        final CommonDialog commonDialog = new CommonDialog(this);
        commonDialog.setContentText("是否删除该条规格")
                .setLeftBtnText("取消")
                .setRightBtnText("确认")
                .setLeftBtnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        commonDialog.dismiss();
                    }
                })
                .setRightBtnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The event's position indexes the shared list directly, and
                        // List.remove(int) throws for an index outside the list. With 3 entries,
                        // position 1 removes the second and passes the remaining 2 to the adapter;
                        // removing the only entry hides the list instead.
                        shopAllInfoEntity.getSkuList().remove(deleteStyleEvent.getPosition());
                        if (shopAllInfoEntity.getSkuList().size() > 0) {
                            adapter.setData(shopAllInfoEntity.getSkuList());
                            adapter.notifyDataSetChanged();
                        } else {
                            rvContent.setVisibility(View.GONE);
                            llNoData.setVisibility(View.VISIBLE);
                        }
                        commonDialog.dismiss();
                    }
                })
                .show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onUpdateShopIndoEvent(UpdateShopInfoEvent updateShopInfoEvent) {
        // Only the field is replaced; the view is redrawn from it at the next onResume or delete.
        shopAllInfoEntity = updateShopInfoEvent.getShopAllInfoEntity();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this)
                .destroy();
        EventBus.getDefault().unregister(this);
        // The null check covers a destroy that happens before bind has run.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
