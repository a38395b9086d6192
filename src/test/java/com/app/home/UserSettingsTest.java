/*
 * Covers the settings screen reached from the mine tab and the screens it opens: sound switches,
 * phone binding with its code countdown, privacy switches, the game control layout, the strategy
 * guide, the agreements and logout. settings() logs in, opens the mine tab and taps its eighth
 * row. It waits for both the settings request and a filled phone field, then keeps the activity so
 * quietSettings() can unregister it from EventBus after the test. switchOf() and image() read
 * which drawable resource a switch shows, to compare against ON and OFF. Tests that change a
 * server answer do so before the tap that sends the request.
 */
package com.app.home;

import static com.app.home.MineTabTest.page;
import static com.app.home.MineTabTest.tab;
import static com.app.home.MineTabTest.tap;
import static com.app.home.MineTabTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.app.AppTestCase;
import com.app.Screens;
import com.app.home.activity.GameOperateActivity;
import com.app.home.activity.PrivacySettingsActivity;
import com.app.home.activity.StrategyGuideActivity;
import com.pribenex.app.activity.WebViewDetailsActivity;
import com.pribenex.app.config.UserInfoConfig;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Map;

/** The settings screen and the screens it opens. */
@Config(qualifiers = "w360dp-h800dp")
public class UserSettingsTest extends AppTestCase {
    /**
     * A switch's state is read as the mipmap resource its drawable was created from; these are the
     * two resources it is compared against.
     */
    private static final int ON = com.pribenex.app.R.mipmap.switch_true;
    private static final int OFF = com.pribenex.app.R.mipmap.switch_false;

    /**
     * Set by settings() and read by quietSettings(); it stays null in a test that never opens
     * settings, and then nothing is unregistered.
     */
    private Activity settings;

    /** Robolectric leaves each test's screens alive: this one must not hear the next test's PhoneEvent. */
    @After
    public void quietSettings() {
        if (settings != null) EventBus.getDefault().unregister(settings);
    }

    /** Logs in, opens the mine tab and its settings row, and waits for the settings to load. */
    private Activity settings() throws Exception {
        FragmentActivity hub = (FragmentActivity) logIn();
        hub.findViewById(R.id.layout_mine).performClick();
        // The mine tab's player/center request comes first; the rows are looked up only after it.
        Screens.waitFor(() -> server.requestCount("player/center") == 1);
        // Fragment index 3 is taken as the mine tab; the wait for 8 rows makes sure row 7, the
        // settings row, exists before the tap.
        androidx.recyclerview.widget.RecyclerView rows = hub.getSupportFragmentManager().getFragments().get(3)
                .getView().findViewById(R.id.rvItemContent);
        Screens.waitFor(() -> rows.getChildCount() == 8);
        tap(rows.getChildAt(7));
        Activity screen = Screens.next();
        // Both conditions must hold, so callers see the loaded values rather than whatever the
        // screen shows before the list arrives.
        Screens.waitFor(() -> server.requestCount("player/setting/list") == 1 && !text(screen, R.id.tv_phone).isEmpty());
        return settings = screen;
    }

    private static int switchOf(Activity settings, int row) {
        // The switch is the row's second child (index 1), and shadowOf gives the resource id its
        // background drawable was created from.
        return shadowOf(((ViewGroup) settings.findViewById(row)).getChildAt(1).getBackground()).getCreatedFromResId();
    }

    private static int image(View view) {
        // Works the same way for an ImageView's drawable; passing a view that is not an ImageView
        // throws ClassCastException.
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void soundSwitchesLoadAndSave() throws Exception {
        Activity settings = settings();
        // The loaded list puts rows 1 and 2 on and row 3 off. Tapping row 3 then sends all three
        // values as 1 in a single patchSetting request.
        assertEquals(ON, switchOf(settings, R.id.ll_item1));
        assertEquals(ON, switchOf(settings, R.id.ll_item2));
        assertEquals(OFF, switchOf(settings, R.id.ll_item3));
        assertEquals("待验证", text(settings, R.id.tv_phone));
        tap(settings.findViewById(R.id.ll_item3));
        Screens.waitFor(() -> switchOf(settings, R.id.ll_item3) == ON);
        Map<String, String> sent = server.lastParams("player/setting/patchSetting");
        assertEquals("1", sent.get("gameSound"));
        assertEquals("1", sent.get("gameMusic"));
        assertEquals("1", sent.get("buttonSound"));
    }

    @Test
    public void phoneIsBoundWithTheCodeCountdown() throws Exception {
        Activity settings = settings();
        tap(settings.findViewById(R.id.ll_item6));
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView send = dialog.findViewById(R.id.tv_btn_code);
        // With an empty phone the tap only shows the 请输入手机号 toast; the single sendCode counted
        // next comes from the second tap.
        tap(send);
        assertEquals("请输入手机号", Screens.toast());
        ((EditText) dialog.findViewById(R.id.et_phone)).setText("13812345678");
        tap(send);
        Screens.waitFor(() -> server.requestCount("player/setting/sendCode") == 1);
        assertEquals("13812345678", server.lastParams("player/setting/sendCode").get("phone"));
        // The label has the form of two digits and s. It starts in the 50s, has changed and is
        // still disabled idle(10_000) later, and after a further idle(55_000) the button is
        // enabled again with 发送验证码.
        Screens.waitFor(() -> send.getText().toString().matches("5\\ds"));
        String shown = send.getText().toString();
        assertFalse(send.isEnabled());
        Screens.idle(10_000);
        assertTrue(send.getText().toString().matches("[1-5]\\ds") && !send.getText().toString().equals(shown));
        assertFalse(send.isEnabled());
        Screens.idle(55_000);
        assertTrue(send.isEnabled());
        assertEquals("发送验证码", send.getText().toString());

        // The next settings list reports the phone as bound, so after binding the screen shows it
        // masked as 1381***5678.
        server.answer("player/setting/list", MineTabTest.data("player/setting/list")
                .replace("\"isBindPhone\": \"0\"", "\"isBindPhone\": \"1\"").replace("\"phone\": \"\"", "\"phone\": \"13812345678\""));
        ((EditText) dialog.findViewById(R.id.et_code)).setText("2468");
        tap(dialog.findViewById(R.id.tv_btn_phone));
        Screens.waitFor(() -> text(settings, R.id.tv_phone).equals("1381***5678"));
        Map<String, String> bound = server.lastParams("player/setting/patchBindPhone");
        assertEquals("13812345678", bound.get("newPhone"));
        assertEquals("2468", bound.get("newCode"));
        // code carries the old phone's code: with no phone bound it is 0, while in the change flow
        // below it is 1111.
        assertEquals("0", bound.get("code"));
        assertFalse(dialog.isShowing());

        // change: the old phone's code first, then the new phone
        tap(settings.findViewById(R.id.ll_item6));
        Dialog change = ShadowDialog.getLatestDialog();
        assertEquals("更换手机", text(change, R.id.tv_title));
        // In the change flow the phone field starts locked with the bound number, and the first
        // code goes to that old phone.
        assertFalse(change.findViewById(R.id.et_phone).isEnabled());
        tap(change.findViewById(R.id.tv_btn_code));
        Screens.waitFor(() -> server.requestCount("player/setting/sendCode") == 2);
        assertEquals("13812345678", server.lastParams("player/setting/sendCode").get("phone"));
        ((EditText) change.findViewById(R.id.et_code)).setText("1111");
        tap(change.findViewById(R.id.tv_btn_phone));
        // A passed phoneVerify unlocks the phone field and re-enables the send button, so the
        // third code goes to the new number.
        Screens.waitFor(() -> change.findViewById(R.id.et_phone).isEnabled());
        assertEquals("1111", server.lastParams("player/setting/phoneVerify").get("code"));
        assertTrue(change.findViewById(R.id.tv_btn_code).isEnabled());
        ((EditText) change.findViewById(R.id.et_phone)).setText("13900001111");
        tap(change.findViewById(R.id.tv_btn_code));
        Screens.waitFor(() -> server.requestCount("player/setting/sendCode") == 3);
        assertEquals("13900001111", server.lastParams("player/setting/sendCode").get("phone"));
        ((EditText) change.findViewById(R.id.et_code)).setText("2222");
        server.answer("player/setting/list", MineTabTest.data("player/setting/list")
                .replace("\"isBindPhone\": \"0\"", "\"isBindPhone\": \"1\"").replace("\"phone\": \"\"", "\"phone\": \"13900001111\""));
        tap(change.findViewById(R.id.tv_btn_phone));
        Screens.waitFor(() -> text(settings, R.id.tv_phone).equals("1390***1111"));
        assertFalse(change.isShowing());
        // The final patchBindPhone pairs the old phone's code 1111 with the new phone and its code
        // 2222.
        bound = server.lastParams("player/setting/patchBindPhone");
        assertEquals("1111", bound.get("code"));
        assertEquals("13900001111", bound.get("newPhone"));
        assertEquals("2222", bound.get("newCode"));
    }

    @Test
    public void privacySwitchesLoadAndSave() throws Exception {
        Activity settings = settings();
        // The privacy answer is changed to isRanking 1 before the screen asks for it.
        server.answer("player/setting/privacy", MineTabTest.data("player/setting/privacy").replace("\"isRanking\": \"0\"", "\"isRanking\": \"1\""));
        tap(settings.findViewById(R.id.ll_item5));
        Activity privacy = Screens.next();
        assertTrue(privacy instanceof PrivacySettingsActivity);
        // Switch 2 showing ON marks the privacy answer as applied; switch 1 is on and switch 3
        // off.
        Screens.waitFor(() -> image(privacy.findViewById(R.id.iv_switch2)) == ON);
        assertEquals(ON, image(privacy.findViewById(R.id.iv_switch1)));
        assertEquals(OFF, image(privacy.findViewById(R.id.iv_switch3)));
        // Tapping tv_show sends all three privacy values as 1 in one request, and switch 3 shows
        // ON after the 修改成功 toast.
        tap(privacy.findViewById(R.id.tv_show));
        Screens.waitFor(() -> server.requestCount("player/setting/patchPrivacy") == 1);
        assertEquals("1", server.lastParams("player/setting/patchPrivacy").get("isAnonymous"));
        assertEquals("1", server.lastParams("player/setting/patchPrivacy").get("isPlayHistory"));
        assertEquals("1", server.lastParams("player/setting/patchPrivacy").get("isRanking"));
        Screens.waitFor(() -> "修改成功".equals(Screens.toast()));
        assertEquals(ON, image(privacy.findViewById(R.id.iv_switch3)));
    }

    @Test
    public void gameControlLayoutLoadsChangesAndSaves() throws Exception {
        Activity settings = settings();
        tap(settings.findViewById(R.id.ll_item4));
        Activity operate = Screens.next();
        assertTrue(operate instanceof GameOperateActivity);
        assertEquals(Arrays.asList("推币机", "街机", "娱机"), Screens.texts(operate.findViewById(R.id.tlTitle)));
        // The first layout request carries type 2 and sets the first page's radio to checked; the
        // second tab asks with type 1.
        Screens.waitFor(() -> server.requestCount("player/setting/layoutSet") == 1
                && image(page(operate, R.id.vpContent, 0).findViewById(R.id.iv_btn_radio1)) == com.pribenex.app.R.mipmap.check_true);
        assertEquals("2", server.lastParams("player/setting/layoutSet").get("type"));
        View pusher = page(operate, R.id.vpContent, 0);
        View submit = operate.findViewById(R.id.tv_btn_submit);
        // Submit stays disabled until something changes; tapping tv_coin_name2 both checks the
        // second coin radio and enables it.
        assertFalse(submit.isEnabled());
        pusher.findViewById(R.id.tv_coin_name2).performClick();
        assertTrue(submit.isEnabled());
        assertEquals(com.pribenex.app.R.mipmap.check_true, image(pusher.findViewById(R.id.iv_coin_radio2)));
        tap(submit);
        // The save sends id 1, button 1, obtain 2 and layout 1, and submit is disabled again once
        // it is answered.
        Screens.waitFor(() -> server.requestCount("player/setting/patchLayoutSet") == 1 && !submit.isEnabled());
        Map<String, String> sent = server.lastParams("player/setting/patchLayoutSet");
        assertEquals("1", sent.get("id"));
        assertEquals("1", sent.get("button"));
        assertEquals("2", sent.get("obtain"));
        assertEquals("1", sent.get("layout"));
        assertEquals("保存成功", Screens.toast());

        tab(operate, R.id.tlTitle, 1);
        Screens.waitFor(() -> server.requestCount("player/setting/layoutSet") == 2);
        assertEquals("1", server.lastParams("player/setting/layoutSet").get("type"));
        SeekBar transparency = page(operate, R.id.vpContent, 1).findViewById(R.id.seekbar_transparency);
        // The second page loads a transparency of 80 and hides its coin section.
        Screens.waitFor(() -> transparency.getProgress() == 80);
        assertEquals(View.GONE, page(operate, R.id.vpContent, 1).findViewById(R.id.lay_coin).getVisibility());
        transparency.setProgress(40);
        assertTrue(submit.isEnabled());
        // Tab 0 has nothing pending, so submit is disabled there. The change on tab 1 is kept, and
        // back on that tab the save sends transparency 40.
        tab(operate, R.id.tlTitle, 0);
        assertFalse(submit.isEnabled());
        tab(operate, R.id.tlTitle, 1);
        tap(submit);
        Screens.waitFor(() -> server.requestCount("player/setting/patchLayoutSet") == 2 && !submit.isEnabled());
        assertEquals("40", server.lastParams("player/setting/patchLayoutSet").get("transparency"));

        // leaving before the layout, or a save, has been answered (the stand-in answers nothing while its lock is held)
        synchronized (server) {
            // This screen is built and destroyed while server is locked, so its layout request is
            // answered only after it is gone.
            ActivityController<GameOperateActivity> left = Robolectric.buildActivity(GameOperateActivity.class, operate.getIntent()).setup();
            left.pause().stop().destroy();
        }
        Screens.settle();
        ActivityController<GameOperateActivity> saved = Robolectric.buildActivity(GameOperateActivity.class, operate.getIntent()).setup();
        // The count of 4 includes the request from the screen destroyed above plus this screen's
        // own request.
        Screens.waitFor(() -> server.requestCount("player/setting/layoutSet") == 4);
        Screens.settle();
        page(saved.get(), R.id.vpContent, 0).findViewById(R.id.tv_coin_name1).performClick();
        // Submit is tapped and the screen destroyed before the save is answered; the save still
        // reaches the server with obtain 1 from tv_coin_name1.
        synchronized (server) {
            tap(saved.get().findViewById(R.id.tv_btn_submit));
            saved.pause().stop().destroy();
        }
        Screens.settle();
        assertEquals("1", server.lastParams("player/setting/patchLayoutSet").get("obtain"));
    }

    @Test
    public void strategyGuideAndAgreementsOpen() throws Exception {
        Activity settings = settings();
        tap(settings.findViewById(R.id.ll_item7));
        Activity guide = Screens.next();
        assertTrue(guide instanceof StrategyGuideActivity);
        // The first page counts as loaded once its WebView has received data through
        // loadDataWithBaseURL; that data holds the guide's HTML.
        Screens.waitFor(() -> page(guide, R.id.vpContent, 0) != null && shadowOf((WebView) page(guide, R.id.vpContent, 0)
                .findViewById(R.id.wv_content)).getLastLoadDataWithBaseURL() != null);
        assertEquals("2", server.lastParams("player/setting/playInstructions").get("type"));
        // The guide's WebView never allows mixed content.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW,
                ((WebView) page(guide, R.id.vpContent, 0).findViewById(R.id.wv_content)).getSettings().getMixedContentMode());
        String html = shadowOf((WebView) page(guide, R.id.vpContent, 0).findViewById(R.id.wv_content)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("进入房间后点击开始游戏") && html.contains("可在我的秀场中查看"));
        // Paging to tab 2 asks with type 3, and paging back after the first page's view is remade
        // asks again with type 2.
        tab(guide, R.id.tlTitle, 2);
        Screens.waitFor(() -> shadowOf((WebView) page(guide, R.id.vpContent, 2).findViewById(R.id.wv_content))
                .getLastLoadDataWithBaseURL() != null);
        assertEquals("3", server.lastParams("player/setting/playInstructions").get("type"));
        // a page whose view is made again loads its guide again when it is paged back to
        androidx.fragment.app.Fragment first = ((androidx.fragment.app.FragmentPagerAdapter) ((androidx.viewpager.widget.ViewPager)
                guide.findViewById(R.id.vpContent)).getAdapter()).getItem(0);
        ((FragmentActivity) guide).getSupportFragmentManager().beginTransaction().detach(first).commitNow();
        ((FragmentActivity) guide).getSupportFragmentManager().beginTransaction().attach(first).commitNow();
        tab(guide, R.id.tlTitle, 0);
        Screens.waitFor(() -> server.requestCount("player/setting/playInstructions") == 3);
        assertEquals("2", server.lastParams("player/setting/playInstructions").get("type"));
        // a guide that the system recreates asks for the same game type again
        ActivityController<StrategyGuideActivity> restored = Robolectric.buildActivity(StrategyGuideActivity.class).setup();
        Screens.waitFor(() -> server.requestCount("player/setting/playInstructions") == 4);
        // The build here passes no intent, and both it and its recreation ask with type 2.
        restored.recreate();
        Screens.waitFor(() -> server.requestCount("player/setting/playInstructions") == 5);
        assertEquals("2", server.lastParams("player/setting/playInstructions").get("type"));

        // Each pair is a settings row and the agreement number appended to login/agreementData/;
        // each row opens WebViewDetailsActivity and fetches its agreement once.
        for (int[] row : new int[][]{{R.id.ll_item8, 105}, {R.id.ll_item9, 106}}) {
            tap(settings.findViewById(row[0]));
            Activity page = Screens.next();
            assertTrue(page instanceof WebViewDetailsActivity);
            WebView web = page.findViewById(com.pribenex.app.R.id.wv_content);
            Screens.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
            assertEquals(1, server.requestCount("login/agreementData/" + row[1]));
        }
    }

    @Test
    public void logoutClearsTheUserAndReturnsToLogin() throws Exception {
        Activity settings = settings();
        tap(settings.findViewById(R.id.tv_login_out));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定要退出登录吗？", text(confirm, com.pribenex.app.R.id.tv_content));
        confirm.findViewById(com.pribenex.app.R.id.tv_submit).performClick();
        // Waits until an activity start is queued, then takes it: the login screen is started,
        // UserInfoConfig no longer reports a login, and settings is finishing.
        Screens.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.app.login.activity.LoginActivity", next.getComponent().getClassName());
        assertFalse(UserInfoConfig.getInstance().isLogin());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void refusedSwitchChangesGoBack() throws Exception {
        Activity settings = settings();
        // patchSetting is refused with code 500 and the message 设置失败.
        server.answer("player/setting/patchSetting", "{\"code\":\"500\",\"info\":\"\",\"message\":\"设置失败\",\"data\":null}");
        tap(settings.findViewById(R.id.ll_item1));
        Screens.waitFor(() -> "设置失败".equals(Screens.toast()));
        // The refused tap asked for gameMusic 0, yet row 1 shows ON again, so a refused change is
        // undone. The accepted retry sends 0 again and the switch ends OFF.
        assertEquals("0", server.lastParams("player/setting/patchSetting").get("gameMusic"));
        assertEquals(ON, switchOf(settings, R.id.ll_item1));
        server.answer("player/setting/patchSetting", MineTabTest.data("player/setting/patchSetting"));
        tap(settings.findViewById(R.id.ll_item1));
        Screens.waitFor(() -> switchOf(settings, R.id.ll_item1) == OFF);
        assertEquals("0", server.lastParams("player/setting/patchSetting").get("gameMusic"));

        tap(settings.findViewById(R.id.ll_item5));
        Activity privacy = Screens.next();
        Screens.waitFor(() -> image(privacy.findViewById(R.id.iv_switch2)) == ON);
        server.answer("player/setting/patchPrivacy", "{\"code\":\"500\",\"info\":\"\",\"message\":\"修改失败\",\"data\":null}");
        // The privacy switch turns OFF as soon as it is tapped, before any answer, and shows ON
        // again after the 修改失败 refusal.
        tap(privacy.findViewById(R.id.tv_log));
        assertEquals(OFF, image(privacy.findViewById(R.id.iv_switch2)));
        Screens.waitFor(() -> "修改失败".equals(Screens.toast()));
        assertEquals("0", server.lastParams("player/setting/patchPrivacy").get("isPlayHistory"));
        assertEquals(ON, image(privacy.findViewById(R.id.iv_switch2)));
    }

    @Test
    public void boundPhoneCountdownResumesAndARefusedCodeKeepsTheOldPhoneStep() throws Exception {
        // The phone is already bound when settings loads, so it shows masked on the screen and in
        // full in the dialog.
        server.answer("player/setting/list", MineTabTest.data("player/setting/list")
                .replace("\"isBindPhone\": \"0\"", "\"isBindPhone\": \"1\"").replace("\"phone\": \"\"", "\"phone\": \"13812345678\""));
        Activity settings = settings();
        assertEquals("1381***5678", text(settings, R.id.tv_phone));
        tap(settings.findViewById(R.id.ll_item6));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("13812345678", text(dialog, R.id.et_phone));
        tap(dialog.findViewById(R.id.tv_btn_code));
        Screens.waitFor(() -> server.requestCount("player/setting/sendCode") == 1);
        // The dialog is closed while the countdown from the code just sent is running.
        dialog.findViewById(R.id.iv_close).performClick();
        assertFalse(dialog.isShowing());

        tap(settings.findViewById(R.id.ll_item6));
        Dialog again = ShadowDialog.getLatestDialog();
        TextView send = again.findViewById(R.id.tv_btn_code);
        // The reopened dialog still shows a running countdown with the button disabled, so the
        // countdown continues after the dialog closes.
        Screens.waitFor(() -> send.getText().toString().matches("[1-5]\\ds"));
        assertFalse(send.isEnabled());
        // phoneVerify is refused with 验证码错误, so the dialog stays on the old-phone step: the phone
        // field is locked, the title is 更换手机 and no bind request is sent.
        server.answer("player/setting/phoneVerify", "{\"code\":\"500\",\"info\":\"\",\"message\":\"验证码错误\",\"data\":null}");
        ((EditText) again.findViewById(R.id.et_code)).setText("0000");
        tap(again.findViewById(R.id.tv_btn_phone));
        Screens.waitFor(() -> "验证码错误".equals(Screens.toast()));
        assertEquals("13812345678", text(again, R.id.et_phone));
        assertFalse(again.findViewById(R.id.et_phone).isEnabled());
        assertEquals("更换手机", text(again, R.id.tv_title));
        assertEquals(0, server.requestCount("player/setting/patchBindPhone"));
    }
}
