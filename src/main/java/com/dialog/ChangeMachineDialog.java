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

import com.quarevex.GameMachineListFragment;
import com.pribenex.app.R;
import com.pribenex.app.bean.GameMachineBean;
import com.pribenex.app.util.GsonUtils;
import com.pribenex.app.util.ScreenUtil;

/**
 * 换机: the machines of the room's class in a GameMachineListFragment, which hands the one picked
 * to the room's changeMachine. show_type 1 is a panel on the right (the landscape rooms), any other
 * value a sheet from the bottom, placed as GameUpperLogDialog places its show types.
 */
public class ChangeMachineDialog extends DialogFragment {

    private int show_type;

    /** For the framework's re-creation, which restores show_type from the arguments. */
    public ChangeMachineDialog() {
    }

    /**
     * The list needs no context of its own: it is shown in the room that shows this dialog. Like
     * GameUpperLogDialog, show_type is kept in the arguments, so a framework re-creation keeps it.
     */
    public ChangeMachineDialog(Context context, int show_type) {
        Bundle bundle = new Bundle();
        bundle.putInt("show_type", show_type);
        setArguments(bundle);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments from the two-argument constructor, which a framework re-creation
        // restores. An instance made with only the empty constructor has none.
        show_type = getArguments().getInt("show_type");
        //使用透明背景的弹窗样式
        setStyle(STYLE_NORMAL, R.style.LoadingDialogTranslucent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.activity.R.layout.dialog_gameroom_machine, container, false);
        // Every room is opened with its group as the "groupData" extra; the list shows that
        // group's class.
        GameMachineBean.GameGroupData groupData = GsonUtils.fromJson(getActivity().getIntent().getStringExtra("groupData"), GameMachineBean.GameGroupData.class);
        // The list is added to the child manager, so it lives and is removed with this dialog.
        // replace leaves one list even when the view is built again.
        getChildFragmentManager().beginTransaction()
                .replace(com.activity.R.id.view_content, GameMachineListFragment.getInstance(groupData.getGroupMap().getClassId()))
                .commit();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Layout is adjusted here, after the dialog and its window exist.
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams wl = window.getAttributes();
            // Zero decor padding makes the content fill exactly the width and height set below.
            window.getDecorView().setPadding(0, 0, 0, 0);
            // show_type 1: a 370dp wide panel on the right, full height; otherwise full width and
            // 460dp high at the bottom.
            if (show_type == 1) {
                wl.windowAnimations = R.style.RightDialogAnimation;
                window.setGravity(Gravity.RIGHT);
                // dip2px converts dp to pixels for the current screen density.
                wl.width = ScreenUtil.dip2px(370);
                wl.height = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                wl.windowAnimations = R.style.BottomDialogAnimation;
                window.setGravity(Gravity.BOTTOM);
                wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
                wl.height = ScreenUtil.dip2px(460);
            }
        }
    }
}
