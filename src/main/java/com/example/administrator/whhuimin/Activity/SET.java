/*
 * Settings screen with a back button, an entry that opens xiugaiMM, and a logout action. Logout
 * clears the stored "login" preference group through PreferenceUtils, then starts denglu as the
 * root of a fresh task so that every screen opened before it is dropped.
 */
package com.example.administrator.whhuimin.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.administrator.whhuimin.R;
import com.example.administrator.whhuimin.others.PreferenceUtils;

/**
 * 设置
 */
public class SET extends AppCompatActivity {
    private ImageButton toolback;
    private TextView mTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        toolback = (ImageButton) findViewById(R.id.toolbar_back);
        mTextView = (TextView) findViewById(R.id.toolbar_title);
        toolback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTextView.setText("设置");
        findViewById(R.id.set_xiugai).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SET.this, xiugaiMM.class));
            }
        });
        findViewById(R.id.set_tuichu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the "login" group removes the member id that other screens read with
                // getPreference("login").get("id") when they build request URLs.
                new PreferenceUtils(SET.this).clearPreference("login");
                Intent intent = new Intent(SET.this, denglu.class);
                // NEW_TASK together with CLEAR_TASK empties the current task, so Back from the
                // login screen cannot return to this settings screen or to the pages beneath it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
    }
}
