package com.example.deruimuexam;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 情景模拟 / 情景分析
 */
public class SceneSimActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scenesim_activity);
        ((TextView) findViewById(R.id.ss_title)).setText(getIntent().getStringExtra("title"));
    }
}
