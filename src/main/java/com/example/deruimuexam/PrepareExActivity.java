package com.example.deruimuexam;

import android.app.Activity;
import android.os.Bundle;

/**
 * 模拟考试
 */
public class PrepareExActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.prepareex_activity);
    }
}
