package com.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.bean.GameStartReturn;
import com.pribenex.app.R;
import com.pribenex.app.bean.GameMachineBean;
import com.pribenex.app.config.URLConfig;
import com.pribenex.app.config.UserInfoConfig;
import com.pribenex.app.util.RepeatClickUtil;
import com.pribenex.app.util.ScreenUtil;
import com.pribenex.app.util.ToastHelper;
import com.pribenex.app.util.okhttp.BaseOkHttpUtil;
import com.pribenex.app.util.okhttp.callback.MyCallback;

/**
 * 弹幕: sends a barrage to the room (game/setBulletscreen), which the room's polls then bring back
 * over the video. show_type 1 is a panel on the right (the landscape rooms), any other value a
 * sheet from the bottom.
 */
public class GameBarrageDialog extends DialogFragment {

    private GameMachineBean.GameGroupData groupData;
    private GameStartReturn gameReturn;
    private int show_type;
    private EditText et_content;

    /**
     * Without a poll result, the barrage is always sent with the groupMap game id.
     */
    public GameBarrageDialog(Context context, GameMachineBean.GameGroupData groupData, int show_type) {
        this(context, groupData, null, show_type);
    }

    /**
     * gameReturn is the last poll of a room with seats (null before the first one); a player at a
     * seat sends with that seat's game id. The arguments live only in fields, so the framework
     * cannot re-create the dialog.
     */
    public GameBarrageDialog(Context context, GameMachineBean.GameGroupData groupData, GameStartReturn gameReturn, int show_type) {
        this.groupData = groupData;
        this.gameReturn = gameReturn;
        this.show_type = show_type;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // setStyle only takes effect before the dialog is created, so it has to stay in onCreate.
        super.onCreate(savedInstanceState);
        //使用透明背景的弹窗样式
        setStyle(STYLE_NORMAL, R.style.LoadingDialogTranslucent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the DialogFragment adds the view itself.
        View view = inflater.inflate(com.activity.R.layout.dialog_gameroom_barrage, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog and its window exist by this point, so size, gravity and animation are set
        // here.
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams wl = window.getAttributes();
            // With zero padding, the full width or height reaches the screen edges.
            window.getDecorView().setPadding(0, 0, 0, 0);
            // The keyboard shrinks the dialog instead of covering the input.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            // show_type 1: a 370dp wide panel on the right, full height; otherwise full width and
            // 260dp high at the bottom.
            if (show_type == 1) {
                wl.windowAnimations = R.style.RightDialogAnimation;
                window.setGravity(Gravity.RIGHT);
                wl.width = ScreenUtil.dip2px(370);
                wl.height = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                wl.windowAnimations = R.style.BottomDialogAnimation;
                window.setGravity(Gravity.BOTTOM);
                wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
                wl.height = ScreenUtil.dip2px(260);
            }
        }
    }

    private void initView(View view) {
        et_content = view.findViewById(com.activity.R.id.et_content);
        view.findViewById(com.activity.R.id.tv_submit).setOnClickListener(v -> {
            // Repeated taps are dropped so one message is not posted twice.
            if (RepeatClickUtil.isDoubleClick()) return;
            sendBarrage();
        });
    }

    private void sendBarrage() {
        // Text made only of spaces trims to empty and is refused.
        String content = et_content.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastHelper.showToast("请输入弹幕内容");
            return;
        }
        // The seat's game id is used when the last poll has a non-empty one. Otherwise the room's
        // own gameId is used, including when gameReturn is null.
        String gameId = gameReturn != null && !TextUtils.isEmpty(gameReturn.getGameId()) ? gameReturn.getGameId() : groupData.getGroupMap().getGameId();
        // The server needs the room id and the sender's player id as well as the text.
        BaseOkHttpUtil.post().url(URLConfig.GAME_SETBULLETSCREEN)
                .addParams("groupId", groupData.getGroupMap().getId())
                .addParams("gameId", gameId)
                .addParams("content", content)
                .addParams("playerId", UserInfoConfig.getInstance().getUserId())
                .build().execute(new MyCallback() {
            @Override
            public void onSuccess(String data, String msg) {
                // Closes only once the server has the barrage; on failure the text stays for
                // another try.
                ToastHelper.showToast(msg);
                dismiss();
            }

            @Override
            public void onFailure(String msg, String code) {
                ToastHelper.showToast(msg);
            }
        });
    }
}
