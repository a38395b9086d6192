/*
 * Drives the claw machine room end to end through the app's own screens: each test logs in, opens
 * the room from the home list, then taps, presses and polls as a player would, and checks what the
 * room shows and the parameters it sends. The room poll's answer comes from one JSON resource,
 * with roomData rewriting single fields so that one file serves every state. Every helper that
 * reads the screen goes through the room field, so enterRoom must run first in each test.
 * startGame, poll and waitForCommand count requests to know when the room has acted.
 */
package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.AppTestCase;
import com.app.Screens;
import com.dialog.GameStartLoadingDialog;
import com.dialog.WWJGraspingStateDialog;
import com.pribenex.app.util.okhttp.BaseOkHttpUtil;
import com.view.NoticeMarqueeView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.ui.widget.DanmakuView;

/** The claw machine room, entered as a player does: log in, tap 娱机 and a claw machine on the home page. */
@Config(qualifiers = "w360dp-h800dp")
public class ClawRoomTest extends AppTestCase {
    /**
     * Request path of the room poll; the tests expect its operate parameter to be 2 on a watcher's
     * routine poll, 3 once a game has started and 4 when leaving.
     */
    private static final String ROOM_DATA = "game/operate/roomData";
    /**
     * Request path of the game commands; its message parameter is the command, which the tests
     * expect as 0 to start, 1 or 4 for a direction press, 5 for a release and 6 for a grab.
     */
    private static final String COMMAND = "game/operate/zhuaWaWa";
    /** This player is the one at the machine (a countdownNum of 0: no game to resume). */
    private static final String[] PLAYING = {"isGameUser", "1", "countdownNum", "0"};

    /**
     * Set by enterRoom; the id-based helpers read through it, so they fail with a null pointer if
     * called before it.
     */
    private WaWaJiMachineActivity room;

    // ---- driving the screens ----

    /** Taps the view showing text, or the nearest of its parents that takes taps. */
    static void tap(View root, String text) throws InterruptedException {
        // The text must be on screen, and one of its ancestors must have a click listener; a
        // missing text or a chain with no listener ends in an exception instead of a tap.
        View view = Screens.find(root, text);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        Screens.pauseBetweenTaps();
        view.performClick();
    }

    private void tap(int id) throws InterruptedException {
        Screens.pauseBetweenTaps();
        room.findViewById(id).performClick();
    }

    static void touch(View view, int action, float xDp, float yDp) {
        // Converts dp to pixels with the screen density, so at a density of 2 a touch at (70, 20)
        // dp lands at (140, 40) px; each call builds a fresh event with both times 0.
        float density = view.getResources().getDisplayMetrics().density;
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, xDp * density, yDp * density, 0));
    }

    /**
     * A down and then an up at the same point, for the buttons this test drives by touch events
     * instead of clicks.
     */
    private void press(int id) throws InterruptedException {
        Screens.pauseBetweenTaps();
        touch(room.findViewById(id), MotionEvent.ACTION_DOWN, 10, 10);
        touch(room.findViewById(id), MotionEvent.ACTION_UP, 10, 10);
    }

    private String text(int id) {
        return ((TextView) room.findViewById(id)).getText().toString();
    }

    private boolean shown(int id) {
        return room.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Decor view of the newest dialog shown, so searches cover the dialog's whole window; it
     * changes as soon as another dialog opens.
     */
    private static View latestDialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The room poll's stand-in answer with the given fields of its data changed (key, value, ...). */
    private static String roomData(String... changes) {
        // Only the part from the first "data" key onward is rewritten, so a field of the same name
        // earlier in the file keeps its value.
        try (InputStream in = ClawRoomTest.class.getResourceAsStream("/gamehall/" + ROOM_DATA + ".json")) {
            String json = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
            int data = json.indexOf("\"data\"");
            String head = json.substring(0, data);
            json = json.substring(data);
            // Changes come as key and value pairs, so an odd count fails on the missing value.
            // Each pair replaces only the first string field written as "key": "..." with one
            // space after the colon, and an absent or non-string key leaves the text as it was.
            // Values are regex replacement text, so a $ or a backslash in them has a special
            // meaning.
            for (int i = 0; i < changes.length; i += 2) {
                json = json.replaceFirst("\"" + changes[i] + "\": \"[^\"]*\"", "\"" + changes[i] + "\": \"" + changes[i + 1] + "\"");
            }
            return head + json;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Concatenates arrays so that a state such as PLAYING can take more fields: with(PLAYING,
     * "isWatch", "1") gives the six entries isGameUser, 1, countdownNum, 0, isWatch, 1.
     */
    private static String[] with(String[] first, String... more) {
        String[] all = Arrays.copyOf(first, first.length + more.length);
        System.arraycopy(more, 0, all, first.length, more.length);
        return all;
    }

    /** Sets the next polls' answer and runs one poll. */
    private void poll(String... changes) throws InterruptedException {
        // The answer is set before the count is taken, so the poll awaited below is certain to get
        // it.
        server.answer(ROOM_DATA, roomData(changes));
        int polls = server.requestCount(ROOM_DATA);
        // Two seconds of frames let the room's poll timer run; the count check then proves that a
        // new poll went out after this call began, and settle waits until its answer has been
        // handled.
        Screens.idleFrames(2000);
        Screens.waitForFrames(() -> server.requestCount(ROOM_DATA) > polls);
        settle();
    }

    private void waitForCommand(int count, String message) throws InterruptedException {
        // Waits for an exact running total of commands in this test, then checks the last message;
        // callers pass totals such as 2 for the first move after the start command.
        Screens.waitForFrames(() -> server.requestCount(COMMAND) == count);
        assertEquals(message, server.lastParams(COMMAND).get("message"));
    }

    /** The texts of the barrages on the barrage view (the DanmakuView stand-in keeps them in "items"). */
    private List<Object> barrages() throws ReflectiveOperationException {
        // Reads private fields by name, so renaming items in the view or danmaku in its item class
        // breaks this helper; the content key is the one DanmakuUtil.addDanmaku puts in each
        // barrage's tag map.
        Field items = DanmakuView.class.getDeclaredField("items");
        items.setAccessible(true);
        List<Object> texts = new ArrayList<>();
        for (Object item : (List<?>) items.get(room.findViewById(R.id.dk_barrage))) {
            Field danmaku = item.getClass().getDeclaredField("danmaku");
            danmaku.setAccessible(true);
            texts.add(((Map<?, ?>) ((BaseDanmaku) danmaku.get(item)).tag).get("content"));
        }
        return texts;
    }

    /** Waits until every request has been answered and its answer handled. */
    private static void settle() throws InterruptedException {
        // A request counts as finished only when the shared OkHttp client has neither running nor
        // queued calls; the 32 ms of frames after that let the answer's main-thread work run.
        okhttp3.Dispatcher network = BaseOkHttpUtil.getOkHttpClient().dispatcher();
        Screens.waitForFrames(() -> network.runningCallsCount() == 0 && network.queuedCallsCount() == 0);
        Screens.idleFrames(32);
    }

    /** Logs in, taps the 娱机 tab and the claw machine in the home list, and opens the room. */
    private void enterRoom() throws Exception {
        View hub = logIn().getWindow().getDecorView();
        // The home list fills from the network after login, so the machine name is awaited before
        // any tap.
        Screens.waitFor(() -> Screens.find(hub, "萌宠娃娃机") != null);
        tap(hub, "娱机");
        tap(hub, "萌宠娃娃机");
        // The room counts as started once an activity start is pending.
        Screens.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // In the room, frames come only as the clock moves on: animations (the announcement, the
        // barrages) take their own time instead of moving the clock on when idle.
        ShadowChoreographer.setPaused(true);
        // Built after the choreographer is paused, so every animation the room starts runs under
        // the paused clock from its first frame.
        room = (WaWaJiMachineActivity) Screens.next();
        // Entering sends the first room poll; settle waits for its answer before any test checks
        // the screen.
        Screens.waitForFrames(() -> server.requestCount(ROOM_DATA) > 0);
        settle();
    }

    /** Starts a game as the player does; the server makes this player the one playing. */
    private void startGame() throws InterruptedException {
        // PLAYING is set before the press, so the poll that follows the start command sees this
        // player at the machine with no game to resume.
        server.answer(ROOM_DATA, roomData(PLAYING));
        int commands = server.requestCount(COMMAND);
        press(R.id.btn_play);
        // The start is the first command after the count taken above, with message 0; the
        // countdown then begins at 29S.
        waitForCommand(commands + 1, "0");
        Screens.waitForFrames(() -> "29S".equals(text(R.id.tv_play_time)));
    }

    /** Opens the panel and, once a poll has allowed it, the change-machine list. */
    private void openMachineList() throws InterruptedException {
        tap(R.id.iv_arrow);
        // Two seconds of frames let the next poll run before the change-machine icon is awaited.
        Screens.idleFrames(2000);
        Screens.waitForFrames(() -> shown(R.id.iv_delivery));
        tap(R.id.iv_delivery);
        // The list has loaded once the current machine's name appears in it.
        Screens.waitForFrames(() -> Screens.find(latestDialog(), "萌宠娃娃机") != null);
    }

    /** Scrolls the change-machine list to its end and taps the last claw machine. */
    private void pickTheLastMachine() throws InterruptedException {
        ((RecyclerView) latestDialog().findViewById(R.id.rvGameContent)).scrollBy(0, 1000);
        // The 1000 px scroll before this line brings the last row into view, because RecyclerView
        // binds only the rows on screen, so the third machine's text exists only after it; the 100
        // ms let the new rows lay out.
        Screens.idleFrames(100);
        tap(latestDialog(), "抓娃娃3号");
    }

    // ---- one test per job ----

    @Test
    public void enteringShowsTheRoomOnceTheVideoStarts() throws Exception {
        enterRoom();
        // Group 301 is the claw machine that the home list offers, and the room asked the server
        // to enter it.
        assertEquals("301", server.lastParams("game/intoRoom").get("groupId"));
        // The loading dialog shown on entry must be closed by the time the room's first data has
        // been handled.
        Dialog loading = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof GameStartLoadingDialog).findFirst().get();
        assertFalse(loading.isShowing());
        // game_sv3 is the view the live video plays in, while game_sv1 stays hidden, as the next
        // test also checks.
        assertTrue(shown(R.id.game_sv3));
        // Name, cost, watch time, onlooker count and onlooker rows all come from the first poll's
        // answer.
        assertEquals("萌宠娃娃机", text(R.id.tv_game_name));
        assertEquals("1000", text(R.id.tv_user_cost));
        assertEquals("观看时间：120s", text(R.id.tv_look_time));
        assertEquals("3人", text(R.id.tv_game_look_size));
        assertEquals(3, ((RecyclerView) room.findViewById(R.id.rv_look_user)).getAdapter().getItemCount());
        // Half a second of frames lets the announcement bar show and lay out its first notice,
        // which must then have a height.
        Screens.idleFrames(500);
        assertTrue(shown(R.id.ll_announcement));
        assertTrue(Screens.find(room.findViewById(R.id.mv_announcement), "欢迎来到萌宠娃娃机，抓中娃娃即可获得奖励！").getHeight() > 0);
        assertTrue(shown(R.id.btn_play));
        // A watcher sees the start button but not the direction pad.
        assertFalse(shown(R.id.iv_btn_direction));

        // A notice added once the last one has passed the point where it starts the next follows it.
        NoticeMarqueeView notices = room.findViewById(R.id.mv_announcement);
        // The notice's parent is the moving view, and its translation tells how far it has
        // scrolled.
        View first = (View) Screens.find(notices, "欢迎来到萌宠娃娃机，抓中娃娃即可获得奖励！").getParent();
        // For a notice 300 px wide, this waits until the translation falls below -500, which is
        // 200 px past its own width.
        Screens.waitForFrames(() -> first.getTranslationX() < -(200 + first.getWidth()));
        notices.add(new ArrayList<>(Arrays.asList("今晚八点加开新机器")));
        Screens.waitForFrames(() -> Screens.find(notices, "今晚八点加开新机器") != null);
        // Cleared, the notices still queued are dropped and the caller's list is kept.
        List<String> more = new ArrayList<>(Arrays.asList("一号机维护中", "二号机维护中"));
        notices.add(more);
        notices.removeMarquee();
        // About 4.8 s of 16 ms frames, checking on every frame that none of the dropped notices
        // appears.
        for (int frame = 0; frame < 300; frame++) {
            Screens.idle(16);
            assertEquals(null, Screens.find(notices, "一号机维护中"));
        }
        assertEquals(2, more.size());
    }

    @Test
    public void liveVideoPlaysThroughTrtcAndRefreshes() throws Exception {
        enterRoom();
        // The video view's background is what this test reads to tell whether the player draws
        // into it: it is set while playing and cleared on stop.
        View video = room.findViewById(R.id.game_sv3);
        assertFalse(shown(R.id.game_sv1));
        assertTrue(video.getBackground() instanceof ColorDrawable);
        // Cleared by the test, so the refresh after it is seen to set the background again, to
        // this exact colour.
        video.setBackground(null);
        tap(R.id.iv_arrow);
        assertTrue(shown(R.id.lay_other_operate));
        tap(R.id.iv_refresh);
        assertEquals(Color.rgb(40, 70, 100), ((ColorDrawable) video.getBackground()).getColor());
        // Stopped and started again, the same player shows the video again.
        room.liveUtils.stopPlay();
        assertEquals(null, video.getBackground());
        // initPlayer takes the same path, view and image path the room used on entry, and within a
        // frame it sets a colour background again.
        room.liveUtils.initPlayer(room.playerPath, video, room.imageSavePath);
        Screens.idleFrames(16);
        assertTrue(video.getBackground() instanceof ColorDrawable);
    }

    @Test
    public void pollsUpdateTheRoomAndBringBarragesOnce() throws Exception {
        enterRoom();
        // The first poll's answer already carries one barrage.
        assertEquals(Arrays.asList("这台机器好抓！"), barrages());
        // A watcher's routine poll sends operate 2, and the changed fields reach the onlooker
        // count, the cost, the watch time and the barrage list.
        poll("lookSize", "5", "cost", "990", "lookTime", "100", "danMu", "抓到了！", "danMuName", "玩家小红");
        assertEquals("2", server.lastParams(ROOM_DATA).get("operate"));
        assertEquals("5人", text(R.id.tv_game_look_size));
        assertEquals("990", text(R.id.tv_user_cost));
        assertEquals("观看时间：100s", text(R.id.tv_look_time));
        assertEquals(Arrays.asList("这台机器好抓！", "抓到了！"), barrages());
        // The same sender with the same text adds nothing: DanmakuUtil keeps the last barrage as
        // user code, name and content joined by bars, and skips an equal one.
        poll("danMu", "抓到了！", "danMuName", "玩家小红");
        assertEquals(Arrays.asList("这台机器好抓！", "抓到了！"), barrages());
    }

    @Test
    public void playMoveGrabCatchAndPlayAgain() throws Exception {
        enterRoom();
        startGame();
        // Once playing, polls carry operate 3, and the start button gives way to the direction pad
        // and the grab button.
        assertEquals("3", server.lastParams(ROOM_DATA).get("operate"));
        assertFalse(shown(R.id.btn_play));
        assertTrue(shown(R.id.iv_btn_direction) && shown(R.id.iv_btn_get));
        // One second of frames takes the countdown from 29S to 28S.
        Screens.idleFrames(1000);
        assertEquals("28S", text(R.id.tv_play_time));

        View pad = room.findViewById(R.id.iv_btn_direction);
        // A press at (70, 20) dp sends message 1, one at (130, 70) dp sends 4, and every release
        // sends 5; the totals include the start command, so the first move is command 2.
        touch(pad, MotionEvent.ACTION_DOWN, 70, 20);
        waitForCommand(2, "1");
        touch(pad, MotionEvent.ACTION_UP, 70, 20);
        waitForCommand(3, "5");
        touch(pad, MotionEvent.ACTION_DOWN, 130, 70);
        waitForCommand(4, "4");
        touch(pad, MotionEvent.ACTION_UP, 130, 70);
        waitForCommand(5, "5");

        // The grab sends 6 and shows a waiting dialog; 3 s later the countdown still reads 28S, so
        // the countdown stops with the grab.
        press(R.id.iv_btn_get);
        waitForCommand(6, "6");
        assertEquals("抓取中...", Screens.texts(latestDialog()).get(0));
        Screens.idleFrames(3000);
        assertEquals("28S", text(R.id.tv_play_time));

        // isDown 1 with retValStr 1 brings the win dialog; the answer goes back to PLAYING
        // straight away so later polls do not report the result again.
        poll(with(PLAYING, "isDown", "1", "retValStr", "1"));
        server.answer(ROOM_DATA, roomData(PLAYING));
        assertTrue(ShadowDialog.getLatestDialog() instanceof WWJGraspingStateDialog);
        assertTrue(Screens.texts(latestDialog()).contains("恭喜抓到啦！"));
        assertTrue(Screens.texts(latestDialog()).contains("再来一局(5s)"));
        // The play-again label counts down once a second, here from 5s to 4s; tapping it sends a
        // new start as command 7, and the countdown restarts at 29S.
        Screens.idleFrames(1000);
        assertTrue(Screens.texts(latestDialog()).contains("再来一局(4s)"));
        tap(latestDialog(), "再来一局(4s)");
        waitForCommand(7, "0");
        Screens.waitForFrames(() -> "29S".equals(text(R.id.tv_play_time)));
    }

    @Test
    public void aRepairReportWaitsUntilThePollsShowTheRepair() throws Exception {
        enterRoom();
        startGame();
        // The repair icon sits in the side panel, which the arrow opens.
        tap(R.id.iv_arrow);
        assertTrue(shown(R.id.iv_repair));
        tap(R.id.iv_repair);
        Dialog repair = ShadowDialog.getLatestDialog();
        RecyclerView reasons = repair.findViewById(R.id.rv_type_content);
        // The reasons come from the network, and four rows are expected.
        Screens.waitForFrames(() -> reasons.getChildCount() == 4);
        assertTrue(Screens.texts(repair.getWindow().getDecorView()).containsAll(Arrays.asList("不出币", "画面卡顿")));
        // The fourth reason is picked and text is typed; the report joins them with a semicolon
        // into 画面卡顿;画面不动.
        reasons.getChildAt(3).performClick();
        ((TextView) repair.findViewById(R.id.et_content)).setText("画面不动");
        repair.findViewById(R.id.tv_submit).performClick();
        // Submitting closes the form and shows a waiting dialog.
        assertFalse(repair.isShowing());
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertEquals("等待中...", Screens.texts(waiting.getWindow().getDecorView()).get(0));
        Screens.waitForFrames(() -> server.requestCount("game/putRepair") == 1);
        assertEquals("画面卡顿;画面不动", server.lastParams("game/putRepair").get("context"));
        assertEquals("3001", server.lastParams("game/putRepair").get("gameId"));

        // A poll that reports the machine under repair closes the waiting dialog and shows the
        // banner with the server's text.
        poll(with(PLAYING, "gameMachineReportIs", "1", "gameMachineReportNum", "1", "gameMachineReportTitle", "机器报修中，请稍候"));
        assertFalse(waiting.isShowing());
        assertTrue(shown(R.id.ll_repair));
        assertEquals("机器报修中，请稍候", text(R.id.tv_repair_tip));
    }

    @Test
    public void atZeroTheClawGrabsByItselfAndCancelEndsTheGame() throws Exception {
        enterRoom();
        startGame();
        // After 29S was first seen, 28 s more bring the countdown to 1S, and only the start
        // command has been sent so far.
        Screens.idleFrames(28000);
        assertEquals(1, server.requestCount(COMMAND));
        // The last second, and a little for the tick that began after "29S" was first seen.
        Screens.idleFrames(1100);
        assertEquals("0S", text(R.id.tv_play_time));
        // At 0S the room sends the grab, message 6, by itself.
        waitForCommand(2, "6");

        // retValStr 2 is a miss; leaving from that dialog sends operate 4 and closes the room.
        poll(with(PLAYING, "isDown", "1", "retValStr", "2"));
        assertTrue(Screens.texts(latestDialog()).contains("再试一次就抓到啦！"));
        tap(latestDialog(), "离开");
        Screens.waitForFrames(room::isFinishing);
        assertEquals("4", server.lastParams(ROOM_DATA).get("operate"));
    }

    @Test
    public void leavingWhilePlayingAsksThenEndsTheGame() throws Exception {
        enterRoom();
        startGame();
        tap(R.id.back_page);
        // A player is asked before leaving; cancelling sends no poll at once and keeps the room
        // open.
        assertTrue(Screens.texts(latestDialog()).contains("确定离开？"));
        int polls = server.requestCount(ROOM_DATA);
        tap(latestDialog(), "取消");
        assertEquals(polls, server.requestCount(ROOM_DATA));
        assertFalse(room.isFinishing());

        tap(R.id.back_page);
        // Confirming sends operate 4 and closes the room.
        tap(latestDialog(), "确认");
        Screens.waitForFrames(room::isFinishing);
        assertEquals("4", server.lastParams(ROOM_DATA).get("operate"));
        // Gone, the room stops its live video.
        ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(room);
        // The destroyed room has stopped its player, so the background is cleared just as stopPlay
        // clears it.
        assertEquals(null, room.findViewById(R.id.game_sv3).getBackground());
    }

    @Test
    public void aWatcherLeavesAfterTheWatchTime() throws Exception {
        enterRoom();
        // The watch time shown on entry is 120 s: at 118 s the room is still open, and by 120 s it
        // has closed itself.
        Screens.idleFrames(118000);
        assertFalse(room.isFinishing());
        Screens.idleFrames(2000);
        assertTrue(room.isFinishing());
        // The leave request may go out after the room starts finishing, so the test waits for it.
        Screens.waitForFrames(() -> "4".equals(server.lastParams(ROOM_DATA).get("operate")));
    }

    @Test
    public void changeMachineMovesToThePickedOne() throws Exception {
        enterRoom();
        openMachineList();
        // The change-machine list is asked for class 3.
        assertEquals("3", server.lastParams("game/list").get("classId"));
        // Picking the room the player is already in only shows a toast.
        tap(latestDialog(), "萌宠娃娃机");
        assertEquals("您已在本房间", Screens.toast());

        pickTheLastMachine();
        Screens.waitForFrames(room::isFinishing);
        // Picking machine 3 enters group 303, starts a fresh room of the same kind with the
        // group's data in the intent, and closes this room.
        assertEquals("303", server.lastParams("game/intoRoom").get("groupId"));
        Intent next = nextStarted();
        assertEquals(WaWaJiMachineActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(next.getStringExtra("groupData"));
    }

    @Test
    public void changeMachineWhilePlayingEndsTheGameAfterAConfirm() throws Exception {
        enterRoom();
        startGame();
        openMachineList();
        pickTheLastMachine();
        // A player is asked before leaving the machine; only the confirm enters the new group,
        // which is the second intoRoom of the test.
        assertTrue(Screens.texts(latestDialog()).contains("是否确认下机？"));
        tap(latestDialog(), "确认");
        Screens.waitForFrames(() -> server.requestCount("game/intoRoom") == 2);
        assertEquals("303", server.lastParams("game/intoRoom").get("groupId"));
        Screens.waitForFrames(room::isFinishing);
        assertEquals(WaWaJiMachineActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void sendABarrageAndHideBarragesInTheMusicDialog() throws Exception {
        enterRoom();
        tap(R.id.iv_arrow);
        tap(R.id.iv_barrage);
        Screens.waitForFrames(() -> Screens.find(latestDialog(), "发送") != null);
        Dialog barrage = ShadowDialog.getLatestDialog();
        tap(barrage.getWindow().getDecorView(), "发送");
        // An empty barrage is refused with a toast.
        assertEquals("请输入弹幕内容", Screens.toast());
        ((TextView) barrage.findViewById(R.id.et_content)).setText("加油！");
        tap(barrage.getWindow().getDecorView(), "发送");
        Screens.waitForFrames(() -> "发送成功".equals(Screens.toast()));
        assertFalse(barrage.isShowing());
        assertEquals(1, server.requestCount("game/setBulletscreen"));
        Map<String, String> sent = server.lastParams("game/setBulletscreen");
        // The barrage carries the group, game, text and player id.
        assertEquals(Arrays.asList("301", "3001", "加油！", "10001"),
                Arrays.asList(sent.get("groupId"), sent.get("gameId"), sent.get("content"), sent.get("playerId")));
        // The sent barrage comes back through the room poll, which is how it reaches the barrage
        // view.
        poll("danMu", "加油！", "danMuName", "侠客玩家");
        assertTrue(barrages().contains("加油！"));

        tap(R.id.iv_sound);
        Screens.waitForFrames(() -> server.requestCount("player/setting/list") == 1);
        settle();
        // The barrage row is toggled only after the music dialog's settings have loaded, and the
        // save sends gameBulletscreen 0.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_barrage).performClick();
        tap(latestDialog(), "保存");
        Screens.waitForFrames(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("0", server.lastParams("player/setting/patchSetting").get("gameBulletscreen"));
        // With barrages hidden, a poll's new barrage is not drawn and the view is emptied, because
        // DanmakuUtil clears every barrage when told not to show them.
        poll("danMu", "好厉害", "danMuName", "玩家小明");
        assertTrue(barrages().isEmpty());
    }

    @Test
    public void soundAndLayoutSettings() throws Exception {
        enterRoom();
        tap(R.id.iv_arrow);
        tap(R.id.iv_sound);
        Screens.waitForFrames(() -> server.requestCount("player/setting/list") == 1);
        settle();
        // The background row turns the room music off, and the button sound is sent unchanged as
        // 1.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_background).performClick();
        tap(latestDialog(), "保存");
        Screens.waitForFrames(() -> server.requestCount("player/setting/patchSetting") == 1);
        assertEquals("0", server.lastParams("player/setting/patchSetting").get("gameMusic"));
        assertEquals("1", server.lastParams("player/setting/patchSetting").get("buttonSound"));
        // The room's own music flag follows the saved setting.
        Screens.waitForFrames(() -> !room.is_music);

        // With the first layout the money box sits in the right half of the room.
        int width = room.findViewById(R.id.cl_layout).getWidth();
        assertTrue(room.findViewById(R.id.lay_user_money).getLeft() > width / 2);
        tap(R.id.iv_layout);
        // A save tapped before the settings have loaded sends nothing.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit).performClick();
        Screens.waitForFrames(() -> server.requestCount("player/setting/layoutSet") == 1);
        settle();
        // After the settings load, layout 2 is picked for setting id 1; it moves the money box to
        // the left half and the player card to the right half.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_layout_name2).performClick();
        tap(latestDialog(), "保存");
        Screens.waitForFrames(() -> "保存成功".equals(Screens.toast()));
        // Only one save was sent, so the early tap sent nothing.
        assertEquals(1, server.requestCount("player/setting/patchLayoutSet"));
        assertEquals("2", server.lastParams("player/setting/patchLayoutSet").get("layout"));
        assertEquals("1", server.lastParams("player/setting/patchLayoutSet").get("id"));
        // 100 ms let the changed layout be laid out before positions are read.
        Screens.idleFrames(100);
        assertTrue(room.findViewById(R.id.lay_user_money).getRight() < width / 2);
        assertTrue(room.findViewById(R.id.ll_game_user).getLeft() > width / 2);
    }

    @Test
    public void watchToggleLogsCustomerServiceAndRecharge() throws Exception {
        enterRoom();
        startGame();
        // The answer keeps isWatch at 1 so the polls after the toggle keep the onlookers hidden,
        // which the check after 2 s confirms.
        server.answer(ROOM_DATA, roomData(with(PLAYING, "isWatch", "1")));
        tap(R.id.iv_look);
        Screens.waitForFrames(() -> server.requestCount("game/patchLook") == 1);
        assertEquals("1", server.lastParams("game/patchLook").get("lookType"));
        assertEquals(View.INVISIBLE, room.findViewById(R.id.ll_online_user).getVisibility());
        Screens.idleFrames(2000);
        assertEquals(View.INVISIBLE, room.findViewById(R.id.ll_online_user).getVisibility());

        tap(R.id.iv_arrow);
        tap(R.id.iv_record);
        // The record dialog sends two playLog requests before both of its tabs have rows.
        Screens.waitForFrames(() -> server.requestCount("game/playLog") == 2);
        settle();
        View logs = latestDialog();
        assertTrue(Screens.texts(logs).containsAll(Arrays.asList("全部记录", "我的记录", "玩家小明", "恭喜抓中", "未抓中")));
        // Tapping the second tab moves the pager to page 1, this player's own records.
        tap(logs, "我的记录");
        assertEquals(1, ((ViewPager) logs.findViewById(R.id.view_content)).getCurrentItem());
        assertTrue(Screens.texts(logs).contains("2026-12-12 20:12:40"));
        ShadowDialog.getLatestDialog().dismiss();

        // Customer service opens a web address with a view intent, and the money box opens the
        // recharge screen.
        tap(R.id.iv_customer);
        Intent customer = nextStarted();
        assertEquals(Intent.ACTION_VIEW, customer.getAction());
        assertEquals("https://kefu.gamehall.example/chat", customer.getDataString());
        tap(R.id.lay_user_money);
        assertEquals("com.app.home.activity.UserRechargeActivity", nextStarted().getComponent().getClassName());
    }

    // ---- rules the jobs rest on ----

    @Test
    public void aQueuedPlayerWaitsAndTheirTurnStartsTheCountdown() throws Exception {
        enterRoom();
        // is_user 1 puts this player in the queue: the start press shows the queue button and the
        // nickname of the player at the machine.
        server.answer(ROOM_DATA, roomData("is_user", "1", "playerNickname", "侠客玩家"));
        press(R.id.btn_play);
        Screens.waitForFrames(() -> shown(R.id.btn_make));
        assertFalse(shown(R.id.btn_play));
        assertEquals("侠客玩家", text(R.id.tv_game_user_nickname));
        assertTrue(shown(R.id.ll_game_user));

        // A turn reached from the queue starts the countdown from the server's countdownNum, 12,
        // read here as 11S, and sends no start command.
        poll("isGameUser", "1", "countdownNum", "12");
        assertEquals("11S", text(R.id.tv_play_time));
        assertTrue(shown(R.id.iv_btn_direction));
        assertEquals(0, server.requestCount(COMMAND));
    }

    @Test
    public void aRefusedStartShowsWhyAndAGameTheServerEndsClosesTheRoom() throws Exception {
        enterRoom();
        server.answer(ROOM_DATA, roomData(PLAYING));
        // Status -1 refuses the start: the answer's info is shown and no countdown runs.
        server.answer(COMMAND, "{\"code\":\"200\",\"info\":\"娃币不足\",\"message\":\"\",\"status\":\"-1\",\"data\":{}}");
        press(R.id.btn_play);
        Screens.waitForFrames(() -> "娃币不足".equals(Screens.toast()));
        Screens.idleFrames(2000);
        assertEquals("", text(R.id.tv_play_time));

        // isGame -2 ends the game from the server side: its info is shown, and the room leaves
        // with operate 4.
        poll(with(PLAYING, "isGame", "-2", "info", "机器故障，本局已结束"));
        assertEquals("机器故障，本局已结束", Screens.toast());
        Screens.waitForFrames(room::isFinishing);
        assertEquals("4", server.lastParams(ROOM_DATA).get("operate"));
    }

    @Test
    public void anUnansweredResultLeavesByItselfAndARefusedLeaveKeepsTheRoom() throws Exception {
        enterRoom();
        startGame();
        // After a miss, the answer turns to isOut 1 with a message, which the room takes as a
        // refused leave.
        poll(with(PLAYING, "isDown", "1", "retValStr", "2"));
        Dialog result = ShadowDialog.getLatestDialog();
        server.answer(ROOM_DATA, roomData(with(PLAYING, "isOut", "1", "info", "本局结算中，请稍后离开")));
        // The result dialog's countdown runs out within 6 s; the room then closes the dialog and
        // asks to leave with operate 4, shows the refusal's info, and stays open.
        Screens.idleFrames(6000);
        assertFalse(result.isShowing());
        Screens.waitForFrames(() -> "本局结算中，请稍后离开".equals(Screens.toast()));
        assertEquals("4", server.lastParams(ROOM_DATA).get("operate"));
        assertFalse(room.isFinishing());
    }
}
