/*
 * Shows a notice built from R.string.confilct_tip with the current time as HH:mm, clears the
 * stored user as soon as the screen is created, and lets the person leave to home or to home plus
 * the phone login screen. onCreate must bind the views before initUI, because the listeners are
 * set on the bound buttons. Pressing back behaves like cancel.
 */
package com.lv.jaltanex.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lv.jaltanex.R;
import com.lv.jaltanex.utils.UiHelp;
import com.lv.jaltanex.utils.UserUtil;
import com.jaltanex.common.util.TimeUtil;

public class KickOutActivity extends Activity {

    @BindView(R.id.tv_message)
    TextView tvMessage;
    @BindView(R.id.bt_cancel)
    Button btCancel;
    @BindView(R.id.bt_relogin)
    Button btRelogin;
    private KickOutActivity mContext = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kick_out);
        ButterKnife.bind(this);
        initUI();
        initData();
    }

    private void initUI() {
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiHelp.showHomeActivity(mContext);
                KickOutActivity.this.finish();
                mContext.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });
        btRelogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiHelp.showHomeActivity(mContext);
                UiHelp.showLoginWithPhoneActivity(mContext);
                KickOutActivity.this.finish();

            }
        });
    }

    void initData() {
        String time = TimeUtil.getDate("HH:mm");
        tvMessage.setText(getResources().getString(R.string.confilct_tip, time));
        // The user is cleared before either button is pressed, so even cancel or back leaves the
        // person signed out.
        UserUtil.clearUser();
    }

    @Override
    public void onBackPressed() {
        mContext.finish();
        UiHelp.showHomeActivity(mContext);
        mContext.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
