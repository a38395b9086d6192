/*
 * Shows a list of carousel items as an auto-looping banner in a centered dialog and reports which
 * item was tapped. The list given to the constructor is handed unchanged to GiftPackBannerAdapter
 * in initView. A tap on the outer layout just closes the dialog. A tap on a banner item passes
 * that item's type to the optional listener and then closes the dialog, and rapid repeat taps on
 * items are dropped by RepeatClickUtil.
 */
package com.app.home.dialog;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.app.home.R;
import com.app.home.adapter.GiftPackBannerAdapter;
import com.app.home.bean.HomeIndexBean;
import com.pribenex.app.dialog.BaseCenterDialog;
import com.pribenex.app.util.RepeatClickUtil;
import com.pribenex.app.util.ScreenUtil;
import com.youth.banner.Banner;
import com.youth.banner.indicator.RectangleIndicator;

import java.util.List;

public class GiftPackDialog extends BaseCenterDialog {
    private Context mContext;
    private List<HomeIndexBean.CarouselBean> imgList;
    private Banner br_gift_banner;

    private OnClickDialogImp mClickImpl;

    public GiftPackDialog(Context context, List<HomeIndexBean.CarouselBean> list) {
        super(context);
        this.mContext = context;
        this.imgList = list;
    }

    @Override
    public int initLayoutId() {
        return R.layout.dialog_gift_pack;
    }

    @Override
    public void initView() {
        br_gift_banner = findViewById(R.id.br_gift_banner);
        findViewById(R.id.dialog_layout).setOnClickListener(view -> dismiss());
        initImg();
    }

    /**
     * Indicator sizes are given in dp and turned into pixels by ScreenUtil.dip2px: widths 5 and
     * 10, height 5. The selected indicator uses the shared red color and the others white.
     */
    private void initImg(){
        br_gift_banner.isAutoLoop(true);
        GiftPackBannerAdapter bannerAdapter = new GiftPackBannerAdapter(getContext(),imgList);
        br_gift_banner.setAdapter(bannerAdapter,true);
        br_gift_banner.setIndicator(new RectangleIndicator(getContext()));
        br_gift_banner.setIndicatorWidth(ScreenUtil.dip2px(5),ScreenUtil.dip2px(10));
        br_gift_banner.setIndicatorHeight(ScreenUtil.dip2px(5));
        br_gift_banner.setIndicatorSelectedColor(ContextCompat.getColor(getContext(),com.pribenex.app.R.color.red));
        br_gift_banner.setIndicatorNormalColor(ContextCompat.getColor(getContext(),com.pribenex.app.R.color.white));
        bannerAdapter.setAdapterClickListener(new GiftPackBannerAdapter.AdapterClickImpl() {
            @Override
            public void onAdapterClick(HomeIndexBean.CarouselBean item) {
                if(RepeatClickUtil.isDoubleClick()){
                    return ;
                }
                if(mClickImpl!=null){
                    // The item type, not its position, is passed to the listener.
                    mClickImpl.onSubmit(item.getType());
                }
                // Closes whether or not a listener was set, so any item tap that passes the repeat
                // check ends the dialog.
                dismiss();
            }
        });
    }

    /**
     * The listener is read at tap time, so setting it after the dialog is shown still takes
     * effect.
     */
    public void setOnClickDialogListener(OnClickDialogImp clickImpl) {
        this.mClickImpl = clickImpl;
    }

    public interface OnClickDialogImp {
        void onSubmit(int type);
    }
}
