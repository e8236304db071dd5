package com.example.deruimuexam;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.example.deruimuexam.fragment.LoginFragment;

/**
 * 启动界面: 登录
 */
public class LoreTabActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loretab_activity);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.loginreg_layout, new LoginFragment()).commit();
        }
    }
}
