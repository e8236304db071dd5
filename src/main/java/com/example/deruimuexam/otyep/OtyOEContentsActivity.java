package com.example.deruimuexam.otyep;

import android.app.Activity;
import android.os.Bundle;

import com.example.deruimuexam.R;

/**
 * 练习
 */
public class OtyOEContentsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oecontents_activity);
    }
}
