/*
 * Shows the about screen and wires the back button and the two agreement rows to listeners. Each
 * listener gets this activity, so it can start screens from it.
 */
package com.lorsalix.Memorandum.activity;

import android.os.Bundle;

import com.lorsalix.Memorandum.R;

/**
 * 关于界面：用户协议与免责声明入口
 */
public class AboutAct extends ThemedActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_act_layout);
        findViewById(R.id.back_image_btn).setOnClickListener(new AboutBackListener(this));
        findViewById(R.id.line_user_agreement).setOnClickListener(new AboutLicenseClickListener(this));
        findViewById(R.id.line_disclaimer).setOnClickListener(new AboutDisclaimerClickListener(this));
    }
}
