package com.example.deruimuexam.otyep;

import android.app.Activity;
import android.os.Bundle;

import com.example.deruimuexam.R;

/**
 * 历年真题
 */
public class LzcatalogueActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lztab);
    }
}
