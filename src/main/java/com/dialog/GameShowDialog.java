/*
 * Shows a group's JpItem list as a three-column grid of names, in one of two window styles. When
 * show_type is 0 it is a 540-dp bottom sheet with a web tip; any other value gives a centered box
 * sized to its content. The constructor configures the window and content view, and onCreate then
 * runs initView, initData and initListener in that order, because the later two use the mAdapter
 * that initView creates. Tapping an item records select_position. Submit opens a confirmation
 * dialog with a 30-second countdown, and confirming hands the selected item to the registered
 * listener and closes this dialog.
 */
package com.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pribenex.app.R;
import com.pribenex.app.adapter.BaseRecyclerAdapter;
import com.pribenex.app.bean.GameMachineBean;
import com.pribenex.app.dialog.PublicTipCenterDialog;
import com.pribenex.app.util.RepeatClickUtil;
import com.pribenex.app.util.ScreenUtil;
import com.pribenex.app.util.SmartViewHolder;
import com.pribenex.app.util.ToastHelper;
import com.pribenex.app.util.WebUtil;

import java.util.List;

public class GameShowDialog extends Dialog {
    private BaseRecyclerAdapter<GameMachineBean.JpItem> mAdapter;
    private RecyclerView rv_content;
    private Context mContext;
    private OnLayoutDialogImpl mClickImpl;
    /**
     * Adapter position of the highlighted item; -1 means none is selected, which makes submit stop
     * with a toast.
     */
    private int select_position = -1;
    private PublicTipCenterDialog publicTipCenterDialog;
    public GameMachineBean.GameGroupData groupData;
    private final Handler handler = new Handler();
    /**
     * Seconds left on the confirmation dialog's button; it is reset to 30 on each submit tap and
     * decremented by dataRunnable.
     */
    private int btn_time = 30;//倒计时
    private int show_type;

    public GameShowDialog(@NonNull Context context, int show_type, GameMachineBean.GameGroupData groupData) {
        super(context, R.style.LoadingDialogTranslucent);
        this.mContext = context;
        this.show_type = show_type;
        this.groupData = groupData;
        init();
    }

    private void init() {
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // show_type 0 picks bottom gravity, full width, a fixed height and the vertical layout;
        // any other value centers the dialog and sizes it to its content.
        lp.windowAnimations = show_type == 0 ? R.style.BottomDialogAnimation : R.style.LoadingDialogTranslucent;
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.setGravity(show_type == 0 ? Gravity.BOTTOM : Gravity.CENTER);
        lp.width = show_type == 0 ? WindowManager.LayoutParams.MATCH_PARENT : WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = show_type == 0 ? ScreenUtil.dip2px(540f) : WindowManager.LayoutParams.WRAP_CONTENT;
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setContentView(show_type == 0 ? com.activity.R.layout.dialog_game_show_vertice : com.activity.R.layout.dialog_game_show);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initListener();
    }

    public void initView() {
        rv_content = findViewById(com.activity.R.id.rv_content);
        rv_content.setLayoutManager(new GridLayoutManager(getContext(), 3));
        rv_content.setAdapter(mAdapter = new BaseRecyclerAdapter<GameMachineBean.JpItem>(com.activity.R.layout.item_game_show) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, GameMachineBean.JpItem data, int position) {
                holder.text(com.activity.R.id.tv_name, data.getJp_name());
                // The highlight is worked out from select_position at bind time, so only a rebind
                // of the rows moves it.
                holder.getView(com.activity.R.id.cl_item).setBackgroundResource(select_position == position ? com.activity.R.drawable.bg_auto_select_true : com.activity.R.drawable.bg_auto_select_false);
            }
        });
    }

    public void initData() {
        List<GameMachineBean.JpItem> list = groupData.getJpList();
        // Starts with nothing selected, so submit is refused until the user taps an item.
        select_position = -1;
        mAdapter.loadMoreData(list, 0);
        if(show_type == 0){
            WebUtil webUtil = new WebUtil();
            // The web tip view is filled only for show_type 0, with the tip content from
            // groupData.
            webUtil.initWebView(findViewById(com.activity.R.id.wv_tip));
            webUtil.setWebViewContent(findViewById(com.activity.R.id.wv_tip), groupData.getJpAddTip());
        }
    }

    public void initListener() {
        mAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                select_position = position;
                // Rebinding every row clears the old highlight and draws the new one.
                mAdapter.notifyDataSetChanged();
            }
        });

        findViewById(com.activity.R.id.tv_cancel).setOnClickListener(v -> dismiss());
        findViewById(com.activity.R.id.tv_submit).setOnClickListener(v -> {
            if (RepeatClickUtil.isDoubleClick()) return;
            if (select_position == -1) {
                ToastHelper.showToast("当前不能上传");
                return;
            }
            // The confirmation text depends on show_type: 1 gets the automatic-settlement message,
            // any other value the automatic-screenshot message.
            String content = show_type == 1 ? "使用玩家秀后将会帮您自动结算\n是否确认" : "使用玩家秀后将会帮您自动截图提交审核\n是否确认";
            publicTipCenterDialog = new PublicTipCenterDialog(mContext, "提交玩家秀", content, "取消", "确认");
            publicTipCenterDialog.show();
            publicTipCenterDialog.setDialogClickListener(new PublicTipCenterDialog.ClickImpl() {
                @Override
                public void onSubmit() {
                    // Both buttons stop the countdown, so it no longer updates the tip dialog once
                    // the user has answered.
                    handler.removeCallbacks(dataRunnable);
                    if (mClickImpl != null)
                        mClickImpl.onSubmit(mAdapter.get(select_position));
                    GameShowDialog.this.dismiss();
                }

                @Override
                public void onCancel() {
                    handler.removeCallbacks(dataRunnable);
                }
            });
            // Cancels any countdown from an earlier tap first; otherwise a second tap would start
            // a second self-reposting chain, and the number would drop by two each second.
            handler.removeCallbacks(dataRunnable);
            btn_time = 30;
            // The first run is immediate, so the button reads 29s at once.
            handler.post(dataRunnable);
        });
    }

    private Runnable dataRunnable = new Runnable() {
        @Override
        public void run() {
            // Trace: the runnable runs at 0 s, 1 s and so on, giving 29, 28 and onward. The run at
            // 29 s reaches 0, dismisses the tip dialog if it is still showing, and does not
            // repost.
            btn_time--;
            if (publicTipCenterDialog != null)
                publicTipCenterDialog.setBtnText(btn_time + "s 取消");
            if (btn_time <= 0 && publicTipCenterDialog != null && publicTipCenterDialog.isShowing())
                publicTipCenterDialog.dismiss();
            if (btn_time > 0) {
                handler.postDelayed(dataRunnable, 1000);
            }

        }
    };

    public interface OnLayoutDialogImpl {
        void onSubmit(GameMachineBean.JpItem item);
    }

    public void setOnLayoutDialogListener(OnLayoutDialogImpl listener) {
        mClickImpl = listener;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Removes a pending countdown run so it does not keep updating the tip dialog after this
        // dialog closes.
        handler.removeCallbacks(dataRunnable);
    }
}
