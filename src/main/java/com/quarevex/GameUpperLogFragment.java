/*
 * Lists game play records for one group, and the record type chosen at creation decides both the
 * row layout and which fields each row shows. getInstance stores the type and group id in the
 * arguments, and initView reads them, sets up the one-column list and builds an adapter whose
 * binding branches on that type. initData posts the type, group id and current user id to the
 * play-log endpoint. On success it shows the returned tip and hands the records to the adapter,
 * and on failure it shows a toast. The request callback uses the views and adapter created in
 * initView, so initView must have run first.
 */
package com.quarevex;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.activity.R;
import com.bean.LogDataBean;
import com.pribenex.app.adapter.BaseRecyclerAdapter;
import com.pribenex.app.config.URLConfig;
import com.pribenex.app.config.UserInfoConfig;
import com.pribenex.app.fragment.BaseFragment;
import com.pribenex.app.util.GsonUtils;
import com.pribenex.app.util.SmartViewHolder;
import com.pribenex.app.util.ToastHelper;
import com.pribenex.app.util.UtilMethod;
import com.pribenex.app.util.okhttp.BaseOkHttpUtil;
import com.pribenex.app.util.okhttp.callback.MyCallback;

//游戏上分记录
public class GameUpperLogFragment extends BaseFragment {
    /**
     * Replaced in initView from the arguments. Values 2, 5 and 6 get their own bindings, and 2 and
     * 6 also get their own layouts.
     */
    private int data_type = 1;
    private String group_id;
    private TextView tv_log_tip;
    private RecyclerView rv_content;
    private GridLayoutManager gridLayoutManager;
    private BaseRecyclerAdapter<LogDataBean> mAdapter;

    /**
     * The type and group id are kept in the arguments, so a fragment recreated by the system keeps
     * them.
     */
    public static GameUpperLogFragment getInstance(int type, String group_id) {
        GameUpperLogFragment fragment = new GameUpperLogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("data_type", type);
        bundle.putString("group_id", group_id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_game_upper_log;
    }

    @Override
    public void initView() {
        // Needs the fragment to have been created through getInstance, or getArguments would be
        // null here. A missing type would read as 0 and fall into the default branch.
        data_type = getArguments().getInt("data_type");
        group_id = getArguments().getString("group_id");
        //上分说明
        tv_log_tip = ftView.findViewById(R.id.tv_log_tip);
        //游戏上分列表
        rv_content = ftView.findViewById(R.id.rv_content);
        // A span count of 1 makes this a single-column list.
        gridLayoutManager = new GridLayoutManager(getContext(), 1);
        rv_content.setLayoutManager(gridLayoutManager);
        //条目布局随记录类型而定
        mAdapter = new BaseRecyclerAdapter<LogDataBean>(data_type == 2 ? R.layout.item_game_upper_log_my
                : data_type == 6 ? R.layout.item_game_upper_log_text : R.layout.item_game_upper_log) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, LogDataBean model, int position) {
                // Type 2 shows time, coin count and difference. Type 6 shows time and a
                // caught/not-caught result. Type 5 and any other type show avatar and nickname.
                if (data_type == 2) {
                    holder.text(R.id.tv_time_num, model.getLogtime());
                    holder.text(R.id.tv_coin_num, model.getLogNum());
                    holder.text(R.id.tv_difference_num, model.getObtainnum());
                } else {
                    if (data_type == 5) {
                        holder.imageYuan(getContext(), R.id.iv_user_img, model.getPlayerImg());
                        holder.text(R.id.tv_user_nickname, model.getPlayerNickname());
                        // The log count is read as an int. Zero or less shows 未抓中 in black, and a
                        // positive count shows 恭喜抓中 in white: "0" gives black, "3" gives white.
                        holder.text(R.id.tv_log_num, UtilMethod.convertInt(model.getLogNum()) <= 0 ? "未抓中" : "恭喜抓中");
                        holder.textColorId(R.id.tv_log_num,UtilMethod.convertInt(model.getLogNum()) <= 0?com.pribenex.app.R.color.black:com.pribenex.app.R.color.white);
                    } else if(data_type == 6){
                        holder.text(R.id.tv_time,model.getLogtime());
                        holder.text(R.id.tv_log_num, UtilMethod.convertInt(model.getLogNum()) <= 0 ? "未抓中" : "恭喜抓中");
                        holder.textColorId(R.id.tv_log_num,UtilMethod.convertInt(model.getLogNum()) <= 0?com.pribenex.app.R.color.black:com.pribenex.app.R.color.white);
                    } else {
                        holder.imageYuan(getContext(), R.id.iv_user_img, model.getPlayerImg());
                        holder.text(R.id.tv_user_nickname, model.getPlayerNickname());
                        // For the remaining types the log count is shown as the raw string, with
                        // no conversion.
                        holder.text(R.id.tv_log_num, model.getLogNum());
                    }
                }
            }
        };
        rv_content.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        // The type is sent as text through string concatenation, so type 5 is sent as "5".
        BaseOkHttpUtil.post().url(URLConfig.GAME_PLAYLOG)
                .addParams("type", data_type + "")
                .addParams("groupId", group_id)
                .addParams("playerId", UserInfoConfig.getInstance().getUserId())
                .build().execute(new MyCallback() {
            @Override
            public void onSuccess(String response, String msg) {
                LogDataBean.LogData data = GsonUtils.fromJson(response, LogDataBean.LogData.class);
                tv_log_tip.setText(data.getTip());
                // Passes the record list, an index of 0 and the empty-state view from the layout
                // to the adapter.
                mAdapter.loadMoreData(data.getLogList(), 0, ftView.findViewById(R.id.lay_empty));
            }

            @Override
            public void onFailure(String errorMsg, String errorCode) {
                // A failure only shows the error message and leaves the tip and list as they were.
                ToastHelper.showToast(errorMsg);
            }
        });
    }

    @Override
    public void initListener() {

    }
}
