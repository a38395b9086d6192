/*
 * Robolectric tests that drive two shooting-machine rooms through their screens in a landscape
 * 800x400 dp configuration, checking what the rooms show and the parameters they send to the
 * server object from AppTestCase. Each test first calls enter, which logs in once per test, sets
 * the room's entry and poll answers, taps through the home list and builds the started room. start
 * then takes seat 1, poll swaps the poll answer and waits for the room to show it, and command
 * checks how many machine commands went out. The fields hub, room and enteredAt carry state
 * between these helpers. dropRequestsTo swaps the static HTTP client, and reconnect clears that
 * field after each test.
 */
package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.app.AppTestCase;
import com.app.Screens;
import com.dialog.GameAutomaticCoinSpeedDialog;
import com.dialog.GameAutomaticFaPaoSpeedDialog;
import com.dialog.GameOverLoadingDialog;
import com.dialog.GameShowDialog;
import com.pribenex.app.util.okhttp.BaseOkHttpUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import okhttp3.OkHttpClient;

/** The shooting rooms 宝石机 and 魔蛊城, entered as a player does: log in, tap 街机 and the machine in the home list. */
@Config(qualifiers = "w800dp-h400dp-land")
public class ShootingRoomTest extends AppTestCase {
    /**
     * Path the room both polls and sends seat requests to; the operate parameter tells them apart
     * in these tests: 2 on a poll, 3 on a seat tap, 4 on leaving.
     */
    private static final String ROOM_DATA = "game/operate/roomData";
    /**
     * Path of every machine command (fire, steer, auto modes, settle); command(n) checks that
     * exactly n have been sent so far in the test.
     */
    private static final String COMMAND = "game/operate/wanShengYe";
    /**
     * Value the tests expect in the image parameters of the start record, the settle command and
     * the prize request.
     */
    private static final String SCREENSHOT = "https://img.gamehall.example/prize/90001.png";

    /**
     * Home activity from logIn, kept so a second enter in the same test reuses the session instead
     * of logging in again.
     */
    private Activity hub;
    /**
     * The room activity the last enter built; shown, text and press all look their views up in it.
     */
    private Activity room;
    /**
     * Wall-clock time in ms when the room was built; the end countdown test waits from it for the
     * room's 20 s settle limit.
     */
    private long enteredAt;

    @After
    public void reconnect() throws ReflectiveOperationException, InterruptedException {
        // Runs after each test; setting the static okHttpClient field to null drops any client
        // dropRequestsTo installed, so its failing requests cannot reach the next test.
        Screens.quiet();
        client().set(null, null);
    }

    // ---- one test per job

    @Test
    public void eachRoomOpensInLandscapeWithItsSeats() throws Exception {
        // Checks the entry request, the header texts and the seat buttons built from each room's
        // data, then that a poll can bring a seat back and can close the room.
        enter("宝石街机", "baoshi");
        assertTrue(room instanceof BaoShiMachineActivity);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, room.getRequestedOrientation());
        assertEquals("201", server.lastParams("game/intoRoom").get("groupId"));
        assertEquals("宝石机1号", text(R.id.tv_group_name));
        assertEquals("观看时间：120s", text(R.id.tv_look_time));
        View notice = Screens.find(room.findViewById(R.id.mv_announcement), "欢迎来到宝石机，击中越多奖励越多！");
        assertTrue(shown(R.id.ll_announcement) && notice.getHeight() > 0);
        // Seat 2 is taken, seat 4 is out of service.
        assertEquals(Arrays.asList("1P上机", "热玩中", "3P上机"), Screens.texts(room.findViewById(R.id.cl_game_play)));
        assertEquals(Arrays.asList("1P", "2P", "3P", "4P"), Screens.texts(room.findViewById(R.id.rv_position_user)));
        assertFalse(shown(R.id.cl_game_operation));
        // Seat 4 back in service shows its button again.
        poll(data("baoshi-roomData").replace("\"state\": \"0\"", "\"state\": \"1\""));
        Screens.waitForFrames(() -> Screens.texts(room.findViewById(R.id.cl_game_play)).contains("4P上机"));
        tap(room.findViewById(R.id.back_page));
        Screens.waitForFrames(room::isFinishing);
        // Leaving as a watcher sends operate 4 to the poll path.
        assertEquals("4", server.lastParams(ROOM_DATA).get("operate"));

        enter("魔鬼城", "moguicheng");
        assertTrue(room instanceof MoGuiChengMachineActivity);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, room.getRequestedOrientation());
        assertEquals("202", server.lastParams("game/intoRoom").get("groupId"));
        // Seat 4 is locked by its player for five more minutes.
        assertEquals(Arrays.asList("1P上机", "热玩中", "3P上机", "已锁机\n", "05:00"), Screens.texts(room.findViewById(R.id.cl_game_play)));
        // The seat list has four entries here too, whatever their texts.
        assertEquals(4, Screens.texts(room.findViewById(R.id.rv_position_user)).size());

        // A poll that no longer finds the room closes it with the server's word.
        poll(said(data("moguicheng-roomData"), "-2", "房间已关闭"));
        Screens.waitForFrames(room::isFinishing);
        // The toast shows the server's info text.
        assertEquals("房间已关闭", Screens.toast());
    }

    /**
     * A refused seat request keeps the watch view; an accepted one shows the controls, and later
     * polls update the countdown and the cost.
     */
    @Test
    public void aFreeSeatStartsTheGameAndThePollsFollow() throws Exception {
        enter("魔鬼城", "moguicheng");
        // A seat the server refuses leaves the player watching, with its word.
        server.answer(ROOM_DATA, said(data("moguicheng-roomData"), "1", "余额不足，请充值"));
        tap(room.getWindow().getDecorView(), "1P上机");
        Screens.waitForFrames(() -> "余额不足，请充值".equals(Screens.toast()));
        // The refused request is still a seat request: operate 3 with seat 1's game id 2101.
        assertEquals(Arrays.asList("3", "2101"), Arrays.asList(server.lastParams(ROOM_DATA).get("operate"), server.lastParams(ROOM_DATA).get("gameId")));
        assertFalse(shown(R.id.cl_game_operation));

        start("moguicheng-roomData-playing");
        // The start is recorded with a screenshot of the machine.
        assertEquals("92101", server.lastParams("game/putInImg").get("playLogId"));
        assertEquals(SCREENSHOT, server.lastParams("game/putInImg").get("inimg"));
        // The countDown of 180 in the data shows as 180s, the same form poll waits for.
        assertEquals("180s", text(R.id.tv_game_countdown));
        assertEquals("1000", text(R.id.tv_user_cost));
        assertFalse(shown(R.id.tv_look_time));
        // With the player seated, no seat buttons remain.
        assertEquals(Arrays.asList(), Screens.texts(room.findViewById(R.id.cl_game_play)));
        assertTrue(shown(R.id.iv_btn_direction) && shown(R.id.game_fire) && shown(R.id.game_skill));

        // Moving countDown from 180 to 150 and cost from 1000 to 990 in the next answer shows that
        // both labels follow the server.
        poll(data("moguicheng-roomData-playing").replace("\"countDown\": \"180\"", "\"countDown\": \"150\"")
                .replace("\"cost\": \"1000\"", "\"cost\": \"990\""));
        // The room's own polls send operate 2.
        assertEquals("2", server.lastParams(ROOM_DATA).get("operate"));
        assertEquals("150s", text(R.id.tv_game_countdown));
        assertEquals("990", text(R.id.tv_user_cost));
    }

    /**
     * A press sends one fire command; a hold that moves after 1 s switches to continuous fire, and
     * its release stops it.
     */
    @Test
    public void baoShiFiresOnceOrWhileHeldAndUpgradesTheCannon() throws Exception {
        enter("宝石街机", "baoshi");
        start("baoshi-roomData-playing");
        // The start is recorded with a screenshot of the machine.
        assertEquals(Arrays.asList("92001", SCREENSHOT),
                Arrays.asList(server.lastParams("game/putInImg").get("playLogId"), server.lastParams("game/putInImg").get("inimg")));
        press(R.id.game_fire);
        assertEquals("61", command(1).get("message"));

        View fire = room.findViewById(R.id.game_fire);
        touch(fire, MotionEvent.ACTION_DOWN, 5, 5);
        // 1100 ms is just over the 1 s this machine needs before a move counts as a held fire.
        Thread.sleep(1100);
        touch(fire, MotionEvent.ACTION_MOVE, 6, 6);
        assertEquals("emitmax", command(2).get("message"));
        touch(fire, MotionEvent.ACTION_UP, 6, 6);
        assertEquals("emitstop", command(3).get("message"));
        // A still hold (no move) past 1 s: its release sends nothing.
        touch(fire, MotionEvent.ACTION_DOWN, 5, 5);
        Thread.sleep(1100);
        touch(fire, MotionEvent.ACTION_UP, 5, 5);
        // Gives a late command time to be counted, so the total of 3 shows the still hold sent
        // none.
        Thread.sleep(300);
        assertEquals(3, server.requestCount(COMMAND));

        // The upper-score button sends message 71 with the current play log id and seat game id.
        press(R.id.game_upper_score);
        Map<String, String> sent = command(4);
        assertEquals(Arrays.asList("71", "92001", "2001"),
                Arrays.asList(sent.get("message"), sent.get("playLogId"), sent.get("gameId")));
    }

    @Test
    public void moGuiChengSteersFiresHeldAndUsesAngerAndSkill() throws Exception {
        // The steering pad, anger and skill buttons each send their own message; held fire works
        // as on the other machine but with a 0.5 s threshold.
        enter("魔鬼城", "moguicheng");
        start("moguicheng-roomData-playing");
        View pad = room.findViewById(R.id.cl_direction);
        // Positions are in dp inside the pad; the press at (70, 20) sends 12 and its release 2,
        // the press at (20, 70) sends 1, and that release is only counted, as command 4.
        touch(pad, MotionEvent.ACTION_DOWN, 70, 20);
        assertEquals("12", command(1).get("message"));
        touch(pad, MotionEvent.ACTION_UP, 70, 20);
        assertEquals("2", command(2).get("message"));
        touch(pad, MotionEvent.ACTION_DOWN, 20, 70);
        assertEquals("1", command(3).get("message"));
        touch(pad, MotionEvent.ACTION_UP, 20, 70);
        command(4);

        press(R.id.game_anger);
        assertEquals("15", command(5).get("message"));
        press(R.id.game_skill);
        assertEquals("16", command(6).get("message"));

        View fire = room.findViewById(R.id.game_fire);
        touch(fire, MotionEvent.ACTION_DOWN, 5, 5);
        // 600 ms passes the 0.5 s threshold with a margin for frame timing.
        Thread.sleep(600);
        touch(fire, MotionEvent.ACTION_MOVE, 6, 6);
        assertEquals("emitmax", command(7).get("message"));
        touch(fire, MotionEvent.ACTION_UP, 6, 6);
        assertEquals("emitstop", command(8).get("message"));
        // A still hold (no move) past 0.5 s: its release sends nothing.
        touch(fire, MotionEvent.ACTION_DOWN, 5, 5);
        Thread.sleep(600);
        touch(fire, MotionEvent.ACTION_UP, 5, 5);
        Thread.sleep(300);
        // Eight commands: four from the two pad press-and-release pairs, then anger, skill,
        // emitmax and emitstop.
        assertEquals(8, server.requestCount(COMMAND));
    }

    /**
     * Both auto dialogs send their picks as command parameters; an auto-fire poll shows the
     * remaining-time bar, which folds aside and can cancel auto fire.
     */
    @Test
    public void autoCoinAndAutoFireWithTheRemainingTimeBar() throws Exception {
        enter("魔鬼城", "moguicheng");
        start("moguicheng-roomData-playing");
        press(R.id.game_operated_coin);
        Dialog coin = ShadowDialog.getLatestDialog();
        assertTrue(coin instanceof GameAutomaticCoinSpeedDialog);
        // Lets the dialog's list lay out its rows before they are read.
        Screens.idleFrames(100);
        assertEquals(Arrays.asList("速度1", "速度2", "速度3"), Screens.texts(coin.findViewById(R.id.rv_content_num)));
        assertEquals("速度越快上票越快", ((TextView) coin.findViewById(R.id.tv_tip)).getText().toString());
        tap(coin.getWindow().getDecorView(), "速度2");
        tap(coin.findViewById(R.id.tv_submit));
        Map<String, String> sent = command(1);
        // Speed 2 picked: message 5, is_repeat 1, numRepeat 2 and timeVal 0.
        assertEquals(Arrays.asList("5", "1", "2", "0"),
                Arrays.asList(sent.get("message"), sent.get("is_repeat"), sent.get("numRepeat"), sent.get("timeVal")));
        assertEquals("已开始自动上票", Screens.toast());

        press(R.id.game_auto);
        Dialog auto = ShadowDialog.getLatestDialog();
        assertTrue(auto instanceof GameAutomaticFaPaoSpeedDialog);
        Screens.idleFrames(100);
        assertEquals(Arrays.asList("1分钟", "3分钟", "5分钟", "10分钟"), Screens.texts(auto.findViewById(R.id.rv_content_time)));
        // The fire dialog offers speeds too; picking speed 3 and then 5 minutes gives numRepeat 3
        // and timeVal 5, as the tip text also reads.
        tap(auto.getWindow().getDecorView(), "速度3");
        tap(auto.getWindow().getDecorView(), "5分钟");
        assertEquals("以速度3自动发炮5分钟", ((TextView) auto.findViewById(R.id.tv_tip)).getText().toString());
        tap(auto.findViewById(R.id.tv_submit));
        sent = command(2);
        assertEquals(Arrays.asList("6", "1", "3", "5"),
                Arrays.asList(sent.get("message"), sent.get("is_repeat"), sent.get("numRepeat"), sent.get("timeVal")));

        poll(data("moguicheng-roomData-auto"));
        assertTrue(shown(R.id.ll_game_time));
        // The auto state's remaining time shows as mm:ss, 04:58 here.
        assertEquals("剩余时间：04:58", text(R.id.tv_game_time));
        // The bar folds to the side and back.
        tap(room.findViewById(R.id.btn_game_time_submit));
        // Idles long enough for the fold to finish before visibility is read.
        Screens.idleFrames(600);
        assertTrue(shown(R.id.ll_game_time2) && !shown(R.id.ll_game_time));
        assertEquals("04:58", text(R.id.tv_game_time2));
        tap(room.findViewById(R.id.ll_game_time2));
        Screens.idleFrames(600);
        assertTrue(shown(R.id.ll_game_time) && !shown(R.id.ll_game_time2));

        // Cancelling sends message 6 with is_repeat 0 and hides the bar.
        tap(room.findViewById(R.id.btn_game_time));
        assertEquals("已取消自动发炮", Screens.toast());
        sent = command(3);
        assertEquals(Arrays.asList("6", "0"), Arrays.asList(sent.get("message"), sent.get("is_repeat")));
        assertFalse(shown(R.id.ll_game_time));
    }

    /**
     * Back while seated asks first; confirming sends the settle command, uploads a second
     * screenshot and shows the result, while a dropped settle leaves the player seated.
     */
    @Test
    public void leavingWhilePlayingAsksThenSettlesWithTheScreenshot() throws Exception {
        enter("宝石街机", "baoshi");
        start("baoshi-roomData-playing");
        tap(room.findViewById(R.id.back_page));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(Screens.texts(ask.getWindow().getDecorView()).contains("是否确认下机？"));
        tap(ask.findViewById(R.id.tv_submit));
        Map<String, String> sent = command(1);
        assertEquals(Arrays.asList("9", SCREENSHOT, "92001", "2001"),
                Arrays.asList(sent.get("message"), sent.get("game_url"), sent.get("playLogId"), sent.get("gameId")));
        // The start's screenshot, then the settle's.
        assertEquals(2, server.requestCount("file/gameImageUpload"));
        Screens.waitForFrames(() -> Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("结算成功，本局获得100积分"));
        // The first settle's loading dialog is kept to compare with the second's.
        Dialog loading = loading();
        assertFalse(loading.isShowing());

        // The network drops the next settle.
        dropRequestsTo(COMMAND);
        tap(room.findViewById(R.id.back_page));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit));
        Screens.waitForFrames(() -> "结算失败，请重试！".equals(Screens.toast()));
        // The failed settle shows its own new loading dialog and then hides it.
        assertTrue(loading() != loading && !loading().isShowing());

        // Once the server has the player off the machine, back leaves the room.
        poll(data("baoshi-roomData"));
        tap(room.findViewById(R.id.back_page));
        Screens.waitForFrames(room::isFinishing);
        assertEquals("4", server.lastParams(ROOM_DATA).get("operate"));
    }

    /**
     * A poll with a small countdown starts the room's own second-by-second count; a button press
     * hides it, and a timed-out poll settles without a tap once 20 s have passed.
     */
    @Test
    public void theEndCountdownRunsOutAndSettles() throws Exception {
        enter("魔鬼城", "moguicheng");
        start("moguicheng-roomData-playing");
        poll(data("moguicheng-roomData-ending"));
        // From 10 s the room counts down each second.
        assertTrue(shown(R.id.tv_end_time));
        int left = Integer.parseInt(text(R.id.tv_end_time));
        // Any second from 2 to 9 is accepted, which leaves room to count one down without reaching
        // the end.
        assertTrue(left > 1 && left < 10);
        Screens.idle(1000);
        // One second of idle takes exactly one off, e.g. 7 becomes 6.
        assertEquals(String.valueOf(left - 1), text(R.id.tv_end_time));
        // Any button stops the countdown until the next poll.
        press(R.id.game_upper_score);
        assertFalse(shown(R.id.tv_end_time));
        command(1);

        poll(data("moguicheng-roomData-timeout"));
        // The first timeout poll comes within 20 s of entering, so no settle is sent yet and the
        // count stays at 1.
        assertEquals(1, server.requestCount(COMMAND));
        // At zero the room settles by itself, at most once in 20 s.
        Thread.sleep(Math.max(0, 20500 - (System.currentTimeMillis() - enteredAt)));
        poll(data("moguicheng-roomData-timeout"));
        assertEquals("9", command(2).get("message"));
        // A settle the room starts by itself still shows the loading dialog.
        assertTrue(loading() != null);
        Screens.waitForFrames(() -> Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("结算成功，本局获得100积分"));
    }

    @Test
    public void playerShowSettlesWithThePickedPrize() throws Exception {
        enter("宝石街机", "baoshi");
        start("baoshi-roomData-playing");
        tap(room.findViewById(R.id.iv_arrow));
        tap(room.findViewById(R.id.iv_show));
        Dialog show = ShadowDialog.getLatestDialog();
        assertTrue(show instanceof GameShowDialog);
        Screens.idleFrames(100);
        assertEquals(Arrays.asList("小BOSS", "大BOSS", "全屏奖"), Screens.texts(show.findViewById(R.id.rv_content)));
        tap(show.findViewById(R.id.tv_submit));
        // Submitting with nothing picked only shows a toast.
        assertEquals("当前不能上传", Screens.toast());
        tap(show.getWindow().getDecorView(), "大BOSS");
        tap(show.findViewById(R.id.tv_submit));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(Screens.texts(confirm.getWindow().getDecorView()).contains("使用玩家秀后将会帮您自动结算\n是否确认"));
        confirm.findViewById(R.id.tv_submit).performClick();
        // The show dialog closes once the confirm is accepted.
        assertFalse(show.isShowing());

        Screens.waitForFrames(() -> server.requestCount("game/putGamePrize") == 1);
        Map<String, String> prize = server.lastParams("game/putGamePrize");
        // The picked 大BOSS goes out as jpId 12.
        assertEquals(Arrays.asList("12", SCREENSHOT, "2001"), Arrays.asList(prize.get("jpId"), prize.get("img"), prize.get("gameId")));
        Map<String, String> sent = command(1);
        assertEquals(Arrays.asList("9", SCREENSHOT), Arrays.asList(sent.get("message"), sent.get("game_url")));
        Screens.waitForFrames(() -> Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("结算成功，本局获得100积分"));
    }

    @Test
    public void layoutMovesTheControlsAcrossAndSetsTheirTransparency() throws Exception {
        enter("魔鬼城", "moguicheng");
        start("moguicheng-roomData-playing");
        ViewGroup more = room.findViewById(R.id.ll_more_horizontal);
        // Kept to check the order of the menu row: after the save this child ends up last.
        View firstItem = more.getChildAt(0);
        tap(room.findViewById(R.id.iv_arrow));
        Screens.pauseBetweenTaps();
        room.findViewById(R.id.iv_layout).performClick();
        Dialog layout = ShadowDialog.getLatestDialog();
        // A save tapped before the settings have loaded sends nothing and keeps the panel open.
        layout.findViewById(R.id.tv_submit).performClick();
        assertTrue(layout.isShowing());
        Screens.waitForFrames(() -> server.requestCount("player/setting/layoutSet") == 1);
        // The panel loads its settings with type 1.
        assertEquals("1", server.lastParams("player/setting/layoutSet").get("type"));
        Screens.idleFrames(100);
        // Picks the second button style and the second layout; with transparency 40 they save as
        // button 2, layout 2 and transparency 40, with setting id 1.
        layout.findViewById(R.id.tv_btn_name2).performClick();
        layout.findViewById(R.id.tv_layout_name2).performClick();
        ((SeekBar) layout.findViewById(R.id.seekbar_transparency)).setProgress(40);
        tap(layout.findViewById(R.id.tv_submit));
        Screens.waitForFrames(() -> server.requestCount("player/setting/patchLayoutSet") == 1);
        Map<String, String> sent = server.lastParams("player/setting/patchLayoutSet");
        assertEquals(Arrays.asList("1", "2", "2", "40"),
                Arrays.asList(sent.get("id"), sent.get("button"), sent.get("layout"), sent.get("transparency")));
        // The back button's constraint moves from the parent's start edge to its end edge.
        Screens.waitForFrames(() -> ((ConstraintLayout.LayoutParams) room.findViewById(R.id.back_page).getLayoutParams()).endToEnd
                == ConstraintLayout.LayoutParams.PARENT_ID);
        ConstraintLayout.LayoutParams back = (ConstraintLayout.LayoutParams) room.findViewById(R.id.back_page).getLayoutParams();
        assertEquals(ConstraintLayout.LayoutParams.UNSET, back.startToStart);
        assertEquals(firstItem, more.getChildAt(more.getChildCount() - 1));
        // 40% of 255
        assertEquals(102, ((ImageView) room.findViewById(R.id.game_fire)).getImageAlpha());
        assertEquals(102, ((ImageView) room.findViewById(R.id.game_anger)).getImageAlpha());
    }

    @Test
    public void menuOpensLogsBarrageSoundCustomerServiceRechargeAndChangesMachine() throws Exception {
        enter("宝石街机", "baoshi");
        tap(room.findViewById(R.id.iv_arrow));
        assertTrue(shown(R.id.ll_more_horizontal));

        tap(room.findViewById(R.id.iv_record));
        Screens.waitForFrames(() -> server.requestCount("game/playLog") > 0);
        // The log request uses type 2 and this room's group id 201.
        assertEquals(Arrays.asList("2", "201"),
                Arrays.asList(server.lastParams("game/playLog").get("type"), server.lastParams("game/playLog").get("groupId")));
        Screens.waitForFrames(() -> Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .containsAll(Arrays.asList("我的上机", "2026-12-12 20:30:15")));
        // Dismissed so that the next latest-dialog lookup finds the barrage dialog.
        ShadowDialog.getLatestDialog().dismiss();

        // A player at seat 3 sends a barrage with that seat's game id.
        poll(data("baoshi-roomData-playing").replaceFirst("\"gameId\": \"2001\"", "\"gameId\": \"2003\""));
        tap(room.findViewById(R.id.iv_barrage));
        Screens.idleFrames(100);
        Dialog barrage = ShadowDialog.getLatestDialog();
        ((TextView) barrage.findViewById(R.id.et_content)).setText("好厉害");
        tap(barrage.getWindow().getDecorView(), "发送");
        Screens.waitForFrames(() -> "发送成功".equals(Screens.toast()));
        assertFalse(barrage.isShowing());
        assertEquals(Arrays.asList("201", "2003", "好厉害"), Arrays.asList(server.lastParams("game/setBulletscreen").get("groupId"),
                server.lastParams("game/setBulletscreen").get("gameId"), server.lastParams("game/setBulletscreen").get("content")));

        // Barrages off in the sound settings: the next poll's barrage is not shown.
        tap(room.findViewById(R.id.iv_sound));
        Dialog sound = ShadowDialog.getLatestDialog();
        Screens.waitForFrames(() -> server.requestCount("player/setting/list") == 1);
        Screens.idleFrames(100);
        // Toggles the barrage switch once, from on to off, as the saved gameBulletscreen of 0
        // shows.
        sound.findViewById(R.id.ll_barrage).performClick();
        tap(sound.findViewById(R.id.tv_submit));
        Screens.waitForFrames(() -> !sound.isShowing());
        assertEquals("0", server.lastParams("player/setting/patchSetting").get("gameBulletscreen"));
        // One barrage is on the view before the next poll; after it, none are.
        assertEquals(1, barrages());
        poll(data("baoshi-roomData").replace("这台机器爆率高！", "好厉害"));
        assertEquals(0, barrages());

        tap(room.findViewById(R.id.iv_customer));
        // Customer service opens a view intent rather than another screen of the room.
        Intent customer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, customer.getAction());
        assertEquals("https://kefu.gamehall.example/chat", customer.getDataString());
        tap(room.findViewById(R.id.lay_user_money));
        assertEquals("com.app.home.activity.UserRechargeActivity",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // A watcher changes machine at once.
        tap(room.findViewById(R.id.iv_delivery));
        Screens.waitForFrames(() -> reveal(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "魔鬼城") != null);
        // The machine list is fetched with classId 1.
        assertEquals("1", server.lastParams("game/list").get("classId"));
        // Changing machine goes through the same entry request, so its answer is set before the
        // tap.
        server.answer("game/intoRoom", data("moguicheng-intoRoom"));
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "魔鬼城");
        Screens.waitForFrames(room::isFinishing);
        assertEquals("202", server.lastParams("game/intoRoom").get("groupId"));
        // The new room is started while the old one finishes.
        assertEquals(MoGuiChengMachineActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    // ---- driving the screens

    static String data(String name) {
        // Reads the whole resource /rooms/<name>.json as UTF-8: the \A delimiter matches only at
        // the start of the input, so next() returns the whole file as one token.
        return new Scanner(ShootingRoomTest.class.getResourceAsStream("/rooms/" + name + ".json"), "UTF-8")
                .useDelimiter("\\A").next();
    }

    /** Logs in the first time, taps 街机 and the machine in the home list, and builds the room it opens. */
    private void enter(String machine, String name) throws Exception {
        // JUnit makes a new instance for each test, so this logs in once per test and a second
        // enter in the same test reuses hub.
        if (hub == null) hub = logIn();
        // Both answers are set before the tap, because the room requests its entry and then polls
        // straight away.
        server.answer("game/intoRoom", data(name + "-intoRoom"));
        server.answer(ROOM_DATA, data(name + "-roomData"));
        View home = hub.getWindow().getDecorView();
        Screens.waitForFrames(() -> Screens.find(home, "街机") != null);
        tap(home, "街机");
        // reveal scrolls the home lists until the machine's row is on screen.
        Screens.waitForFrames(() -> reveal(home, machine) != null);
        tap(home, machine);
        // Waits only until the room activity has been started; it is built below.
        Screens.waitForFrames(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // Poll count taken before the room exists, so the wait below counts only this room's
        // requests.
        int polls = server.requestCount(ROOM_DATA);
        // The home page's notices keep scrolling behind the room; frames that moved the clock on
        // by themselves would make one idle take seconds of room time. Paused, frames run as the
        // clock is moved (Screens.waitForFrames moves it a frame at a time).
        ShadowChoreographer.setPaused(true);
        room = Screens.next();
        enteredAt = System.currentTimeMillis();
        // The entry answer, then the first poll sent right after it.
        Screens.waitForFrames(() -> server.requestCount(ROOM_DATA) >= polls + 2);
        // A short real wait for the last answer to arrive, then frames to show it.
        Thread.sleep(150);
        Screens.idleFrames(100);
    }

    /** The state with the server's word: its isGame and the info the room shows. */
    private static String said(String state, String isGame, String info) {
        // Matches "info": "" followed by "isGame": "0", with the whitespace between kept through
        // $1; info 房间已关闭 and isGame -2 give "info": "房间已关闭", the same whitespace, then "isGame":
        // "-2". Without a match the state comes back unchanged.
        return state.replaceFirst("\"info\": \"\",(\\s*)\"isGame\": \"0\"", "\"info\": \"" + info + "\",$1\"isGame\": \"" + isGame + "\"");
    }

    /** Takes seat 1; the server makes this player the one at the machine, and the start is recorded (game/putInImg). */
    private void start(String state) throws InterruptedException {
        // Set first so the answer that follows the seat tap already places this player at seat 1.
        server.answer(ROOM_DATA, data(state));
        // Counted before the tap, so exactly one new start record is awaited.
        int records = server.requestCount("game/putInImg");
        tap(room.getWindow().getDecorView(), "1P上机");
        Screens.waitForFrames(() -> shown(R.id.cl_game_operation));
        Screens.waitForFrames(() -> server.requestCount("game/putInImg") == records + 1);
    }

    /** Lets the room's next poll (every 2 s) fetch the state and show it. */
    private void poll(String state) throws InterruptedException {
        server.answer(ROOM_DATA, state);
        // Each state passed here must carry a countDown; the assert fails on one without it.
        java.util.regex.Matcher countDown = java.util.regex.Pattern.compile("\"countDown\": \"(-?\\d+)\"").matcher(state);
        assertTrue(countDown.find());
        // Negative countdowns show as 0: "-5" gives "0s" and "150" gives "150s".
        String shownTime = Math.max(0, Integer.parseInt(countDown.group(1))) + "s";
        int before = server.requestCount(ROOM_DATA);
        // Up to 25 steps of 100 ms idle, 2.5 s of room time, enough for one 2 s poll; the loop
        // stops at the first new request.
        for (int step = 0; step < 25 && server.requestCount(ROOM_DATA) == before; step++) {
            Screens.idle(100);
            // Adds real time to each step alongside the idled clock.
            Thread.sleep(20);
        }
        assertTrue(server.requestCount(ROOM_DATA) > before);
        // The answer, within a frame.
        Thread.sleep(150);
        Screens.idle(16);
        // Done once the countdown label shows this state's value, which shows the answer was
        // applied.
        Screens.waitForFrames(() -> shownTime.equals(text(R.id.tv_game_countdown)));
    }

    /** The last settle's loading dialog, or null. */
    private static Dialog loading() {
        Dialog last = null;
        // Scans every dialog shown so far in order and keeps the last loading dialog, so the
        // latest settle's dialog is returned; null if none was shown.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof GameOverLoadingDialog) last = dialog;
        }
        return last;
    }

    /** Waits for the count-th machine command and returns what it sent. */
    private Map<String, String> command(int count) throws InterruptedException {
        Screens.waitForFrames(() -> server.requestCount(COMMAND) >= count);
        // Waiting for at least count and then asserting equality fails on extra commands as well
        // as missing ones; e.g. command(3) fails after four sends.
        assertEquals(count, server.requestCount(COMMAND));
        // Parameters of the latest command, which after the check is the count-th.
        return server.lastParams(COMMAND);
    }

    /** The view showing text, scrolling the lists under root to it as a player does. */
    private static View reveal(View root, String text) {
        // Moves only lists that are shown and can still scroll down, by half their height per
        // step, until the text appears; lists are tried in tree order, and a list scrolled without
        // finding it stays scrolled.
        View found = Screens.find(root, text);
        List<RecyclerView> lists = new ArrayList<>();
        collectLists(root, lists);
        for (RecyclerView list : lists) {
            while (found == null && list.isShown() && list.canScrollVertically(1)) {
                list.scrollBy(0, list.getHeight() / 2);
                Screens.idle(20);
                found = Screens.find(root, text);
            }
        }
        return found;
    }

    private static void collectLists(View view, List<RecyclerView> lists) {
        // Lists without an adapter are skipped; children are walked depth first, so nested lists
        // come after their parents.
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) lists.add((RecyclerView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectLists(((ViewGroup) view).getChildAt(i), lists);
        }
    }

    /** Taps the view showing text, or the nearest of its parents that takes taps. */
    private static void tap(View root, String text) throws InterruptedException {
        // Climbs from the view with the text to the first ancestor with a click listener, as the
        // click may sit on a row rather than on its label.
        View view = Screens.find(root, text);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        tap(view);
    }

    private static void tap(View view) throws InterruptedException {
        Screens.pauseBetweenTaps();
        // Asserts that a click listener ran; idling 16 ms, about one 60 Hz frame, then lets the
        // click's effects show.
        assertTrue(view.performClick());
        Screens.idle(16);
    }

    private static void touch(View view, int action, float xDp, float yDp) {
        // Coordinates are given in dp and scaled by density; e.g. at density 2, (5, 5) dp becomes
        // (10, 10) px. Down time and event time share one uptime stamp.
        float density = view.getResources().getDisplayMetrics().density;
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, xDp * density, yDp * density, 0));
    }

    /** A quick press and release, for the game buttons that act on touch. */
    private void press(int id) {
        // The game buttons act on touch events, so performClick would not reach them.
        touch(room.findViewById(id), MotionEvent.ACTION_DOWN, 5, 5);
        touch(room.findViewById(id), MotionEvent.ACTION_UP, 5, 5);
        Screens.idle(16);
    }

    private boolean shown(int id) {
        // True only for VISIBLE; INVISIBLE and GONE both count as hidden.
        return room.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private String text(int id) {
        return ((TextView) room.findViewById(id)).getText().toString();
    }

    /** Barrages on the barrage view now (the DanmakuView stand-in keeps them in "items"). */
    private int barrages() throws ReflectiveOperationException {
        // Reads the private items list of the barrage view by reflection; its size is the barrage
        // count.
        Field items = master.flame.danmaku.ui.widget.DanmakuView.class.getDeclaredField("items");
        items.setAccessible(true);
        return ((List<?>) items.get(room.findViewById(R.id.dk_barrage))).size();
    }

    private static Field client() throws NoSuchFieldException {
        // The static okHttpClient field of BaseOkHttpUtil, made accessible so it can be set with a
        // null target.
        Field client = BaseOkHttpUtil.class.getDeclaredField("okHttpClient");
        client.setAccessible(true);
        return client;
    }

    /** From now on the connection drops on every request to the path, as a lost network does. */
    private static void dropRequestsTo(String path) throws ReflectiveOperationException {
        // Installs a client whose interceptor throws IOException for any request whose encoded
        // path ends with path, so only that path fails and other requests go through.
        client().set(null, new OkHttpClient.Builder().addInterceptor(chain -> {
            if (chain.request().url().encodedPath().endsWith(path)) throw new IOException("connection lost");
            return chain.proceed(chain.request());
        }).build());
    }
}
