package com.example.deruimuexam;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.example.deruimuexam.util.Tools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Not a test: the README's start example. Starts the stand-in server, launches the
 * manifest's launcher activity and prints what the login screen shows.
 * -Dphone=... saves that phone number first, as an earlier login would have.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        AppTestSupport.startServer();
        if (System.getProperty("phone") != null) {
            Tools.setUsername(RuntimeEnvironment.getApplication(), System.getProperty("phone"));
        }
        Activity activity = AppTestSupport.launch();
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view instanceof EditText) {
            EditText edit = (EditText) view;
            System.out.println("[" + edit.getText() + "] (" + edit.getHint() + ")");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
