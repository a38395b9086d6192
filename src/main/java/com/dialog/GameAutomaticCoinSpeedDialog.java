package com.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;

import com.pribenex.app.bean.GameMachineBean;
import com.pribenex.app.dialog.BaseCenterDialog;
import com.pribenex.app.util.RepeatClickUtil;
import com.pribenex.app.util.UtilMethod;

import java.util.LinkedList;
import java.util.List;

/**
 * Picker for the automatic coin speed of the shooting rooms. The speeds are the room's coinlimits
 * presets; the one equal to the passed speed starts highlighted (the first when none matches), and
 * the chosen speed is passed back on submit.
 */
public class GameAutomaticCoinSpeedDialog extends BaseCenterDialog {
    private OnGameCoinSpeedImpl mClickImpl;
    private int mCoinProgress;
    private GameMachineBean.GameGroupData groupData;

    /**
     * groupData must not be null: initView reads its coinlimits and tip. The views are built only
     * once the dialog is shown.
     */
    public GameAutomaticCoinSpeedDialog(Context context, GameMachineBean.GameGroupData groupData, int coinProgress) {
        super(context);
        this.groupData = groupData;
        mCoinProgress = coinProgress;
        init();
    }

    private void init() {
        getWindow().setGravity(Gravity.CENTER);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public int initLayoutId() {
        return com.activity.R.layout.dialog_gameroom_speed_coin;
    }

    @Override
    public void initView() {
        // coinlimits is a ';'-list of strings; pieces that are not positive numbers are no speed.
        List<Integer> speeds = new LinkedList<>();
        for (String speed : groupData.getCoinlimits()) {
            if (UtilMethod.convertInt(speed) > 0) {
                speeds.add(UtilMethod.convertInt(speed));
            }
        }
        // If no preset is usable, speed 1 is the only choice, so the grid never starts empty.
        if (speeds.isEmpty()) {
            speeds.add(1);
        }

        // The tip line is hidden when autoCoinsTip is empty.
        UtilMethod.setViewVisibility(findViewById(com.activity.R.id.tv_tip), !TextUtils.isEmpty(groupData.getAutoCoinsTip()));
        UtilMethod.setViewText(findViewById(com.activity.R.id.tv_tip), groupData.getAutoCoinsTip());

        // No change callback is passed: nothing here shows the choice before submit.
        AutoChoiceGrid speedGrid = new AutoChoiceGrid(findViewById(com.activity.R.id.rv_content_num), speeds, mCoinProgress, value -> "速度" + value, null);

        findViewById(com.activity.R.id.tv_submit).setOnClickListener(v -> {
            // Fast repeated taps are dropped, so one tap sends at most one submit.
            if (RepeatClickUtil.isDoubleClick())
                return;
            if (mClickImpl != null) {
                // The listener is optional; without one, submit only closes the dialog.
                mClickImpl.onSubmit(speedGrid.value(mCoinProgress));
            }
            dismiss();
        });
        // Cancel closes without telling the listener.
        findViewById(com.activity.R.id.tv_cancel).setOnClickListener(v -> dismiss());
    }

    public interface OnGameCoinSpeedImpl {
        void onSubmit(int coinSpeed);
    }

    public void setOnGameSpeedListener(OnGameCoinSpeedImpl listener) {
        mClickImpl = listener;
    }
}
