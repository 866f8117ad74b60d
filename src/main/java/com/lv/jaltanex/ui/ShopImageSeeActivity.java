/*
 * Previews the picked pictures, passed as a serializable "images" list of LocalMedia, in a
 * vertical RecyclerView whose only row type is ShopSeeImageItem. The data is set only after the
 * layout manager and the adapter are attached, and the screen has no action other than back.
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
import com.luck.picture.lib.entity.LocalMedia;
import com.lv.jaltanex.R;
import com.lv.jaltanex.adapter.itemDeleager.ShopSeeImageItem;
import com.lv.jaltanex.base.BaseCommonActivity;
import com.lv.jaltanex.base.multi.rvadapter.MultiItemTypeAdapter;

import java.util.ArrayList;

/**
 * 预览: the picked description pictures one below another, as the goods detail page shows them.
 */
public class ShopImageSeeActivity extends BaseCommonActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_content)
    RecyclerView rvContent;

    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_image_see);
        unbinder = ButterKnife.bind(this);
        ImmersionBar.with(this).statusBarDarkFont(true).navigationBarDarkIcon(true).init();
        tvTitle.setText("预览");
        // With a single delegate, every item is drawn with the ShopSeeImageItem layout.
        MultiItemTypeAdapter<LocalMedia> adapter = new MultiItemTypeAdapter<>();
        adapter.addItemViewDelegate(new ShopSeeImageItem());
        rvContent.setLayoutManager(new LinearLayoutManager(this));
        rvContent.setAdapter(adapter);
        // The extra is cast unchecked, so the sender must put an ArrayList of LocalMedia under
        // "images".
        adapter.setData((ArrayList<LocalMedia>) getIntent().getSerializableExtra("images"));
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
