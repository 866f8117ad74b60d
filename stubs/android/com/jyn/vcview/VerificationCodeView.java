// Stands in for vcview (com.jyn.vcview): a row of one-digit boxes that reports each change and the full code.
package com.jyn.vcview;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

public class VerificationCodeView extends LinearLayout {
    /**
     * The box count is fixed at six here; vcview reads the number of boxes from a layout
     * attribute.
     */
    private static final int NUMBER = 6; // 短信验证码位数
    private final EditText[] boxes = new EditText[NUMBER];
    private OnCodeFinishListener onCodeFinishListener;

    public interface OnCodeFinishListener {
        void onTextChange(View view, String content);

        void onComplete(View view, String content);
    }

    public VerificationCodeView(Context context) {
        this(context, null);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < NUMBER; i++) {
            final int index = i;
            EditText box = new EditText(context);
            box.setInputType(InputType.TYPE_CLASS_NUMBER);
            box.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            box.setGravity(Gravity.CENTER);
            box.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    onBoxChanged(index, s.length() > 0);
                }
            });
            // 空格子里按删除：回到前一格并清掉它
            box.setOnKeyListener((v, keyCode, event) -> {
                if (keyCode != KeyEvent.KEYCODE_DEL || event.getAction() != KeyEvent.ACTION_DOWN
                        || index == 0 || boxes[index].length() > 0) return false;
                boxes[index - 1].setText("");
                boxes[index - 1].requestFocus();
                return true;
            });
            boxes[i] = box;
            addView(box, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    private void onBoxChanged(int index, boolean filled) {
        if (filled && index < NUMBER - 1) boxes[index + 1].requestFocus();
        StringBuilder content = new StringBuilder();
        for (EditText box : boxes) content.append(box.getText());
        if (onCodeFinishListener == null) return;
        onCodeFinishListener.onTextChange(this, content.toString());
        if (content.length() == NUMBER) onCodeFinishListener.onComplete(this, content.toString());
    }

    public void setOnCodeFinishListener(OnCodeFinishListener onCodeFinishListener) {
        this.onCodeFinishListener = onCodeFinishListener;
    }
}
