/*
 * Base fragment that inflates its layout from getLayoutId, then in onActivityCreated runs
 * initView, optional EventBus registration, data loading and initListener in that order. Data
 * loads at once, or lazily when isLazyLoad returns true. In the lazy case initData waits until the
 * view exists and the fragment is marked visible, and then runs once per view. onDestroyView
 * unregisters from EventBus and dismisses the LoadingUtil created with the view.
 */
package com.pribenex.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.pribenex.app.util.LoadingUtil;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment extends Fragment {
    /**
     * 标记数据是否已经初始化
     */
    protected boolean isDataInitiated = false;
    public LoadingUtil loadingUtil;
    public View ftView = null;
    /**
     * 若该Fragment需要收到事件
     * 则在其子类的onCreate中设置 isRegisterEventBus = true
     */
    protected boolean isRegisterEventBus = false;
    /**
     * 标记界面是否可见
     */
    protected boolean isVisibleToUser;
    protected boolean isViewInitiated;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        loadingUtil = new LoadingUtil(getContext());

        // A non-positive id falls back to Fragment's own onCreateView, and ftView stays null.
        if (getLayoutId() > 0) {
            ftView = inflater.inflate(getLayoutId(), null, false);
            return ftView;
        } else {
            return super.onCreateView(inflater, container, savedInstanceState);
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        // The flag has to be set before this point; the isRegistered check keeps EventBus from
        // throwing on a second registration.
        if (isRegisterEventBus && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (isLazyLoad()) {
            // Set here rather than in onCreateView so that prepareFetchData runs only after
            // initView has finished.
            isViewInitiated = true;
            prepareFetchData();
        } else {
            initData();
        }
        initListener();
    }


    /**
     * lazy load的判断条件
     */
    protected boolean isLazyLoad() {
        return false;
    }

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void initData();

    public abstract void initListener();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // The hint may arrive before the view exists, in which case prepareFetchData does nothing.
        // For example, if the hint is true first and the view comes later, onActivityCreated loads
        // the data.
        if (isVisibleToUser && isLazyLoad()) {
            prepareFetchData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        loadingUtil.dismissLoading();
        // A lazy fragment loads its data again for the view it creates next.
        isDataInitiated = false;
    }


    public void prepareFetchData() {
        //判断数据是否已经初始化  数据是否是可见的状态.
        if (isVisibleToUser && isViewInitiated && !isDataInitiated) {
            initData();
            isDataInitiated = true;//如果不写这一句的话  每次切换Fragment的时候 就走一次initData函数
        }
    }
}
