/*
 * A vertical panel holding a seven-column emoji grid above a delete key. A tapped cell's position
 * looks up the emoji text in EmojiManager and passes it to the listener. The delete key passes
 * "/DEL". Both lists come from EmojiManager, so EmojiManager.init must have run before a board is
 * built. The board forces its own height unless the layout fixes one.
 */
package com.lv.jaltanex.widget.emoji.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lv.jaltanex.widget.emoji.EmojiGridAdapter;
import com.lv.jaltanex.widget.emoji.EmojiManager;
import com.lv.jaltanex.widget.emoji.EmojiUtil;

/**
 * 表情面板：表情网格和删除键，点击回调表情文字，删除键回调"/DEL"
 */
public class EmojiBoard extends LinearLayout {

    private OnEmojiItemClickListener mListener;

    public EmojiBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        RecyclerView grid = new RecyclerView(context);
        grid.setLayoutManager(new GridLayoutManager(context, 7));
        EmojiGridAdapter adapter = new EmojiGridAdapter();
        // EmojiManager fills icons and emojis in the same loop, so one position indexes both
        // lists.
        adapter.setResList(EmojiManager.getIcons());
        adapter.setOnEmojiClick(new EmojiGridAdapter.EmojiClick() {
            @Override
            public void onClick(int position) {
                if (mListener != null) {
                    // Example: tapping the third cell passes getEmojis().get(2), the character
                    // whose icon that cell shows.
                    mListener.onClick(EmojiManager.getEmojis().get(position));
                }
            }
        });
        grid.setAdapter(adapter);
        // A height of 0 with weight 1 lets the grid take all the height left above the delete key.
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        ImageView delete = new ImageView(context);
        delete.setImageResource(android.R.drawable.ic_input_delete);
        delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // "/DEL" is a fixed marker that the listener has to tell apart from emoji
                    // text.
                    mListener.onClick("/DEL");
                }
            }
        });
        LayoutParams lp = new LayoutParams(EmojiUtil.dp2px(56), EmojiUtil.dp2px(40));
        lp.gravity = Gravity.END;
        addView(delete, lp);
    }

    /**
     * Without a fixed height in the layout the board is as tall as a soft keyboard.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // wrap_content arrives as AT_MOST and is replaced by exactly 230dp. An exact size from the
        // layout is kept.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(EmojiUtil.dp2px(230), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setItemClickListener(OnEmojiItemClickListener listener) {
        // Passing null stops all callbacks, because both click handlers check for it.
        mListener = listener;
    }

    public interface OnEmojiItemClickListener {
        void onClick(String code);
    }
}
