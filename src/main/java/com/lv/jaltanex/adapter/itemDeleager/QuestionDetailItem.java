/*
 * Binds one section of a question's answer: an optional heading with the divider view above it,
 * and the answer text joined from the section's content strings.
 */
package com.lv.jaltanex.adapter.itemDeleager;

import android.view.View;
import android.widget.TextView;

import com.lv.jaltanex.R;
import com.lv.jaltanex.base.multi.rvadapter.base.ItemViewDelegate;
import com.lv.jaltanex.base.multi.rvadapter.base.ViewHolder;
import com.lv.jaltanex.entity.QuestionEntity;
import com.jaltanex.common.util.StringUtils;

public class QuestionDetailItem implements ItemViewDelegate<QuestionEntity.QuestionBean.ContextBean> {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_question_detail;
    }

    @Override
    public boolean isForViewType(QuestionEntity.QuestionBean.ContextBean item, int position) {
        return true;
    }

    @Override
    public void convert(ViewHolder holder, QuestionEntity.QuestionBean.ContextBean contextBean, int position) {
        TextView tvTitleTop = holder.getView(R.id.tv_title_top);
        TextView tvAnswer = holder.getView(R.id.tv_answer_bottom);
        View viewTop = holder.getView(R.id.view_top);

        // An empty title hides both the heading and the divider; the else branch shows them again
        // for recycled rows.
        if (StringUtils.isEmpty(contextBean.getTitle())) {
            tvTitleTop.setVisibility(View.GONE);
            viewTop.setVisibility(View.GONE);
        } else {
            tvTitleTop.setVisibility(View.VISIBLE);
            viewTop.setVisibility(View.VISIBLE);
            tvTitleTop.setText(contextBean.getTitle());
        }

        // Pieces are joined with no separator, e.g. ["Step 1. ", "Open it"] gives "Step 1. Open
        // it". An empty list leaves the answer text empty.
        String result = "";
        for (int i = 0; i < contextBean.getContent().size(); i++) {
            result += contextBean.getContent().get(i);
        }
        tvAnswer.setText(result);
    }
}
