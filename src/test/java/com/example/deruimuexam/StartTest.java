package com.example.deruimuexam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.example.deruimuexam.util.Tools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensLoginWithSavedPhone() throws Exception {
        Tools.setUsername(RuntimeEnvironment.getApplication(), "13800000003");
        LoreTabActivity activity = (LoreTabActivity) AppTestSupport.launch();

        EditText user = (EditText) activity.findViewById(R.id.login_user);
        assertEquals("13800000003", user.getText().toString());
        assertTrue(activity.findViewById(R.id.btn_login).isShown());
    }
}
