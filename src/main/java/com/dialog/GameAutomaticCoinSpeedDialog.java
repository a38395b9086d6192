package com.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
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

import java.util.LinkedList;
import java.util.List;

/**
 * Picker for the automatic coin speed of the shooting rooms. The speeds are the room's coinlimits
 * presets; the one equal to the passed speed starts highlighted (the first when none matches), and
 * the chosen speed is passed back on submit.
 */
public class GameAutomaticCoinSpeedDialog extends Dialog {
    private Context mContext;
    private OnGameCoinSpeedImpl mClickImpl;
    private BaseRecyclerAdapter<Integer> mSpeedAdapter;
    private int speed_position;
    private int mCoinProgress;
    private GameMachineBean.GameGroupData groupData;

    public GameAutomaticCoinSpeedDialog(Context context, GameMachineBean.GameGroupData groupData, int coinProgress) {
        super(context, R.style.LoadingCenterDialog);
        this.mContext = context;
        this.groupData = groupData;
        mCoinProgress = coinProgress;
        init();
    }

    private void init() {
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setContentView(com.activity.R.layout.dialog_gameroom_speed_coin);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @SuppressLint("SetTextI18n")
    public void initView() {
        // coinlimits is a ';'-list of strings; pieces that are not positive numbers are no speed.
        List<Integer> speeds = new LinkedList<>();
        for (String speed : groupData.getCoinlimits()) {
            if (UtilMethod.convertInt(speed) > 0) {
                speeds.add(UtilMethod.convertInt(speed));
            }
        }
        if (speeds.isEmpty()) {
            speeds.add(1);
        }

        speed_position = 0;
        for (int i = 0; i < speeds.size(); i++) {
            if (speeds.get(i) == mCoinProgress) {
                speed_position = i;
                break;
            }
        }
        mCoinProgress = speeds.get(speed_position);

        UtilMethod.setViewVisibility(findViewById(com.activity.R.id.tv_tip), !TextUtils.isEmpty(groupData.getAutoCoinsTip()));
        UtilMethod.setViewText(findViewById(com.activity.R.id.tv_tip), groupData.getAutoCoinsTip());

        RecyclerView rv_content_num = findViewById(com.activity.R.id.rv_content_num);
        rv_content_num.setLayoutManager(new GridLayoutManager(mContext, 3));
        rv_content_num.setAdapter(mSpeedAdapter = new BaseRecyclerAdapter<Integer>(com.activity.R.layout.item_auto_text_long) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, Integer data, int position) {
                holder.text(com.activity.R.id.tv_auto_text, "速度" + data);
                holder.getView(com.activity.R.id.tv_auto_text).setBackgroundResource(speed_position == position ? com.activity.R.drawable.bg_auto_select_true : com.activity.R.drawable.bg_auto_select_false);
            }
        });
        mSpeedAdapter.loadMoreData(speeds, 0);
        mSpeedAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                speed_position = position;
                mSpeedAdapter.notifyDataSetChanged();
                mCoinProgress = mSpeedAdapter.get(position);
            }
        });

        findViewById(com.activity.R.id.tv_submit).setOnClickListener(v -> {
            if (RepeatClickUtil.isDoubleClick())
                return;
            if (mClickImpl != null) {
                mClickImpl.onSubmit(mCoinProgress);
            }
            dismiss();
        });
        findViewById(com.activity.R.id.tv_cancel).setOnClickListener(v -> dismiss());
    }

    public interface OnGameCoinSpeedImpl {
        void onSubmit(int coinSpeed);
    }

    public void setOnGameSpeedListener(OnGameCoinSpeedImpl listener) {
        mClickImpl = listener;
    }
}
