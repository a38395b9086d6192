package com.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pribenex.app.R;
import com.pribenex.app.adapter.BaseRecyclerAdapter;
import com.pribenex.app.bean.GameMachineBean;
import com.pribenex.app.util.RepeatClickUtil;
import com.pribenex.app.util.SmartViewHolder;
import com.pribenex.app.util.UtilMethod;

/**
 * Picker for automatic firing in the shooting rooms: a firing speed from the room's
 * autoFiringFrequencys presets and a firing time from its autoFiringTimes presets. The presets
 * equal to the passed values start highlighted (the first of a list when none matches); submit
 * passes both back, cancel tells the listener and closes.
 */
public class GameAutomaticFaPaoSpeedDialog extends Dialog {
    private Context mContext;
    private OnGameFaPaoSpeedImpl mClickImpl;
    private BaseRecyclerAdapter<Integer> mSpeedAdapter;
    private BaseRecyclerAdapter<Integer> mTimeAdapter;
    private int speed_position;
    private int time_position;
    private int mSpeedProgress;
    private int mTimeProgress;
    private GameMachineBean.GameGroupData groupData;

    public GameAutomaticFaPaoSpeedDialog(Context context, GameMachineBean.GameGroupData groupData, int automaticProgress, int timeProgress) {
        super(context, R.style.LoadingCenterDialog);
        this.mContext = context;
        this.groupData = groupData;
        mSpeedProgress = automaticProgress;
        mTimeProgress = timeProgress;
        init();
    }

    private void init() {
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setContentView(com.activity.R.layout.dialog_gameroom_speed_fapao);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @SuppressLint("SetTextI18n")
    public void initView() {
        //发炮速度
        speed_position = 0;
        for (int i = 0; i < groupData.getAutoFiringFrequencys().size(); i++) {
            if (groupData.getAutoFiringFrequencys().get(i) == mSpeedProgress) {
                speed_position = i;
                break;
            }
        }
        if (!groupData.getAutoFiringFrequencys().isEmpty()) {
            mSpeedProgress = groupData.getAutoFiringFrequencys().get(speed_position);
        }

        RecyclerView rv_content_num = findViewById(com.activity.R.id.rv_content_num);
        rv_content_num.setLayoutManager(new GridLayoutManager(mContext, 3));
        rv_content_num.setAdapter(mSpeedAdapter = new BaseRecyclerAdapter<Integer>(com.activity.R.layout.item_auto_text_long) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, Integer data, int position) {
                holder.text(com.activity.R.id.tv_auto_text, "速度" + data);
                holder.getView(com.activity.R.id.tv_auto_text).setBackgroundResource(speed_position == position ? com.activity.R.drawable.bg_auto_select_true : com.activity.R.drawable.bg_auto_select_false);
            }
        });
        mSpeedAdapter.loadMoreData(groupData.getAutoFiringFrequencys(), 0);
        mSpeedAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                speed_position = position;
                mSpeedAdapter.notifyDataSetChanged();
                mSpeedProgress = mSpeedAdapter.get(position);
                editData();
            }
        });

        //发炮时间
        time_position = 0;
        for (int i = 0; i < groupData.getAutoFiringTimes().size(); i++) {
            if (groupData.getAutoFiringTimes().get(i) == mTimeProgress) {
                time_position = i;
                break;
            }
        }
        if (!groupData.getAutoFiringTimes().isEmpty()) {
            mTimeProgress = groupData.getAutoFiringTimes().get(time_position);
        }

        RecyclerView rv_content_time = findViewById(com.activity.R.id.rv_content_time);
        rv_content_time.setLayoutManager(new GridLayoutManager(mContext, 3));
        rv_content_time.setAdapter(mTimeAdapter = new BaseRecyclerAdapter<Integer>(com.activity.R.layout.item_auto_text_long) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, Integer data, int position) {
                holder.text(com.activity.R.id.tv_auto_text, data + "分钟");
                holder.getView(com.activity.R.id.tv_auto_text).setBackgroundResource(time_position == position ? com.activity.R.drawable.bg_auto_select_true : com.activity.R.drawable.bg_auto_select_false);
            }
        });
        mTimeAdapter.loadMoreData(groupData.getAutoFiringTimes(), 0);
        mTimeAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                time_position = position;
                mTimeAdapter.notifyDataSetChanged();
                mTimeProgress = mTimeAdapter.get(position);
                editData();
            }
        });

        editData();
        findViewById(com.activity.R.id.tv_submit).setOnClickListener(v -> {
            if (RepeatClickUtil.isDoubleClick())
                return;
            if (mClickImpl != null) {
                mClickImpl.onSubmit(mSpeedProgress, mTimeProgress);
            }
            dismiss();
        });
        findViewById(com.activity.R.id.tv_cancel).setOnClickListener(v -> {
            if (mClickImpl != null) {
                mClickImpl.onCancel();
            }
            dismiss();
        });
    }

    @SuppressLint("SetTextI18n")
    private void editData() {
        UtilMethod.setViewText(findViewById(com.activity.R.id.tv_tip), "以速度" + mSpeedProgress + "自动发炮" + mTimeProgress + "分钟");
    }

    public interface OnGameFaPaoSpeedImpl {
        void onSubmit(int faPaoSpeed, int timeVal);

        void onCancel();
    }

    public void setOnGameFaPaoSpeedListener(OnGameFaPaoSpeedImpl listener) {
        mClickImpl = listener;
    }
}
