/*
 * A result dialog shown after a claw grab. It shows the machine logo and a message chosen by
 * is_caught, and counts down on the submit button. initView posts cancelRunnable at once. Each
 * tick lowers time and relabels the button until time drops below zero, then calls onCancel and
 * dismisses. From time=6 the button shows 5s down to 0s, and the automatic cancel comes about six
 * seconds after initView. Either button, or setting a dismiss or cancel listener, removes any
 * pending tick.
 */
package com.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.activity.R;
import com.pribenex.app.bean.GameMachineBean;
import com.pribenex.app.dialog.BaseCenterDialog;
import com.pribenex.app.util.ImageUtil;

public class WWJGraspingStateDialog extends BaseCenterDialog{

    private Context mContext;
    private OnClickImpl mClickImpl;

    private TextView tv_cancel;
    private TextView tv_submit;

    private boolean is_caught;
    private TextView tv_content;
    private ConstraintLayout ll_lay_content;
    private ImageView iv_img;
    private GameMachineBean.GameGroupData groupData;

    public void setOnClickListener(OnClickImpl listener) {
        mClickImpl = listener;
    }

    /**
     * groupData must be non-null and hold a group map, because initView reads its logo.
     */
    public WWJGraspingStateDialog(@NonNull Context context , GameMachineBean.GameGroupData groupData, boolean is_caught) {
        super(context);
        this.mContext = context;
        this.is_caught = is_caught;
        this.groupData = groupData;
    }

    @Override
    public int initLayoutId() {
        return R.layout.dialog_wwj_grasping_state;
    }

    @Override
    public void initView() {
        ll_lay_content = findViewById(R.id.ll_lay_content);

        iv_img = findViewById(R.id.iv_img);
        ImageUtil.setImg(mContext,iv_img,groupData.getGroupMap().getLogo());

        tv_cancel = findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(v -> {
            if (mClickImpl != null){
                mClickImpl.onCancel();
            }
            // Stops the pending tick before dismissing, so the countdown cannot fire a second,
            // automatic onCancel.
            handler.removeCallbacks(cancelRunnable);
            dismiss();
        });
        tv_submit = findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(v -> {
            if (mClickImpl != null){
                mClickImpl.onSubmit();
            }
            handler.removeCallbacks(cancelRunnable);
            dismiss();
        });
        tv_content = findViewById(R.id.tv_content);
        if (is_caught){
            tv_content.setText("恭喜抓到啦！");
        }else {
            tv_content.setText("再试一次就抓到啦！");
        }

        handler.post(cancelRunnable);
    }

    @Override
    public void setOnDismissListener(@Nullable DialogInterface.OnDismissListener onDismissListener) {
        // Setting either listener also removes any pending countdown tick.
        super.setOnDismissListener(onDismissListener);
        handler.removeCallbacks(cancelRunnable);
    }

    @Override
    public void setOnCancelListener(@Nullable DialogInterface.OnCancelListener onCancelListener) {
        super.setOnCancelListener(onCancelListener);
        handler.removeCallbacks(cancelRunnable);
    }

    /**
     * Created with no argument, so ticks run on the looper of the thread that builds the dialog.
     */
    private final Handler handler = new Handler();
    int time=6;
    // 每秒倒计时一次，计时结束时按取消处理并关闭弹窗
    Runnable cancelRunnable = new Runnable() {
        @SuppressLint("SetTextI18n")
        @Override
        public void run() {
            time--;
            // time goes 5, 4 … 0 on successive ticks, and the cancel branch runs on the tick that
            // makes it -1.
            if(time<0){
                if (mClickImpl != null){
                    mClickImpl.onCancel();
                }
                dismiss();
            }else {
                tv_submit.setText("再来一局("+time+"s)");
                // Schedules the next tick one second later, so each tick reposts itself until the
                // cancel branch runs.
                handler.postDelayed(this,1000);
            }
        }
    };

    public interface OnClickImpl {

        void onSubmit();

        void onCancel();

    }

}
