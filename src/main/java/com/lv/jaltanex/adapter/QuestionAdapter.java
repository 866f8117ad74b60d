package com.lv.jaltanex.adapter;

import com.lv.jaltanex.adapter.itemDeleager.QuestionItem;
import com.lv.jaltanex.base.multi.rvadapter.MultiItemTypeAdapter;
import com.lv.jaltanex.entity.QuestionEntity;

public class QuestionAdapter extends MultiItemTypeAdapter<QuestionEntity.QuestionBean> {

    /**
     * One delegate, so every question is drawn by QuestionItem.
     */
    public QuestionAdapter() {
        super();
        addItemViewDelegate(new QuestionItem());
    }

}
