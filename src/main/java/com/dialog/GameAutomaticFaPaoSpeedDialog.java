/*
 * Builds two AutoChoiceGrid pickers when the dialog is created and keeps a tip line in step with
 * them. Each grid gets editData as its change callback, and editData reads the current value of
 * both grids. Both grids are fields assigned only in initView, so editData and the submit handler
 * work only once the dialog has been shown.
 */
package com.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;

import com.pribenex.app.bean.GameMachineBean;
import com.pribenex.app.dialog.BaseCenterDialog;
import com.pribenex.app.util.RepeatClickUtil;
import com.pribenex.app.util.UtilMethod;

/**
 * Picker for automatic firing in the shooting rooms: a firing speed from the room's
 * autoFiringFrequencys presets and a firing time from its autoFiringTimes presets. The presets
 * equal to the passed values start highlighted (the first of a list when none matches); submit
 * passes both back, cancel tells the listener and closes.
 */
public class GameAutomaticFaPaoSpeedDialog extends BaseCenterDialog {
    private OnGameFaPaoSpeedImpl mClickImpl;
    private AutoChoiceGrid speed;
    private AutoChoiceGrid time;
    private int mSpeedProgress;
    private int mTimeProgress;
    private GameMachineBean.GameGroupData groupData;

    /**
     * Only stores the arguments. No view exists until the dialog is shown, when BaseCenterDialog's
     * onCreate runs initView.
     */
    public GameAutomaticFaPaoSpeedDialog(Context context, GameMachineBean.GameGroupData groupData, int automaticProgress, int timeProgress) {
        super(context);
        this.groupData = groupData;
        mSpeedProgress = automaticProgress;
        mTimeProgress = timeProgress;
        init();
    }

    private void init() {
        getWindow().setGravity(Gravity.CENTER);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public int initLayoutId() {
        return com.activity.R.layout.dialog_gameroom_speed_fapao;
    }

    @Override
    public void initView() {
        //发炮速度
        speed = new AutoChoiceGrid(findViewById(com.activity.R.id.rv_content_num), groupData.getAutoFiringFrequencys(), mSpeedProgress, value -> "速度" + value, this::editData);
        //发炮时间
        time = new AutoChoiceGrid(findViewById(com.activity.R.id.rv_content_time), groupData.getAutoFiringTimes(), mTimeProgress, value -> value + "分钟", this::editData);

        // Fills the tip once both grids exist, so it shows the starting pair before the user
        // touches either grid.
        editData();
        findViewById(com.activity.R.id.tv_submit).setOnClickListener(v -> {
            // A second tap inside RepeatClickUtil's window is dropped, so onSubmit is not sent
            // twice.
            if (RepeatClickUtil.isDoubleClick())
                return;
            if (mClickImpl != null) {
                // Reads the grids at click time, so the values sent are the ones highlighted now.
                mClickImpl.onSubmit(speed.value(mSpeedProgress), time.value(mTimeProgress));
            }
            dismiss();
        });
        // Only this button calls onCancel; closing by the back key or a touch outside dismisses
        // without telling the listener.
        findViewById(com.activity.R.id.tv_cancel).setOnClickListener(v -> {
            if (mClickImpl != null) {
                mClickImpl.onCancel();
            }
            dismiss();
        });
    }

    @SuppressLint("SetTextI18n")
    private void editData() {
        // Example: speed 3 and time 5 give 以速度3自动发炮5分钟.
        UtilMethod.setViewText(findViewById(com.activity.R.id.tv_tip), "以速度" + speed.value(mSpeedProgress) + "自动发炮" + time.value(mTimeProgress) + "分钟");
    }

    public interface OnGameFaPaoSpeedImpl {
        void onSubmit(int faPaoSpeed, int timeVal);

        void onCancel();
    }

    public void setOnGameFaPaoSpeedListener(OnGameFaPaoSpeedImpl listener) {
        mClickImpl = listener;
    }
}
