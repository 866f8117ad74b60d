/*
 * Shows a fixed list of industries in a three-column grid and lets the user toggle any number of
 * them. Tapping submit saves the names of the selected industries. setData parses the industry
 * list from an embedded JSON string into entities, which backs the adapter. Unless the "FIRST"
 * extra is true, setData also re-selects names found in local storage and in the logged-in user's
 * circle categories. Submit requires at least one selection, saves the names as a comma-joined
 * string, and opens the home screen first when the extra was set.
 */
package com.lv.jaltanex.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.barlibrary.ImmersionBar;
import com.lv.jaltanex.R;
import com.lv.jaltanex.adapter.IndustrySelectAdapter;
import com.lv.jaltanex.base.BaseCommonActivity;
import com.lv.jaltanex.base.multi.rvadapter.MultiItemTypeAdapter;
import com.lv.jaltanex.entity.IndustrySelectEntity;
import com.lv.jaltanex.entity.JsonResponseEntity;
import com.lv.jaltanex.utils.UiHelp;
import com.lv.jaltanex.utils.UserUtil;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.jaltanex.common.util.CommonDataKeeper;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 选择行业
 */

public class SelectIndustryActivity extends BaseCommonActivity {
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;

    private Unbinder unbinder;

    private IndustrySelectAdapter adapter;
    /**
     * The single list behind the grid: the click handler flips flags in it, submit counts them,
     * and saveData reads them, so positions here must match adapter positions.
     */
    private ArrayList<IndustrySelectEntity> entities = new ArrayList<>();

    /**
     * Set from the "FIRST" intent extra. When it is true, earlier choices are not restored and a
     * successful submit opens the home screen before finishing.
     */
    private boolean first = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_industry);
        unbinder = ButterKnife.bind(this);
        ImmersionBar.with(this).statusBarDarkFont(true).navigationBarDarkIcon(true).init();
        initUi();
    }

    private void initUi() {
        if (getIntent().getExtras() != null) {
            first = getIntent().getBooleanExtra("FIRST", false);
        }
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        rvContent.setLayoutManager(layoutManager);
        adapter = new IndustrySelectAdapter();
        rvContent.setAdapter(adapter);
        // setData must run after the adapter exists, because it ends by handing entities to the
        // adapter.
        setData();
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The click position indexes entities directly. After flipping one flag, the whole
                // list is passed back to the adapter so the grid redraws.
                if (entities.get(position).isSelect()) {
                    entities.get(position).setSelect(false);
                } else {
                    entities.get(position).setSelect(true);
                }
                adapter.setData(entities);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    @OnClick({R.id.tv_submit})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.tv_submit:
                // Submit is accepted only when at least one item is selected; otherwise a toast
                // asks for a choice and the screen stays open.
                int select = 0;
                for (int i = 0; i < entities.size(); i++) {
                    if (entities.get(i).isSelect()) {
                        select++;
                    }
                }
                // saveData depends on this guard, because it drops the trailing comma with
                // substring(0, length - 1), which needs a non-empty string.
                if (select >= 1) {
                    saveData();
                    if (first) {
                        UiHelp.showHomeActivity(this);
                    }
                    finish();
                } else {
                    UiHelp.makeToast(this, "请至少选择一项你喜欢的行业");
                }
                break;
        }
    }

    //加载行业列表并恢复之前选择的行业
    private void setData() {
        // The industry list is a fixed JSON response parsed locally rather than fetched, and its
        // order is the grid order.
        String result = "{\"flag\":true,\"code\":\"200\",\"message\":\"查询成功\",\"data\":[{\"name\":\"机电\"},{\"name\":\"工具\"}, {\"name\":\"磨料\"}, { \"name\":\"仪器\"}, { \"name\":\"焊割\"}, { \"name\":\"起重\"}, { \"name\":\"传动\"}, {\"name\":\"橡胶\"},{ \"name\":\"标准件\"},{ \"name\":\"建筑\"}, {\"name\":\"工矿\"}, {\"name\":\"电缆\"}, {\"name\":\"电气\"}, {\"name\":\"电力\"},  {\"name\":\"电件\"}, {\"name\":\"照明\"} ,  { \"name\":\"消防\"}, {\"name\":\"交通\"}, {\"name\":\"泵阀\"}, {\"name\":\"管件\"}, { \"name\":\"防护\"}, { \"name\":\"筛网\"}, { \"name\":\"防水\"},  {\"name\":\"建材\"},{ \"name\":\"卫浴\"}, {\"name\":\"钢材\"}, {\"name\":\"便民\" }]}";
        Gson gson = new Gson();
        Type jsonType = new TypeToken<JsonResponseEntity<ArrayList<IndustrySelectEntity>>>() {
        }.getType();
        JsonResponseEntity<ArrayList<IndustrySelectEntity>> jt = gson.fromJson(result, jsonType);
        entities.addAll(jt.data);
        // Earlier choices are restored only when this is not the first-run flow.
        if (!first) {
            CommonDataKeeper dk = new CommonDataKeeper(SelectIndustryActivity.this, "key_select_industry_info");
            String string = dk.get("select", "");
            // The stored value is the comma-joined string written by saveData. An empty stored
            // string gives one empty entry, which equals none of the names in the list.
            String[] split = string.split(",");
            ArrayList<String> beforeArray = new ArrayList<>();
            for (int i = 0; i < split.length; i++) {
                beforeArray.add(split[i]);
            }
            // For a logged-in user with categories, the lists are merged: the user's categories
            // come first, then stored names not already present. For example, categories "机电,工具"
            // and stored "工具,电缆" give 机电, 工具, 电缆.
            if (UserUtil.isLogin() && !StringUtil.isEmpty(UserUtil.getUser().getCircleCategorys())) {
                String[] split1 = UserUtil.getUser().getCircleCategorys().split(",");
                ArrayList<String> array1 = new ArrayList<>();
                for (int i = 0; i < split1.length; i++) {
                    array1.add(split1[i]);
                }
                for (int i = 0; i < beforeArray.size(); i++) {
                    boolean have = false;
                    for (int j = 0; j < array1.size(); j++) {
                        if (beforeArray.get(i).equals(array1.get(j))) {
                            have = true;
                            break;
                        }
                    }
                    if (!have) {
                        array1.add(beforeArray.get(i));
                    }
                }
                beforeArray.clear();
                beforeArray.addAll(array1);
            }
            // An entity is selected only if its name exactly equals an entry of the merged list;
            // entries matching no industry are ignored.
            for (int i = 0; i < entities.size(); i++) {
                boolean select = false;
                for (int j = 0; j < beforeArray.size(); j++) {
                    if (entities.get(i).getName().equals(beforeArray.get(j))) {
                        select = true;
                        break;
                    }
                }
                entities.get(i).setSelect(select);
            }
        }
        adapter.setData(entities);
    }

    //保存选择的行业信息
    private void saveData() {
        CommonDataKeeper dk = new CommonDataKeeper(this, "key_select_industry_info");
        String result = "";
        // Example: with 机电 and 电缆 selected this builds "机电,电缆,", and the substring below trims it
        // to "机电,电缆".
        for (int i = 0; i < entities.size(); i++) {
            if (entities.get(i).isSelect()) {
                result += entities.get(i).getName() + ",";
            }
        }
        String result1 = result.substring(0, result.length() - 1);
        dk.put("select", result1);
        // The choice is always saved locally; the industry service is started only for a logged-in
        // user.
        if (UserUtil.isLogin()) {
            UiHelp.startIndustryService(this);
        }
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
