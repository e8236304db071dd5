package com.example.deruimuexam.fragment;

import static com.example.deruimuexam.AppTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.deruimuexam.AppTestSupport;
import com.example.deruimuexam.InformationActivity;
import com.example.deruimuexam.MainTabActivity;
import com.example.deruimuexam.R;
import com.example.deruimuexam.SceneSimActivity;
import com.example.deruimuexam.util.Tools;
import com.example.deruimuexam.util.Url;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HomepageFragmentTest {

    private ActivityController<MainTabActivity> controller;
    private MainTabActivity activity;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
    }

    private void open(String level) {
        Tools.setLevel(RuntimeEnvironment.getApplication(), level);
        controller = Robolectric.buildActivity(MainTabActivity.class).setup();
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private String labels() {
        return text(R.id.zhu_title) + " " + text(R.id.tv1) + " " + text(R.id.tv2) + " "
                + text(R.id.tv3) + " " + text(R.id.tv4);
    }

    private static int drawableOf(ImageView view, boolean background) {
        return shadowOf(background ? view.getBackground() : view.getDrawable()).getCreatedFromResId();
    }

    /** The tile's click, with the class it starts and the title it hands on. */
    private String tile(int id) {
        activity.findViewById(id).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        String title = intent.getStringExtra("title");
        return intent.getComponent().getShortClassName() + (title == null ? "" : " " + title);
    }

    @Test
    public void homePageFollowsSavedLevel() {
        open("3");
        assertEquals("沪考三级 机考 情景分析 案例分析 考试秘笈", labels());
        assertEquals(R.drawable.al, drawableOf((ImageView) activity.findViewById(R.id.iv3), true));
    }

    @Test
    public void otherLevelsLabelTheirTiles() {
        open("2");
        assertEquals("沪考二级 机考 情景模拟 面询 考试秘笈", labels());
        assertEquals(R.drawable.qingjingmolis, drawableOf((ImageView) activity.findViewById(R.id.iv2), true));
        open("4");
        assertEquals("国考二级 练习 模拟考试 历年真题 考试秘笈", labels());
        open("5");
        assertEquals("国考三级 练习 模拟考试 历年真题 考试秘笈", labels());
    }

    @Test
    public void titleSwitchesBank() {
        open("2");
        ImageView arrow = (ImageView) activity.findViewById(R.id.iv_arrow);
        activity.findViewById(R.id.zhu_title).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        assertEquals(R.drawable.top, drawableOf(arrow, false));

        pop.getContentView().findViewById(R.id.ly_guo3).performClick();
        assertFalse(pop.isShowing());
        assertEquals(R.drawable.down, drawableOf(arrow, false));
        assertEquals("5", Tools.getLevel(activity));
        assertEquals("选择了国考三级题库", ShadowToast.getTextOfLatestToast());
        assertEquals("国考三级 练习 模拟考试 历年真题 考试秘笈", labels());
        assertEquals(".otyep.OtyOEContentsActivity", tile(R.id.la1));
    }

    @Test
    public void tilesOpenTheLevelsModules() {
        open("4");
        assertEquals(".otyep.OtyOEContentsActivity", tile(R.id.la1));
        assertEquals(".PrepareExActivity", tile(R.id.la2));
        assertEquals(".otyep.LzcatalogueActivity", tile(R.id.la3));
        assertEquals(".EsotericaActivity", tile(R.id.la4));
        open("2");
        assertEquals(".OperatingExamination", tile(R.id.la1));
        assertEquals(".SceneSimActivity 情景模拟", tile(R.id.la2));
        assertEquals(".InterviewActivity", tile(R.id.la3));
        open("3");
        assertEquals(".OperatingExamination", tile(R.id.la1));
        assertEquals(".SceneSimActivity 情景分析", tile(R.id.la2));
        assertEquals(".CharactersChapter", tile(R.id.la3));
    }

    @Test
    public void sceneSimShowsTheTitleItIsHanded() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SceneSimActivity.class)
                .putExtra("title", "情景分析");
        Activity scene = Robolectric.buildActivity(SceneSimActivity.class, intent).setup().get();
        assertEquals("情景分析", ((TextView) scene.findViewById(R.id.ss_title)).getText().toString());
    }

    private ViewPager awaitBanners() throws InterruptedException {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
        await(5000, () -> pager.getAdapter() != null);
        return pager;
    }

    /** The dots' drawables, the current one marked by page_black. */
    private String dots() {
        ViewGroup group = (ViewGroup) activity.findViewById(R.id.viewGroup);
        StringBuilder dots = new StringBuilder();
        for (int i = 0; i < group.getChildCount(); i++) {
            dots.append(drawableOf((ImageView) group.getChildAt(i), true) == R.drawable.page_black ? "*" : "o");
        }
        return dots.toString();
    }

    @Test
    public void carouselShowsAPageAndDotABanner() throws Exception {
        open("2");
        ViewPager pager = awaitBanners();
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("*oo", dots());
        assertFalse(StandInServer.lastQuery("/ad/getlist").contains("password"));
        ImageView page = (ImageView) pager.getChildAt(0);
        await(5000, () -> drawableOf(page, false) != R.drawable.banner);

        pager.setCurrentItem(2);
        assertEquals("oo*", dots());
    }

    @Test
    public void tappedBannerOpensItsPage() throws Exception {
        open("2");
        ViewPager pager = awaitBanners();
        pager.setCurrentItem(1);
        pager.getChildAt(0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(InformationActivity.class.getName(), intent.getComponent().getClassName());

        Activity info = Robolectric.buildActivity(InformationActivity.class, intent).setup().get();
        WebView web = (WebView) info.findViewById(R.id.webview);
        assertEquals("https://www.example.com/ad/2", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void carouselAdvancesByItself() throws Exception {
        open("2");
        ViewPager pager = awaitBanners();
        await(6000, () -> pager.getCurrentItem() == 1);
        assertEquals("o*o", dots());

        controller.pause().stop().destroy();
        Thread.sleep(4500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void bannerFailureAfterLeavingIsIgnored() throws Exception {
        StandInServer.stop();
        Tools.setLevel(RuntimeEnvironment.getApplication(), "2");
        // A server that takes the connection but never answers, until the user has gone.
        try (ServerSocket silent = new ServerSocket(URI.create(Url.url).getPort(), 1, InetAddress.getLoopbackAddress())) {
            Robolectric.buildActivity(MainTabActivity.class).setup().pause().stop().destroy();
        }
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noNetworkNoRequest() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        open("2");
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(((ViewPager) activity.findViewById(R.id.viewPager)).getAdapter());
        assertEquals("", dots());
    }
}
