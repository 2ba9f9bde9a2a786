/*
 * Shows one of two title and content pairs in the same layout, chosen by the intent's TYPE extra,
 * and attaches a back listener.
 */
package com.lorsalix.Memorandum.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.lorsalix.Memorandum.R;

/**
 * 协议界面：extra TYPE 为 "Disclaimer" 时显示免责声明，否则显示用户协议
 */
public class LicenseAct extends ThemedActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.license_act_layout);
        TextView title = (TextView) findViewById(R.id.tv_license_title);
        TextView content = (TextView) findViewById(R.id.tv_license_content);
        // The literal is on the left, so a missing extra (getStringExtra returns null) falls
        // through to the user agreement instead of throwing.
        if ("Disclaimer".equals(getIntent().getStringExtra("TYPE"))) {
            title.setText(R.string.text_disclaimer);
            content.setText(R.string.text_disclaimer_content);
        } else {
            title.setText(R.string.text_user_agreement);
            content.setText(R.string.text_user_agreement_content);
        }
        findViewById(R.id.back_image_btn).setOnClickListener(new LicenseBackListener(this));
    }
}
