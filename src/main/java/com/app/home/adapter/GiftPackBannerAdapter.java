/*
 * Shows each HomeIndexBean.CarouselBean as one image from the banner_gift_pack layout and forwards
 * taps on it to an optional AdapterClickImpl.
 */
package com.app.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.app.home.R;
import com.app.home.bean.HomeIndexBean;
import com.pribenex.app.util.ImageUtil;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class GiftPackBannerAdapter extends BannerAdapter<HomeIndexBean.CarouselBean, ItemHolder> {
    private Context mContext;
    private AdapterClickImpl mClickImpl;

    public GiftPackBannerAdapter(Context context, List<HomeIndexBean.CarouselBean> data) {
        super(data);
        this.mContext = context;
    }

    @Override
    public HomeIndexBean.CarouselBean getData(int position) {
        // mDatas is the list handed to the constructor, and position indexes it directly.
        return mDatas.get(position);
    }

    @Override
    public ItemHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Inflates without attaching, because the banner's RecyclerView adds the view itself.
        return new ItemHolder(LayoutInflater.from(mContext).inflate(R.layout.banner_gift_pack, parent, false));
    }

    @Override
    public void onBindView(ItemHolder holder, HomeIndexBean.CarouselBean data, int position, int size) {
        ImageUtil.setImg(mContext, holder.b_gift_pack_img, data.getImg());

        // Set on every bind and capturing this item's data, so a recycled holder reports its
        // current item. mClickImpl is read at tap time, so a listener set after binding still
        // works, and with none the tap is ignored.
        holder.b_gift_pack_img.setOnClickListener(view -> {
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
