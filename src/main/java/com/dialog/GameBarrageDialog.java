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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bean.BarrageDataBean;
import com.bean.GameStartReturn;
import com.pribenex.app.R;
import com.pribenex.app.adapter.BaseRecyclerAdapter;
import com.pribenex.app.bean.GameMachineBean;
import com.pribenex.app.config.URLConfig;
import com.pribenex.app.config.UserInfoConfig;
import com.pribenex.app.util.GsonUtils;
import com.pribenex.app.util.RepeatClickUtil;
import com.pribenex.app.util.ScreenUtil;
import com.pribenex.app.util.SmartViewHolder;
import com.pribenex.app.util.ToastHelper;
import com.pribenex.app.util.okhttp.BaseOkHttpUtil;
import com.pribenex.app.util.okhttp.callback.MyCallback;

/**
 * 弹幕: sends a barrage to the room, which the room's polls then bring back over the video. Like
 * the other set/patchSet pairs of the server (layoutSet / patchLayoutSet), game/setBulletscreen
 * gives what the dialog offers, the room's quick barrages, and game/patchSetBulletscreen takes the
 * barrage. show_type 1 is a panel on the right (the landscape rooms), any other value a sheet from
 * the bottom.
 */
public class GameBarrageDialog extends DialogFragment {

    private Context mContext;
    private GameMachineBean.GameGroupData groupData;
    private GameStartReturn gameReturn;
    private int show_type;
    private EditText et_content;
    private BaseRecyclerAdapter<BarrageDataBean> mAdapter;

    public GameBarrageDialog(Context context, GameMachineBean.GameGroupData groupData, int show_type) {
        this(context, groupData, null, show_type);
    }

    /**
     * gameReturn is the last poll of a room with seats (null before the first one); a player at a
     * seat sends with that seat's game id. The arguments live only in fields, so the framework
     * cannot re-create the dialog.
     */
    public GameBarrageDialog(Context context, GameMachineBean.GameGroupData groupData, GameStartReturn gameReturn, int show_type) {
        this.mContext = context;
        this.groupData = groupData;
        this.gameReturn = gameReturn;
        this.show_type = show_type;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //使用透明背景的弹窗样式
        setStyle(STYLE_NORMAL, R.style.LoadingDialogTranslucent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.activity.R.layout.dialog_gameroom_barrage, container, false);
        initView(view);
        initData();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams wl = window.getAttributes();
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
        RecyclerView rv_content = view.findViewById(com.activity.R.id.rv_content);
        rv_content.setLayoutManager(new GridLayoutManager(mContext, 3));
        rv_content.setAdapter(mAdapter = new BaseRecyclerAdapter<BarrageDataBean>(com.activity.R.layout.item_auto_text_long) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, BarrageDataBean model, int position) {
                holder.text(com.activity.R.id.tv_auto_text, model.getName());
            }
        });
        // A quick barrage is put in the input, to be sent or changed.
        mAdapter.setOnItemClickListener((parent, v, position, id) -> {
            et_content.setText(mAdapter.get(position).getName());
            et_content.setSelection(et_content.length());
        });
        view.findViewById(com.activity.R.id.tv_submit).setOnClickListener(v -> {
            if (RepeatClickUtil.isDoubleClick()) return;
            sendBarrage();
        });
    }

    private void initData() {
        BaseOkHttpUtil.post().url(URLConfig.GAME_SETBULLETSCREEN)
                .addParams("groupId", groupData.getGroupMap().getId())
                .addParams("playerId", UserInfoConfig.getInstance().getUserId())
                .build().execute(new MyCallback() {
            @Override
            public void onSuccess(String data, String msg) {
                BarrageDataBean.BarrageData barrageData = GsonUtils.fromJson(data, BarrageDataBean.BarrageData.class);
                if (barrageData != null && barrageData.getBulletscreenList() != null) {
                    mAdapter.loadMoreData(barrageData.getBulletscreenList(), 0);
                }
            }

            @Override
            public void onFailure(String msg, String code) {
                ToastHelper.showToast(msg);
            }
        });
    }

    private void sendBarrage() {
        String content = et_content.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastHelper.showToast("请输入弹幕内容");
            return;
        }
        String gameId = gameReturn != null && !TextUtils.isEmpty(gameReturn.getGameId()) ? gameReturn.getGameId() : groupData.getGroupMap().getGameId();
        BaseOkHttpUtil.post().url(URLConfig.GAME_PATCHSETBULLETSCREEN)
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
