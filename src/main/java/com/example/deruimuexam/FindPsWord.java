package com.example.deruimuexam;

import android.app.Activity;
import android.os.Bundle;

/**
 * 找回密码
 */
public class FindPsWord extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_password);
    }
}
