/*
 * Turns SearchHistory entries into text chips, one per entry's search word, laid out left to right
 * and wrapped onto new rows. The caller fills searchHistories, directly or through getLables, may
 * choose the highlighted word with setSelect, and then calls setLables, which replaces all chips.
 * onMeasure counts rows at the given width and sizes the height from the first chip. onLayout
 * places each chip using the same fit rule, horizontal gap and row pitch. A tapped chip hands its
 * trimmed text to the OnItemClick callback.
 */
package com.lv.jaltanex.widget.linkbar;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lv.jaltanex.R;
import com.lv.jaltanex.dao.entity.SearchHistory;
import com.jaltanex.common.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class LineBreakSearchLayout extends ViewGroup {

    /**
     * These gaps are shared by onMeasure and onLayout, which apply the same fit test, so the row
     * count matches the placed rows.
     */
    private int LEFT_RIGHT_SPACE;
    private int ROW_SPACE;
    public List<SearchHistory> searchHistories = new ArrayList<>();
    private Context context;

    /**
     * This is the search word whose chip gets the highlighted drawable and color.
     */
    private String select = "asdadaasdasdasdasd";

    /**
     * The one- and two-argument constructors chain to this one, which sets both gaps.
     */
    public LineBreakSearchLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        LEFT_RIGHT_SPACE = DensityUtil.dip2px(context, 10);
        ROW_SPACE = DensityUtil.dip2px(context, 10);
    }

    public LineBreakSearchLayout(Context context) {
        this(context, null);
        this.context = context;
    }

    public LineBreakSearchLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }


    public interface OnItemClick {
        void click(String content);
    }

    /**
     * The listener looks this field up at tap time, so it may be set or replaced after the chips
     * are built.
     */
    private OnItemClick callback;

    public void setOnItemclick(OnItemClick callback) {
        this.callback = callback;
    }

    /**
     * Discards the existing chips and adds a new TextView per entry in list order, which is also
     * their order on screen. An empty list leaves no children.
     */
    public void setLables() {
        removeAllViewsInLayout();

            for (SearchHistory lable : searchHistories) {
                LayoutInflater layoutInflater = LayoutInflater.from(getContext());
                final TextView tv = (TextView) layoutInflater.inflate(R.layout.item_lable, null);
                // TextUtils.equals matches two nulls too, so a null word is highlighted when
                // select is null.
                if (TextUtils.equals(lable.getSearchWord(), select)) {
                    tv.setBackgroundResource(R.drawable.bg_color_non_yellow_twen);
                    tv.setTextColor(context.getResources().getColor(R.color.color_10));
                } else {
                    tv.setBackgroundResource(R.drawable.bg_color_none_twen);
                    tv.setTextColor(context.getResources().getColor(R.color.color_1));
                }
                // The chip's text is the entry's search word, and a tap reports that text rather
                // than the entry.
                tv.setText(lable.getSearchWord());
                tv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The callback receives the text trimmed of outer spaces.
                        if (callback != null)
                            callback.click(tv.getText().toString().trim());

                    }
                });
                addView(tv);
            }


    }

    /**
     * The live list is returned, so a caller can fill it and then call setLables to show it.
     */
    public List<SearchHistory> getLables() {
        return searchHistories;
    }

    /**
     * Only the stored word changes here; setLables must run to restyle the chips.
     */
    public void setSelect(String lable) {
        this.select = lable;
    }


    /**
     * The measured width is always the spec's size. The height is the spec's size under EXACTLY,
     * otherwise the row count times the first chip's height plus ROW_SPACE between rows, or 0 for
     * no chips.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int parentWidth;
        int onemore = 1;
        int parentHeight = 0;
        // parentWidth starts as the height mode and is reused for the first chip's height;
        // modeparentWidth is the height size.
        parentWidth = MeasureSpec.getMode(heightMeasureSpec);
        int modeparentWidth = MeasureSpec.getSize(heightMeasureSpec);
        int parentWidth1 = MeasureSpec.getSize(widthMeasureSpec);
        if (parentWidth != MeasureSpec.EXACTLY) {
            int count = getChildCount();
            if (count <= 0) {
                parentWidth = 0;
            } else {
                // count the rows needed to wrap all children into the available width
                int widthSpace = parentWidth1;
                for (int i = 0; i < count; ) {
                    final View view = getChildAt(i);
                    int childWidth = view.getMeasuredWidth();
                    // When the width left is smaller than the chip, a new row begins with the full
                    // width minus that chip. Example with width 250, gap 10 and chips 100 wide:
                    // this leaves 140, then 30, then the third chip opens row two with 140 left.
                    if (widthSpace >= childWidth) {
                        widthSpace = widthSpace - childWidth;
                    } else {
                        onemore++;
                        widthSpace = parentWidth1 - childWidth;
                    }
                    widthSpace = widthSpace - LEFT_RIGHT_SPACE;
                    i++;
                }
                parentWidth = getChildAt(0).getMeasuredHeight();
                // With two rows, a chip height of 40 and ROW_SPACE 10, the height is 40*2 + 10 =
                // 90.
                parentHeight = parentWidth * onemore + ROW_SPACE * (onemore - 1);
            }
        } else {
            parentHeight = modeparentWidth;
        }
        setMeasuredDimension(parentWidth1, parentHeight);
    }

    /**
     * Coordinates are relative to this view. column is the zero-based row, so a chip's bottom is
     * column * (h + ROW_SPACE) + h.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int oneRight = 0;
        int column = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            int w = childView.getMeasuredWidth();
            int h = childView.getMeasuredHeight();
            oneRight += w;

            int bottom = column * (h + ROW_SPACE) + h;
            // The chip wraps when its right edge exceeds the view's width.
            if (oneRight > r - l) {
                column++;
                // A chip that overflows restarts at x 0 on the next row, so its right edge becomes
                // w.
                oneRight = w;
                bottom = column * (h + ROW_SPACE) + h;
            }
            childView.layout(oneRight - w, bottom - h, oneRight, bottom);
            // Because the gap is added after layout, the fit test ignores any trailing gap after a
            // row's last chip.
            oneRight += LEFT_RIGHT_SPACE;
        }
    }

}
