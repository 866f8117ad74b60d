/*
 * Binds a question row by writing the question's title into the single title view of
 * item_question. The delegate accepts every item and sets no click handling of its own.
 */
package com.lv.jaltanex.adapter.itemDeleager;

import android.widget.TextView;

import com.lv.jaltanex.R;
import com.lv.jaltanex.base.multi.rvadapter.base.ItemViewDelegate;
import com.lv.jaltanex.base.multi.rvadapter.base.ViewHolder;
import com.lv.jaltanex.entity.QuestionEntity;

public class QuestionItem implements ItemViewDelegate<QuestionEntity.QuestionBean> {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_question;
    }

    @Override
    public boolean isForViewType(QuestionEntity.QuestionBean item, int position) {
        return true;
    }

    @Override
    public void convert(ViewHolder holder, QuestionEntity.QuestionBean entity, int position) {
        TextView tvTitle = holder.getView(R.id.tv_title);
        tvTitle.setText(entity.getTitle());
    }
}
