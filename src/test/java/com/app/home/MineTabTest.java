/*
 * Robolectric tests that drive the mine tab of the hub activity and the screens it opens, checking
 * both what those screens show and what they send. Each test first calls mine(), which logs in
 * through the base class, clicks the mine tab and waits for its menu; the hub activity it stores
 * is later used to find the tab's fragment and the hub's pager. Responses are replaced through
 * server.answer, often with a copy of a JSON data file read by data() and edited by string
 * replacement, and requests are checked with requestCount and lastParams. Small static helpers
 * pull text and views out of activities, dialogs, pagers and list rows.
 */
package com.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.AppTestCase;
import com.app.Screens;
import com.app.home.activity.UserDataActivity;
import com.app.home.activity.UserShowActivity;
import com.app.home.fragment.MainMineFragment;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.pribenex.app.config.UserInfoConfig;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The mine tab and the user-centre screens it opens. */
@Config(qualifiers = "w360dp-h800dp")
public class MineTabTest extends AppTestCase {
    /**
     * The hub activity that logIn returns; mine() sets it, so mineView() and every lookup through
     * it must come after mine().
     */
    private FragmentActivity hub;

    /** Logs in, opens the mine tab and waits for its menu. */
    private View mine() throws Exception {
        // The cast assumes logIn returns a FragmentActivity, which mineView needs for the support
        // fragment manager.
        hub = (FragmentActivity) logIn();
        hub.findViewById(R.id.layout_mine).performClick();
        // The fragment's view can still be null right after the click, so the wait checks for null
        // before it reads the texts; the padded settings label shows that the menu rows have been
        // bound.
        Screens.waitFor(() -> mineView() != null && Screens.texts(mineView()).contains(" 设置 "));
        return mineView();
    }

    /**
     * Searches the hub's fragments for the mine fragment and returns its view, or null when that
     * fragment is not yet added or has no view.
     */
    private View mineView() {
        for (Fragment f : hub.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainMineFragment) return f.getView();
        }
        return null;
    }

    /**
     * Every tap waits first through Screens.pauseBetweenTaps, because some screens ignore a second
     * start that comes too soon after the first, as the picker test shows.
     */
    static void tap(View view) throws InterruptedException {
        Screens.pauseBetweenTaps();
        view.performClick();
    }

    /** Taps the mine menu row with this name and returns the screen it opens. */
    private Activity menu(String name) throws Exception {
        // Only the rows the RecyclerView has laid out are searched, since getChildCount counts
        // attached children and not adapter items.
        RecyclerView rows = mineView().findViewById(R.id.rvItemContent);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            // Menu labels carry one space on each side, so the name is padded before the compare:
            // menu("实名认证") matches the row text " 实名认证 ".
            if ((" " + name + " ").equals(((TextView) row.findViewById(R.id.tv_item_name)).getText().toString())) {
                tap(row);
                // Screens.next supplies the screen that the row opened, so callers get an activity
                // back; for a row that opens a dialog, the caller reads ShadowDialog instead.
                return Screens.next();
            }
        }
        // A name with no visible row fails the test at once instead of returning null.
        throw new AssertionError("no menu row " + name);
    }

    /**
     * Reads a TextView from an activity or a dialog. Any other kind of screen, or an id that is
     * not a TextView, fails with a ClassCastException.
     */
    static String text(Object screen, int id) {
        View view = screen instanceof Activity ? ((Activity) screen).findViewById(id) : ((Dialog) screen).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    /** The address Glide was last asked to show in the view. */
    static String shownImage(ImageView view) {
        // String.valueOf turns a missing tag into "null", so callers can use contains() without a
        // null check.
        return String.valueOf(view.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag));
    }

    @Test
    public void minePageShowsThePlayerAndRefreshes() throws Exception {
        View mine = mine();
        List<String> texts = Screens.texts(mine);
        // The VIP row and the menu labels are padded with spaces in the UI, so the expected
        // strings keep those spaces.
        assertTrue(texts.containsAll(Arrays.asList("侠客玩家", "实名认证", "UID:880001", " VIP1 ",
                "再充值¥70即可升级 30/100", "30/100", " 我的邮箱 ", " 实名认证 ", " 未认证 ", " 设置 ")));
        assertEquals("1000", ((TextView) mine.findViewById(R.id.tv_mine_cost_num)).getText().toString());
        assertEquals("3", ((TextView) mine.findViewById(R.id.tv_mine_card_num)).getText().toString());
        ProgressBar bar = mine.findViewById(R.id.pb_vip_progress);
        assertEquals(30, bar.getProgress());
        assertEquals(100, bar.getMax());
        // The menu has eight rows at first; the same count is asserted after the refresh to show
        // that a refresh does not add rows a second time.
        assertEquals(8, ((RecyclerView) mine.findViewById(R.id.rvItemContent)).getAdapter().getItemCount());

        // The reply is the data file with three fields changed: the level marked as full, five
        // cards and a cost of 1200. The checks below look for exactly these values.
        server.answer("player/center", data("player/center")
                .replace("\"isMax\": \"0\"", "\"isMax\": \"1\"").replace("\"cardNum\": \"3\"", "\"cardNum\": \"5\"")
                .replace("\"cost\": \"1000\"", "\"cost\": \"1200\""));
        ((SmartRefreshLayout) mine.findViewById(R.id.mRefreshLayout)).autoRefresh();
        // Two requests means the first load plus this refresh. The card count of "5" showing up
        // proves the new reply has been bound.
        Screens.waitFor(() -> server.requestCount("player/center") == 2 && Screens.texts(mine).contains("5"));
        assertEquals("1200", ((TextView) mine.findViewById(R.id.tv_mine_cost_num)).getText().toString());
        assertEquals("已满级", ((TextView) mine.findViewById(R.id.tv_vip_tip)).getText().toString());
        // With the level marked full, the bar is pushed to 100 out of 100 and the tip text
        // replaced, whatever the progress figures in the reply.
        assertEquals(100, bar.getProgress());
        assertEquals(8, ((RecyclerView) mine.findViewById(R.id.rvItemContent)).getAdapter().getItemCount());
        // The refresh must end in the None state, so the spinner does not stay open after a reply
        // that succeeded.
        assertEquals(RefreshState.None, ((SmartRefreshLayout) mine.findViewById(R.id.mRefreshLayout)).getState());
    }

    @Test
    public void profileCopiesTheUidAndRenames() throws Exception {
        // The profile is opened by tapping the nickname on the mine tab.
        View mine = mine();
        tap(mine.findViewById(R.id.tv_user_nickname));
        Activity profile = Screens.next();
        assertTrue(profile instanceof UserDataActivity);
        assertEquals("侠客玩家", text(profile, R.id.tv_user_nickname));
        assertEquals("880001", text(profile, R.id.tv_user_code));
        tap(profile.findViewById(R.id.iv_copy));
        ClipboardManager clipboard = (ClipboardManager) profile.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button puts the UID without its "UID:" prefix on the clipboard, the same value
        // the profile shows.
        assertEquals("880001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", Screens.toast());

        tap(profile.findViewById(R.id.v_bg_name));
        // The rename dialog is the latest dialog shown after the name row is tapped.
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(dialog.findViewById(R.id.tv_btn_submit));
        assertEquals("请输入昵称", Screens.toast());
        // An empty nickname is turned away with a toast and sends no request.
        assertEquals(0, server.requestCount("player/patchModifyData"));
        ((EditText) dialog.findViewById(R.id.et_code)).setText("小侠");
        tap(dialog.findViewById(R.id.tv_btn_submit));
        // The dialog closes only after a reply that succeeded; the refusal test shows that it
        // stays open on an error.
        Screens.waitFor(() -> !dialog.isShowing());
        assertEquals("小侠", server.lastParams("player/patchModifyData").get("nickname"));
        assertEquals("10001", server.lastParams("player/patchModifyData").get("playerId"));
        assertEquals("修改成功", Screens.toast());
        assertEquals("小侠", text(profile, R.id.tv_user_nickname));
        // The new nickname must reach the shared UserInfoConfig as well as both screens, so the
        // mine tab, which is still alive behind the profile, shows it without being reloaded.
        assertEquals("小侠", UserInfoConfig.getInstance().getUserInfo().getUser_nickname());
        assertEquals("小侠", ((TextView) mine.findViewById(R.id.tv_user_nickname)).getText().toString());
    }

    /** The picker's result for a small PNG it wrote: cropped from the camera, or the album's own file. */
    private static Intent picked(boolean cropped) throws java.io.IOException {
        // A real 8 by 8 PNG is written because the avatar flow reads the picked file before it
        // uploads it; the failure case further on uses a path with no file behind it.
        File photo = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia media = new LocalMedia();
        // The content URI is fixed, and the file path goes in the cut path for a cropped camera
        // shot or in the real path for an album pick, so each branch of the screen's path choice
        // can be tested.
        media.setPath("content://media/external/images/media/7");
        if (cropped) media.setCutPath(photo.getPath());
        else media.setRealPath(photo.getPath());
        // PictureSelector.putIntentResult wraps the list in the result Intent that the picker
        // would return, which receiveResult then hands to the profile.
        return PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media)));
    }

    @Test
    public void avatarFromTheCameraIsUploadedSentAndShown() throws Exception {
        View mine = mine();
        // Fragment 0 of the hub is taken as the page holding the avatar; the mine view is kept so
        // that the test can check its avatar is updated too.
        View home = hub.getSupportFragmentManager().getFragments().get(0).getView();
        tap(home.findViewById(R.id.iv_user_img));
        Activity profile = Screens.next();
        tap(profile.findViewById(R.id.v_bg_img));
        // performClick is used here and not tap, so the pause that tap adds does not come between
        // the dialog choice and the picker start.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_photograph).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals("com.luck.picture.lib.PictureSelectorCameraEmptyActivity", picker.intent.getComponent().getClassName());
        // The request code must match the one the screen gave the picker, or receiveResult would
        // not reach its result handler.
        assertEquals(188, picker.requestCode);

        shadowOf(profile).receiveResult(picker.intent, Activity.RESULT_OK, picked(true));
        // The upload comes first, then the profile change that carries the address it returned;
        // waiting on the second request covers both.
        Screens.waitFor(() -> server.requestCount("player/patchModifyData") == 1);
        String url = "https://img.gamehall.example/avatar/10001.png";
        assertEquals(1, server.requestCount("file/imageUpload"));
        assertEquals(url, server.lastParams("player/patchModifyData").get("img"));
        // The stored user is updated after the request, so the test waits for it before it checks
        // the images.
        Screens.waitFor(() -> url.equals(UserInfoConfig.getInstance().getUserInfo().getUser_img()));
        assertTrue(shownImage(profile.findViewById(R.id.iv_user_img)).contains(url));
        assertTrue(shownImage(mine.findViewById(R.id.iv_user_img)).contains(url));
    }

    @Test
    public void cancelledPickOrFailedUploadKeepsTheAvatar() throws Exception {
        mine();
        View home = hub.getSupportFragmentManager().getFragments().get(0).getView();
        tap(home.findViewById(R.id.iv_user_img));
        Activity profile = Screens.next();
        tap(profile.findViewById(R.id.v_bg_img));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_album).performClick();
        // The permissions the album choice asked for are read back, so the denial answers the
        // exact list the screen sent.
        String[] asked = shadowOf(profile).getLastRequestedPermission().requestedPermissions;
        // Both permissions are denied, which gives the toast below; the next check shows that the
        // album picker is started all the same.
        profile.onRequestPermissionsResult(188, asked, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("未获得相机、存储权限，请在设置中开启", Screens.toast());
        ShadowActivity.IntentForResult album = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals("com.luck.picture.lib.PictureSelectorActivity", album.intent.getComponent().getClassName());
        shadowOf(profile).receiveResult(album.intent, Activity.RESULT_CANCELED, new Intent());
        // After a cancelled pick there is no request to wait for, so the test idles a fixed time
        // and then checks that nothing was uploaded.
        Screens.idle(500);
        assertEquals(0, server.requestCount("file/imageUpload"));

        // The upload now answers with an error code and message, to test that a refused upload
        // stops the flow before the profile change.
        server.answer("file/imageUpload", "{\"code\":\"500\",\"info\":\"\",\"message\":\"上传失败\",\"data\":null}");
        Screens.pauseBetweenTaps(); // the picker itself refuses a second start within 800 ms
        tap(profile.findViewById(R.id.v_bg_img));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_album).performClick();
        album = shadowOf(profile).getNextStartedActivityForResult();
        shadowOf(profile).receiveResult(album.intent, Activity.RESULT_OK, picked(false));
        Screens.waitFor(() -> "头像上传失败".equals(Screens.toast()));
        assertEquals(1, server.requestCount("file/imageUpload"));
        assertEquals(0, server.requestCount("player/patchModifyData"));
        // The stored avatar keeps the value it had before, since no profile change was sent.
        assertEquals("", UserInfoConfig.getInstance().getUserInfo().getUser_img());

        // an upload that fails outright: the picked file can no longer be read
        int toasts = ShadowToast.shownToastCount();
        Screens.pauseBetweenTaps();
        tap(profile.findViewById(R.id.v_bg_img));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_album).performClick();
        LocalMedia gone = new LocalMedia();
        gone.setPath("content://media/external/images/media/8");
        // The real path points into the cache directory at a file that is never written, so
        // reading it fails before any upload reply.
        gone.setRealPath(new File(profile.getCacheDir(), "gone.png").getPath());
        do {
            // Each call takes the next recorded start from the queue, and String.valueOf keeps an
            // entry with no component from throwing while the loop skips it.
            album = shadowOf(profile).getNextStartedActivityForResult();
        } while (!String.valueOf(album.intent.getComponent()).contains("PictureSelectorActivity")); // past the permission request
        shadowOf(profile).receiveResult(album.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(gone))));
        Screens.waitFor(() -> ShadowToast.shownToastCount() > toasts && "头像上传失败".equals(Screens.toast()));
        assertEquals(0, server.requestCount("player/patchModifyData"));
    }

    @Test
    public void refusalsKeepWhatThePlayerHad() throws Exception {
        View mine = mine();
        // One refusal body is reused with different messages, so each step can be told apart by
        // its toast.
        String refused = "{\"code\":\"500\",\"info\":\"\",\"message\":\"服务器繁忙\",\"data\":null}";
        server.answer("player/center", refused);
        ((SmartRefreshLayout) mine.findViewById(R.id.mRefreshLayout)).autoRefresh();
        Screens.waitFor(() -> "服务器繁忙".equals(Screens.toast()));
        // A failed refresh must still close the refresh layout; the texts below show that the
        // earlier data stays on screen.
        Screens.waitFor(() -> ((SmartRefreshLayout) mine.findViewById(R.id.mRefreshLayout)).getState() == RefreshState.None);
        assertTrue(Screens.texts(mine).containsAll(Arrays.asList("侠客玩家", "UID:880001", " 设置 ")));

        server.answer("player/setting/patchRealName", refused.replace("服务器繁忙", "身份证号码有误"));
        menu("实名认证");
        Dialog real = ShadowDialog.getLatestDialog();
        // The fields are filled only once the submit button is enabled.
        Screens.waitFor(() -> real.findViewById(R.id.tv_submit).isEnabled());
        ((EditText) real.findViewById(R.id.et_user_name)).setText("张三丰");
        ((EditText) real.findViewById(R.id.et_user_card)).setText("123");
        tap(real.findViewById(R.id.tv_submit));
        Screens.waitFor(() -> "身份证号码有误".equals(Screens.toast()));
        assertTrue(real.isShowing());
        assertEquals("实名认证", ((TextView) mine.findViewById(R.id.tv_real_name)).getText().toString());
        // The dialog is closed by hand, because a refused submit leaves it open.
        real.dismiss();

        server.answer("player/patchModifyData", refused.replace("服务器繁忙", "昵称含有敏感词"));
        tap(mine.findViewById(R.id.tv_user_nickname));
        Activity profile = Screens.next();
        tap(profile.findViewById(R.id.v_bg_name));
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.et_code)).setText("坏名字");
        tap(name.findViewById(R.id.tv_btn_submit));
        Screens.waitFor(() -> "昵称含有敏感词".equals(Screens.toast()));
        // A refused rename keeps the dialog open, and neither the profile nor the stored user
        // takes the new name.
        assertTrue(name.isShowing());
        assertEquals("侠客玩家", text(profile, R.id.tv_user_nickname));
        assertEquals("侠客玩家", UserInfoConfig.getInstance().getUserInfo().getUser_nickname());
    }

    @Test
    public void memberCentreShowsTheLevelAndGoesToTheShop() throws Exception {
        View mine = mine();
        tap(mine.findViewById(R.id.tv_vip_btn));
        Activity centre = Screens.next();
        // The wait needs both the single privilege request and the level title to be bound before
        // it reads the other views.
        Screens.waitFor(() -> server.requestCount("player/privilege") == 1 && text(centre, R.id.tv_vip_title).equals("VIP1"));
        assertEquals("再充值¥70即可升级 30/100", text(centre, R.id.tv_vip_tip));
        assertEquals(30, ((ProgressBar) centre.findViewById(R.id.pb_vip_progress)).getProgress());
        // Four privilege rows at level one; the full-level reply later gives eight.
        assertEquals(4, ((RecyclerView) centre.findViewById(R.id.rv_content)).getAdapter().getItemCount());
        tap(centre.findViewById(R.id.tv_vip_btn));
        assertTrue(centre.isFinishing());
        // The shop button closes the centre and turns the hub's pager to page 1.
        assertEquals(1, ((ViewPager) hub.findViewById(R.id.vp_home)).getCurrentItem());

        // The second reply raises the level to 3, renames it VIP3 and marks it full; the centre is
        // opened this time from the VIP badge on fragment 0.
        server.answer("player/privilege", data("player/privilege").replace("\"nowlevel\": \"1\"", "\"nowlevel\": \"3\"")
                .replace("\"nowName\": \"VIP1\"", "\"nowName\": \"VIP3\"").replace("\"isMax\": \"0\"", "\"isMax\": \"1\""));
        View home = hub.getSupportFragmentManager().getFragments().get(0).getView();
        tap(home.findViewById(R.id.tv_user_vip));
        Activity top = Screens.next();
        Screens.waitFor(() -> text(top, R.id.tv_vip_title).equals("VIP3"));
        assertEquals("已满级", text(top, R.id.tv_vip_tip));
        // As on the mine tab, a full level shows the full-level tip and a full bar.
        assertEquals(100, ((ProgressBar) top.findViewById(R.id.pb_vip_progress)).getProgress());
        assertEquals(8, ((RecyclerView) top.findViewById(R.id.rv_content)).getAdapter().getItemCount());
    }

    @Test
    public void realNameIsSentAndTheBadgeTurns() throws Exception {
        View mine = mine();
        menu("实名认证");
        Dialog dialog = ShadowDialog.getLatestDialog();
        Screens.waitFor(() -> dialog.findViewById(R.id.tv_submit).isEnabled());
        // The dialog shows its notice text above the empty form.
        assertTrue(text(dialog, R.id.tv_content_tip).startsWith("根据国家相关规定"));
        tap(dialog.findViewById(R.id.tv_submit));
        // Each missing field gives its own toast before anything is sent: first the name, then the
        // ID card number.
        assertEquals("请输入真实姓名", Screens.toast());
        ((EditText) dialog.findViewById(R.id.et_user_name)).setText("张三丰");
        tap(dialog.findViewById(R.id.tv_submit));
        assertEquals("请输入身份证", Screens.toast());
        ((EditText) dialog.findViewById(R.id.et_user_card)).setText("110101199001011234");
        tap(dialog.findViewById(R.id.tv_submit));
        Screens.waitFor(() -> !dialog.isShowing());
        assertEquals("张三丰", server.lastParams("player/setting/patchRealName").get("realName"));
        assertEquals("110101199001011234", server.lastParams("player/setting/patchRealName").get("realIdcard"));
        assertEquals("认证成功", Screens.toast());
        assertEquals("已实名", ((TextView) mine.findViewById(R.id.tv_real_name)).getText().toString());
        // Success closes the dialog, turns the badge on the mine tab and sets the flag on the
        // stored user.
        assertTrue(UserInfoConfig.getInstance().getUserInfo().getIsRealName());

        // The status reply now says verified, with the name and card number filled in, so the next
        // opening of the dialog shows the verified view.
        server.answer("player/setting/realName", data("player/setting/realName").replace("\"isRealName\": \"0\"", "\"isRealName\": \"1\"")
                .replace("\"realName\": \"\"", "\"realName\": \"张三丰\"").replace("\"realIdcard\": \"\"", "\"realIdcard\": \"110101199001011234\""));
        menu("实名认证");
        Dialog verified = ShadowDialog.getLatestDialog();
        Screens.waitFor(() -> verified.findViewById(R.id.tv_submit).isEnabled());
        // Only the middle character of the name is masked. The card number keeps its first four
        // and last four digits, so "110101199001011234" shows as "1101****1234".
        assertEquals("张*丰", text(verified, R.id.tv_name_show));
        assertEquals("1101****1234", text(verified, R.id.tv_card_show));
        assertEquals("已实名", text(verified, R.id.tv_submit));
        // In the verified view the button only closes the dialog; the request count staying at one
        // shows that nothing is sent again.
        tap(verified.findViewById(R.id.tv_submit));
        assertFalse(verified.isShowing());
        assertEquals(1, server.requestCount("player/setting/patchRealName"));
    }

    /** The view of a tab's page in a screen's pager. */
    static View page(Activity screen, int pager, int index) {
        // The adapter is cast to FragmentPagerAdapter, and the page's view is null until its
        // fragment has been created, which is why some waits check for null first.
        return ((androidx.fragment.app.FragmentPagerAdapter) ((ViewPager) screen.findViewById(pager)).getAdapter()).getItem(index).getView();
    }

    /**
     * The tab strip's first child holds one view per tab, in tab order; clicking the view at index
     * selects that tab.
     */
    static void tab(Activity screen, int tabs, int index) {
        ((ViewGroup) ((ViewGroup) screen.findViewById(tabs)).getChildAt(0)).getChildAt(index).performClick();
    }

    static String rowText(View page, int list, int row, int id) {
        // The row is a laid-out child of the list and not an adapter position, so it has to be on
        // screen to be read.
        return ((TextView) ((RecyclerView) page.findViewById(list)).getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void myShowHasATabPerClassWithTheTotalAndPrizes() throws Exception {
        mine();
        Activity show = menu("我的秀场");
        Screens.waitFor(() -> server.requestCount("player/playerGamePrizeLog") == 1);
        // The total is read only after the prize log has been requested once, since the two come
        // in separately.
        Screens.waitFor(() -> text(show, R.id.tv_all_cost).equals("1580"));
        assertEquals(Arrays.asList("推币机", "街机", "娱机"), Screens.texts(show.findViewById(R.id.tlGroupClass)));
        // The first tab asks with classId "2" and the third with "3", so each tab sends its own
        // class.
        assertEquals("2", server.lastParams("player/playerGamePrizeLog").get("classId"));
        View first = page(show, R.id.vpGameLog, 0);
        assertEquals("推币机1号 大奖", rowText(first, R.id.rv_content, 0, R.id.tv_game_name));
        assertEquals("奖励：500币", rowText(first, R.id.rv_content, 0, R.id.tv_game_coin));
        assertEquals("2024-05-01 20:15:32", rowText(first, R.id.rv_content, 0, R.id.tv_game_time));
        tab(show, R.id.tlGroupClass, 2);
        // Only the third page is waited on, since switching tabs loads that page's log.
        Screens.waitFor(() -> ((RecyclerView) page(show, R.id.vpGameLog, 2).findViewById(R.id.rv_content)).getChildCount() == 3);
        assertEquals("3", server.lastParams("player/playerGamePrizeLog").get("classId"));

        // leaving before a tab's first page has come (the stand-in answers nothing while its lock is held)
        ActivityController<UserShowActivity> left = Robolectric.buildActivity(UserShowActivity.class, show.getIntent()).setup();
        // Three requests: two from the first screen's tabs and one from the new screen's first
        // page.
        Screens.waitFor(() -> server.requestCount("player/playerGamePrizeLog") == 3);
        Screens.settle();
        // The tab switch and the whole pause, stop and destroy happen inside the block, so the
        // screen is gone before the request for the tab it switched to can be answered.
        synchronized (server) {
            tab(left.get(), R.id.tlGroupClass, 1);
            left.pause().stop().destroy();
        }
        Screens.settle();
        // Exactly one more request, the one for tab 1, was made; the check runs after settle, once
        // the late reply has had a chance to reach the destroyed screen.
        assertEquals(4, server.requestCount("player/playerGamePrizeLog"));
    }

    @Test
    public void gameLogRowsOpenAndClose() throws Exception {
        mine();
        Activity log = menu("余币记录");
        // The page view may not exist yet, so it is checked for null before its rows are counted.
        Screens.waitFor(() -> page(log, R.id.vpGameLog, 0) != null
                && ((RecyclerView) page(log, R.id.vpGameLog, 0).findViewById(R.id.rv_content)).getChildCount() == 2);
        assertEquals(Arrays.asList("推币机", "街机", "娱机"), Screens.texts(log.findViewById(R.id.tlGroupClass)));
        // The first tab of this log also asks with classId "2".
        assertEquals("2", server.lastParams("player/playLog").get("classId"));
        View row = ((RecyclerView) page(log, R.id.vpGameLog, 0).findViewById(R.id.rv_content)).getChildAt(0);
        assertEquals("推币机1号", ((TextView) row.findViewById(R.id.tv_game_name)).getText().toString());
        assertEquals("120币", ((TextView) row.findViewById(R.id.tv_coin_num)).getText().toString());
        assertEquals("本局累计获得260币", ((TextView) row.findViewById(R.id.tv_vote_title)).getText().toString());
        View details = row.findViewById(R.id.cl_order_lay);
        // The detail block under each row starts hidden; each click on the arrow toggles it, first
        // to visible and then back to hidden.
        assertEquals(View.GONE, details.getVisibility());
        row.findViewById(R.id.iv_show_icon).performClick();
        assertEquals(View.VISIBLE, details.getVisibility());
        assertTrue(Screens.texts(details).containsAll(Arrays.asList("260币", "大奖", "2024-05-01 20:00:00", "2024-05-01 20:30:00")));
        row.findViewById(R.id.iv_show_icon).performClick();
        assertEquals(View.GONE, details.getVisibility());
        // Paging of the first tab is tested after a failed load.
        failedPageIsAskedAgain(server, page(log, R.id.vpGameLog, 0).findViewById(R.id.mRefreshLayout), "player/playLog");
    }

    @Test
    public void purchaseRecordsHaveStateTabsAndOrders() throws Exception {
        mine();
        Activity records = menu("购币记录");
        Screens.waitFor(() -> page(records, R.id.vpContent, 0) != null
                && ((RecyclerView) page(records, R.id.vpContent, 0).findViewById(R.id.rv_content)).getChildCount() == 3);
        // Four state tabs. The first asks with state "-1" and the fourth with "2", checked below.
        assertEquals(Arrays.asList("全部", "已完成", "已取消", "待支付"), Screens.texts(records.findViewById(R.id.tlTitle)));
        assertEquals("-1", server.lastParams("player/costRecharge").get("state"));
        View all = page(records, R.id.vpContent, 0);
        assertEquals("订单号：R202405010001", rowText(all, R.id.rv_content, 0, R.id.tv_order_no));
        assertEquals("￥6", rowText(all, R.id.rv_content, 0, R.id.tv_order_price));
        assertEquals("2024-05-01 10:00:00", rowText(all, R.id.rv_content, 0, R.id.tv_order_time));
        assertEquals("660", rowText(all, R.id.rv_content, 0, R.id.tv_allget_num));
        // Rows one to three show the states completed, cancelled and pending payment, in that
        // order.
        assertEquals("已完成", rowText(all, R.id.rv_content, 0, R.id.tv_order_state));
        assertEquals("已取消", rowText(all, R.id.rv_content, 1, R.id.tv_order_state));
        assertEquals("待支付", rowText(all, R.id.rv_content, 2, R.id.tv_order_state));
        tab(records, R.id.tlTitle, 3);
        Screens.waitFor(() -> ((RecyclerView) page(records, R.id.vpContent, 3).findViewById(R.id.rv_content)).getChildCount() == 3);
        assertEquals("2", server.lastParams("player/costRecharge").get("state"));
        // Paging is checked on the fourth tab's page, whose last request set the state asked for.
        failedPageIsAskedAgain(server, page(records, R.id.vpContent, 3).findViewById(R.id.mRefreshLayout), "player/costRecharge");
    }

    @Test
    public void couponsListAndATapGoesToTheShop() throws Exception {
        View mine = mine();
        tap(mine.findViewById(R.id.v_bg_card));
        Activity cards = Screens.next();
        // The list is waited on until it has laid out three rows; the views are read through the
        // refresh layout that holds the list.
        Screens.waitFor(() -> ((RecyclerView) cards.findViewById(R.id.rvUserCard)).getChildCount() == 3);
        View list = cards.findViewById(R.id.mRefreshLayout);
        assertEquals("充值9折券", rowText(list, R.id.rvUserCard, 0, R.id.tv_card_name));
        assertEquals("有效期:2024-12-31 23:59:59", rowText(list, R.id.rvUserCard, 0, R.id.tv_card_time));
        // A coupon with no end date shows a text for no limit in place of a time.
        assertEquals("有效期:无限期", rowText(list, R.id.rvUserCard, 1, R.id.tv_card_time));
        tap(((RecyclerView) cards.findViewById(R.id.rvUserCard)).getChildAt(1));
        // Tapping a coupon closes the list and turns the hub's pager to page 1, the same page as
        // the member centre's shop button.
        assertTrue(cards.isFinishing());
        assertEquals(1, ((ViewPager) hub.findViewById(R.id.vp_home)).getCurrentItem());
    }

    /** A load-more that fails, then one that works: both ask for the page after the last one asked. */
    static void failedPageIsAskedAgain(stubs.GameHallServer server, SmartRefreshLayout more, String path) throws Exception {
        // Screens.settle runs first, so the last recorded page number belongs to the load already
        // shown.
        Screens.settle();
        // The expected page is one more than the last one asked for: if the last request asked for
        // page "1", both loads below must ask for "2".
        String next = String.valueOf(Integer.parseInt(server.lastParams(path).get("page")) + 1);
        // The good reply is read before the failure overwrites it, so it can be put back after the
        // first pass.
        String answer = data(path);
        server.answer(path, "{\"code\":\"500\",\"info\":\"\",\"message\":\"加载失败\",\"data\":null}");
        // The first pass runs against the failure reply and the second against the good reply put
        // back at the end of the first. Both must ask for the same page, so a failed load must not
        // move the page number on.
        for (int i = 0; i < 2; i++) {
            int asked = server.requestCount(path);
            // autoLoadMore must return true, meaning the layout started a load and did not refuse
            // it.
            assertTrue(more.autoLoadMore());
            Screens.idle(1000);
            // Exactly one new request per pass, so a load-more is not sent twice.
            Screens.waitFor(() -> server.requestCount(path) == asked + 1);
            assertEquals(next, server.lastParams(path).get("page"));
            Screens.settle();
            // The pause after settle gives the layout time to close the load before the next pass
            // or the caller goes on.
            Screens.idle(2000);
            server.answer(path, answer);
        }
    }

    /** The stand-in's data file for an endpoint, to answer it with a changed copy. */
    static String data(String path) throws java.io.IOException {
        // The path maps straight to a resource file, so "player/center" reads
        // "gamehall/player/center.json". A missing file gives a null stream, and readAllBytes then
        // throws a NullPointerException.
        try (java.io.InputStream in = MineTabTest.class.getClassLoader().getResourceAsStream("gamehall/" + path + ".json")) {
            // The file is decoded as UTF-8, so the Chinese text in the replies survives the string
            // replacements made by the tests.
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }
}
