/*
 * Lists every city from AddressUtil.getAddress and lets the user pick one. The caller passes the
 * current city as the "loadCity" extra, which is only displayed. A tap writes the choice, posts
 * the event and finishes, in that order.
 */
package com.lv.jaltanex.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.gyf.barlibrary.ImmersionBar;
import com.lv.jaltanex.R;
import com.lv.jaltanex.adapter.AddressAdapter;
import com.lv.jaltanex.base.BaseCommonActivity;
import com.lv.jaltanex.base.multi.rvadapter.MultiItemTypeAdapter;
import com.lv.jaltanex.entity.AddressEntity;
import com.lv.jaltanex.event.AddressChangedEvent;
import com.lv.jaltanex.utils.AddressUtil;
import com.lv.jaltanex.utils.Constants;
import com.jaltanex.common.util.CommonDataKeeper;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择城市. The chosen city and its province go to store dk_Local ("city" for the home screen,
 * "address" for the province header of every request), then AddressChangedEvent reloads the tabs.
 */
public class AddressActivity extends BaseCommonActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_current_city)
    TextView tvCurrentCity;
    @BindView(R.id.rv_content)
    RecyclerView rvContent;

    private Unbinder unbinder;
    private AddressAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        unbinder = ButterKnife.bind(this);
        ImmersionBar.with(this).statusBarDarkFont(true).navigationBarDarkIcon(true).init();
        tvTitle.setText("选择城市");
        // Without the extra, the string concatenation shows the text null after the label.
        tvCurrentCity.setText("当前城市：" + getIntent().getStringExtra("loadCity"));
        rvContent.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AddressAdapter();
        rvContent.setAdapter(adapter);
        adapter.setData(AddressUtil.getAddress());
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                AddressEntity entity = adapter.getDatas().get(position);
                // LocationService writes the same keys after a successful fix, so a manual choice
                // and an automatic one overwrite each other.
                CommonDataKeeper keeper = new CommonDataKeeper(AddressActivity.this, Constants.DK_LOCAL);
                keeper.put("city", entity.getCity());
                keeper.put("address", entity.getProvince());
                // The event is posted after both puts, so receivers that read the store on this
                // event already see the new city and province.
                EventBus.getDefault().post(new AddressChangedEvent());
                // The screen closes right after the choice and sets no result intent; the event is
                // the only notice the caller gets.
                finish();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    @OnClick(R.id.iv_back)
    public void OnClick(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
