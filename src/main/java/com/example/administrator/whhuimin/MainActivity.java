/*
 * Home screen with two tabs and a search entry. Tapping a tab swaps a new fragment into
 * main_content, and tapping search opens Search. The first tab's fragment is installed only on a
 * fresh start.
 */
package com.example.administrator.whhuimin;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.example.administrator.whhuimin.Activity.Search;
import com.example.administrator.whhuimin.main_fragment.my_Fragment;
import com.example.administrator.whhuimin.main_fragment.youhui_Fragment;

/**
 * 启动页：分类、我的两个标签，以及查找活动入口
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.main_tab_fenlei).setOnClickListener(this);
        findViewById(R.id.main_tab_my).setOnClickListener(this);
        findViewById(R.id.main_search).setOnClickListener(this);
        // After recreation the fragment manager restores the last shown fragment, so installing
        // one here would replace the restored tab with the default.
        if (savedInstanceState == null) {
            show(new youhui_Fragment());
        }
    }

    private void show(Fragment fragment) {
        // replace drops whatever fragment was in main_content, and no back-stack entry is added,
        // so Back leaves the activity instead of returning to the previous tab.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_content, fragment).commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_tab_fenlei:
                // Each tap creates a new instance, so the tab's state starts over even if that tab
                // was already showing.
                show(new youhui_Fragment());
                break;
            case R.id.main_tab_my:
                show(new my_Fragment());
                break;
            case R.id.main_search:
                startActivity(new Intent(this, Search.class));
                break;
        }
    }
}
