/*
 * Exercises the main hub after login against a scripted game-hall server. It covers bottom tabs,
 * the home page's player header, shortcut icons, banner, marquee and machine grids, the first-load
 * popups, the update prompt, room entry through ARouter, and the mailbox, coin-record and
 * gift-code screens reached from the home icons. Most tests begin with openHub, which logs in,
 * waits until the first popup, a game/list request and a filled grid all exist, then keeps the
 * home fragment's view in home. The helpers find rows by their text, tap or touch views after
 * Screens.pauseBetweenTaps, and read started intents and drawable resource ids through Robolectric
 * shadows. A test calls server.answer before the step that makes a request to replace that path's
 * reply, often with a stored JSON file that has one field changed.
 */
package com.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.exception.NoRouteFoundException;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.app.AppTestCase;
import com.app.Screens;
import com.app.home.activity.MainActivity;
import com.app.home.dialog.GiftPackDialog;
import com.app.home.dialog.SignDialog;
import com.app.home.dialog.UserPhoneDialog;
import com.app.home.event.MainChangeEvent;
import com.app.home.fragment.MainHomeFragment;
import com.app.home.fragment.MainMineFragment;
import com.app.home.fragment.MainRechargeFragment;
import com.app.home.fragment.MainShowFragment;
import com.pribenex.app.activity.WebViewDetailsActivity;
import com.pribenex.app.config.RouterConfig;
import com.pribenex.app.dialog.VersionUpdateDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The hub and its home tab, as a player reaches them after logging in. */
@Config(qualifiers = "w360dp-h1200dp")
public class HomeHubTest extends AppTestCase {
    /**
     * Bottom tab containers in page order; index i lines up with TAB_ICONS, ICONS_ON and
     * ICONS_OFF, and with page i of vp_home.
     */
    private static final int[] TABS = {R.id.layout_home, R.id.layout_shop, R.id.layout_show, R.id.layout_mine};
    private static final int[] TAB_ICONS = {R.id.iv_main_home, R.id.iv_main_shop, R.id.iv_main_show, R.id.iv_main_mine};
    /**
     * The resource each tab's icon drawable must be created from while that tab's page is current.
     */
    private static final int[] ICONS_ON = {com.pribenex.app.R.mipmap.main_tab_home_true, com.pribenex.app.R.mipmap.main_tab_shop_true,
            com.pribenex.app.R.mipmap.main_tab_show_true, com.pribenex.app.R.mipmap.main_tab_my_true};
    /**
     * The resource expected on every tab except the current one.
     */
    private static final int[] ICONS_OFF = {com.pribenex.app.R.mipmap.main_tab_home, com.pribenex.app.R.mipmap.main_tab_shop,
            com.pribenex.app.R.mipmap.main_tab_show, com.pribenex.app.R.mipmap.main_tab_my};

    /**
     * Set by openHub, or directly by logIn in the popup test; grid() reads it, so it must be set
     * first.
     */
    private MainActivity hub;
    /**
     * Root view of the MainHomeFragment; every home lookup searches under it, and it stays null
     * until openHub or a test finds the fragment.
     */
    private View home;

    /** Logs in and waits for the home page, its first popup and the first machine grid. */
    private void openHub() throws Exception {
        // The activity that logIn returns is cast, so a login that does not land on MainActivity
        // fails here with a ClassCastException.
        hub = (MainActivity) logIn();
        // All of these must hold at once: a dialog has been shown (the first popup), game/list has
        // been requested, and the current machine page has rows. grid() is checked for null first
        // because it stays null until the pager, its adapter and the page view all exist.
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null && server.requestCount("game/list") > 0 && grid() != null
                && grid().getChildCount() > 0);
        // If more than one MainHomeFragment is present, the last one in the list wins.
        for (androidx.fragment.app.Fragment f : hub.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainHomeFragment) home = f.getView();
        }
    }

    /**
     * Returns the RecyclerView of the machine page selected in vpMachine. The page fragment comes
     * from the adapter's getItem at the current index, and the method returns null while the
     * pager, its adapter or that fragment's view is missing.
     */
    private RecyclerView grid() {
        ViewPager machines = hub.findViewById(R.id.vpMachine);
        if (machines == null || machines.getAdapter() == null) return null;
        View page = ((androidx.fragment.app.FragmentPagerAdapter) machines.getAdapter()).getItem(machines.getCurrentItem()).getView();
        return page == null ? null : page.findViewById(R.id.rvGameContent);
    }

    /** The row of a list whose text view textId reads text. */
    private static View row(RecyclerView list, int textId, String text) {
        // Only children that are laid out are searched, so a row scrolled off screen is not found.
        // The first match wins. No match fails the test, and the message lists the list's texts.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = list.getChildAt(i).findViewById(textId);
            if (label != null && text.equals(label.getText().toString())) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text + " in " + Screens.texts(list));
    }

    /**
     * performClick returns false when the view has no click listener, so the assert also catches
     * taps on views that do nothing.
     */
    private static void tap(View view) throws InterruptedException {
        Screens.pauseBetweenTaps();
        assertTrue(view.performClick());
    }

    /** A press and release, for the views that act on touch. */
    private static void touch(View view) throws InterruptedException {
        Screens.pauseBetweenTaps();
        // Down and up share one timestamp and the point (1,1) inside the view. Dispatching them
        // straight to the view reaches an OnTouchListener, which performClick would skip.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** The visible text view under root that reads text. */
    private static TextView find(View root, String text) {
        // A view that is not VISIBLE hides its whole subtree, so a matching label inside a gone
        // container is not returned. Otherwise the search is depth-first and returns the first
        // match.
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private void tapIcon(String name) throws InterruptedException {
        // The icon is matched by its tv_icon_name label inside rv_home_icon, so it must be laid
        // out when this runs.
        tap(row(home.findViewById(R.id.rv_home_icon), R.id.tv_icon_name, name));
    }

    /** The stand-in's stored answer for a path. */
    private static String stored(String path) throws java.io.IOException {
        // Reads /gamehall/<path>.json from the test classpath as UTF-8. If the file is missing,
        // getResourceAsStream returns null and the read throws. Tests edit this text with
        // String.replace, so their search strings must match the file's exact spacing.
        return new String(HomeHubTest.class.getResourceAsStream("/gamehall/" + path + ".json").readAllBytes(),
                java.nio.charset.StandardCharsets.UTF_8);
    }

    private static Intent started() {
        // getNextStartedActivity removes the intent it returns, so each call yields the next
        // started activity or null. assertNull(started()) therefore means that nothing further was
        // started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static int imageOf(View view) {
        // Works only on an ImageView whose drawable was created from a resource. The shadow
        // reports that resource id, which the tests compare with R.mipmap values.
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    @After
    public void closeRouterDebug() throws ReflectiveOperationException {
        // Some tests call ARouter.openDebug, which leaves a static flag set. Clearing it by
        // reflection after every test keeps debug-mode routing from carrying into the next test.
        java.lang.reflect.Field debug = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("debuggable");
        debug.setAccessible(true);
        debug.setBoolean(null, false);
    }

    /** The room a route path leads to: its started intent once the room exists, else ARouter's debug notice. */
    private void assertRoomStarted(String path, String groupId) throws InterruptedException {
        // The postcard is built only to ask ARouter where the path leads. completion fills in its
        // destination class, or throws NoRouteFoundException when no route is registered for the
        // path.
        Postcard room = ARouter.getInstance().build(path);
        try {
            LogisticsCenter.completion(room);
        } catch (NoRouteFoundException missing) {
            // Without a route, the debug-mode notice names the path in a toast, and that toast
            // counts as the expected outcome. This branch therefore needs ARouter.openDebug to
            // have been called, which the room tests do before openHub.
            Screens.waitFor(() -> String.valueOf(Screens.toast()).contains("Path = [" + path + "]"));
            return;
        }
        // peek leaves the intent in place, so started() can take it on the next line.
        Screens.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = started();
        assertEquals(room.getDestination().getName(), intent.getComponent().getClassName());
        // The room receives the machine's group as JSON in the groupData extra. The check is a
        // substring match on its id field, for example "id":"301".
        assertTrue(intent.getStringExtra("groupData").contains("\"id\":\"" + groupId + "\""));
    }

    @Test
    public void bottomTabsSwitchPagesAndIcons() throws Exception {
        openHub();
        ViewPager pages = hub.findViewById(R.id.vp_home);
        Class<?>[] fragments = {MainHomeFragment.class, MainRechargeFragment.class, MainShowFragment.class, MainMineFragment.class};
        assertEquals(0, pages.getCurrentItem());
        // Visits pages 1, 2, 3 and then 0, so every tab is selected once and deselected at least
        // once.
        for (int page : new int[]{1, 2, 3, 0}) {
            hub.findViewById(TABS[page]).performClick();
            assertEquals(page, pages.getCurrentItem());
            // Also checks that the adapter maps each index to the expected fragment class.
            assertTrue(fragments[page].isInstance(((androidx.fragment.app.FragmentPagerAdapter) pages.getAdapter()).getItem(page)));
            // Exactly one icon may show its on drawable: the icon of the tab just clicked.
            for (int i = 0; i < TABS.length; i++) {
                assertEquals(i == page ? ICONS_ON[i] : ICONS_OFF[i], imageOf(hub.findViewById(TAB_ICONS[i])));
            }
        }
        // After the loop ends on page 0, the home label has the highlight colour and the shop
        // label has the grey one.
        assertEquals(hub.getColor(com.pribenex.app.R.color.color_017EF5), ((TextView) hub.findViewById(R.id.tv_main_home)).getCurrentTextColor());
        assertEquals(hub.getColor(com.pribenex.app.R.color.color_999999), ((TextView) hub.findViewById(R.id.tv_main_shop)).getCurrentTextColor());
        // Posting a MainChangeEvent on the default EventBus switches the pager without a click,
        // and the shop icon follows the switch.
        EventBus.getDefault().post(new MainChangeEvent(1));
        assertEquals(1, pages.getCurrentItem());
        assertEquals(ICONS_ON[1], imageOf(hub.findViewById(R.id.iv_main_shop)));
    }

    @Test
    public void homePageShowsPlayerIconsBannerAndMachineGrids() throws Exception {
        openHub();
        List<String> texts = Screens.texts(home);
        // The player's name, UID, balance, VIP level and the three machine class tab labels all
        // come from the stored homePage answer.
        assertTrue(texts.containsAll(Arrays.asList("侠客玩家", "UID:880001", "1000", "VIP1", "推币机", "街机", "娱机")));
        RecyclerView icons = home.findViewById(R.id.rv_home_icon);
        List<String> dotted = new ArrayList<>();
        // Every icon is checked, so an unexpected dot fails the test as surely as a missing one.
        for (String name : Arrays.asList("签到", "客服", "邮箱", "流水", "礼包码")) {
            if (row(icons, R.id.tv_icon_name, name).findViewById(R.id.v_dot).getVisibility() == View.VISIBLE) dotted.add(name);
        }
        assertEquals(Arrays.asList("签到", "邮箱"), dotted);
        // getRealCount counts the banner's items without the looping copies: 2 items.
        assertEquals(2, ((Banner<?, ?>) home.findViewById(R.id.br_home_banner)).getRealCount());
        // One machine page per class tab.
        assertEquals(3, ((ViewPager) home.findViewById(R.id.vpMachine)).getAdapter().getCount());
        // The first grid loads the first class tab with classId 2 and the free-only filter off
        // (isVacancy 0).
        assertEquals("2", server.lastParams("game/list").get("classId"));
        assertEquals("0", server.lastParams("game/list").get("isVacancy"));
        // Each machine row's state label depends on that machine's state in the game/list answer.
        // The three rows checked here cover three different labels.
        assertEquals("3人热玩", ((TextView) row(grid(), com.pribenex.app.R.id.tv_machine_name, "推币机1号").findViewById(com.pribenex.app.R.id.tv_machine_state)).getText().toString());
        assertEquals("空闲中", ((TextView) row(grid(), com.pribenex.app.R.id.tv_machine_name, "推币机2号").findViewById(com.pribenex.app.R.id.tv_machine_state)).getText().toString());
        assertEquals("维修中", ((TextView) row(grid(), com.pribenex.app.R.id.tv_machine_name, "虚拟推币机").findViewById(com.pribenex.app.R.id.tv_machine_state)).getText().toString());

        // Tapping the second class tab loads its grid with classId 1 and moves the machine pager
        // to page 1.
        tap(find(home.findViewById(R.id.tlGroupClass), "街机"));
        Screens.waitFor(() -> "1".equals(server.lastParams("game/list").get("classId")));
        assertEquals(1, ((ViewPager) home.findViewById(R.id.vpMachine)).getCurrentItem());

        // Only the balance differs in the new homePage answer. A pull-to-refresh must request the
        // page a second time and redraw the header with 1500.
        server.answer("hall/homePage", stored("hall/homePage").replace("\"1000\"", "\"1500\""));
        ((SmartRefreshLayout) home.findViewById(R.id.homeRefreshLayout)).autoRefresh();
        Screens.waitFor(() -> server.requestCount("hall/homePage") == 2 && Screens.texts(home).contains("1500"));
    }

    @Test
    public void firstLoadPopsGiftPackThenPhoneThenSignInAndAPackTapOpensTheShop() throws Exception {
        openHub();
        ViewPager pages = hub.findViewById(R.id.vp_home);
        // The first popup, which openHub waited for, is the gift pack.
        GiftPackDialog pack = (GiftPackDialog) ShadowDialog.getLatestDialog();
        // Tapping the pack image closes it and switches the hub to the shop page, index 1.
        tap(pack.findViewById(R.id.b_gift_pack_img));
        Screens.idle(10);
        assertEquals(1, pages.getCurrentItem());
        assertFalse(pack.isShowing());
        // The popups come one after another: closing the gift pack brings up the phone dialog, and
        // closing that brings up sign-in.
        UserPhoneDialog phone = (UserPhoneDialog) ShadowDialog.getLatestDialog();
        phone.findViewById(R.id.iv_close).performClick();
        Screens.idle(10);
        assertTrue(ShadowDialog.getLatestDialog() instanceof SignDialog);
        // getShownDialogs keeps every dialog shown so far, so 3 means these three popups and
        // nothing more.
        assertEquals(3, ShadowDialog.getShownDialogs().size());

        ((SmartRefreshLayout) home.findViewById(R.id.homeRefreshLayout)).autoRefresh();
        // A second homePage load must not show the popups again. The count is still 3 one second
        // after the refresh answer.
        Screens.waitFor(() -> server.requestCount("hall/homePage") == 2);
        Screens.idle(1000);
        assertEquals(3, ShadowDialog.getShownDialogs().size());
    }

    /** The update prompt showing now, or null. */
    private static Dialog updatePrompt() {
        // Only a dialog that is still showing counts, so a prompt dismissed on an earlier hub is
        // ignored.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof VersionUpdateDialog && dialog.isShowing()) return dialog;
        }
        return null;
    }

    @Test
    public void anUpdateTheServerAsksForIsPromptedAndOpensTheDownload() throws Exception {
        // Setting isUpdate to 1 and adding the text and download url turns the stored version
        // answer into one that asks for an update.
        server.answer("login/version", stored("login/version").replace("\"isUpdate\": \"0\"",
                "\"isUpdate\": \"1\", \"copy_right\": \"新版本：修复已知问题\", \"versionUrl\": \"https://dl.gamehall.example/app.apk\""));
        openHub();
        Screens.waitFor(() -> updatePrompt() != null);
        // The version check carries the logged-in player's id.
        assertEquals("10001", server.lastParams("login/version").get("playerId"));
        Dialog prompt = updatePrompt();
        assertTrue(Screens.texts(prompt.getWindow().getDecorView()).contains("新版本：修复已知问题"));
        // Confirming dismisses the prompt and opens the download url with ACTION_VIEW.
        tap(prompt.findViewById(R.id.tv_submit));
        assertFalse(prompt.isShowing());
        Intent download = started();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("https://dl.gamehall.example/app.apk", download.getDataString());

        // 取消 only closes; with isUpdate 0 the hub shows no prompt.
        Robolectric.buildActivity(MainActivity.class).setup();
        // A second hub, built directly while the server still answers isUpdate 1, prompts again.
        // Cancel dismisses it without starting anything.
        Screens.waitFor(() -> updatePrompt() != null);
        tap(updatePrompt().findViewById(R.id.tv_cancel));
        assertNull(updatePrompt());
        assertNull(started());
        server.answer("login/version", stored("login/version"));
        Robolectric.buildActivity(MainActivity.class).setup();
        // Three version requests: one from the logged-in hub and one from each of the two hubs
        // built here.
        Screens.waitFor(() -> server.requestCount("login/version") == 3);
        // Lets the third answer arrive and be handled before the test checks that no prompt shows.
        Screens.settle();
        assertNull(updatePrompt());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void gameListFiltersFreeMachinesRefreshesAndGoesBackToTop() throws Exception {
        openHub();
        // Counted after openHub, so the later request counts are relative to the initial loads.
        int loads = server.requestCount("game/list");
        // a press that the parent takes over for a scroll ends in a cancel: no tap
        Screens.pauseBetweenTaps();
        long now = SystemClock.uptimeMillis();
        home.findViewById(R.id.fl_free).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        home.findViewById(R.id.fl_free).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 1, 1, 0));
        Screens.settle();
        // The down-then-cancel gesture must leave both the load count and the off icon unchanged.
        assertEquals(loads, server.requestCount("game/list"));
        assertEquals(com.pribenex.app.R.mipmap.home_icon_free, imageOf(home.findViewById(R.id.iv_free)));
        touch(home.findViewById(R.id.fl_free));
        // Turning the free filter on reloads all three machine pages, which makes three more
        // game/list requests; the last one has isVacancy 1.
        Screens.waitFor(() -> server.requestCount("game/list") == loads + 3);
        assertEquals("1", server.lastParams("game/list").get("isVacancy"));
        assertEquals(com.pribenex.app.R.mipmap.home_icon_free_true, imageOf(home.findViewById(R.id.iv_free)));

        touch(home.findViewById(R.id.fl_refresh));
        // Refresh reloads only the current page: one more request, which keeps the free filter and
        // class 2.
        Screens.waitFor(() -> server.requestCount("game/list") == loads + 4);
        assertEquals("1", server.lastParams("game/list").get("isVacancy"));
        assertEquals("2", server.lastParams("game/list").get("classId"));

        RecyclerView grid = grid();
        // The back-to-top arrow stays hidden while the grid is at its top.
        assertEquals(View.GONE, home.findViewById(R.id.fl_arrow).getVisibility());
        // Scrolling the grid, collapsing the app bar without animation and then advancing the
        // clock 100 ms moves the grid off its top and reveals the arrow. This test's 640dp-high
        // screen leaves the grid room to scroll.
        grid.scrollToPosition(7);
        ((com.google.android.material.appbar.AppBarLayout) home.findViewById(R.id.barLayout)).setExpanded(false, false);
        Screens.idle(100);
        assertTrue(grid.computeVerticalScrollOffset() > 0);
        assertEquals(View.VISIBLE, home.findViewById(R.id.fl_arrow).getVisibility());
        touch(home.findViewById(R.id.fl_arrow));
        // A second of clock lets the scroll back finish. After that the offset is 0 and the arrow
        // hides again.
        Screens.idle(1000);
        assertEquals(0, grid.computeVerticalScrollOffset());
        assertEquals(View.GONE, home.findViewById(R.id.fl_arrow).getVisibility());
    }

    @Test
    public void recreatedMachinePagesKeepTheirClass() throws Exception {
        openHub();
        // A second hub is built beside the logged-in one. Once its grid has loaded (request 2), it
        // is recreated, and the rebuilt machine page must ask again with classId 2.
        ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class).setup();
        Screens.waitFor(() -> server.requestCount("game/list") == 2);
        Screens.settle();
        again.recreate();
        Screens.waitFor(() -> server.requestCount("game/list") == 3);
        assertEquals("2", server.lastParams("game/list").get("classId"));
    }

    @Test
    public void aHubClosedWhileANoticeIsOnItsWayPollsNoMore() throws Exception {
        openHub();
        // A separate hub is built so it can be destroyed while the logged-in hub stays up.
        ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class).setup();
        Screens.settle();
        int polls = server.requestCount("hall/announcement");
        // the next polls come due; their answers wait until the hub has closed
        Screens.idle(5000);
        // Waits up to 5 s of real time (500 × 10 ms) for a new announcement request to go out.
        for (int i = 0; i < 500 && server.requestCount("hall/announcement") == polls; i++) Thread.sleep(10);
        Screens.quiet();
        MainHomeFragment closed = null;
        for (androidx.fragment.app.Fragment f : again.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof MainHomeFragment) closed = (MainHomeFragment) f;
        }
        // The hub is destroyed while that poll's answer is still pending. Afterwards, no poll
        // runnable may remain queued on the fragment's handler.
        again.pause().stop().destroy();
        Screens.settle();
        // The handler and the runnable are private fields read by reflection, so renaming either
        // one breaks this test.
        java.lang.reflect.Field handler = MainHomeFragment.class.getDeclaredField("handlers");
        java.lang.reflect.Field poll = MainHomeFragment.class.getDeclaredField("getAnnouncementRunnable");
        handler.setAccessible(true);
        poll.setAccessible(true);
        assertFalse(((android.os.Handler) handler.get(closed)).hasCallbacks((Runnable) poll.get(closed)));
    }

    @Test
    public void tappingAMachineEntersItsRoom() throws Exception {
        // Debug mode makes ARouter report a missing route as a toast, which assertRoomStarted
        // accepts in place of a started room.
        ARouter.openDebug();
        openHub();
        // Tapping a machine row sends game/intoRoom with its group id and the player id before
        // routing.
        tap(row(grid(), com.pribenex.app.R.id.tv_machine_name, "萌宠娃娃机"));
        Screens.waitFor(() -> server.requestCount("game/intoRoom") == 1);
        assertEquals("301", server.lastParams("game/intoRoom").get("groupId"));
        assertEquals("10001", server.lastParams("game/intoRoom").get("playerId"));
        assertRoomStarted(RouterConfig.WaWaJiMachineActivity, "301");
    }

    /** Taps the banner's page position (1 is the first item: the banner loops). */
    private void tapBanner(int position) throws InterruptedException {
        // Moves the banner without a smooth scroll, then advances the clock 10 ms so the page is
        // laid out. The first child of the ViewPager2 is its internal RecyclerView, and the page
        // at that adapter position is taken from it.
        Banner<?, ?> banner = home.findViewById(R.id.br_home_banner);
        banner.setCurrentItem(position, false);
        Screens.idle(10);
        RecyclerView pages = (RecyclerView) banner.getViewPager2().getChildAt(0);
        tap(pages.getLayoutManager().findViewByPosition(position).findViewById(R.id.b_home_img));
    }

    @Test
    public void bannerOpensTheDescriptionOrTheUrl() throws Exception {
        openHub();
        tapBanner(1);
        // The first banner item opens the in-app web details page.
        Intent details = started();
        assertEquals(WebViewDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The details activity is built from the captured intent, so its title and the HTML it
        // loads can be checked.
        android.app.Activity page = org.robolectric.Robolectric.buildActivity(WebViewDetailsActivity.class, details).setup().get();
        assertEquals("新手攻略", ((TextView) page.findViewById(com.pribenex.app.R.id.top_title)).getText().toString());
        android.webkit.WebView web = page.findViewById(com.pribenex.app.R.id.wv_content);
        Screens.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("选择一台空闲的机器进入房间"));

        // The second banner item opens its url with ACTION_VIEW.
        tapBanner(2);
        Intent view = started();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://h5.gamehall.example/activity/weekend", view.getDataString());

        // with no app on the device to open the url, the tap is told instead of crashing
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With checkActivities(true), starting an activity that no app resolves throws. The app
        // must catch that and show a toast instead.
        tapBanner(2);
        assertEquals("无法打开链接", Screens.toast());
    }

    @Test
    public void marqueeShowsTheServersNotices() throws Exception {
        openHub();
        // frames now run only as the clock is advanced, so a notice stays on screen to be read
        ShadowChoreographer.setPaused(true);
        server.answer("hall/announcement", stored("hall/announcement").replace("欢迎来到游戏大厅，每日签到可领取金币奖励！", "恭喜玩家中奖"));
        // Five seconds of clock bring the next announcement poll, which fetches the changed text.
        Screens.idle(5000);
        Screens.waitFor(() -> Screens.texts(home.findViewById(R.id.mv_notice)).contains("恭喜玩家中奖"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_notice).getVisibility());
        // Two requests: one from the first load and one from this poll.
        assertEquals(2, server.requestCount("hall/announcement"));
        // The same notice also reaches the hub's own marquee, mv_notice_show, outside the home
        // fragment.
        assertTrue(Screens.texts(hub.findViewById(R.id.mv_notice_show)).contains("恭喜玩家中奖"));
    }

    @Test
    public void lastRoomEntersTheRoomPlayedLast() throws Exception {
        ARouter.openDebug();
        openHub();
        // The last-room button asks hall/getLastRoom for the player's last room, then enters it
        // through game/intoRoom with group 301.
        touch(home.findViewById(R.id.tv_up_room));
        Screens.waitFor(() -> server.requestCount("game/intoRoom") == 1);
        assertEquals("10001", server.lastParams("hall/getLastRoom").get("playerId"));
        assertEquals("301", server.lastParams("game/intoRoom").get("groupId"));
        assertRoomStarted(RouterConfig.WaWaJiMachineActivity, "301");
    }

    @Test
    public void copyUidPutsTheCodeOnTheClipboard() throws Exception {
        openHub();
        tap(home.findViewById(R.id.v_code_copy));
        ClipboardManager clipboard = (ClipboardManager) hub.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is the UID's number without its "UID:" prefix.
        assertEquals("880001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", Screens.toast());
    }

    @Test
    public void signInShowsTheDaysAndClaimsToday() throws Exception {
        openHub();
        tapIcon("签到");
        // The sign-in icon fetches hall/signin before the dialog opens, and the dialog then lists
        // seven days.
        Screens.waitFor(() -> server.requestCount("hall/signin") == 1 && ShadowDialog.getLatestDialog() instanceof SignDialog);
        SignDialog sign = (SignDialog) ShadowDialog.getLatestDialog();
        Screens.waitFor(() -> ((RecyclerView) sign.findViewById(R.id.rv_content)).getChildCount() == 7);
        TextView button = sign.findViewById(R.id.tv_sign_btn);
        assertEquals("领取奖励", button.getText().toString());
        tap(button);
        Screens.waitFor(() -> !sign.isShowing());
        // The claim sends signinTime 3 and raises the shown balance from 1000 to 1100.
        assertEquals("3", server.lastParams("hall/claimSignin").get("signinTime"));
        assertEquals("签到成功！", Screens.toast());
        assertTrue(Screens.texts(home).contains("1100"));

        // With isSignin set to 1 the day counts as claimed. The button changes its label, and
        // tapping it sends no second claim: the count stays at 1.
        server.answer("hall/signin", stored("hall/signin").replace("\"isSignin\": \"0\"", "\"isSignin\": \"1\""));
        tapIcon("签到");
        Screens.waitFor(() -> server.requestCount("hall/signin") == 2);
        SignDialog again = (SignDialog) ShadowDialog.getLatestDialog();
        TextView done = again.findViewById(R.id.tv_sign_btn);
        Screens.waitFor(() -> "已签到".equals(done.getText().toString()));
        tap(done);
        Screens.idle(100);
        assertEquals(1, server.requestCount("hall/claimSignin"));
    }

    @Test
    public void customerServiceOpensTheServersUrl() throws Exception {
        openHub();
        tapIcon("客服");
        // The url comes from the homePage answer; when it is blank, the refused-rooms test expects
        // a toast instead.
        Intent chat = started();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        assertEquals("https://kefu.gamehall.example/chat?playerId=10001", chat.getDataString());
    }

    @Test
    public void mailboxListsOpensClaimsAndDeletesMail() throws Exception {
        openHub();
        tapIcon("邮箱");
        // Screens.next returns the activity the icon started, here the mailbox.
        android.app.Activity box = Screens.next();
        RecyclerView mails = box.findViewById(R.id.rvMailbox);
        Screens.waitFor(() -> mails.getChildCount() == 3);
        // The first load asks for page 0, and load-more later asks for page 1.
        assertEquals("0", server.lastParams("hall/playerMail").get("page"));
        View gift = row(mails, R.id.tv_mailbox_title, "新人见面礼");
        // The dotted icon marks an unread mail and the plain icon a read one; iv_cost shows only
        // on a mail that carries coins.
        assertEquals(com.pribenex.app.R.mipmap.icon_mailbox_dot, imageOf(gift.findViewById(R.id.iv_mailbox_icon)));
        assertEquals(com.pribenex.app.R.mipmap.icon_mailbox, imageOf(row(mails, R.id.tv_mailbox_title, "签到补偿").findViewById(R.id.iv_mailbox_icon)));
        assertEquals(View.VISIBLE, gift.findViewById(R.id.iv_cost).getVisibility());
        assertEquals(View.GONE, row(mails, R.id.tv_mailbox_title, "系统维护通知").findViewById(R.id.iv_cost).getVisibility());

        // Opening a mail with coins shows its content, the coin amount and a claim button.
        // Claiming patches mail 1 and turns its icon plain.
        tap(gift);
        android.app.Dialog letter = ShadowDialog.getLatestDialog();
        assertEquals("欢迎加入游戏大厅！送上100金币见面礼，祝您游戏愉快。", ((TextView) letter.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("100", ((TextView) letter.findViewById(R.id.tv_cost_num)).getText().toString());
        TextView claim = letter.findViewById(R.id.tv_btn_submit);
        assertEquals("领取奖励", claim.getText().toString());
        tap(claim);
        Screens.waitFor(() -> imageOf(row(mails, R.id.tv_mailbox_title, "新人见面礼").findViewById(R.id.iv_mailbox_icon)) == com.pribenex.app.R.mipmap.icon_mailbox);
        assertEquals("1", server.lastParams("hall/patchPlayerMail").get("id"));

        // A mail without coins is patched (id 2) and turns plain on opening, with no claim step.
        tap(row(mails, R.id.tv_mailbox_title, "系统维护通知"));
        Screens.waitFor(() -> "2".equals(server.lastParams("hall/patchPlayerMail").get("id")));
        Screens.waitFor(() -> imageOf(row(mails, R.id.tv_mailbox_title, "系统维护通知").findViewById(R.id.iv_mailbox_icon)) == com.pribenex.app.R.mipmap.icon_mailbox);

        // two deletes from the top: the second must hit the row that moved up
        for (String title : new String[]{"新人见面礼", "系统维护通知"}) {
            tap(row(mails, R.id.tv_mailbox_title, title).findViewById(R.id.iv_mailbox_delete));
            android.app.Dialog confirm = ShadowDialog.getLatestDialog();
            assertEquals("确定删除该信件？", ((TextView) confirm.findViewById(com.pribenex.app.R.id.tv_content)).getText().toString());
            // The expected count is read before confirming, so each pass waits for exactly one row
            // fewer.
            int left = mails.getAdapter().getItemCount() - 1;
            confirm.findViewById(com.pribenex.app.R.id.tv_submit).performClick();
            Screens.waitFor(() -> mails.getAdapter().getItemCount() == left);
            // Half a second of clock passes before the next row lookup, which uses the laid-out
            // children.
            Screens.idle(500);
        }
        assertEquals("2", server.lastParams("hall/deletePlayerMail").get("id"));
        assertEquals("删除成功", Screens.toast());
        // The list's texts are now only the remaining mail's title and time.
        assertEquals(Arrays.asList("签到补偿", "2024-05-18 09:15"), Screens.texts(mails));

        ((SmartRefreshLayout) box.findViewById(R.id.mRefreshLayout)).autoLoadMore();
        Screens.waitFor(() -> server.requestCount("hall/playerMail") == 2);
        assertEquals("1", server.lastParams("hall/playerMail").get("page"));

        // a second delete confirmed before the first one's answer has moved the rows up
        Screens.waitFor(() -> mails.getAdapter().getItemCount() == 4);
        Screens.idle(1000);
        // Children 1 and 3 are deleted one right after the other. If the second delete used
        // positions shifted by the first removal, a different mail would go.
        for (int index : new int[]{1, 3}) {
            tap(mails.getChildAt(index).findViewById(R.id.iv_mailbox_delete));
            ShadowDialog.getLatestDialog().findViewById(com.pribenex.app.R.id.tv_submit).performClick();
            Screens.quiet();
        }
        Screens.waitFor(() -> mails.getAdapter().getItemCount() == 2);
        Screens.idle(500);
        // The two remaining rows show that the mails tapped were the ones removed.
        assertEquals(Arrays.asList("签到补偿", "2024-05-18 09:15", "系统维护通知", "2024-05-19 18:30"), Screens.texts(mails));
        // Reuses MineTabTest's failed-page check with this screen's refresh layout and the mail
        // path.
        MineTabTest.failedPageIsAskedAgain(server, box.findViewById(R.id.mRefreshLayout), "hall/playerMail");
    }

    @Test
    public void mailboxClaimsAllAndDeletesAllThenReloads() throws Exception {
        openHub();
        tapIcon("邮箱");
        android.app.Activity box = Screens.next();
        Screens.waitFor(() -> server.requestCount("hall/playerMail") == 1);
        String[] asks = {"确认一键领取信件？", "确认一键删除信件？"};
        int[] buttons = {R.id.tv_btn_receive, R.id.tv_btn_delete};
        // Claim-all and then delete-all, each confirmed in its dialog. patchAllPlayerMail gets
        // type 1 and then type 2, always with querytype 0, and each action reloads the mailbox
        // from page 0.
        for (int i = 0; i < 2; i++) {
            tap(box.findViewById(buttons[i]));
            android.app.Dialog confirm = ShadowDialog.getLatestDialog();
            assertEquals(asks[i], ((TextView) confirm.findViewById(com.pribenex.app.R.id.tv_content)).getText().toString());
            confirm.findViewById(com.pribenex.app.R.id.tv_submit).performClick();
            // One load on opening plus one per action: 2 after the first action, 3 after the
            // second.
            int reloads = i + 2;
            Screens.waitFor(() -> server.requestCount("hall/playerMail") == reloads);
            assertEquals(String.valueOf(i + 1), server.lastParams("hall/patchAllPlayerMail").get("type"));
            assertEquals("0", server.lastParams("hall/patchAllPlayerMail").get("querytype"));
            assertEquals("0", server.lastParams("hall/playerMail").get("page"));
        }
    }

    @Test
    public void coinRecordsShowGainsAndCostsPerTab() throws Exception {
        openHub();
        tapIcon("流水");
        android.app.Activity records = Screens.next();
        assertEquals("游戏币变更记录", ((TextView) records.findViewById(com.pribenex.app.R.id.top_title)).getText().toString());
        Screens.waitFor(() -> server.requestCount("player/costRecords") == 1);
        // The first tab asks with action 0.
        assertEquals("0", server.lastParams("player/costRecords").get("action"));
        ViewPager pages = records.findViewById(R.id.vpContent);
        RecyclerView all = ((androidx.fragment.app.FragmentPagerAdapter) pages.getAdapter()).getItem(0).getView().findViewById(R.id.rvUserCost);
        Screens.waitFor(() -> all.getChildCount() == 5);
        View gain = row(all, R.id.tv_name, "每日签到奖励");
        TextView gainNum = gain.findViewById(R.id.tv_num);
        // A gain shows a plus sign in red and a cost a minus sign in grey; each row also shows the
        // balance after the change.
        assertEquals("+100", gainNum.getText().toString());
        assertEquals(records.getColor(com.pribenex.app.R.color.red), gainNum.getCurrentTextColor());
        assertEquals("1100", ((TextView) gain.findViewById(R.id.tv_balance)).getText().toString());
        TextView costNum = row(all, R.id.tv_name, "萌宠娃娃机 游戏消费").findViewById(R.id.tv_num);
        assertEquals("-10", costNum.getText().toString());
        assertEquals(records.getColor(com.pribenex.app.R.color.color_666666), costNum.getCurrentTextColor());

        // Tapping the third tab's label selects page 2 and reloads with action 2.
        tap(find(records.findViewById(R.id.tlLayout), "充值记录"));
        Screens.waitFor(() -> "2".equals(server.lastParams("player/costRecords").get("action")));
        assertEquals(2, pages.getCurrentItem());
        assertTrue(Screens.texts(records.findViewById(R.id.tlLayout)).containsAll(Arrays.asList("所有记录", "游戏记录", "充值记录")));
        MineTabTest.failedPageIsAskedAgain(server, MineTabTest.page(records, R.id.vpContent, 2).findViewById(R.id.mRefreshLayout), "player/costRecords");
    }

    @Test
    public void giftCodeIsSentAndAnEmptyCodeRefused() throws Exception {
        openHub();
        tapIcon("礼包码");
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // An empty code is refused locally with a toast, and no request is sent.
        tap(dialog.findViewById(R.id.tv_btn_submit));
        assertEquals("请输入礼包码", Screens.toast());
        assertEquals(0, server.requestCount("player/putRedemptioncode"));

        ((TextView) dialog.findViewById(R.id.et_code)).setText("VIP2024");
        // A server refusal shows the server's message and keeps the dialog open for another try.
        server.answer("player/putRedemptioncode", "{\"code\":\"500\",\"message\":\"礼包码已使用\",\"data\":null}");
        tap(dialog.findViewById(R.id.tv_btn_submit));
        Screens.waitFor(() -> "礼包码已使用".equals(Screens.toast()));
        assertTrue(dialog.isShowing());
        server.answer("player/putRedemptioncode", stored("player/putRedemptioncode"));
        tap(dialog.findViewById(R.id.tv_btn_submit));
        Screens.waitFor(() -> !dialog.isShowing());
        // On success the code is sent as codeNum, the dialog closes and the balance rises by 200,
        // from 1000 to 1200.
        assertEquals("VIP2024", server.lastParams("player/putRedemptioncode").get("codeNum"));
        assertEquals("兑换成功，获得200金币", Screens.toast());
        assertTrue(Screens.texts(home).contains("1200"));
    }

    @Test
    public void firstPopupsWaitForASuccessfulLoadAndSkipWhatIsDone() throws Exception {
        // A failed first homePage load shows the server's message and no popups.
        server.answer("hall/homePage", "{\"code\":\"500\",\"message\":\"服务器维护中\",\"data\":null}");
        hub = (MainActivity) logIn();
        Screens.waitFor(() -> "服务器维护中".equals(Screens.toast()));
        assertNull(ShadowDialog.getLatestDialog());
        // the machine pages come with the first load: refresh and back-to-top have nothing to act on yet
        touch(hub.findViewById(R.id.fl_refresh));
        touch(hub.findViewById(R.id.fl_arrow));
        // Neither touch sends a game/list request.
        assertEquals(0, server.requestCount("game/list"));

        // The retry answer marks the phone as bound and empties popList, so of the three first
        // popups only sign-in remains.
        server.answer("hall/homePage", stored("hall/homePage").replace("\"isBindPhone\": \"0\"", "\"isBindPhone\": \"1\"")
                .replaceAll("(?s)\"popList\": \\[.*?\\],", "\"popList\": [],"));
        // home is looked up here because this test does not use openHub.
        for (androidx.fragment.app.Fragment f : hub.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainHomeFragment) home = f.getView();
        }
        ((SmartRefreshLayout) home.findViewById(R.id.homeRefreshLayout)).autoRefresh();
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(ShadowDialog.getLatestDialog() instanceof SignDialog);
        // Sign-in is the only dialog shown in the whole test.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void gameListPagesTheServersListByTen() throws Exception {
        StringBuilder machines = new StringBuilder();
        // Builds 23 machines with ids 501 to 523, all with state 1, so the grid must fill in pages
        // of 10, then 20, then the last 3.
        for (int i = 1; i <= 23; i++) {
            machines.append(i > 1 ? "," : "").append("{\"id\":\"").append(500 + i).append("\",\"name\":\"机器").append(i).append("\",\"state\":\"1\"}");
        }
        server.answer("game/list", "{\"code\":\"200\",\"message\":\"\",\"data\":{\"groupList\":[" + machines + "]}}");
        openHub();
        RecyclerView grid = grid();
        // The grid's parent is the layout that drives load-more.
        SmartRefreshLayout more = (SmartRefreshLayout) grid.getParent();
        for (int shown : new int[]{10, 20}) {
            Screens.waitFor(() -> grid.getAdapter().getItemCount() == shown);
            // autoLoadMore returns true while a further page can load. After 23 rows are shown it
            // returns false.
            assertTrue(more.autoLoadMore());
            Screens.idle(2000);
        }
        assertEquals(23, grid.getAdapter().getItemCount());
        assertFalse(more.autoLoadMore());
    }

    @Test
    public void refusedRoomsAndAMissingServiceUrlAreToasted() throws Exception {
        // Blanking the service url in homePage makes the service icon show a toast instead of
        // opening a page.
        server.answer("hall/homePage", stored("hall/homePage").replace("https://kefu.gamehall.example/chat?playerId=10001", ""));
        openHub();
        tapIcon("客服");
        assertEquals("暂无客服", Screens.toast());

        // An intoRoom answer with an empty id is refused with a toast. A server error shows its
        // message, closes the loading dialog and starts nothing.
        server.answer("game/intoRoom", stored("game/intoRoom").replace("\"id\": \"301\"", "\"id\": \"\""));
        tap(row(grid(), com.pribenex.app.R.id.tv_machine_name, "推币机1号"));
        Screens.waitFor(() -> "该房间无法进入".equals(Screens.toast()));
        server.answer("game/intoRoom", "{\"code\":\"500\",\"message\":\"机器维护中\",\"data\":null}");
        tap(row(grid(), com.pribenex.app.R.id.tv_machine_name, "推币机1号"));
        Screens.waitFor(() -> "机器维护中".equals(Screens.toast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the loading dialog
        assertNull(started());
    }

    @Test
    public void roomRouteFollowsTheMachineType() throws Exception {
        ARouter.openDebug();
        openHub();
        String room = stored("game/intoRoom");
        // Each case holds type, subType, isVirtual and the expected route. Type 2 picks
        // TuiBiJiMachineActivity or VirtuallyTuiBiJiMachineActivity by isVirtual, and type 1 with
        // subType 3 leads to MoGuiChengMachineActivity.
        String[][] cases = {{"2", "0", "0", RouterConfig.TuiBiJiMachineActivity}, {"2", "0", "1", RouterConfig.VirtuallyTuiBiJiMachineActivity},
                {"1", "3", "0", RouterConfig.MoGuiChengMachineActivity}};
        for (String[] c : cases) {
            // The search string must match the stored file's exact line breaks and indentation.
            // Otherwise the answer stays as stored, and every case would route the same way.
            server.answer("game/intoRoom", room.replace("\"type\": \"3\",\n      \"subType\": \"0\",\n      \"isVirtual\": \"0\"",
                    "\"type\": \"" + c[0] + "\",\"subType\": \"" + c[1] + "\",\"isVirtual\": \"" + c[2] + "\""));
            tap(row(grid(), com.pribenex.app.R.id.tv_machine_name, "推币机1号"));
            assertRoomStarted(c[3], "301");
        }
    }
}
