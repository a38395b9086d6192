/*
 * Builds the profile tab. initData, which also runs on each pull-to-refresh, posts the stored user
 * id to the player-center endpoint. It merges the returned player info, wallet and member level
 * into the shared UserInfoConfig, then redraws the header from that config. The same response
 * supplies the card count and the icon list, which is shown as a one-column RecyclerView. Every
 * tappable view, including each icon row, is wired through clickDataListener, which maps a string
 * key to an activity, a dialog or a clipboard copy. A UserEvent on the EventBus redraws the header
 * from the config without a network call.
 */
package com.app.home.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.home.R;
import com.app.home.activity.MailboxActivity;
import com.app.home.activity.MemberCenterActivity;
import com.app.home.activity.UserCardActivity;
import com.app.home.activity.UserCostActivity;
import com.app.home.activity.UserDataActivity;
import com.app.home.activity.UserGameLogActivity;
import com.app.home.activity.UserPayCostActivity;
import com.app.home.activity.UserSetActivity;
import com.app.home.activity.UserShowActivity;
import com.app.home.bean.UserIndexBean;
import com.app.home.dialog.GiftCodeDialog;
import com.app.home.dialog.RealNameDialog;
import com.pribenex.app.config.URLConfig;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.pribenex.app.adapter.BaseRecyclerAdapter;
import com.pribenex.app.bean.IconBean;
import com.pribenex.app.bean.UserInfoBean;
import com.pribenex.app.config.UserInfoConfig;
import com.pribenex.app.event.UserEvent;
import com.pribenex.app.fragment.BaseFragment;
import com.pribenex.app.util.GameUtil;
import com.pribenex.app.util.GsonUtils;
import com.pribenex.app.util.ImageUtil;
import com.pribenex.app.util.RepeatClickUtil;
import com.pribenex.app.util.ScreenUtil;
import com.pribenex.app.util.SmartViewHolder;
import com.pribenex.app.util.ToastHelper;
import com.pribenex.app.util.UtilMethod;
import com.pribenex.app.util.okhttp.BaseOkHttpUtil;
import com.pribenex.app.util.okhttp.callback.MyCallback;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainMineFragment extends BaseFragment {

    public static MainMineFragment getInstance
            () {
        return new MainMineFragment();
    }

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView rvItemContent;
    private GridLayoutManager itemGridLayoutManager;
    private ImageView iv_user_img, iv_vip_start, iv_vip_end;
    private TextView tv_user_nickname, tv_user_code, tv_vip_num, tv_real_name, tv_vip_tip, tv_vip_title, tv_mine_cost_num, tv_mine_card_num;
    private ProgressBar pb_vip_progress;
    /**
     * Created lazily by the first loadItem call and reused after that; the bind code reads its
     * item count to place row dividers.
     */
    private BaseRecyclerAdapter<IconBean> mItemAdapter;
    /**
     * Holds the latest successful server response and is replaced on each successful load.
     */
    private UserIndexBean userIndexBean;


    @Override
    public int getLayoutId() {
        // Sets the inherited EventBus flag next to returning the layout; onGetMessage only
        // receives UserEvent while the fragment is subscribed.
        isRegisterEventBus = true;
        return R.layout.fragment_main_mine;
    }

    @Override
    public void initView() {
        // Sizes the top spacer view to the status bar height so the header is drawn below the
        // status bar.
        ScreenUtil.setStatusBarHeight(getContext(), ftView.findViewById(R.id.status_bar_top));
        mRefreshLayout = ftView.findViewById(R.id.mRefreshLayout);
        iv_user_img = ftView.findViewById(R.id.iv_user_img);
        iv_vip_start = ftView.findViewById(R.id.iv_vip_start);
        iv_vip_end = ftView.findViewById(R.id.iv_vip_end);
        tv_user_nickname = ftView.findViewById(R.id.tv_user_nickname);
        tv_user_code = ftView.findViewById(R.id.tv_user_code);
        tv_real_name = ftView.findViewById(R.id.tv_real_name);
        tv_vip_title = ftView.findViewById(R.id.tv_vip_title);
        tv_vip_tip = ftView.findViewById(R.id.tv_vip_tip);
        tv_vip_num = ftView.findViewById(R.id.tv_vip_num);
        tv_mine_cost_num = ftView.findViewById(R.id.tv_mine_cost_num);
        tv_mine_card_num = ftView.findViewById(R.id.tv_mine_card_num);
        pb_vip_progress = ftView.findViewById(R.id.pb_vip_progress);
    }

    @Override
    public void initData() {

        // Both the success and the failure callback call finishRefresh, so the pull-to-refresh
        // indicator stops whichever way the request ends.
        BaseOkHttpUtil.post().url(URLConfig.PLAYER_CENTER).addParams("playerId", UserInfoConfig.getInstance().getUserId())
                .build().execute(new MyCallback() {
            @Override
            public void onSuccess(String response, String msg) {
                // The config's user info is merged with the server's player info, wallet and
                // member level before loadUserData runs, because loadUserData reads only from
                // UserInfoConfig and not from userIndexBean.
                userIndexBean = GsonUtils.fromJson(response, UserIndexBean.class);
                // Stores the support URL in a static field on GameUtil, so it stays set after this
                // fragment is gone.
                GameUtil.customer_url = userIndexBean.getKefuExternalUrl();

                UserInfoBean userInfo = UserInfoConfig.getInstance().getUserInfo();
                userInfo.putAll(userIndexBean.getPlayerInfo());
                // Wallet data is merged only when present, but the member level is passed even if
                // null; loadUserData then returns early and leaves the VIP views unchanged.
                if (userIndexBean.getPlayerWalle() != null) userInfo.putMoney(userIndexBean.getPlayerWalle());
                userInfo.putMember(userIndexBean.getPlayerMemberLevel());
                UserInfoConfig.getInstance().setUserInfo(userInfo);

                loadUserData();

                // The card count is taken from the response, not the config, so a UserEvent
                // refresh does not update it.
                UtilMethod.setViewText(tv_mine_card_num, userIndexBean.getCardNum());

                loadItem(userIndexBean.getIconList());

                mRefreshLayout.finishRefresh();
            }

            @Override
            public void onFailure(String msg, String code) {
                ToastHelper.showToast(msg);
                mRefreshLayout.finishRefresh();
            }
        });

    }

    @Override
    public void initListener() {
        // A pull simply reruns initData; it does not clear the icon list or the header first.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initData();
            }
        });

        // Fixed views use word keys and icon rows use numeric server ids, so both kinds share one
        // switch in clickDataListener.
        clickDataListener(ftView.findViewById(R.id.v_code_copy), "code_clip");
        clickDataListener(ftView.findViewById(R.id.tv_vip_btn), "member");
        clickDataListener(ftView.findViewById(R.id.v_bg_cost), "cost");
        clickDataListener(ftView.findViewById(R.id.v_bg_card), "card");
        // The avatar, nickname, UID and real-name badge all open the same user-data screen.
        clickDataListener(iv_user_img, "userData");
        clickDataListener(tv_user_nickname, "userData");
        clickDataListener(tv_user_code, "userData");
        clickDataListener(tv_real_name, "userData");
    }

    private void loadItem(List<IconBean> iconList) {
        // The RecyclerView and adapter are set up only on the first call; later refreshes pass
        // their new list to the same adapter.
        if (rvItemContent == null) {
            rvItemContent = ftView.findViewById(R.id.rvItemContent);
            // A span count of 1 makes the grid a single-column list.
            itemGridLayoutManager = new GridLayoutManager(this.getContext(), 1);
            rvItemContent.setLayoutManager(itemGridLayoutManager);
            mItemAdapter = new BaseRecyclerAdapter<IconBean>(R.layout.item_main_mine) {
                @Override
                protected void onBindViewHolder(SmartViewHolder holder, IconBean model, int position) {
                    holder.image(MainMineFragment.this.getContext(), R.id.iv_item_icon, model.getUrl());
                    holder.text(R.id.tv_item_name, " " + model.getName() + " ");
                    // The remark badge is shown only for a non-empty remark, and its text is set
                    // only in that case.
                    holder.visible(R.id.tv_item_mark, !TextUtils.isEmpty(model.getRemark()));
                    if (!TextUtils.isEmpty(model.getRemark())) {
                        holder.text(R.id.tv_item_mark, " " + model.getRemark() + " ");
                    }
                    // The item id becomes the click key, so ids "20" to "27" reach the matching
                    // cases in clickDataListener, and any other id does nothing.
                    clickDataListener(holder.itemView, model.getId());
                    // The divider is hidden on the last row only; with 5 items, positions 0 to 3
                    // show it and position 4 hides it.
                    holder.visible(R.id.v_line, position < mItemAdapter.getItemCount() - 1);
                }
            };
            rvItemContent.setAdapter(mItemAdapter);
        }
        mItemAdapter.loadMoreData(iconList, 0);
    }

    /**
     * Reads only from UserInfoConfig, so it gives the same result whether called after a network
     * load or from an EventBus event.
     */
    private void loadUserData() {
        UserInfoBean userInfo = UserInfoConfig.getInstance().getUserInfo();
        ImageUtil.setImgYuan(getContext(), iv_user_img, userInfo.getUser_img());
        UtilMethod.setViewText(tv_user_code, "UID:" + userInfo.getUser_code());
        UtilMethod.setViewText(tv_user_nickname, userInfo.getUser_nickname());
        UtilMethod.setViewText(tv_mine_cost_num, userInfo.getCost());
        // The real-name flag picks one of two styles: white on grey when verified, red on a pale
        // red background when not.
        tv_real_name.setTextColor(ContextCompat.getColor(getContext(), userInfo.getIsRealName() ? com.pribenex.app.R.color.white : com.pribenex.app.R.color.color_e10000));
        tv_real_name.setBackgroundResource(userInfo.getIsRealName() ? com.pribenex.app.R.drawable.bg_d4d4d4_r3 : com.pribenex.app.R.drawable.bg_1af50000_r3);
        UtilMethod.setViewText(tv_real_name, userInfo.getIsRealName() ? "已实名" : "实名认证");
        if (userInfo.getPlayerMemberLevel() == null) return;
        ImageUtil.setImg(getContext(), iv_vip_start, userInfo.getPlayerMemberLevel().getNowLogo());
        ImageUtil.setImg(getContext(), iv_vip_end, userInfo.getPlayerMemberLevel().getNextLogo());
        tv_vip_title.setText(" " + userInfo.getPlayerMemberLevel().getNowName() + " ");

        // The bar's maximum is the next level's threshold. When isMax is true the progress is set
        // to that same value, so the bar shows full.
        pb_vip_progress.setMax(userInfo.getPlayerMemberLevel().getNextNum());
        pb_vip_progress.setProgress(userInfo.getPlayerMemberLevel().getIsMax() ? userInfo.getPlayerMemberLevel().getNextNum() : userInfo.getPlayerMemberLevel().getMemberCumulative());
        // Disabled and unclickable so the bar is display-only.
        pb_vip_progress.setEnabled(false);
        pb_vip_progress.setClickable(false);
        if (userInfo.getPlayerMemberLevel().getIsMax()) {
            tv_vip_tip.setText("已满级");
            tv_vip_num.setText("已满级");
        } else {
            // The amount left is nextNum minus memberCumulative; with a cumulative of 300 and a
            // next threshold of 500, the tip asks for 200 more and both labels show 300/500.
            tv_vip_tip.setText("再充值\u00A5" + (userInfo.getPlayerMemberLevel().getNextNum() - userInfo.getPlayerMemberLevel().getMemberCumulative()) + "即可升级 " + userInfo.getPlayerMemberLevel().getMemberCumulative() + "/" + userInfo.getPlayerMemberLevel().getNextNum());
            tv_vip_num.setText(userInfo.getPlayerMemberLevel().getMemberCumulative() + "/" + userInfo.getPlayerMemberLevel().getNextNum());
        }
    }

    /**
     * Numeric keys are the ids of the server-provided icon list items.
     */
    private void clickDataListener(View view, String key) {
        // Taps that RepeatClickUtil reports as a double click are dropped before the key is
        // checked. A key with no matching case does nothing.
        view.setOnClickListener(v -> {
            if (RepeatClickUtil.isDoubleClick()) {
                return;
            }
            switch (key) {
                case "member":
                    MemberCenterActivity.start(getContext());
                    break;
                case "userData":
                    UserDataActivity.start(getContext());
                    break;
                case "20":
                    MailboxActivity.start(getContext());
                    break;
                case "21":
                    GiftCodeDialog giftCodeDialog = new GiftCodeDialog(getContext());
                    giftCodeDialog.show();
                    break;
                case "22":
                    GameUtil.goCustomer(getContext());
                    break;
                case "23":
                    UserShowActivity.start(getContext());
                    break;
                case "24":
                    UserGameLogActivity.start(getContext());
                    break;
                case "25":
                    UserPayCostActivity.start(getContext());
                    break;
                case "26":

                    RealNameDialog realNameDialog = new RealNameDialog(getContext());
                    realNameDialog.show();
                    // The submit listener is attached after show(). onSubmit saves the name and
                    // number into the config and restyles the badge directly, with the same look
                    // as the verified branch of loadUserData.
                    realNameDialog.setOnClickDialogListener(new RealNameDialog.OnClickDialogImp() {
                        @Override
                        public void onSubmit(String realName, String realNumber) {
                            UserInfoBean userInfo = UserInfoConfig.getInstance().getUserInfo();
                            userInfo.putReal(realName, realNumber);
                            UserInfoConfig.getInstance().setUserInfo(userInfo);
                            tv_real_name.setTextColor(ContextCompat.getColor(getContext(), com.pribenex.app.R.color.white));
                            tv_real_name.setBackgroundResource(com.pribenex.app.R.drawable.bg_d4d4d4_r3);
                            UtilMethod.setViewText(tv_real_name, "已实名");
                        }
                    });

                    break;
                case "27":
                    UserSetActivity.start(getContext());
                    break;
                case "code_clip":
                    // Copies the value from UserInfoConfig.getUserCode to the clipboard, then
                    // shows a confirmation toast.
                    UtilMethod.clip(getContext(), UserInfoConfig.getInstance().getUserCode());
                    ToastHelper.showToast("复制成功");
                    break;
                case "card":
                    UserCardActivity.start(getContext());
                    break;
                case "cost":
                    UserCostActivity.start(getContext());
                    break;
            }
        });
    }

    /**
     * Delivered on the main thread because loadUserData updates views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(UserEvent userEvent) {
        loadUserData();
    }

    @Override
    public boolean isLazyLoad() {
        return true;
    }

}
