package com.example.deruimuexam;

import android.app.Activity;
import android.os.Bundle;

/**
 * 机考
 */
public class OperatingExamination extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.operatingexamination_activity);
    }
}
