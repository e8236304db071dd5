package com.example.deruimuexam.fragment;

import static com.example.deruimuexam.AppTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.example.deruimuexam.AppTestSupport;
import com.example.deruimuexam.FindPsWord;
import com.example.deruimuexam.LoreTabActivity;
import com.example.deruimuexam.MainTabActivity;
import com.example.deruimuexam.R;
import com.example.deruimuexam.otyep.ChoiceQuestion;
import com.example.deruimuexam.util.Tools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest {

    private ActivityController<LoreTabActivity> controller;
    private LoreTabActivity activity;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        controller = Robolectric.buildActivity(LoreTabActivity.class).setup();
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void login(String phone, String password) {
        ((EditText) activity.findViewById(R.id.login_user)).setText(phone);
        ((EditText) activity.findViewById(R.id.login_password)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
    }

    private Intent awaitStarted() throws InterruptedException {
        await(5000, () -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void loginSavesUserAndLevelAndOpensMainTabs() throws Exception {
        login("13800000003", "hu3pass");
        Intent started = awaitStarted();

        assertEquals(MainTabActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("3", Tools.getLevel(activity));
        assertEquals("13800000003", Tools.getUsername(activity));
        assertEquals("hu3pass", Tools.getPwd(activity));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertFalse(StandInServer.lastQuery("/user/login").contains("password"));
    }

    @Test
    public void answerAfterLeavingIsIgnored() throws Exception {
        login("13800000003", "hu3pass");
        controller.pause().stop().destroy();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", Tools.getUsername(activity));
    }

    @Test
    public void refusalShowsServerMessage() throws Exception {
        login("13800000003", "wrong");
        await(5000, () -> !text(R.id.tv_luser_hint).isEmpty());

        assertEquals("手机号或密码错误", text(R.id.tv_luser_hint));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("", Tools.getUsername(activity));
    }

    @Test
    public void emptyFieldsShowHintsAndTypingClearsThem() {
        login("", "");
        assertEquals("用户名不能为空!", text(R.id.tv_luser_hint));
        ((EditText) activity.findViewById(R.id.login_user)).setText("1");
        assertEquals("", text(R.id.tv_luser_hint));

        activity.findViewById(R.id.btn_login).performClick();
        assertEquals("密码不能为空!", text(R.id.tv_lpwd_hint));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void newUserChoosesBankThenOpensMainTabs() throws Exception {
        login("13800000000", "newpass");
        Intent started = awaitStarted();
        assertEquals(ChoiceQuestion.class.getName(), started.getComponent().getClassName());
        assertEquals("", Tools.getLevel(activity));

        ChoiceQuestion choice = Robolectric.buildActivity(ChoiceQuestion.class, started).setup().get();
        choice.findViewById(R.id.ly_guo2).performClick();

        assertEquals("4", Tools.getLevel(choice));
        assertEquals(MainTabActivity.class.getName(),
                shadowOf(choice).getNextStartedActivity().getComponent().getClassName());
        assertTrue(choice.isFinishing());
    }

    @Test
    public void unreachableServerShowsToast() throws Exception {
        StandInServer.stop();
        login("13800000003", "hu3pass");
        await(5000, () -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("网络出错，请检查你的网络！", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void forgottenPasswordLinkOpensItsScreen() {
        activity.findViewById(R.id.forgetpw).performClick();
        assertEquals(FindPsWord.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
