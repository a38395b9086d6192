/*
 * Follows the same flow as the gift-pack adapter but uses the banner_home layout and
 * homeItemHolder. Each CarouselBean becomes one image, and taps go to an optional
 * AdapterClickImpl.
 */
package com.app.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.app.home.R;
import com.app.home.bean.HomeIndexBean;
import com.pribenex.app.util.ImageUtil;
import com.pribenex.app.util.ScreenUtil;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class HomeBannerAdapter extends BannerAdapter<HomeIndexBean.CarouselBean, homeItemHolder> {
    private Context mContext;
    private AdapterClickImpl mClickImpl;

    public HomeBannerAdapter(Context context, List<HomeIndexBean.CarouselBean> data) {
        super(data);
        this.mContext = context;
    }

    @Override
    public HomeIndexBean.CarouselBean getData(int position) {
        return mDatas.get(position);
    }

    @Override
    public homeItemHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new homeItemHolder(LayoutInflater.from(mContext).inflate(R.layout.banner_home, parent, false));
    }

    @Override
    public void onBindView(homeItemHolder holder, HomeIndexBean.CarouselBean data, int position, int size) {
        // Unlike the gift-pack adapter, passes a fourth argument to ImageUtil.setImg: 10 dp
        // converted to pixels by ScreenUtil.dip2px.
        ImageUtil.setImg(mContext, holder.b_home_img, data.getImg(), ScreenUtil.dip2px(10));

        // Bound per item with the current data captured. mClickImpl is checked at tap time, so
        // when it is null the tap is simply dropped.
        holder.b_home_img.setOnClickListener(view -> {
            if (mClickImpl != null) {
                mClickImpl.onAdapterClick(data);
            }
        });
    }

    public void setAdapterClickListener(AdapterClickImpl impl) {
        this.mClickImpl = impl;
    }

    public interface AdapterClickImpl {
        void onAdapterClick(HomeIndexBean.CarouselBean data);
    }
}
