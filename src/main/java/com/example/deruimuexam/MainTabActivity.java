package com.example.deruimuexam;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.example.deruimuexam.fragment.HomepageFragment;

/**
 * 主界面: 首页
 */
public class MainTabActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maintab_activity);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fg_content, new HomepageFragment()).commit();
        }
    }
}
