/*
 * Dialog that shows a QR code encoded from a string set with setData. The view is built in the
 * constructor, attached in onCreate, and the bitmap is generated again on each show. Long-pressing
 * the code saves the current bitmap to the gallery through SaveImageUtils.
 */
package com.lv.jaltanex.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lv.jaltanex.R;
import com.lv.jaltanex.utils.SaveImageUtils;
import com.jaltanex.common.util.DensityUtil;
import com.uuzuche.lib_zxing.activity.CodeUtils;

/**
 * 功能描述：独立的二维码dialog 提供外部调用
 */
public class QRcodeDialog extends Dialog {

    private ImageView ivCode;
    private TextView tv_name;
    private View view;
    private String url = "";
    private String name = "";
    private Context mContext;

    public QRcodeDialog(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public QRcodeDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        initView();
    }

    //数据
    public void setData(String url) {
        this.url = url;
    }

    private Bitmap bitmap;

    void initView() {
        view = LayoutInflater.from(mContext).inflate(
                R.layout.view_store_code_dialog, null);
        tv_name = view.findViewById(R.id.tv_name);
        ivCode = view.findViewById(R.id.iv_code);
        ivCode.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // 长按保存二维码图片
                if (bitmap != null) {
                    SaveImageUtils.saveImageToGallerys(mContext, bitmap);
                }
                // Returns false, so the long press is reported as not consumed.
                return false;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(view);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        return (T) super.findViewById(id);
    }

    @Override
    public void show() {
        super.show();
        // Window attributes are changed after super.show(); the width becomes 300 dp converted to
        // pixels by DensityUtil.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = DensityUtil.dip2px(getContext(), 300);
        getWindow().setAttributes(lp);
        // Every show creates a new 480 by 480 bitmap, and the long-press handler then saves that
        // new one.
        bitmap = CodeUtils.createImage(url, 480, 480, null);
        ivCode.setImageBitmap(bitmap);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

}
