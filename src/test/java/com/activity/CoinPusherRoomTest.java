/*
 * Drives the coin-pusher rooms, a real machine and a virtual one, through the app. Each test logs
 * in once, taps a machine in the home list and builds the room the app starts. It then presses the
 * room's buttons and lets its polls fetch JSON answers read from the rooms resources. The hub
 * field keeps the logged-in home screen across enter calls, and controller keeps the newest room,
 * so tests that recreate or destroy a room act on the last one opened. Most tests run enter, then
 * start, then command and poll steps, checking both the screen and the parameters of the requests
 * sent.
 */
package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.SoundPool;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.AppTestCase;
import com.app.Screens;
import com.dialog.ChangeMachineDialog;
import com.dialog.GameBarrageDialog;
import com.dialog.GameUpperLogDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

/** The coin-pusher rooms, entered from the home list as a player enters them. */
@Config(qualifiers = "w360dp-h1200dp")
public class CoinPusherRoomTest extends AppTestCase {
    /**
     * Room poll path; the tests expect operate 2 on a routine poll, 3 after the start and 4 on
     * leaving, with roomReturn 1 when a player leaves.
     */
    private static final String ROOM_DATA = "game/operate/roomData";
    /**
     * Game command path; its message is, as the tests send it, 1, 3 or 10 coins, 0 to start auto
     * pushing, -1 to stop it, 2 to swing and -2 to cancel a repair.
     */
    private static final String TUIBI = "game/operate/tuiBi";
    /**
     * Home screen after login, reused by later enter calls so a test that visits two rooms logs in
     * only once.
     */
    private Activity hub;
    /**
     * Controller of the room opened last; opened replaces it, and the recreate and destroy calls
     * act on it.
     */
    private ActivityController<? extends Activity> controller;

    // ---- entering, watching, leaving

    @Test
    public void entersBothRoomsWatchingAndPollsShowTheCoinDrops() throws Exception {
        // The machine name picks the home row and the room name picks the JSON files,
        // tuibiji-intoRoom and tuibiji-roomData here.
        TuiBiJiMachineActivity room = (TuiBiJiMachineActivity) enter("推币机1号", "tuibiji");
        assertEquals("101", server.lastParams("game/intoRoom").get("groupId"));
        Map<String, String> sent = server.lastParams(ROOM_DATA);
        // The poll names the group, game, player and player code.
        assertEquals(Arrays.asList("101", "1001", "10001", "880001"),
                Arrays.asList(sent.get("groupId"), sent.get("gameId"), sent.get("playerId"), sent.get("playerCode")));
        assertFalse(room.gameStartLoadingDialog.isShowing());
        assertTrue(Screens.texts(room.getWindow().getDecorView()).containsAll(
                Arrays.asList("推币机1号", "3人", "营业时间 09:00-23:00", "观看时间：120s", "1000", "开始游戏")));
        // A watcher sees neither coin drops nor coin buttons.
        assertFalse(shown(room, R.id.rl_coin_drop) || shown(room, R.id.game_x1) || shown(room, R.id.tv_game_x1));
        // poll(null) keeps the current answer and waits for one more poll, which carries operate
        // 2.
        poll(null);
        assertEquals("2", server.lastParams(ROOM_DATA).get("operate"));

        // A watcher leaves at once, without a confirm.
        tap(room.findViewById(R.id.back_page));
        Screens.waitFor(room::isFinishing);
        assertEquals("4", server.lastParams(ROOM_DATA).get("operate"));
        // A watcher's leave sends no roomReturn.
        assertFalse(server.lastParams(ROOM_DATA).containsKey("roomReturn"));

        VirtuallyTuiBiJiMachineActivity virtual = (VirtuallyTuiBiJiMachineActivity) enter("虚拟推币机", "virtual");
        assertEquals("103", server.lastParams("game/intoRoom").get("groupId"));
        assertTrue(Screens.texts(virtual.getWindow().getDecorView()).containsAll(Arrays.asList("虚拟推币机", "观看时间：120s")));
        // The playing answer brings a drop of 5 coins and a game time in place of the watch time.
        poll("virtual-roomData-playing");
        assertTrue(shown(virtual, R.id.rl_coin_drop));
        assertEquals("+5", text(virtual, R.id.tv_coin_drop1));
        assertEquals("游戏时间：58s", text(virtual, R.id.tv_look_time));
    }

    @Test
    public void leavesByConfirmingOrWhenTheEndCountdownRunsOut() throws Exception {
        Activity room = enter("推币机1号", "tuibiji");
        start(room, "tuibiji-roomData-playing");
        Thread.sleep(1100); // leaving a game has a 1 s tap guard
        tap(room.findViewById(R.id.back_page));
        Dialog confirm = ShadowDialog.getLatestDialog();
        // A player is asked first; the room closes only after the confirm, with roomReturn 1.
        assertTrue(Screens.texts(confirm.getWindow().getDecorView()).containsAll(Arrays.asList("确定下机", "是否确认下机？")));
        assertFalse(room.isFinishing());
        confirm.findViewById(com.pribenex.app.R.id.tv_submit).performClick();
        Screens.waitFor(room::isFinishing);
        assertEquals("4", server.lastParams(ROOM_DATA).get("operate"));
        assertEquals("1", server.lastParams(ROOM_DATA).get("roomReturn"));

        Activity virtual = enter("虚拟推币机", "virtual");
        start(virtual, "virtual-roomData-playing");
        // An ending state shows a countdown to leaving, which is below 5 after one second.
        poll("tuibiji-roomData-ending");
        Screens.idle(1000);
        assertTrue(shown(virtual, R.id.tv_end_time));
        int left = Integer.parseInt(text(virtual, R.id.tv_end_time));
        assertTrue(String.valueOf(left), left < 5);
        // The timeout answer makes the room leave by itself.
        server.answer(ROOM_DATA, data("tuibiji-roomData-timeout"));
        // The clock runs on until the room asks to leave (operate 4), then stands still, so that
        // no later poll comes before the check.
        Screens.waitFor(() -> {
            if ("4".equals(server.lastParams(ROOM_DATA).get("operate"))) return true;
            Screens.idle(100);
            return false;
        });
        assertEquals("1", server.lastParams(ROOM_DATA).get("roomReturn"));
        Screens.waitFor(virtual::isFinishing);
        // The room shows why it closed.
        assertEquals("游戏结束", Screens.toast());
    }

    // ---- playing

    @Test
    public void startsAGameAndPushesOneThreeOrTenCoins() throws Exception {
        Activity room = enter("推币机1号", "tuibiji");
        start(room, "tuibiji-roomData-playing");
        assertFalse(shown(room, R.id.btn_play));
        // The game line combines time on the machine, cost per push and coins won, all taken from
        // the playing state.
        assertEquals("上机：00:02:15  10币/次  累计得币：25", text(room, R.id.tv_game_data));
        assertEquals("游戏时间：58s", text(room, R.id.tv_look_time));
        assertEquals("+5", text(room, R.id.tv_coin_drop1));
        // The room's layout setting asks for image buttons.
        assertTrue(shown(room, R.id.game_x1) && shown(room, R.id.game_x3) && shown(room, R.id.game_x10));
        assertFalse(shown(room, R.id.tv_game_x1));
        // Each button sends its coin count as the message, together with the game's play log,
        // group and game ids.
        int[] buttons = {R.id.game_x1, R.id.game_x3, R.id.game_x10};
        String[] messages = {"1", "3", "10"};
        for (int i = 0; i < buttons.length; i++) {
            command(room.findViewById(buttons[i]));
            Map<String, String> sent = server.lastParams(TUIBI);
            assertEquals(messages[i], sent.get("message"));
            assertEquals(Arrays.asList("90001", "101", "1001"), Arrays.asList(sent.get("playLogId"), sent.get("groupId"), sent.get("gameId")));
        }
        Screens.waitFor(() -> "操作成功".equals(Screens.toast()));

        // A poll that is answered only after the room has closed (the stand-in answers nothing
        // while its lock is held): the closed room takes no notice of it.
        int polls = server.requestCount(ROOM_DATA);
        synchronized (server) {
            Screens.idle(3000);
            controller.pause().stop().destroy();
        }
        Screens.settle();
        // The poll went out while the lock was held and was answered only after the destroy.
        assertTrue(server.requestCount(ROOM_DATA) > polls);
    }

    @Test
    public void autoPushRunsFromTheSpeedDialogUntilStopped() throws Exception {
        Activity room = enter("推币机1号", "tuibiji");
        start(room, "tuibiji-roomData-playing");
        // The auto button acts on touch and opens the speed dialog, whose tip starts at 1 coin
        // every 1 s with 0 pushes in all.
        touch(room.findViewById(R.id.game_auto));
        Dialog speed = ShadowDialog.getLatestDialog();
        Screens.idle(100);
        TextView tip = speed.findViewById(R.id.tv_tip);
        assertEquals("每1秒投1个币,总投币次数0次", tip.getText().toString());
        tap(speed.findViewById(R.id.tv_submit));
        // Without a total, the dialog refuses to start.
        assertEquals("请输入总投币数", Screens.toast());
        ((RecyclerView) speed.findViewById(R.id.rv_content_num)).getChildAt(1).performClick();
        ((RecyclerView) speed.findViewById(R.id.rv_content_time)).getChildAt(2).performClick();
        ((RecyclerView) speed.findViewById(R.id.rv_content_total)).getChildAt(1).performClick();
        // The second count (2), the third interval (5 s) and the second total (50) give the tip
        // shown; typing 30 then overrides the picked total.
        assertEquals("每5秒投2个币,总投币次数50次", tip.getText().toString());
        speed.findViewById(R.id.et_total_input).performClick();
        ((TextView) speed.findViewById(R.id.et_total_input)).setText("30");
        assertEquals("每5秒投2个币,总投币次数30次", tip.getText().toString());
        int before = server.requestCount(TUIBI);
        Screens.pauseBetweenTaps();
        // Submitting closes the dialog and sends message 0 with the speed, interval and total as
        // picked.
        speed.findViewById(R.id.tv_submit).performClick();
        assertFalse(speed.isShowing());
        assertEquals("已开启自动投币", Screens.toast());
        Screens.waitFor(() -> server.requestCount(TUIBI) > before);
        Map<String, String> sent = server.lastParams(TUIBI);
        assertEquals(Arrays.asList("0", "2", "5", "30"), Arrays.asList(sent.get("message"), sent.get("speedNum"), sent.get("timeNum"), sent.get("maxNum")));

        // The server's remaining count shows the panel instead of the coin buttons; 收起 folds it into the badge.
        poll("tuibiji-roomData-auto");
        // The panel reads the polled state, 1 coin every 1 s with 20 left, not the dialog's
        // choice.
        assertTrue(shown(room, R.id.ll_auto_coin));
        assertFalse(shown(room, R.id.game_x1));
        assertEquals(Arrays.asList("自动投币中：每1秒投1个币", "剩余投币次数", "20", "收起", "停止自动投币"), Screens.texts(room.findViewById(R.id.ll_auto_coin)));
        // Folding hides the panel and leaves a badge with the remaining count, and tapping the
        // badge unfolds the panel again.
        tap(room.findViewById(R.id.tv_auto_submit));
        Screens.idle(500);
        assertFalse(shown(room, R.id.ll_auto_coin));
        assertEquals(Arrays.asList("剩余投币次数20"), Screens.texts(room.findViewById(R.id.lay_automatic_time)));
        tap(room.findViewById(R.id.lay_automatic_time));
        Screens.idle(500);
        assertTrue(shown(room, R.id.ll_auto_coin) && !shown(room, R.id.lay_automatic_time));

        // Stop by the panel's button; while the server still counts, the auto button stops it too.
        server.answer(TUIBI, "{\"code\":\"200\",\"info\":\"已停止自动投币\",\"message\":\"\",\"status\":\"0\",\"data\":{}}");
        // Status 0 answers the stop; the panel and badge hide at once, before the answer arrives,
        // and the stop sends message -1.
        int stops = server.requestCount(TUIBI);
        tap(room.findViewById(R.id.tv_auto_btn));
        assertFalse(shown(room, R.id.ll_auto_coin) || shown(room, R.id.lay_automatic_time));
        Screens.waitFor(() -> "已停止自动投币".equals(Screens.toast()));
        assertEquals(stops + 1, server.requestCount(TUIBI));
        assertEquals("-1", server.lastParams(TUIBI).get("message"));
        // A poll still in the auto state brings the panel back, since the panel follows the
        // server.
        poll(null);
        assertTrue(shown(room, R.id.ll_auto_coin));
        // With the playing state set as the next answer, a touch on the auto button while the
        // panel shows sends another stop instead of opening the dialog.
        server.answer(ROOM_DATA, data("tuibiji-roomData-playing"));
        Thread.sleep(100);
        touch(room.findViewById(R.id.game_auto));
        assertFalse(shown(room, R.id.ll_auto_coin));
        Screens.waitFor(() -> server.requestCount(TUIBI) == stops + 2);
        assertEquals("-1", server.lastParams(TUIBI).get("message"));
        // Once the server no longer counts, the coin buttons return.
        poll(null);
        assertFalse(shown(room, R.id.ll_auto_coin));
        assertTrue(shown(room, R.id.game_x1));
    }

    @Test
    public void swingGoesOnAndOff() throws Exception {
        Activity room = enter("虚拟推币机", "virtual");
        start(room, "virtual-roomData-playing");
        // Each press sends 2 for the virtual game 1003, and an answer with status -1 shows its
        // info, which alternates between on and off here.
        String[] answers = {"摇摆已开启", "摇摆已关闭"};
        for (String answer : answers) {
            server.answer(TUIBI, "{\"code\":\"200\",\"info\":\"" + answer + "\",\"message\":\"\",\"status\":\"-1\",\"data\":{}}");
            command(room.findViewById(R.id.game_yao));
            assertEquals("2", server.lastParams(TUIBI).get("message"));
            assertEquals("1003", server.lastParams(TUIBI).get("gameId"));
            Screens.waitFor(() -> answer.equals(Screens.toast()));
        }
        // A refused command shows nothing.
        server.answer(TUIBI, "{\"code\":\"200\",\"info\":\"摇摆失败\",\"message\":\"\",\"status\":\"0\",\"data\":{}}");
        // Status 0 shows nothing, so the toast is still the last one shown.
        command(room.findViewById(R.id.game_yao));
        // Real time first lets the answer arrive off the main thread, then the idle lets any toast
        // it posts run.
        Thread.sleep(200);
        Screens.idle(100);
        assertEquals("摇摆已关闭", Screens.toast());
    }

    @Test
    public void playerShowUploadsTheScreenshotAndReportsThePrize() throws Exception {
        Activity room = enter("虚拟推币机", "virtual");
        start(room, "virtual-roomData-playing");
        // The show dialog lists three prizes, and submitting before one is picked is refused.
        touch(room.findViewById(R.id.game_show));
        Dialog show = ShadowDialog.getLatestDialog();
        Screens.idle(100);
        assertTrue(Screens.texts(show.getWindow().getDecorView()).containsAll(Arrays.asList("JP1 小奖", "JP2 中奖", "JP3 大奖")));
        tap(show.findViewById(R.id.tv_submit));
        assertEquals("当前不能上传", Screens.toast());
        ((RecyclerView) show.findViewById(R.id.rv_content)).getChildAt(2).performClick();
        // With the third prize picked, the submit asks for a confirm.
        tap(show.findViewById(R.id.tv_submit));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(Screens.texts(confirm.getWindow().getDecorView()).contains("提交玩家秀"));
        // The confirm closes the dialog, uploads one image and reports prize 3 with the game and
        // player ids.
        confirm.findViewById(com.pribenex.app.R.id.tv_submit).performClick();
        assertFalse(show.isShowing());
        Screens.waitFor(() -> server.requestCount("game/putGamePrize") == 1);
        Map<String, String> sent = server.lastParams("game/putGamePrize");
        assertEquals(Arrays.asList("3", "https://img.gamehall.example/prize/90001.png", "1003", "10001"),
                Arrays.asList(sent.get("jpId"), sent.get("img"), sent.get("gameId"), sent.get("playerId")));
        assertEquals(1, server.requestCount("file/gameImageUpload"));
        Screens.waitFor(() -> "提交成功，等待审核".equals(Screens.toast()));
    }

    @Test
    public void repairReportShowsTheWaitingBannerUntilCancelled() throws Exception {
        Activity room = enter("推币机1号", "tuibiji");
        start(room, "tuibiji-roomData-playing");
        touch(room.findViewById(R.id.game_repair));
        Dialog repair = ShadowDialog.getLatestDialog();
        // The reasons come from the network, and the form waits for four of them.
        Screens.waitFor(() -> ((RecyclerView) repair.findViewById(R.id.rv_type_content)).getChildCount() == 4);
        assertTrue(Screens.texts(repair.getWindow().getDecorView()).containsAll(
                Arrays.asList("报修后维修人员会尽快处理，处理期间机器暂停", "不出币", "卡币", "推板不动", "画面卡顿")));
        // Submitting with no reason picked is refused.
        repair.findViewById(R.id.tv_submit).performClick();
        assertEquals("请选择报修原因", Screens.toast());
        ((RecyclerView) repair.findViewById(R.id.rv_type_content)).getChildAt(1).performClick();
        ((TextView) repair.findViewById(R.id.et_content)).setText("推板不动了");
        // The picked reason and the typed text are joined with a semicolon, as 卡币;推板不动了, and a
        // waiting dialog replaces the form.
        repair.findViewById(R.id.tv_submit).performClick();
        assertFalse(repair.isShowing());
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertTrue(waiting.isShowing());
        Screens.waitFor(() -> server.requestCount("game/putRepair") == 1);
        assertEquals("卡币;推板不动了", server.lastParams("game/putRepair").get("context"));
        assertEquals("1001", server.lastParams("game/putRepair").get("gameId"));
        Screens.waitFor(() -> "报修成功，请耐心等待".equals(Screens.toast()));

        // The repair state closes the waiting dialog and shows the banner with its tip and a time
        // of 2.
        poll("tuibiji-roomData-repair");
        assertFalse(waiting.isShowing());
        assertTrue(shown(room, R.id.ll_repair));
        assertEquals("机器报修中，请稍候", text(room, R.id.tv_repair_tip));
        assertEquals("2", text(room, R.id.tv_repair_time));
        // Cancelling the repair sends -2 and hides the banner at once.
        command(room.findViewById(R.id.tv_repair_btn));
        assertEquals("-2", server.lastParams(TUIBI).get("message"));
        assertFalse(shown(room, R.id.ll_repair));
    }

    @Test
    public void linkOnlineShowsTheSeatsAndMovesToThePickedOne() throws Exception {
        Activity room = enter("推币机1号", "tuibiji");
        start(room, "tuibiji-roomData-playing");
        // With no linked seats the dialog opens empty.
        poll(data("tuibiji-roomData-playing").replaceFirst("\"linkList\": \\[[^\\]]*]", "\"linkList\": []"));
        // The regex before this line emptied the linkList array, matching up to its first closing
        // bracket, so the dialog's list has no rows.
        tap(room.findViewById(R.id.lay_online));
        Dialog none = ShadowDialog.getLatestDialog();
        assertEquals(0, ((RecyclerView) none.findViewById(R.id.rv_link_user)).getAdapter().getItemCount());
        none.dismiss();
        poll("tuibiji-roomData-playing");
        tap(room.findViewById(R.id.lay_online));
        Dialog link = ShadowDialog.getLatestDialog();
        Screens.idle(100);
        RecyclerView seats = link.findViewById(R.id.rv_link_user);
        // Seats are laid out two to a row: the linked player and a free seat.
        assertEquals(2, ((GridLayoutManager) seats.getLayoutManager()).getSpanCount());
        assertEquals(Arrays.asList("玩家小明", "空闲中"), Screens.texts(seats));
        // The first seat is this room.
        tap(seats.getChildAt(0));
        // Picking the seat of this room shows a toast and closes the dialog.
        assertEquals("您已在本房间", Screens.toast());
        assertFalse(link.isShowing());

        tap(room.findViewById(R.id.lay_online));
        Dialog again = ShadowDialog.getLatestDialog();
        Screens.idle(100);
        // Picking the second seat first asks for a confirm to leave the machine.
        tap(((RecyclerView) again.findViewById(R.id.rv_link_user)).getChildAt(1));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(Screens.texts(confirm.getWindow().getDecorView()).contains("确定下机"));
        // The next intoRoom answer is the virtual one, so the room opened is a virtual pusher in
        // group 102.
        server.answer("game/intoRoom", data("virtual-intoRoom"));
        // A refresh answered after the room has let its sounds go must bring no coin drop.
        server.answer(ROOM_DATA, won("tuibiji-roomData-playing", 0));
        // Settled before the confirm, so the requests already sent get their answers first.
        Screens.settle();
        confirm.findViewById(com.pribenex.app.R.id.tv_submit).performClick();
        // opened builds the new room from the started intent.
        Activity next = opened();
        assertEquals("102", server.lastParams("game/intoRoom").get("groupId"));
        assertTrue(room.isFinishing());
        assertTrue(next instanceof VirtuallyTuiBiJiMachineActivity);
    }

    // ---- the room's menu and settings

    @Test
    public void theLogsShowTheirRoomAgainWhenTheRoomIsRecreated() throws Exception {
        enter("推币机1号", "tuibiji");
        // The record dialog sends two playLog requests, and recreating the room sends two more for
        // the same group, 101.
        tap(controller.get().findViewById(R.id.iv_record));
        Screens.waitFor(() -> server.requestCount("game/playLog") == 2);
        Screens.settle();
        // as on a rotation
        controller.recreate();
        Screens.waitFor(() -> server.requestCount("game/playLog") == 4);
        Screens.settle();
        assertEquals("101", server.lastParams("game/playLog").get("groupId"));
        // last takes the newest log dialog, the one shown with the recreated room.
        DialogFragment logs = (DialogFragment) last((FragmentActivity) controller.get(), GameUpperLogDialog.class);
        assertTrue(Screens.texts(logs.getDialog().getWindow().getDecorView()).containsAll(Arrays.asList("我的投币", " JP奖 ")));
    }

    @Test
    public void menuOpensLogsWatchCustomerServiceRechargeBarrageAndChangesMachine() throws Exception {
        FragmentActivity room = (FragmentActivity) enter("推币机1号", "tuibiji");
        start(room, "tuibiji-roomData-playing");
        tap(room.findViewById(R.id.iv_arrow));
        assertTrue(shown(room, R.id.lay_other_operate));

        // The log answer carries coin rows and prize rows for the two tabs.
        server.answer("game/playLog", data("tuibiji-playLog"));
        tap(room.findViewById(R.id.iv_record));
        Screens.waitFor(() -> server.requestCount("game/playLog") == 2);
        Screens.settle();
        Screens.idle(300);
        DialogFragment logs = (DialogFragment) last(room, GameUpperLogDialog.class);
        List<String> logTexts = Screens.texts(logs.getDialog().getWindow().getDecorView());
        // 我的投币 (type 2): time, coins pushed and won; JP奖 (type 4): player and prize.
        assertTrue(logTexts.toString(), logTexts.containsAll(Arrays.asList("我的投币", " JP奖 ", "仅展示最近的投币与JP记录",
                "2026-12-12 20:30:15", "20", "35", "玩家小明", "JP3 大奖")));
        logs.dismiss();

        // Watch toggle: onlookers hidden while the server keeps the refusal.
        tap(room.findViewById(R.id.iv_look));
        Screens.waitFor(() -> server.requestCount("game/patchLook") == 1);
        assertEquals("1", server.lastParams("game/patchLook").get("lookType"));
        // The answer is edited in place, isWatch 0 becoming 1, so later polls keep the onlookers
        // hidden.
        poll(data("tuibiji-roomData-playing").replace("\"isWatch\": \"0\"", "\"isWatch\": \"1\""));
        assertEquals(View.INVISIBLE, room.findViewById(R.id.ll_online_user).getVisibility());

        // Customer service opens a web address with a view intent.
        tap(room.findViewById(R.id.iv_customer));
        Intent customer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, customer.getAction());
        assertEquals("https://kefu.gamehall.example/chat", customer.getDataString());
        tap(room.findViewById(R.id.lay_user_money));
        // The recharge screen may start later, so the test waits for it.
        Screens.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals("com.app.home.activity.UserRechargeActivity",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // The barrage dialog is a fragment, found with last and closed before moving on.
        tap(room.findViewById(R.id.iv_barrage));
        Screens.idle(100);
        assertTrue(((DialogFragment) last(room, GameBarrageDialog.class)).getDialog().isShowing());
        ((DialogFragment) last(room, GameBarrageDialog.class)).dismiss();

        // A watcher changes machine without a confirm.
        poll("tuibiji-roomData");
        // Back in the watcher state the change needs no confirm; the count shows when the list has
        // been requested.
        int lists = server.requestCount("game/list");
        tap(room.findViewById(R.id.iv_delivery));
        Screens.waitFor(() -> server.requestCount("game/list") > lists);
        Screens.idle(300);
        RecyclerView machines = ((DialogFragment) last(room, ChangeMachineDialog.class)).getView().findViewById(R.id.rvGameContent);
        server.answer("game/intoRoom", data("virtual-intoRoom"));
        // row finds the machine by its label, and the virtual intoRoom answer makes the next room
        // a virtual one.
        tap(row(machines, "推币机2号"));
        Activity next = opened();
        assertEquals("102", server.lastParams("game/intoRoom").get("groupId"));
        assertTrue(room.isFinishing());
        assertTrue(next instanceof VirtuallyTuiBiJiMachineActivity);

        // A room that closes with its machine list open closes the list with it.
        tap(next.findViewById(R.id.iv_delivery));
        // Destroying the room while its list is open must close the list with it.
        Screens.waitFor(() -> server.requestCount("game/list") > lists + 1);
        Screens.idle(300);
        controller.pause().stop().destroy();
    }

    @Test
    public void soundAndLayoutSettingsApplyToTheRoom() throws Exception {
        Activity room = enter("虚拟推币机", "virtual");
        start(room, "virtual-roomData-playing");
        // A drop in the playing state plays the coin sound.
        ShadowSoundPool sounds = sounds(room);
        Screens.waitFor(() -> sounds.wasResourcePlayed(R.raw.getmoney));
        tap(room.findViewById(R.id.iv_arrow));

        // Sound: this room shows the coin sound switch; turned off, the next drop is silent.
        tap(room.findViewById(R.id.iv_sound));
        // This room's sound dialog shows the coin switch; toggling it saves coinSound 0 with the
        // music still at 1.
        Dialog sound = ShadowDialog.getLatestDialog();
        Screens.waitFor(() -> server.requestCount("player/setting/list") == 1);
        Screens.idle(100);
        assertTrue(sound.findViewById(R.id.ll_coin).getVisibility() == View.VISIBLE);
        sound.findViewById(R.id.ll_coin).performClick();
        tap(sound.findViewById(R.id.tv_submit));
        Screens.waitFor(() -> !sound.isShowing());
        assertEquals("0", server.lastParams("player/setting/patchSetting").get("coinSound"));
        assertEquals("1", server.lastParams("player/setting/patchSetting").get("gameMusic"));
        // One poll after the save, then the played sounds are cleared so the next drop is checked
        // alone.
        poll(null);
        sounds.clearPlayed();
        // A drop of 8 shows but plays no coin sound, and 200 ms of real time give any sound the
        // chance to play first.
        poll(won("virtual-roomData-playing", 8));
        assertTrue(drop(room, "+8") != null);
        Thread.sleep(200);
        assertFalse(sounds.wasResourcePlayed(R.raw.getmoney));

        // Layout: text buttons, the other coin colour, the player card on the other side.
        ConstraintLayout.LayoutParams card = (ConstraintLayout.LayoutParams) room.findViewById(R.id.ll_game_user).getLayoutParams();
        // The player card starts bound to the parent's start.
        assertEquals(ConstraintLayout.LayoutParams.PARENT_ID, card.startToStart);
        tap(room.findViewById(R.id.iv_layout));
        Dialog layout = ShadowDialog.getLatestDialog();
        // A save tapped before the settings have loaded sends nothing.
        Screens.pauseBetweenTaps();
        layout.findViewById(R.id.tv_submit).performClick();
        // The layout dialog loads its settings with type 2.
        Screens.waitFor(() -> server.requestCount("player/setting/layoutSet") == 1);
        assertEquals("2", server.lastParams("player/setting/layoutSet").get("type"));
        Screens.idle(100);
        // The second button style, coin colour and layout are picked, and they are saved as id 1,
        // button 2, obtain 2 and layout 2.
        layout.findViewById(R.id.tv_btn_name2).performClick();
        layout.findViewById(R.id.tv_coin_name2).performClick();
        layout.findViewById(R.id.tv_layout_name2).performClick();
        tap(layout.findViewById(R.id.tv_submit));
        Screens.waitFor(() -> !layout.isShowing());
        Map<String, String> sent = server.lastParams("player/setting/patchLayoutSet");
        assertEquals(1, server.requestCount("player/setting/patchLayoutSet"));
        assertEquals(Arrays.asList("1", "2", "2", "2"), Arrays.asList(sent.get("id"), sent.get("button"), sent.get("obtain"), sent.get("layout")));
        // Layout 2 binds the card to the parent's end and clears its start binding.
        card = (ConstraintLayout.LayoutParams) room.findViewById(R.id.ll_game_user).getLayoutParams();
        assertEquals(ConstraintLayout.LayoutParams.PARENT_ID, card.endToEnd);
        assertEquals(ConstraintLayout.LayoutParams.UNSET, card.startToStart);
        // Text buttons replace the image ones and send the same commands.
        assertTrue(shown(room, R.id.tv_game_x1) && shown(room, R.id.tv_game_x3) && shown(room, R.id.tv_game_x10));
        assertFalse(shown(room, R.id.game_x1));
        command(room.findViewById(R.id.tv_game_x3));
        assertEquals("3", server.lastParams(TUIBI).get("message"));
        poll(won("virtual-roomData-playing", 9));
        // The drop label takes the second coin colour.
        assertEquals(room.getColor(com.pribenex.app.R.color.color_fba464), drop(room, "+9").getCurrentTextColor());
    }

    // ---- helpers

    static String data(String name) {
        // The \A delimiter matches only at the start of input, so next returns the whole file; a
        // name with no resource fails here.
        return new Scanner(CoinPusherRoomTest.class.getResourceAsStream("/rooms/" + name + ".json"), "UTF-8")
                .useDelimiter("\\A").next();
    }

    /** The room state with the coins the last push won. */
    static String won(String state, int coins) {
        // Only the exact text "obtainCoin": "5" is replaced, so won("virtual-roomData-playing", 8)
        // turns a drop of 5 into a drop of 8; a file without that exact text comes back unchanged.
        return data(state).replace("\"obtainCoin\": \"5\"", "\"obtainCoin\": \"" + coins + "\"");
    }

    /** Logs in the first time, taps the machine in the home list and builds the room the server's answer opens. */
    private Activity enter(String machine, String room) throws Exception {
        // Logs in once per test, and later rooms reuse the home screen.
        if (hub == null) hub = logIn();
        // Both answers are set before the tap, so the entry and the first poll get this room's
        // files.
        server.answer("game/intoRoom", data(room + "-intoRoom"));
        server.answer(ROOM_DATA, data(room + "-roomData"));
        // The home list fills later, and machine returns null until the row exists.
        Screens.waitFor(() -> machine(machine) != null);
        tap(machine(machine));
        return opened();
    }

    /** Builds the room the app started and waits for its first room data. */
    private Activity opened() throws Exception {
        Screens.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // Counted before the room is built, so both of its first requests are counted.
        int before = server.requestCount(ROOM_DATA);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The class named in the started intent is built with that intent, so each kind of room
        // gets its own activity.
        controller = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        Activity room = controller.get();
        // Entering asks for the room once and then polls at once.
        Screens.waitFor(() -> server.requestCount(ROOM_DATA) >= before + 2);
        Screens.settle();
        // A filled onlooker count shows that the first data has been applied.
        Screens.waitFor(() -> ((TextView) room.findViewById(R.id.tv_game_look_size)).length() > 0);
        return room;
    }

    private View machine(String name) {
        ViewPager pages = hub.findViewById(com.app.home.R.id.vpMachine);
        // Each step may still be missing while the home screen loads, and any missing step gives
        // null so that waitFor tries again.
        if (pages == null || pages.getAdapter() == null) return null;
        // The grid sits on the page fragment the pager currently shows.
        View page = ((androidx.fragment.app.FragmentPagerAdapter) pages.getAdapter()).getItem(pages.getCurrentItem()).getView();
        RecyclerView grid = page == null ? null : page.findViewById(com.app.home.R.id.rvGameContent);
        return grid == null || grid.getChildCount() == 0 ? null : row(grid, name);
    }

    private static View row(RecyclerView list, String name) {
        // Only the rows attached now are searched, by exact label text.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = list.getChildAt(i).findViewById(com.pribenex.app.R.id.tv_machine_name);
            if (label != null && name.contentEquals(label.getText())) return list.getChildAt(i);
        }
        return null;
    }

    /** Starts a game: the server seats the player (state) and the next poll shows the game. */
    private void start(Activity room, String state) throws Exception {
        // The playing state is set before the touch, so the poll that follows the start gets it.
        server.answer(ROOM_DATA, data(state));
        Thread.sleep(100);
        touch(room.findViewById(R.id.btn_play));
        // No poll is sent while the main looper stands still.
        for (int i = 0; i < 50 && !"3".equals(server.lastParams(ROOM_DATA).get("operate")); i++) Thread.sleep(20);
        assertEquals("3", server.lastParams(ROOM_DATA).get("operate"));
        // One more poll applies the playing state to the screen.
        poll(null);
    }

    /** Lets the room's next poll (every 2 s) fetch state, or the current answer when null, and apply it. */
    private void poll(String state) throws InterruptedException {
        // A state that starts with a brace is used as JSON; anything else names a resource file.
        if (state != null) server.answer(ROOM_DATA, state.startsWith("{") ? state : data(state));
        int before = server.requestCount(ROOM_DATA);
        // Small steps, so that little room time passes once the poll is out.
        for (int step = 0; step < 30 && server.requestCount(ROOM_DATA) == before; step++) {
            Screens.idle(100);
            Thread.sleep(20);
        }
        assertTrue(server.requestCount(ROOM_DATA) > before);
        // The drops show at once and 0.7 s later.
        Screens.settle();
        // 750 ms covers both the immediate drop and the one 0.7 s later.
        Screens.idle(750);
    }

    /** Presses a game button and waits for the command it sends. */
    private void command(View button) throws InterruptedException {
        int before = server.requestCount(TUIBI);
        // Buttons with a click listener are tapped, and the rest get a raw touch.
        if (button.hasOnClickListeners()) tap(button);
        else touch(button);
        Screens.waitFor(() -> server.requestCount(TUIBI) > before);
    }

    /** A quick press and release, for the game buttons that act on touch. */
    private static void touch(View view) {
        // Down and up 50 ms apart at (1, 1) px inside the view.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    private static void tap(View view) throws InterruptedException {
        // Pending work is settled first so the tap meets the room's latest state; performClick
        // returns true only if a listener ran, so a view without one fails the test.
        Screens.settle();
        Screens.pauseBetweenTaps();
        assertTrue(view.performClick());
    }

    private static boolean shown(Activity room, int id) {
        return room.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The label that showed the coins of a drop; an earlier drop may still float in the first. */
    private static TextView drop(Activity room, String coins) {
        // The three labels are checked in order, and the first one showing the text is returned,
        // or null when none does.
        for (int id : new int[]{R.id.tv_coin_drop1, R.id.tv_coin_drop2, R.id.tv_coin_drop3}) {
            if (coins.equals(text(room, id))) return room.findViewById(id);
        }
        return null;
    }

    private static String text(Activity room, int id) {
        return ((TextView) room.findViewById(id)).getText().toString();
    }

    private static Fragment last(FragmentActivity room, Class<?> type) {
        // The last matching fragment in the manager's list wins; with none, the assert fails and
        // names the type.
        Fragment found = null;
        for (Fragment f : room.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) found = f;
        }
        assertTrue(type.getSimpleName(), found != null);
        return found;
    }

    private static ShadowSoundPool sounds(Activity room) throws ReflectiveOperationException {
        // soundPool is looked up as a private field of the class two levels above the room's own
        // class.
        java.lang.reflect.Field pool = room.getClass().getSuperclass().getSuperclass().getDeclaredField("soundPool");
        pool.setAccessible(true);
        return shadowOf((SoundPool) pool.get(room));
    }
}
