/*
 * A centered dialog that shows a progress indicator and a message, built from the loading_dialog
 * layout with the Loading style unless a theme is passed. It closes itself once its window loses
 * focus.
 */
package com.lv.jaltanex.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lv.jaltanex.R;

public class LoadingDialog extends Dialog {
    ProgressBar pb_loading;

    public LoadingDialog(Context context, String strMessage) {
        this(context, R.style.Loading, strMessage);
    }

    public LoadingDialog(Context context, int theme, String strMessage) {
        super(context, theme);
        this.setContentView(R.layout.loading_dialog);
        this.getWindow().getAttributes().gravity = Gravity.CENTER;
        TextView tvMsg = this.findViewById(R.id.tv_text);
        pb_loading = this.findViewById(R.id.pb_loading);

        // The message is set only when the layout provides a tv_text view.
        if (tvMsg != null) {
            tvMsg.setText(strMessage);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Losing focus, for example to another window, dismisses the dialog so it does not linger
        // behind other UI.
        if (!hasFocus) {
            dismiss();
        }
    }

    /**
     * id is a drawable resource that replaces the progress bar's indeterminate animation.
     */
    public void setImage(int id) {
        pb_loading.setIndeterminateDrawable(getContext().getResources()
                .getDrawable(id));
    }
}
