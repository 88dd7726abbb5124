/*
 * Shows a static screen whose toolbar title is set here and whose back button finishes the
 * activity; it loads no data and keeps no state.
 */
package com.example.administrator.whhuimin.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.administrator.whhuimin.R;

public class jihuoma extends AppCompatActivity {
    private ImageButton toolback;
    private TextView mTextView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jihuoma);
        toolback = (ImageButton)findViewById(R.id.toolbar_back);
        mTextView = (TextView)findViewById(R.id.toolbar_title);
        toolback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTextView.setText("激活码");
    }
}
