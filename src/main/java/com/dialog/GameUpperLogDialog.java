/*
 * A dialog fragment that shows game log pages as tabs, and show_type chooses its layout, window
 * placement, size and tabs. The three-argument constructor stores group_id and show_type in the
 * arguments, and onCreate reads them back. onCreate runs before onCreateView and
 * onActivityCreated, so both of those can branch on show_type. onCreateView inflates the layout
 * and calls initView, which pairs tab titles with log fragments on a ViewPager. onActivityCreated
 * then sets the window's animation, gravity and size.
 */
package com.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.quarevex.GameJPLogFragment;
import com.quarevex.GameUpperLogFragment;
import com.pribenex.app.R;
import com.pribenex.app.util.ScreenUtil;

import java.util.ArrayList;

public class GameUpperLogDialog extends DialogFragment {

    private Context mContext;
    private ViewPager view_content;
    private SlidingTabLayout tl_title;
    private String group_id;
    private int show_type;

    /** For the framework's re-creation, which restores group_id and show_type from the arguments. */
    public GameUpperLogDialog() {
    }

    /**
     * group_id and show_type are kept in the arguments, so a framework re-creation keeps them.
     */
    public GameUpperLogDialog(Context context, String group_id,int show_type) {
        this.mContext = context;
        Bundle bundle = new Bundle();
        bundle.putString("group_id", group_id);
        bundle.putInt("show_type", show_type);
        setArguments(bundle);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the values from the arguments rather than the constructor fields, so the same
        // values come back when the framework re-creates the fragment through the no-argument
        // constructor.
        group_id = getArguments().getString("group_id");
        show_type = getArguments().getInt("show_type");
        //使用透明背景的弹窗样式
        setStyle(STYLE_NORMAL, R.style.LoadingDialogTranslucent);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        // Only show_type 1 gets the side-panel layout; 0, 2 and any other value use the vertical
        // layout.
        if (show_type == 1) {
            view = inflater.inflate(com.activity.R.layout.dialog_game_upper_log, container, false);
        }else {
            view = inflater.inflate(com.activity.R.layout.dialog_game_upper_log_vertical, container, false);
        }
        initView(view);
        return view;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The window exists only once the dialog has been created, so sizing happens here and not
        // in onCreateView.
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams wl = window.getAttributes();

            // Type 1 slides in from the right as a panel 370dp wide and full height. Every other
            // type slides up from the bottom at full width and 460dp high.
            if (show_type == 1) {
                // 设置弹出弹窗动画
                wl.windowAnimations = R.style.RightDialogAnimation;
                window.setGravity(Gravity.RIGHT);
            }else {
                wl.windowAnimations = R.style.BottomDialogAnimation;
                window.setGravity(Gravity.BOTTOM);
            }
            //设置弹窗背景全铺满
            window.getDecorView().setPadding(0, 0, 0, 0);

            if (show_type == 1) {
                //设置弹窗宽度
                wl.width = ScreenUtil.dip2px(370);
                //设置弹窗高度
                wl.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }else {
                //设置弹窗宽度
                wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
                //设置弹窗高度
                wl.height = ScreenUtil.dip2px(460);
            }
        }
        // Lets the back key close the dialog.
        setCancelable(true);
    }

    /**
     * Filled only by initView, and kept in the same order as mTitles so that tab i shows fragment
     * i.
     */
    private ArrayList<Fragment> mFragmentList = new ArrayList<>();

    public void initView(View view) {
        view_content = view.findViewById(com.activity.R.id.view_content);
        tl_title = view.findViewById(com.activity.R.id.tl_title);
        String[] mTitles;
        // Type 0 gets two tabs, type 1 gets one, and any other value gets two different tabs.
        if (show_type == 0) {
            mTitles = new String[]{"我的投币", " JP奖 "};
        }else if (show_type == 1){
            mTitles = new String[]{"我的上机"};
        }else {
            mTitles = new String[]{"全部记录", "我的记录"};
        }

        // Must mirror the title branches one to one: 0 gives pages with codes 2 and 4, 1 gives
        // code 2, and others give codes 5 and 6.
        if (show_type == 0) {
            mFragmentList.add(GameUpperLogFragment.getInstance(2,group_id));
            mFragmentList.add(GameJPLogFragment.getInstance(4,group_id));
        }else if (show_type == 1){
            mFragmentList.add(GameUpperLogFragment.getInstance(2,group_id));
        }else {
            mFragmentList.add(GameUpperLogFragment.getInstance(5,group_id));
            mFragmentList.add(GameUpperLogFragment.getInstance(6,group_id));
        }
        // The pages are hosted through the child fragment manager, so they belong to this dialog
        // and not to the activity.
        tl_title.setViewPager(view_content, mTitles, getChildFragmentManager(), mFragmentList);


    }
}
