/*
 * Shows one list of game play-log rows for a group, fetched once from the server and shown in a
 * single-column list under a tip line. The factory stores the type and group id in the fragment
 * arguments, initView reads them back, builds the list and chooses the row layout, and initData
 * posts the request whose callback fills the tip and the adapter. The callback touches tv_log_tip
 * and mAdapter, so initView has to have run before the response arrives.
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
import com.pribenex.app.util.okhttp.BaseOkHttpUtil;
import com.pribenex.app.util.okhttp.callback.MyCallback;

public class GameJPLogFragment extends BaseFragment {
    private BaseRecyclerAdapter<LogDataBean> mAdapter;
    private GridLayoutManager gridLayoutManager;
    private TextView tv_log_tip;
    private RecyclerView rv_content;
    private int data_type = 3;
    private String group_id;

    public static GameJPLogFragment getInstance(int type, String group_id) {
        GameJPLogFragment fragment = new GameJPLogFragment();
        // data_type defaults to 3 and is replaced from the arguments, which a fragment recreated by
        // the system keeps; it is sent as the "type" request parameter and also picks the row layout.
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
        // Requires the arguments set by getInstance; the type read here drives both the row layout
        // and the request.
        data_type = getArguments().getInt("data_type");
        group_id = getArguments().getString("group_id");
        tv_log_tip = ftView.findViewById(R.id.tv_log_tip);
        rv_content = ftView.findViewById(R.id.rv_content);
        // A GridLayoutManager with span count 1 lays the rows out as a plain vertical list.
        gridLayoutManager = new GridLayoutManager(getContext(), 1);
        rv_content.setLayoutManager(gridLayoutManager);
        // Type 4 gets the item_game_jp_my layout, which also has a time field and puts getJpName
        // into tv_difference_num; any other type uses item_game_jp with the name in tv_jp_name.
        mAdapter = new BaseRecyclerAdapter<LogDataBean>(data_type == 4 ? R.layout.item_game_jp_my : R.layout.item_game_jp) {
            @Override
            protected void onBindViewHolder(SmartViewHolder helper, LogDataBean itemData, int position) {
                if (data_type == 4) {
                    helper.text(R.id.tv_time_num, itemData.getLogtime());
                    helper.imageYuan(getContext(), R.id.iv_user_img, itemData.getPlayerImg());
                    helper.text(R.id.tv_user_nickname, itemData.getPlayerNickname());
                    helper.text(R.id.tv_difference_num, itemData.getJpName());
                } else {
                    helper.imageYuan(getContext(), R.id.iv_user_img, itemData.getPlayerImg());
                    helper.text(R.id.tv_user_nickname, itemData.getPlayerNickname());
                    helper.text(R.id.tv_jp_name, itemData.getJpName());
                }
            }

        };
        rv_content.setAdapter(mAdapter);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        // The type is sent as a string, so 3 becomes "3"; the player id comes from the shared
        // UserInfoConfig instance.
        BaseOkHttpUtil.post()
                .url(URLConfig.GAME_PLAYLOG)
                .addParams("type", "" + data_type)
                .addParams("groupId", group_id)
                .addParams("playerId", UserInfoConfig.getInstance().getUserId())
                .build()
                .execute(new MyCallback() {
                    @Override
                    public void onSuccess(String result, String msg) {
                        LogDataBean.LogData data = GsonUtils.fromJson(result, LogDataBean.LogData.class);
                        tv_log_tip.setText(data.getTip());
                        // Hands the parsed rows to the adapter together with page index 0 and the
                        // lay_empty view from this fragment's layout.
                        mAdapter.loadMoreData(data.getLogList(), 0, ftView.findViewById(R.id.lay_empty));
                    }

                    @Override
                    public void onFailure(String msg, String resp_code) {
                        // A failure only shows the server message; the list and tip keep whatever
                        // they already held.
                        ToastHelper.showToast(msg);
                    }
                });
    }
}
