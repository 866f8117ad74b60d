/*
 * Lays out a list of strings as text chips that flow left to right and wrap onto new rows. Callers
 * fill the public lables list, may call setSelect, and then call setLables, which rebuilds one
 * inflated TextView per string and gives the one equal to select a different background and text
 * color. onMeasure counts how many rows the measured chips need at the given width and takes the
 * height from the first chip. onLayout places the chips with the same fit test and gaps. A tap
 * passes the chip's trimmed text to the OnItemClick callback.
 */
package com.lv.jaltanex.widget.linkbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lv.jaltanex.R;
import com.jaltanex.common.util.DensityUtil;

import java.util.ArrayList;

public class LineBreakLayout extends ViewGroup {

    /**
     * These are the horizontal gap after each chip and the vertical gap between rows. onMeasure
     * and onLayout both use them, so the rows counted match the rows placed.
     */
    private int LEFT_RIGHT_SPACE;
    private int ROW_SPACE;
    /**
     * setLables reads this list, so any change to it shows only after setLables runs again.
     */
    public ArrayList<String> lables = new ArrayList<String>();
    private Context context;
    /**
     * This is the label text to highlight; setLables compares each label against it with equals.
     */
    private String select = "asdadaasdasdasdasd";

    /**
     * The other two constructors chain to this one, so the spacing is always set here.
     */
    public LineBreakLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        LEFT_RIGHT_SPACE = DensityUtil.dip2px(context, 10);
        ROW_SPACE = DensityUtil.dip2px(context, 10);
    }

    public LineBreakLayout(Context context) {
        this(context, null);
        this.context = context;
    }

    public LineBreakLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }


    public interface OnItemClick {
        void click(String content);
    }

    /**
     * The listener reads this field when a chip is tapped, so the callback may be set before or
     * after setLables.
     */
    private OnItemClick callback;

    public void setOnItemclick(OnItemClick callback) {
        this.callback = callback;
    }

    /**
     * Rebuilds every chip in list order. Child order is the order that onMeasure and onLayout
     * walk, so it fixes the on-screen order. A null or empty list leaves no children.
     */
    public void setLables() {
        removeAllViewsInLayout();
        if (lables != null && lables.size() > 0) {
            for (String lable : lables) {
                LayoutInflater layoutInflater = LayoutInflater.from(getContext());
                // The view is inflated without a parent, so addView gives it default wrap-content
                // params, and measureChildren sizes it from those.
                final TextView tv = (TextView) layoutInflater.inflate(R.layout.item_lable, null);
                if (lable.equals(select)) {
                    tv.setBackgroundResource(R.drawable.bg_color_non_yellow_twen);
                    tv.setTextColor(context.getResources().getColor(R.color.color_10));
                } else {
                    tv.setBackgroundResource(R.drawable.bg_color_none_twen);
                    tv.setTextColor(context.getResources().getColor(R.color.color_1));
                }
                tv.setText(lable);
                tv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends the displayed text trimmed rather than the list element, so a
                        // label with outer spaces arrives without them.
                        if (callback != null)
                            callback.click(tv.getText().toString().trim());

                    }
                });
                addView(tv);
            }
        }
    }


    /**
     * Only stores the value; the highlight changes on the next setLables call.
     */
    public void setSelect(String lable) {
        this.select = lable;
    }


    /**
     * Width is always the spec's size. Height is the spec's size when its mode is EXACTLY;
     * otherwise it is the row count times the first chip's height, plus ROW_SPACE between rows, or
     * 0 with no children.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int parentWidth;
        int onemore = 1;
        int parentHeight = 0;
        // parentWidth first holds the height mode and later the first child's height;
        // modeparentWidth holds the height size.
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
                // Example with width 300, gap 30 and three chips 120 wide: 300 leaves 150, then
                // 150 leaves 0, then 0 < 120 starts row two at 300 - 120 - 30 = 150, so onemore
                // ends at 2.
                for (int i = 0; i < count; ) {
                    final View view = getChildAt(i);
                    int childWidth = view.getMeasuredWidth();
                    if (widthSpace >= childWidth) {
                        widthSpace = widthSpace - childWidth;
                    } else {
                        onemore++;
                        widthSpace = parentWidth1 - childWidth;
                    }
                    widthSpace = widthSpace - LEFT_RIGHT_SPACE;
                    i++;
                }
                // Every row is taken to be as tall as the first chip; with height 60 and ROW_SPACE
                // 30, two rows give 60*2 + 30 = 150.
                parentWidth = getChildAt(0).getMeasuredHeight();
                parentHeight = parentWidth * onemore + ROW_SPACE * (onemore - 1);
            }
        } else {
            parentHeight = modeparentWidth;
        }
        setMeasuredDimension(parentWidth1, parentHeight);
    }


    /**
     * Positions are relative to this view. Each row starts at x 0, and column is the zero-based
     * row index, one chip height plus ROW_SPACE apart.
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
            // The running right edge wraps once it passes the available width.
            if (oneRight > r - l) {
                column++;
                // A wrapped chip starts its new row at x 0, so its right edge is just w. With
                // width 300, gap 30 and 120-wide chips, the third chip reaches 420 > 300 and moves
                // to row 1 at 0..120.
                oneRight = w;
                bottom = column * (h + ROW_SPACE) + h;
            }
            childView.layout(oneRight - w, bottom - h, oneRight, bottom);
            // The gap is added after placing, so it only separates chips; the last chip of a row
            // needs no trailing space to fit.
            oneRight += LEFT_RIGHT_SPACE;
        }
    }

}
