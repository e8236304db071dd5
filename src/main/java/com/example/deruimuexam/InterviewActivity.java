package com.example.deruimuexam;

import android.app.Activity;
import android.os.Bundle;

/**
 * 面询
 */
public class InterviewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.interview_activity);
    }
}
