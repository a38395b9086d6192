/*
 * Lets the user pick automatic coin settings: coins per insert, the interval in seconds and the
 * total count. Each comes from a three-column grid of preset values taken from groupData, and the
 * total can also be typed into an input box. The constructor stores the starting values and builds
 * the window. onCreate calls initView, which finds the views and registers the text watcher before
 * loadContent builds the three grids and preselects entries. Every change to a value calls
 * editData to rewrite the summary line. Submit rejects a total of zero or less; otherwise it
 * passes coins, seconds and total to the listener and dismisses.
 */
package com.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pribenex.app.R;
import com.pribenex.app.adapter.BaseRecyclerAdapter;
import com.pribenex.app.bean.GameMachineBean;
import com.pribenex.app.util.RepeatClickUtil;
import com.pribenex.app.util.SmartViewHolder;
import com.pribenex.app.util.ToastHelper;
import com.pribenex.app.util.UtilMethod;

public class GameTBJOperatedCoinSpeedDialog extends Dialog {
    private Context mContext;
    private OnGameFaPaoSpeedImpl mClickImpl;
    private EditText et_total_input;
    private RecyclerView rv_content_time;
    private RecyclerView rv_content_num;
    private RecyclerView rv_content_total;
    private BaseRecyclerAdapter<Integer> mTimeAdapter;
    private BaseRecyclerAdapter<Integer> mNumAdapter;
    private BaseRecyclerAdapter<Integer> mTotalAdapter;
    private int time_position;
    private int num_position;
    /**
     * Selected chip in the total grid; -1 means the typed value in the input box is used instead.
     */
    private int total_position;
    /**
     * mNumProgress is coins per insert, mTimeProgress the interval in seconds and mMaxProgress the
     * total; these three values are what submit sends.
     */
    private int mNumProgress = 0;
    private int mTimeProgress = 0;
    private long mMaxProgress = 0;
    private GameMachineBean.GameGroupData groupData;
    private TextView tv_tip;
    private LinearLayout ll_input;

    public GameTBJOperatedCoinSpeedDialog(Context context, int frequencys, int everyTimeCoins, long allCoins, GameMachineBean.GameGroupData groupData) {
        super(context, R.style.LoadingBottomDialog);
        this.mContext = context;
        // Parameters map across by meaning, not by position: everyTimeCoins goes to coins per
        // insert, frequencys to the interval and allCoins to the total.
        mNumProgress = everyTimeCoins;
        mTimeProgress = frequencys;
        mMaxProgress = allCoins;
        this.groupData = groupData;
        init();
    }

    private void init() {
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setContentView(com.activity.R.layout.dialog_tbj_operated_coin_speed);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @SuppressLint("SetTextI18n")
    public void initView() {
        ll_input = findViewById(com.activity.R.id.ll_input);
        // tv_tip must be found before loadContent runs, because loadContent's setText on the input
        // fires the watcher, which calls editData.
        tv_tip = findViewById(com.activity.R.id.tv_tip);
        et_total_input = findViewById(com.activity.R.id.et_total_input);
        et_total_input.requestFocus();
        et_total_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each text change replaces the total with the parsed text and redraws the
                // summary.
                mMaxProgress = UtilMethod.convertLong(s + "");
                editData();

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        loadContent();
        editData();
        findViewById(com.activity.R.id.tv_submit).setOnClickListener(v -> {
            // Runs before the double-click check, so even a rejected repeat tap hides the
            // keyboard.
            hideKeyboard();
            if (RepeatClickUtil.isDoubleClick())
                return;

            if (mMaxProgress <= 0) {
                ToastHelper.showToast("请输入总投币数");
                return;
            }
            // The argument order matches the interface: coins per insert, then interval, then
            // total.
            mClickImpl.onSubmit(mNumProgress, mTimeProgress, mMaxProgress);
            dismiss();
        });

        findViewById(com.activity.R.id.tv_cancel).setOnClickListener(v -> dismiss());

        et_total_input.setOnClickListener(v -> {
            // -1 matches no position, so rebinding clears every total chip. The input box then
            // gets the highlight, and its current text becomes the total.
            total_position = -1;
            mTotalAdapter.notifyDataSetChanged();
            ll_input.setBackgroundResource(com.activity.R.drawable.bg_auto_select_true);
            mMaxProgress = UtilMethod.convertLong(et_total_input.getText() + "");
            editData();
        });
    }

    @SuppressLint("SetTextI18n")
    private void loadContent() {
        //投币数
        num_position = 0;
        // The first index whose value equals the preset wins. Example: with the list 1, 2, 5 and a
        // preset of 2, index 1 is highlighted. If nothing matches, index 0 stays highlighted while
        // mNumProgress keeps the preset.
        for (int i = 0; i < groupData.getAutoEveryTimeCoins().size(); i++) {//获取默认投币数
            if (groupData.getAutoEveryTimeCoins().get(i) == mNumProgress) {//获取默认投币数
                num_position = i;
                break;
            }
        }

        rv_content_num = findViewById(com.activity.R.id.rv_content_num);
        rv_content_num.setLayoutManager(new GridLayoutManager(mContext, 3));
        rv_content_num.setAdapter(mNumAdapter = new BaseRecyclerAdapter<Integer>(com.activity.R.layout.item_auto_text_long) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, Integer data, int position) {
                holder.text(com.activity.R.id.tv_auto_text, data + "币");
                holder.getView(com.activity.R.id.tv_auto_text).setBackgroundResource(num_position == position ? com.activity.R.drawable.bg_auto_select_true : com.activity.R.drawable.bg_auto_select_false);
            }
        });
        mNumAdapter.loadMoreData(groupData.getAutoEveryTimeCoins(), 0);
        mNumAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                num_position = position;
                mNumAdapter.notifyDataSetChanged();
                // The chip's value becomes the coins per insert, so the highlight and the value
                // move together.
                mNumProgress = mNumAdapter.get(position);
                editData();
            }
        });

        //投币时间
        time_position = 0;
        // The same lookup is done for the interval, again falling back to index 0 when no entry
        // matches.
        for (int i = 0; i < groupData.getAutoCoinFrequencys().size(); i++) {//获取默认时间
            if (groupData.getAutoCoinFrequencys().get(i) == mTimeProgress) {
                time_position = i;
                break;
            }
        }

        rv_content_time = findViewById(com.activity.R.id.rv_content_time);
        rv_content_time.setLayoutManager(new GridLayoutManager(mContext, 3));
        rv_content_time.setAdapter(mTimeAdapter = new BaseRecyclerAdapter<Integer>(com.activity.R.layout.item_auto_text_long) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, Integer data, int position) {
                holder.text(com.activity.R.id.tv_auto_text, data + "秒");
                holder.getView(com.activity.R.id.tv_auto_text).setBackgroundResource(time_position == position ? com.activity.R.drawable.bg_auto_select_true : com.activity.R.drawable.bg_auto_select_false);
            }
        });
        mTimeAdapter.loadMoreData(groupData.getAutoCoinFrequencys(), 0);
        mTimeAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                time_position = position;
                mTimeAdapter.notifyDataSetChanged();
                mTimeProgress = mTimeAdapter.get(position);
                editData();
            }
        });

        //总投币
        total_position = -1;
        for (int i = 0; i < groupData.getAutoAllCoins().size(); i++) {//获取默认投币数
            // An Integer element compared with a long is unboxed and widened, so this compares
            // numbers, not references.
            if (groupData.getAutoAllCoins().get(i) == mMaxProgress) {//获取默认投币数
                total_position = i;
                break;
            }
        }
        // No preset chip matched, so the total is treated as a custom entry: the box is
        // highlighted and filled with it. setText fires the watcher, which parses the same value
        // back into mMaxProgress.
        if (total_position == -1) {
            ll_input.setBackgroundResource(com.activity.R.drawable.bg_auto_select_true);
            et_total_input.setText(mMaxProgress + "");
        }

        rv_content_total = findViewById(com.activity.R.id.rv_content_total);
        rv_content_total.setLayoutManager(new GridLayoutManager(mContext, 3));
        rv_content_total.setAdapter(mTotalAdapter = new BaseRecyclerAdapter<Integer>(com.activity.R.layout.item_auto_text_long) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, Integer data, int position) {
                holder.text(com.activity.R.id.tv_auto_text, data + "次");
                holder.getView(com.activity.R.id.tv_auto_text).setBackgroundResource(total_position == position ? com.activity.R.drawable.bg_auto_select_true : com.activity.R.drawable.bg_auto_select_false);
            }
        });
        mTotalAdapter.loadMoreData(groupData.getAutoAllCoins(), 0);
        mTotalAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                total_position = position;
                mTotalAdapter.notifyDataSetChanged();
                // The chip value replaces the total, but the input text is left as it is, so a
                // later edit in the box takes over again.
                mMaxProgress = mTotalAdapter.get(position);
                ll_input.setBackgroundResource(com.activity.R.drawable.bg_auto_select_false);
                editData();
                // Hides the keyboard because the chip, not the input box, now supplies the total.
                hideKeyboard();
            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void editData() {
        // Example: an interval of 5, 2 coins and a total of 100 give 每5秒投2个币,总投币次数100次.
        tv_tip.setText("每" + mTimeProgress + "秒投" + mNumProgress + "个币," + "总投币次数" + mMaxProgress + "次");
    }

    //隐藏软键盘
    protected void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without a focused view there is no window token to pass, so nothing is hidden.
        if (getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public interface OnGameFaPaoSpeedImpl {
        void onSubmit(int count, int time, long allGold);
    }

    public void setOnGameFaPaoSpeedListener(OnGameFaPaoSpeedImpl listener) {
        mClickImpl = listener;
    }
}
