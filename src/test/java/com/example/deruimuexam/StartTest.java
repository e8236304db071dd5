package com.example.deruimuexam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.example.deruimuexam.util.Tools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensLoginWithSavedPhone() throws Exception {
        Tools.setUsername(RuntimeEnvironment.getApplication(), "13800000003");
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.example.deruimuexam");
        LoreTabActivity activity = (LoreTabActivity) Robolectric
                .buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        EditText user = (EditText) activity.findViewById(R.id.login_user);
        assertEquals("13800000003", user.getText().toString());
        assertTrue(activity.findViewById(R.id.btn_login).isShown());
    }
}
