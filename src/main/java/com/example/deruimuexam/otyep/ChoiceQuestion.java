package com.example.deruimuexam.otyep;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.example.deruimuexam.MainTabActivity;
import com.example.deruimuexam.util.Tools;
import com.example.deruimuexam.view.PayStatePop;

/**
 * 新用户选择题库
 */
public class ChoiceQuestion extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PayStatePop pop = new PayStatePop(this);
        pop.setCheck(new PayStatePop.OnStateCheck() {
            @Override
            public void onCheck(int type) {
                Tools.setLevel(ChoiceQuestion.this, type + "");
                startActivity(new Intent(ChoiceQuestion.this, MainTabActivity.class));
                finish();
            }
        });
        // 题库选项与首页下拉框相同
        setContentView(pop.getPopupWindow().getContentView());
    }
}
