/*
 * Shows the signed-in player's membership level. initView builds the header views and a
 * four-column privilege grid. initData posts the player id to the privilege endpoint and fills
 * both the header and the grid from the reply. The grid adapter is created in initView and used by
 * the network callback, so initView has to run before a reply can be shown. The header button
 * posts MainChangeEvent(1) on the default EventBus and closes this screen, leaving what happens
 * next to whoever subscribes to that event.
 */
package com.app.home.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.home.R;
import com.app.home.bean.MemberCenterBean;
import com.app.home.event.MainChangeEvent;
import com.pribenex.app.activity.BaseActivity;
import com.pribenex.app.adapter.BaseRecyclerAdapter;
import com.pribenex.app.config.URLConfig;
import com.pribenex.app.config.UserInfoConfig;
import com.pribenex.app.util.GsonUtils;
import com.pribenex.app.util.ImageUtil;
import com.pribenex.app.util.RepeatClickUtil;
import com.pribenex.app.util.SmartViewHolder;
import com.pribenex.app.util.ToastHelper;
import com.pribenex.app.util.okhttp.BaseOkHttpUtil;
import com.pribenex.app.util.okhttp.callback.MyCallback;

import org.greenrobot.eventbus.EventBus;

public class MemberCenterActivity extends BaseActivity {

    private ProgressBar pb_vip_progress;
    private ImageView iv_vip_start, iv_vip_end;
    private TextView tv_vip_title, tv_vip_tip, tv_vip_btn;
    private RecyclerView rv_content;

    /**
     * Filled only from the onSuccess callback of initData, and then with the privileges of a
     * single level: the one matching the player's current level.
     */
    private BaseRecyclerAdapter<MemberCenterBean.privilegeItem> mItemAdapter;

    public static void start(Context pThis) {
        pThis.startActivity(new Intent(pThis, MemberCenterActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_member_center;
    }

    @Override
    public void initView() {
        setTitle("会员中心");
        pb_vip_progress = findViewById(R.id.pb_vip_progress);
        iv_vip_start = findViewById(R.id.iv_vip_start);
        iv_vip_end = findViewById(R.id.iv_vip_end);
        tv_vip_title = findViewById(R.id.tv_vip_title);
        tv_vip_tip = findViewById(R.id.tv_vip_tip);
        tv_vip_btn = findViewById(R.id.tv_vip_btn);

        rv_content = findViewById(R.id.rv_content);
        // Four cells per row; each cell binds only the image of one privilege item.
        rv_content.setLayoutManager(new GridLayoutManager(mContext, 4));
        rv_content.setAdapter(mItemAdapter = new BaseRecyclerAdapter<MemberCenterBean.privilegeItem>(R.layout.item_member_center) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, MemberCenterBean.privilegeItem model, int position) {
                holder.image(MemberCenterActivity.this.mContext, R.id.iv_img, model.getImg());
            }
        });
    }

    @Override
    public void initData() {
        BaseOkHttpUtil.post()
                .url(URLConfig.PLAYER_PRIVILEGE)
                .addParams("playerId", UserInfoConfig.getInstance().getUserId())
                .build().execute(new MyCallback() {
            @Override
            public void onSuccess(String pResponse, String pMsg) {
                MemberCenterBean mBean = GsonUtils.fromJson(pResponse, MemberCenterBean.class);
                int mPosition = 0;
                // Level ids are strings and nowlevel is compared as its decimal text, so nowlevel
                // 3 matches the entry with id "3". The loop never breaks, so with duplicate ids
                // the last match wins. With no match, mPosition stays 0 and the first level's
                // privileges are shown.
                for (int i = 0; i < mBean.getLevelList().size(); i++) {
                    MemberCenterBean.levelItem mItem = mBean.getLevelList().get(i);
                    if (TextUtils.equals(mItem.getId(), "" + mBean.getPlayerMemberLevel().getNowlevel())) {
                        mPosition = i;
                    }
                }
                mItemAdapter.loadMoreData(mBean.getLevelList().get(mPosition).getPrivilegeList(), 0);

                tv_vip_title.setText(mBean.getPlayerMemberLevel().getNowName());
                ImageUtil.setImg(mContext, iv_vip_start, mBean.getPlayerMemberLevel().getNowLogo());
                ImageUtil.setImg(mContext, iv_vip_end, mBean.getPlayerMemberLevel().getNextLogo());
                // The bar runs from 0 to the next level's threshold. At max level, progress is set
                // to that threshold so the bar is drawn full. Otherwise it shows the cumulative
                // amount, for example 300 of 500.
                pb_vip_progress.setMax(mBean.getPlayerMemberLevel().getNextNum());
                pb_vip_progress.setProgress(mBean.getPlayerMemberLevel().getIsMax() ?
                        mBean.getPlayerMemberLevel().getNextNum() :
                        mBean.getPlayerMemberLevel().getMemberCumulative());
                pb_vip_progress.setEnabled(false);
                if (mBean.getPlayerMemberLevel().getIsMax()) {
                    tv_vip_tip.setText("已满级");
                } else {
                    // With cumulative 300 and next 500, the tip shows the remaining 200 followed
                    // by 300/500.
                    String mStr = mBean.getPlayerMemberLevel().getMemberCumulative() + "/" + mBean.getPlayerMemberLevel().getNextNum();
                    tv_vip_tip.setText("再充值¥" + (mBean.getPlayerMemberLevel().getNextNum() - mBean.getPlayerMemberLevel().getMemberCumulative()) + "即可升级 " + mStr);
                }
            }

            @Override
            public void onFailure(String pMsg, String pCode) {
                // On failure only a toast is shown; the header and grid keep whatever the layout
                // gives them.
                ToastHelper.showToast(pMsg);
            }
        });
    }

    @Override
    public void initListener() {
        tv_vip_btn.setOnClickListener(v -> {
            // A tap that RepeatClickUtil reports as a repeat is ignored, so the event is not
            // posted twice and finish is not called twice.
            if (RepeatClickUtil.isDoubleClick()) return;

            EventBus.getDefault().post(new MainChangeEvent(1));
            finish();
        });
    }
}
