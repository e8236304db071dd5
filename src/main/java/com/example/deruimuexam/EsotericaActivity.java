package com.example.deruimuexam;

import android.app.Activity;
import android.os.Bundle;

/**
 * 考试秘笈
 */
public class EsotericaActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.esoterica);
    }
}
