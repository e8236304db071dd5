package com.example.deruimuexam;

import android.app.Activity;
import android.os.Bundle;

/**
 * 案例分析
 */
public class CharactersChapter extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.characters_activity);
    }
}
