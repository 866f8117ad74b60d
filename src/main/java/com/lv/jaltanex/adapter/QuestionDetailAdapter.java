package com.lv.jaltanex.adapter;

import com.lv.jaltanex.adapter.itemDeleager.QuestionDetailItem;
import com.lv.jaltanex.base.multi.rvadapter.MultiItemTypeAdapter;
import com.lv.jaltanex.entity.QuestionEntity;

public class QuestionDetailAdapter extends MultiItemTypeAdapter<QuestionEntity.QuestionBean.ContextBean> {

    /**
     * One delegate, so every answer paragraph is drawn by QuestionDetailItem.
     */
    public QuestionDetailAdapter() {
        super();
        addItemViewDelegate(new QuestionDetailItem());
    }

}
