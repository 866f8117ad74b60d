/*
 * Dialog with two buttons and a message whose two marked ranges are tappable and open screens
 * through UiHelp.showAppAgreementActivity and UiHelp.showYinSiPolicyActivity. As in CommonDialog,
 * button listeners set before creation are stored and attached in onCreate, after the
 * butterknife-bound layout is inflated. The message text and its link colours are fixed in
 * onCreate.
 */
package com.lv.jaltanex.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lv.jaltanex.R;
import com.lv.jaltanex.utils.UiHelp;

/**
 * 功能描述：用户协议与隐私政策弹框
 */
public class FirstDialog extends Dialog {

    @BindView(R.id.iv_ds_btn_line)
    ImageView ivDsBtnLine;
    @BindView(R.id.tv_ds_left)
    TextView tvDsLeft;
    @BindView(R.id.btn_ds_btn_center_line)
    ImageView btnDsBtnCenterLine;
    @BindView(R.id.tv_ds_right)
    TextView tvDsRight;
    @BindView(R.id.tv_click)
    TextView tvClick;
    private DisplayMetrics mDisplayMetrics;
    /**
     * The dialog width is this fraction of the screen width; on a 720 px wide screen it gives 504
     * px.
     */
    private float mWidthScale = 0.7f;

    private View.OnClickListener mOnLeftClickListener;
    private View.OnClickListener mOnRightClickListener;

    private Context mContext;

    public FirstDialog(Context context) {
        super(context, R.style.TipDialogStyle);
        mContext = context;
    }

    public FirstDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    protected FirstDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mDisplayMetrics = mContext.getResources().getDisplayMetrics();
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_first, null);
        // Binding must come before the listener replay below; otherwise both setters would find
        // null buttons and only store the listeners.
        ButterKnife.bind(this, view);

        int width = (int) (mDisplayMetrics.widthPixels * mWidthScale);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(view, layoutParams);

        setLeftBtnClickListener(mOnLeftClickListener);
        setRightBtnClickListener(mOnRightClickListener);

        // The span offsets below are char indices into this string, with the end index excluded.
        // The range 4 to 10 covers 《用户协议》 and the range 11 to 17 covers 《隐私政策》, brackets included,
        // so any edit to the text must move these offsets too.
        String text = "你可阅读《用户协议》和《隐私政策》了解详细信息。如你同意，请点击同意开始接受我们的服务。";
        SpannableStringBuilder spannable = new SpannableStringBuilder(text);
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#6585B1")), 4, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#6585B1")), 11, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod routes taps on the TextView to the ClickableSpan onClick methods;
        // without it the spans would not react.
        tvClick.setMovementMethod(LinkMovementMethod.getInstance());

        // Each range carries both a colour span and a clickable span. The empty updateDrawState
        // overrides keep ClickableSpan from restyling the text, so the colour span shows and no
        // underline is drawn.
        spannable.setSpan(new TextClickOne(), 4, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new TextClickTwo(), 11, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvClick.setText(spannable);

    }


    private class TextClickOne extends ClickableSpan {
        @Override
        public void onClick(View widget) {
            // Changes the background of the whole message view to color_10 before opening the
            // screen.
            tvClick.setBackgroundColor(mContext.getResources().getColor(R.color.color_10));
            UiHelp.showAppAgreementActivity(mContext);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
        }
    }

    private class TextClickTwo extends ClickableSpan {
        @Override
        public void onClick(View widget) {
            tvClick.setBackgroundColor(mContext.getResources().getColor(R.color.color_10));
            UiHelp.showYinSiPolicyActivity(mContext);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
        }
    }


    /**
     * Stores the listener until the buttons are bound; after that, a non-null listener goes
     * straight to the button. A null listener only clears the stored one.
     */
    public FirstDialog setLeftBtnClickListener(View.OnClickListener listener) {
        if (listener != null && tvDsLeft != null)
            tvDsLeft.setOnClickListener(listener);
        else
            mOnLeftClickListener = listener;
        return this;
    }


    public FirstDialog setRightBtnClickListener(View.OnClickListener listener) {
        if (listener != null && tvDsRight != null)
            tvDsRight.setOnClickListener(listener);
        else
            mOnRightClickListener = listener;
        return this;
    }


}
