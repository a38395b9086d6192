/*
 * Shows a bottom dialog where the player reports a machine problem by picking one reason from a
 * two-column grid loaded from the server, with optional extra text. initView makes the window full
 * width, builds the adapter, starts the load and wires up the buttons; the load callback then
 * fills in the tip and the list. select_id holds the chosen row index, with -1 meaning none. It
 * drives both the row backgrounds and the text passed to the listener on submit.
 */
package com.dialog;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.activity.R;
import com.bean.RepairBean;
import com.pribenex.app.adapter.BaseRecyclerAdapter;
import com.pribenex.app.bean.GameMachineBean;
import com.pribenex.app.config.URLConfig;
import com.pribenex.app.config.UserInfoConfig;
import com.pribenex.app.dialog.BaseBottomDialog;
import com.pribenex.app.util.GsonUtils;
import com.pribenex.app.util.SmartViewHolder;
import com.pribenex.app.util.ToastHelper;
import com.pribenex.app.util.UtilMethod;
import com.pribenex.app.util.okhttp.BaseOkHttpUtil;
import com.pribenex.app.util.okhttp.callback.MyCallback;

/**
 * 游戏报修弹窗
 *
 */
public class GameRepairDialog extends BaseBottomDialog {
    private Context mContext;
    private BaseRecyclerAdapter<RepairBean> mAdapter;
    private EditText et_content;
    private RecyclerView rv_type_content;
    private TextView tv_submit;
    private GameMachineBean.GameGroupData groupData;
    private OnDialogClickImpl mClickImpl;
    /**
     * Index of the selected reason in the adapter; -1 until a row is tapped.
     */
    private int select_id = -1;

    public GameRepairDialog(Context context, GameMachineBean.GameGroupData groupData) {
        super(context);
        mContext = context;
        this.groupData = groupData;
    }

    @Override
    public int initLayoutId() {
        return R.layout.dialog_game_repair;
    }

    @Override
    public void initView() {
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The width is set to match parent and written back with setAttributes so it takes effect.
        window.setAttributes(layoutParams);

        et_content = findViewById(R.id.et_content);
        rv_type_content = findViewById(R.id.rv_type_content);
        rv_type_content.setLayoutManager(new GridLayoutManager(getContext(), 2));
        rv_type_content.setAdapter(mAdapter = new BaseRecyclerAdapter<RepairBean>(R.layout.item_repair) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, RepairBean model, int position) {
                holder.text(R.id.tv_name, model.getFeedback_content());
                // Only the row at select_id gets the selected background, so a change of selection
                // needs both the old row and the new row rebound.
                holder.getView(R.id.cl_item).setBackgroundResource(select_id == position ? R.drawable.bg_auto_select_true : R.drawable.bg_auto_select_false);
            }
        });
        mAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rebinds the previous row so it loses its highlight. The range check skips this
                // when nothing was chosen yet or the old index is beyond the current item count.
                if (select_id >= 0 && mAdapter.getCount() > select_id) {
                    mAdapter.notifyItemChanged(select_id);
                }
                select_id = position;
                mAdapter.notifyItemChanged(position);
            }
        });
        getTypeData();

        tv_submit = findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener( view -> {
            // A reason must be picked before submitting; the typed text is optional.
            if (select_id == -1) {
                ToastHelper.showToast("请选择报修原因");
                return;
            }
            // Sends the reason and the typed text joined by a semicolon; for example, reason "A"
            // with empty text gives "A;". mClickImpl is not null-checked, so the listener must be
            // set first.
            mClickImpl.onSubmit(mAdapter.get(select_id).getFeedback_content() + ";" + et_content.getText());
            dismiss();
        });
        findViewById(R.id.tv_cancel).setOnClickListener( v -> dismiss());
    }

    private void getTypeData() {
        BaseOkHttpUtil.post().url(URLConfig.GAME_SETREPAIR)
                .addParams("playerId", UserInfoConfig.getInstance().getUserId())
                .build()
                .execute(new MyCallback() {
                    @Override
                    public void onSuccess(String data, String message) {
                        // The reply carries the tip text and the reason list; the list is added to
                        // the adapter through loadMoreData.
                        RepairBean.RepairData repairBean = GsonUtils.fromJson(data, RepairBean.RepairData.class);
                        UtilMethod.setViewText(findViewById(R.id.tv_tip), repairBean.getTip_content());
                        mAdapter.loadMoreData(repairBean.getFeedback_list(), 0);
                    }

                    @Override
                    public void onFailure(String message, String code) {
                        ToastHelper.showToast(message);
                    }
                });
    }

    public void setOnDialogClickListener(OnDialogClickImpl mClickImpl) {
        this.mClickImpl = mClickImpl;
    }

    /**
     * Receives the combined reason and text string when the player submits.
     */
    public interface OnDialogClickImpl {
        void onSubmit(String content);
    }
}
