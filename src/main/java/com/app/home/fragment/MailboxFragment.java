/*
 * Lists one category of the player's mail page by page in a pull-to-refresh list. initView binds
 * rows, initListener wires refresh, load-more, row clicks and the two bulk buttons, and initData
 * loads the page held in pageNum. pageNum is shared state: refresh and bulk actions reset it to 0,
 * load-more advances it, and a failed load rolls it back. Single deletes edit the list in place
 * once the server confirms, while bulk actions reload from page 0.
 */
package com.app.home.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.home.R;
import com.app.home.bean.MailBoxBean;
import com.app.home.dialog.LookMailBoxDialog;
import com.pribenex.app.config.URLConfig;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.pribenex.app.adapter.BaseRecyclerAdapter;
import com.pribenex.app.config.UserInfoConfig;
import com.pribenex.app.dialog.PublicTipCenterDialog;
import com.pribenex.app.fragment.BaseFragment;
import com.pribenex.app.util.GsonUtils;
import com.pribenex.app.util.RepeatClickUtil;
import com.pribenex.app.util.SmartViewHolder;
import com.pribenex.app.util.ToastHelper;
import com.pribenex.app.util.okhttp.BaseOkHttpUtil;
import com.pribenex.app.util.okhttp.callback.MyCallback;

/**
 * Paged mail list for one mail category (mailType). It supports single delete, opening a mail, and
 * bulk receive or delete.
 */
public class MailboxFragment extends BaseFragment {

    /**
     * Category sent as type when listing and as querytype for bulk actions.
     */
    private String mailType;
    private RecyclerView rvMailbox;
    private BaseRecyclerAdapter<MailBoxBean.MailBoxItem> mAdapter;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Index of the page last requested, with 0 as the first page.
     */
    private int pageNum = 0;

    /**
     * Bulk receive and delete buttons; their visibility follows whether the first page has any
     * mail.
     */
    private TextView tv_btn_receive, tv_btn_delete;

    public static MailboxFragment getInstance(String mailType) {
        MailboxFragment sf = new MailboxFragment();
        sf.mailType = mailType;
        return sf;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mailbox;
    }

    @Override
    public void initView() {
        tv_btn_receive = ftView.findViewById(R.id.tv_btn_receive);
        tv_btn_delete = ftView.findViewById(R.id.tv_btn_delete);
        mRefreshLayout = ftView.findViewById(R.id.mRefreshLayout);
        rvMailbox = ftView.findViewById(R.id.rvMailbox);
        rvMailbox.setLayoutManager(new LinearLayoutManager(getContext()));
        rvMailbox.setAdapter(mAdapter = new BaseRecyclerAdapter<MailBoxBean.MailBoxItem>(R.layout.item_mailbox) {

            @Override
            protected void onBindViewHolder(SmartViewHolder holder, MailBoxBean.MailBoxItem model, int position) {
                holder.text(R.id.tv_mailbox_title, model.getName());
                holder.text(R.id.tv_mailbox_time, model.getTime());
                // State 2 shows the dotted icon, any other state the plain one.
                holder.image(R.id.iv_mailbox_icon, model.getState() == 2 ? com.pribenex.app.R.mipmap.icon_mailbox_dot : com.pribenex.app.R.mipmap.icon_mailbox);
                // The cost marker shows only for a positive cost.
                holder.visible(R.id.iv_cost, model.getCost() > 0);
                // The handler is set again on each bind and captures this row's model, so the
                // confirmation deletes the item that was tapped.
                holder.getView(R.id.iv_mailbox_delete).setOnClickListener(v -> {
                    // A tap the guard reports as a double click is ignored, so a second dialog
                    // does not open.
                    if (RepeatClickUtil.isDoubleClick()) {
                        return;
                    }
                    PublicTipCenterDialog dialog = new PublicTipCenterDialog(MailboxFragment.this.getContext(), "确定删除该信件？");
                    dialog.show();
                    dialog.setDialogClickListener(new PublicTipCenterDialog.ClickImpl() {
                        @Override
                        public void onSubmit() {
                            deleteData(model, position);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                });
            }
        });
    }

    @Override
    public void initData() {
        // The page this request asks for: a refresh may reset pageNum before the answer arrives.
        int page = pageNum;
        BaseOkHttpUtil.post()
                .url(URLConfig.HALL_PLAYERMAIL)
                .addParams("page", page + "")
                .addParams("type", mailType + "")
                .addParams("playerId", UserInfoConfig.getInstance().getUserId())
                .build().execute(new MyCallback() {
            @Override
            public void onSuccess(String data, String message) {
                MailBoxBean bean = GsonUtils.fromJson(data, MailBoxBean.class);
                // Hands the rows and their page number to the adapter: page 0 comes from a refresh
                // or bulk action, higher pages from load-more.
                mAdapter.loadMoreData(bean.getMailList(), page);
                // Only the first page decides the bulk buttons: an empty first page hides both,
                // and later pages never change them.
                if (page == 0) {
                    tv_btn_receive.setVisibility(bean.getMailList().size() > 0 ? View.VISIBLE : View.GONE);
                    tv_btn_delete.setVisibility(bean.getMailList().size() > 0 ? View.VISIBLE : View.GONE);
                }
                // Both finish calls run whichever gesture started the load, so neither indicator
                // is left running.
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
            }

            @Override
            public void onFailure(String error, String code) {
                ToastHelper.showToast(error);
                // A failed load-more gives its page back, so the next one asks for it again.
                if (pageNum > 0) {
                    pageNum--;
                }
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
            }
        });
    }

    @Override
    public void initListener() {
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // A failed request rolls pageNum back, so the next load-more asks for that page
                // again.
                pageNum++;
                initData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh starts over at page 0.
                pageNum = 0;
                initData();
            }
        });
        mAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                if (RepeatClickUtil.isDoubleClick()) {
                    return;
                }
                // The dialog gets the item at the clicked position; on its submit that row is set
                // to state 0 and receive 1 and redrawn locally, without a reload.
                LookMailBoxDialog dialog = new LookMailBoxDialog(getContext(), mAdapter.get(position));
                dialog.show();
                dialog.setOnDialogListener(new LookMailBoxDialog.OnDialogImp() {
                    @Override
                    public void onSubmit() {
                        mAdapter.get(position).setState("0");
                        mAdapter.get(position).setReceive("1");
                        mAdapter.notifyItemChanged(position);
                    }
                });
            }
        });
        // Confirms first, then calls receiveAllData with 1 to receive every mail of this category.
        tv_btn_receive.setOnClickListener(v -> {
            if (RepeatClickUtil.isDoubleClick()) {
                return;
            }
            PublicTipCenterDialog dialog = new PublicTipCenterDialog(getContext(), "确认一键领取信件？");
            dialog.show();
            dialog.setDialogClickListener(new PublicTipCenterDialog.ClickImpl() {
                @Override
                public void onSubmit() {
                    receiveAllData(1);
                }

                @Override
                public void onCancel() {

                }
            });
        });
        // Confirms first, then calls receiveAllData with 2 to delete every mail of this category.
        tv_btn_delete.setOnClickListener(v -> {
            if (RepeatClickUtil.isDoubleClick()) {
                return;
            }
            PublicTipCenterDialog dialog = new PublicTipCenterDialog(getContext(), "确认一键删除信件？");
            dialog.show();
            dialog.setDialogClickListener(new PublicTipCenterDialog.ClickImpl() {
                @Override
                public void onSubmit() {
                    receiveAllData(2);
                }

                @Override
                public void onCancel() {

                }
            });
        });
    }

    /**
     * Sends the mail id; on failure the adapter is left as it is and only the error is shown.
     */
    public void deleteData(MailBoxBean.MailBoxItem model, int position) {
        BaseOkHttpUtil.post()
                .url(URLConfig.HALL_DELETEPLAYERMAIL)
                .addParams("id", model.getId())
                .addParams("playerId", UserInfoConfig.getInstance().getUserId())
                .build().execute(new MyCallback() {
            @Override
            public void onSuccess(String data, String message) {
                ToastHelper.showToast(message);
                // Removes the row only after the server confirms, at the index it has now, since
                // rows above it may have gone since it was bound.
                int index = mAdapter.getList().indexOf(model);
                if (index >= 0) {
                    mAdapter.remove(index);
                }
            }

            @Override
            public void onFailure(String error, String code) {
                ToastHelper.showToast(error);
            }
        });
    }

    /**
     * type 1 receives and type 2 deletes all mail of this category; on success the list is
     * reloaded rather than edited, since many rows may have changed.
     */
    public void receiveAllData(int type) {
        BaseOkHttpUtil.post()
                .url(URLConfig.HALL_PATCHALLPLAYERMAIL)
                .addParams("querytype", mailType + "")
                .addParams("type", type + "")
                .addParams("playerId", UserInfoConfig.getInstance().getUserId())
                .build().execute(new MyCallback() {
            @Override
            public void onSuccess(String data, String message) {
                ToastHelper.showToast(message);
                // Resetting pageNum first makes the reload ask for page 0, which also updates the
                // bulk buttons.
                pageNum = 0;
                initData();
            }

            @Override
            public void onFailure(String error, String code) {
                ToastHelper.showToast(error);
            }
        });
    }

    @Override
    protected boolean isLazyLoad() {
        return true;
    }

}
