/*
 * Shows the machine's detail image and a grid of link positions taken from the start-game
 * response. Each cell shows the player's avatar and nickname, or a free icon and "空闲中" when the
 * position is empty. Both data objects are passed to the constructor and read later by initView.
 * Tapping a cell sends that position's group id to the listener registered through
 * setOnLockDialogListener, then closes the dialog.
 */
package com.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.activity.R;
import com.bean.GameStartReturn;
import com.pribenex.app.adapter.BaseRecyclerAdapter;
import com.pribenex.app.bean.GameMachineBean;
import com.pribenex.app.dialog.BaseCenterDialog;
import com.pribenex.app.util.ImageUtil;
import com.pribenex.app.util.RepeatClickUtil;
import com.pribenex.app.util.SmartViewHolder;

public class GameLinkOnlineDialog extends BaseCenterDialog {

    private Context mContext;


    private RecyclerView rv_link_user;
    private ImageView iv_link_img;

    private GameStartReturn gameReturn;
    private GameMachineBean.GameMachineData gameMachineData;
    private BaseRecyclerAdapter<GameStartReturn.PositionDataBean> mAdapter;



    public GameLinkOnlineDialog(@NonNull Context context,GameStartReturn gameReturn,GameMachineBean.GameMachineData gameMachineData) {
        super(context);
        mContext = context;
        this.gameReturn = gameReturn;
        this.gameMachineData = gameMachineData;
    }

    @Override
    public int initLayoutId() {
        return R.layout.dialog_game_link_online;
    }

    @Override
    public void initView() {
        iv_link_img = findViewById(R.id.iv_link_img);
        // The span count set below is the list size clamped to 1..3. With 2 positions the grid has
        // 2 columns, 5 positions gives 3 columns, and an empty list still gets 1 column, because a
        // grid needs at least one.
        rv_link_user = findViewById(R.id.rv_link_user);
        // one to three columns
        rv_link_user.setLayoutManager( new GridLayoutManager(mContext,gameReturn.getLinkList().size()<=3?Math.max(gameReturn.getLinkList().size(),1):3));
        mAdapter = new BaseRecyclerAdapter<GameStartReturn.PositionDataBean>(R.layout.item_link_user) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, GameStartReturn.PositionDataBean bean, int position) {
                // A blank image value falls back to the local free icon. Otherwise the image is
                // loaded as a round avatar using the dialog's context.
                if (TextUtils.isEmpty(bean.getPlayerImg())){
                    holder.image(R.id.iv_link_img,R.mipmap.game_icon_free);
                }else {
                    holder.imageYuan(GameLinkOnlineDialog.this.getContext(),R.id.iv_link_img, bean.getPlayerImg());
                }
                holder.text(R.id.tv_link_nickname,TextUtils.isEmpty(bean.getPlayerNickname())?"空闲中":bean.getPlayerNickname());
            }

        };
        rv_link_user.setAdapter(mAdapter);
        // The whole link list is handed to the adapter once, when the view is built.
        mAdapter.loadMoreData(gameReturn.getLinkList(),0);

        ImageUtil.setImg(mContext,iv_link_img,gameMachineData.getDetailImg());

        findViewById(R.id.iv_close).setOnClickListener(view -> {
            dismiss();
        });

        mAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Rapid repeat taps are dropped, so a position is submitted only once. With no
                // listener set, a tap does nothing and the dialog stays open.
                if (RepeatClickUtil.isDoubleClick())return;
                if(mClickImpl!=null){
                    // The tapped index is used directly as the adapter position to look up the
                    // group id.
                    mClickImpl.onSubmit(mAdapter.get(i).getGroupId());
                    dismiss();
                }
            }
        });
    }

    /**
     * Callback that receives the group id of the chosen link position.
     */
    public interface OnLockDialogImpl{
        void onSubmit(String groupId);
    }

    private OnLockDialogImpl mClickImpl;
    public void setOnLockDialogListener(OnLockDialogImpl mClickImpl){
        this.mClickImpl = mClickImpl;
    }
}
