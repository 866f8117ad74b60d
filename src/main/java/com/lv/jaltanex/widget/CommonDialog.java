/*
 * Confirmation dialog with a content message and a left and a right button, built on a
 * butterknife-bound layout. Its setters can be called before or after the dialog is created. While
 * the views are still unbound, each setter stores its value in a field, and onCreate inflates the
 * layout, binds the views and replays the stored values onto them. Every setter returns the dialog
 * so calls can be chained.
 */
package com.lv.jaltanex.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lv.jaltanex.R;

public class CommonDialog extends Dialog {

    @BindView(R.id.tv_ds_content)
    TextView mContentTv;
    @BindView(R.id.tv_ds_left)
    TextView mLeftBtn;
    @BindView(R.id.tv_ds_right)
    TextView mRightBtn;
    private DisplayMetrics mDisplayMetrics;
    /**
     * The dialog width is this fraction of the screen width; on a 1080 px wide screen it gives
     * (int)(1080 * 0.7) = 756 px.
     */
    private float mWidthScale = 0.7f;
    private String mLeftBtnText;
    private String mRightBtnText;
    private String mContentText;
    private int mLeftBtnColor;
    private int mRightBtnColor;
    private int mContentColor;

    private View.OnClickListener mOnLeftClickListener;
    private View.OnClickListener mOnRightClickListener;

    private Context mContext;

    /**
     * Uses the TipDialogStyle theme; the other constructors take the theme or the cancel behaviour
     * from the caller.
     */
    public CommonDialog(Context context) {
        super(context, R.style.TipDialogStyle);
        mContext = context;
    }

    public CommonDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    protected CommonDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mDisplayMetrics = mContext.getResources().getDisplayMetrics();
        // The layout is inflated without a parent, so its size comes only from the layout params
        // passed to setContentView below.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_simple, null);
        // Binding must come before the replay below; otherwise every setter would still see null
        // views and only store its value again.
        ButterKnife.bind(this, view);

        int width = (int) (mDisplayMetrics.widthPixels * mWidthScale);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(view, layoutParams);

        // Replays values stored by setters that ran before onCreate. Text is applied only when it
        // is non-empty and colours only when they are non-zero, so a colour of 0 set early is
        // ignored.
        setLeftBtnClickListener(mOnLeftClickListener);
        setRightBtnClickListener(mOnRightClickListener);
        if (!TextUtils.isEmpty(mLeftBtnText))
            setLeftBtnText(mLeftBtnText);
        if (!TextUtils.isEmpty(mRightBtnText))
            setRightBtnText(mRightBtnText);
        if (!TextUtils.isEmpty(mContentText))
            setContentText(mContentText);
        if(mLeftBtnColor != 0)
            setLeftBtnColor(mLeftBtnColor);
        if(mRightBtnColor != 0)
            setRightBtnColor(mRightBtnColor);
        if(mContentColor != 0)
            setContentColor(mContentColor);
    }

    /**
     * With the views bound and a non-null listener, the listener goes straight to the button;
     * otherwise it is stored. Passing null therefore only clears the stored listener and leaves
     * any listener already on the button.
     */
    public CommonDialog setLeftBtnClickListener(View.OnClickListener listener) {
        if (listener != null && mLeftBtn != null)
            mLeftBtn.setOnClickListener(listener);
        else
            mOnLeftClickListener = listener;
        return this;
    }


    public CommonDialog setRightBtnClickListener(View.OnClickListener listener) {
        if (listener != null && mRightBtn != null)
            mRightBtn.setOnClickListener(listener);
        else
            mOnRightClickListener = listener;
        return this;
    }

    /**
     * Writes to the view once it is bound and otherwise stores the text for onCreate. The other
     * text and colour setters follow the same pattern.
     */
    public CommonDialog setLeftBtnText(String text) {
        if (mLeftBtn != null)
            mLeftBtn.setText(text);
        else
            mLeftBtnText = text;
        return this;
    }

    public CommonDialog setRightBtnText(String text) {
        if (mRightBtn != null)
            mRightBtn.setText(text);
        else
            mRightBtnText = text;
        return this;
    }

    public CommonDialog setContentText(String text) {
        if (mContentTv != null)
            mContentTv.setText(text);
        else
            mContentText = text;
        return this;
    }

    public CommonDialog setLeftBtnColor(int color){
        if(mLeftBtn != null) {
            mLeftBtn.setTextColor(color);
        } else {
            mLeftBtnColor = color;
        }
        return this;
    }

    public CommonDialog setRightBtnColor(int color){
        if(mRightBtn != null) {
            mRightBtn.setTextColor(color);
        } else {
            mRightBtnColor = color;
        }
        return this;
    }

    public CommonDialog setContentColor(int color){
        if(mContentTv != null) {
            mContentTv.setTextColor(color);
        } else {
            mContentColor = color;
        }
        return this;
    }
}
