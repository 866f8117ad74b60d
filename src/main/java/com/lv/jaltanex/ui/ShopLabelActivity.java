/*
 * Loads the company's product labels from the server, marks the ones already in the product's
 * ';'-separated introduction, and lets the user pick up to three, add new labels or delete some.
 * Each ShopLabelEntity's select flag means two things: in normal mode it attaches the label to the
 * product, and selected labels are kept at the front of labels with currentSelect counting them;
 * in edit mode it marks labels for deletion. Adding runs through setData, saveLabel and
 * saveListener, and deleting through deleteLabel and deleteListener, so the local list changes
 * only in each listener's onNext. Pressing back joins the selected labels with ';' into the
 * product's introduction and posts an UpdateShopInfoEvent.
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
import com.lv.jaltanex.adapter.MyShopLabelAdapter;
import com.lv.jaltanex.api.GoodsApi;
import com.lv.jaltanex.base.BaseCommonActivity;
import com.lv.jaltanex.base.multi.rvadapter.MultiItemTypeAdapter;
import com.lv.jaltanex.entity.CompanyInfoEntity;
import com.lv.jaltanex.entity.JsonResponseEntity;
import com.lv.jaltanex.entity.ShopAllInfoEntity;
import com.lv.jaltanex.entity.ShopLabelEntity;
import com.lv.jaltanex.event.UpdateShopInfoEvent;
import com.lv.jaltanex.http.RequestListener;
import com.lv.jaltanex.utils.ListUtil;
import com.lv.jaltanex.utils.UiHelp;
import com.lv.jaltanex.widget.CommonDialog;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.jaltanex.common.util.StringUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 商品标签
 */

public class ShopLabelActivity extends BaseCommonActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.ll_data)
    LinearLayout llData;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.tv_edit)
    TextView tvEdit;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.iv_all_delete)
    ImageView ivAllDelete;
    @BindView(R.id.ll_all_delete)
    LinearLayout llAllDelete;
    @BindView(R.id.et_label)
    EditText etLabel;

    private Unbinder unbinder;
    /**
     * Chooses what a tap on a label means: true for marking labels to delete, false for attaching
     * them to the product.
     */
    private boolean edit = false;
    private MyShopLabelAdapter adapter;
    /**
     * Shared list handed to the adapter; in normal mode its selected entries occupy indices 0 to
     * currentSelect - 1.
     */
    private ArrayList<ShopLabelEntity>labels = new ArrayList<>();

    /**
     * Trimmed text of the input box, the candidate for a new label.
     */
    private String label = "";
    /**
     * Count of selected labels at the front of labels, kept at 3 or below in normal mode.
     */
    private int currentSelect = 0;
    /**
     * State of the select-all toggle used in edit mode.
     */
    private boolean isAllSelect = false;
    private ShopAllInfoEntity shopAllInfoEntity;
    private CompanyInfoEntity companyInfoEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_label);
        unbinder = ButterKnife.bind(this);
        ImmersionBar.with(this).statusBarDarkFont(true)
                .navigationBarDarkIcon(true).init();
        initUi();
        initEvent();
    }

    private void initUi() {
        if (getIntent().getExtras() != null) {
            shopAllInfoEntity = getIntent().getParcelableExtra("shopInfo");
            companyInfoEntity = getIntent().getParcelableExtra("companyInfo");
            // Normalises an empty introduction to "" so findListener has a string to split.
            if (StringUtil.isEmpty(shopAllInfoEntity.getSpu().getIntroduction())) {
                shopAllInfoEntity.getSpu().setIntroduction("");
            }
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvContent.setLayoutManager(linearLayoutManager);

        adapter = new MyShopLabelAdapter();
        rvContent.setAdapter(adapter);

        // Needs companyInfoEntity from the extras read above, since the request carries its id.
        loadData();
    }

    private void initEvent() {
        etLabel.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                label = etLabel.getText().toString().trim();
            }
        });

        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                ShopLabelEntity shopLabelEntity = labels.get(position);

                // In edit mode a tap only toggles the deletion mark, with no reordering or limit.
                if (edit) {//编辑状态
                    if (shopLabelEntity.isSelect()) {
                        labels.get(position).setSelect(false);
                    } else {
                        labels.get(position).setSelect(true);
                    }
                } else {//非编辑状态
                    // Deselecting moves the label to the first slot after the remaining selected
                    // ones. Example: currentSelect 3 with [a,b,c,d]; tapping a removes it to give
                    // [b,c,d], inserts it at index 2 to give [b,c,a,d], and currentSelect becomes
                    // 2.
                    if (shopLabelEntity.isSelect()) {
                        shopLabelEntity.setSelect(false);
                        labels.remove(position);
                        labels.add(currentSelect - 1, shopLabelEntity);
                        currentSelect--;
                    } else {
                        // Enforces the three-label limit with a toast.
                        if (currentSelect == 3) {
                            UiHelp.makeToast(ShopLabelActivity.this, "最多选择3个标签");
                        } else {
                            shopLabelEntity.setSelect(true);
                            labels.remove(position);
                            // A new pick goes to index 0, so the most recent choice is listed
                            // first.
                            labels.add(0, shopLabelEntity);
                            currentSelect++;
                        }
                    }
                }

                adapter.setData(labels);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    /**
     * Shows the list when labels is non-empty, otherwise the empty view; the bottom delete bar is
     * visible only in edit mode.
     */
    private void setView() {
        if (labels.size() > 0) {
            llData.setVisibility(View.VISIBLE);
            llEmpty.setVisibility(View.GONE);
            if (edit) {
                llBottom.setVisibility(View.VISIBLE);
            } else {
                llBottom.setVisibility(View.GONE);
            }
            adapter.setData(labels);
        } else {
            llEmpty.setVisibility(View.VISIBLE);
            llData.setVisibility(View.GONE);
        }
    }

    /**
     * Asks the server for the company's labels; findListener fills labels from the reply.
     */
    private void loadData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("cpyid", companyInfoEntity.getId());
        GoodsApi.findIntroduction(findListener, map);
    }

    /**
     * Sends the current input text as a new label for the company; the caller setData first
     * rejects duplicates.
     */
    private void saveLabel() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("cpyid", companyInfoEntity.getId());
        map.put("introduction", label);
        GoodsApi.saveIntroduction(saveListener, map);
    }

    @OnClick({R.id.iv_back, R.id.tv_edit, R.id.tv_save, R.id.ll_all_delete, R.id.tv_delete})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Joins the selected labels and drops the trailing ';'. Example: "a" and "b"
                // selected gives "a;b;" and then "a;b". With none selected, the introduction
                // becomes "".
                String result = "";
                for (int i = 0; i < labels.size(); i++) {
                    if (labels.get(i).isSelect()) {
                        result = result + labels.get(i).getLabel() + ";";
                    }
                }
                if (!StringUtils.isEmpty(result)) {
                    result = result.substring(0, result.length() - 1);
                }
                shopAllInfoEntity.getSpu().setIntroduction(result);
                UpdateShopInfoEvent updateShopInfoEvent = new UpdateShopInfoEvent();
                updateShopInfoEvent.setShopAllInfoEntity(shopAllInfoEntity);
                EventBus.getDefault().post(updateShopInfoEvent);

                finish();
                break;
            case R.id.tv_edit:
                // Entering or leaving edit mode clears every flag and resets currentSelect to 0,
                // because the flags change meaning between the two modes.
                if (edit) {
                    edit = false;
                    tvEdit.setText("编辑");
                    llBottom.setVisibility(View.GONE);
                } else {
                    edit = true;
                    tvEdit.setText("完成");
                    llBottom.setVisibility(View.VISIBLE);
                }

                for (int i = 0; i < labels.size(); i++) {
                    labels.get(i).setSelect(false);
                }
                isAllSelect = false;
                ivAllDelete.setImageResource(R.drawable.ic_browser_not_select);

                adapter.setData(labels);
                currentSelect = 0;
                break;
            case R.id.ll_all_delete:
                // Flips select-all, applies it to every label and swaps the icon to match.
                if (isAllSelect) {
                    isAllSelect = false;
                } else {
                    isAllSelect = true;
                }
                for (int i = 0; i < labels.size(); i++) {
                    labels.get(i).setSelect(isAllSelect);
                }

                ivAllDelete.setImageResource(isAllSelect ? R.drawable.ic_browser_select : R.drawable.ic_browser_not_select);

                adapter.notifyDataSetChanged();
                break;
            case R.id.tv_delete:
                deleteLabel();
                break;
            case R.id.tv_save:
                // Saving is refused in edit mode because saveListener selects the new label, which
                // would mix with the deletion marks.
                if (edit) {
                    UiHelp.makeToast(this, "编辑状态下无法保存标签");
                    return;
                }

                if (StringUtil.isEmpty(label)) {
                    UiHelp.makeToast(this, "请输入商品标签");
                    return;
                }

                setData();
                break;
            default:
                break;
        }
    }

    /**
     * Confirms deletion in a dialog; on confirm it sends the marked labels joined by ';' with the
     * company id. The local list is pruned only when deleteListener succeeds.
     */
    private void deleteLabel() {
        CommonDialog dialog = new CommonDialog(this);
        dialog.setContentText("是否删除这些标签")
                .setLeftBtnText("取消").setRightBtnText("确认")
                .setLeftBtnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                })
                .setRightBtnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String labelText = "";
                        for (int i = 0; i < labels.size(); i++) {
                            if (labels.get(i).isSelect()) {
                                labelText = labelText + labels.get(i).getLabel() + ";";
                            }
                        }
                        if (!StringUtil.isEmpty(labelText)) {
                            labelText = labelText.substring(0, labelText.length() - 1);
                        }
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("introduction", labelText);
                        map.put("cpyid", companyInfoEntity.getId());
                        GoodsApi.deleteIntroduction(deleteListener, map);
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Rejects a label whose text exactly matches an existing one (case-sensitive equals) before
     * calling saveLabel.
     */
    private void setData() {
        boolean have = false;
        for (int i = 0; i < labels.size(); i++) {
            if (labels.get(i).getLabel().equals(label)) {
                have = true;
                break;
            }
        }

        if (have) {
            UiHelp.makeToast(this, "已经有该标签了");
        } else {
            saveLabel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels all three request listeners before the views their callbacks update are unbound.
        findListener.cancel();
        saveListener.cancel();
        deleteListener.cancel();
        ImmersionBar.with(this).destroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Parses the reply as a JSON response whose data is a list of label strings.
     */
    private RequestListener findListener = new RequestListener() {
        @Override
        public void onNext(String data) {
            Gson gson = new Gson();
            Type jsonType = new TypeToken<JsonResponseEntity<ArrayList<String>>>() {}.getType();
            JsonResponseEntity<ArrayList<String>> jt = gson.fromJson(data,jsonType);
            // A reply without data leaves labels unchanged but still refreshes the view.
            if (jt.data!=null){
                labels.clear();
                for (int i=0;i<jt.data.size();i++){
                    ShopLabelEntity shopLabelEntity = new ShopLabelEntity();
                    boolean isHave = false;
                    // A server label is preselected when it exactly equals an entry of the
                    // product's stored introduction split on ';'.
                    ArrayList<String> labelList = ListUtil.getArrayList(shopAllInfoEntity.getSpu().getIntroduction(), ";");
                    for (int j = 0; j < labelList.size(); j++) {
                        if (jt.data.get(i).equals(labelList.get(j))) {
                            isHave = true;
                            break;
                        }
                    }

                    shopLabelEntity.setLabel(jt.data.get(i));
                    // Preselected labels go to index 0, so they end up first in reverse server
                    // order. Example: server [a,b,c] with introduction "a;c" builds [a], then
                    // [a,b], then [c,a,b], and currentSelect becomes 2.
                    if (isHave){
                        shopLabelEntity.setSelect(true);
                        currentSelect++;
                        labels.add(0,shopLabelEntity);
                    }else {
                        labels.add(shopLabelEntity);
                    }
                }
            }
            setView();
        }

        @Override
        public void onError(Throwable t) {
            UiHelp.makeToast(ShopLabelActivity.this,t.getMessage());
        }
    };

    private RequestListener saveListener = new RequestListener() {
        @Override
        public void onNext(String data) {
            // Once the server accepts it, the new label is inserted first and selected.
            ShopLabelEntity shopLabelEntity = new ShopLabelEntity();
            shopLabelEntity.setLabel(label);
            shopLabelEntity.setSelect(true);

            labels.add(0,shopLabelEntity);
            // The count is capped so it still matches the flags after the step below.
            currentSelect = Math.min(currentSelect + 1, 3);

            // the new label is selected first, so a fourth selected one is dropped
            if (labels.size() > 3) {
                // Example: with [a,b,c,d] and a, b and c selected, adding n gives [n,a,b,c,d]; c
                // at index 3 is deselected and currentSelect stays at 3.
                boolean lastSelect = labels.get(3).isSelect();
                if (lastSelect) {
                    labels.get(3).setSelect(false);
                }
            }
            adapter.setData(labels);

            // Clearing the box also resets label to "" through the text watcher.
            etLabel.setText("");
            setView();
        }

        @Override
        public void onError(Throwable t) {
            UiHelp.makeToast(ShopLabelActivity.this,t.getMessage());
        }
    };

    private RequestListener deleteListener = new RequestListener() {
        @Override
        public void onNext(String data) {
            // Keeps only the unmarked labels, the ones the server was not asked to delete.
            ArrayList<ShopLabelEntity> newLabels = new ArrayList<>();
            for (int i = 0; i < labels.size(); i++) {
                if (!labels.get(i).isSelect()) {
                    newLabels.add(labels.get(i));
                }
            }

            labels.clear();
            labels.addAll(newLabels);

            // If every label was deleted, setView switches to the empty view.
            setView();
            UiHelp.makeToast(ShopLabelActivity.this, "删除成功");
        }

        @Override
        public void onError(Throwable t) {
            UiHelp.makeToast(ShopLabelActivity.this,t.getMessage());
        }
    };
}
