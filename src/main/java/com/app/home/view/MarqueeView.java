/*
 * Runs a horizontal ticker of announcement items. Each item is inflated into its own child view,
 * queued with its bean, and slid by a linear animator from just past the right edge to just past
 * the left edge. The usable width and height come from the first layout pass, and add holds the
 * items until both are known. startShow sets is_show before it posts the show step, so only one
 * item is started at a time. A running item pulls in the next once it has moved far enough left,
 * and the listener hears true when an item starts and false when nothing is queued or showing.
 */
package com.app.home.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.home.R;
import com.app.home.bean.HomeIndexBean;
import com.pribenex.app.util.ImageUtil;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MarqueeView extends FrameLayout {
    /**
     * marquee imp
     */
    private OnMarqueeImp mMarqueeImp;
    /***
     * ui handler
     */
    private Handler mUIHandler;
    /**
     * content text size
     */
    private int textSize = 12;
    /**
     * per show time
     */
    private int showTime = 20;
    /**
     * per interval
     */
    private int interval = 200;
    /**
     * v width and height
     */
    private int mWidth;
    /**
     * Inner width and height with padding removed. Zero means not yet measured, and each is filled
     * at most once by a layout listener.
     */
    private int mHeight;

    /**
     * context
     */
    private Context mContext;
    /**
     * whether a marquee item is currently showing
     */
    private boolean is_show = false;
    /***
     * map list
     */
    private LinkedList<Map<String, Object>> mMapList;

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarqueeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mMapList = new LinkedList<>();
        mContext = context;
        mUIHandler = new Handler();
        // One-shot listener: it removes itself on the first layout pass and keeps any size already
        // set, so later resizes are not picked up.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (mWidth == 0) {
                    mWidth = getWidth() - getPaddingLeft() - getPaddingRight();
                }
                if (mHeight == 0) {
                    mHeight = getHeight() - getPaddingTop() - getPaddingBottom();
                }
            }
        });
    }

    /**
     * create view and add
     *
     * @param content add content
     */
    public void add(List<HomeIndexBean.AnnouncementBean> content) {
        // Before the first layout the size is still zero, which would put items in the wrong place
        // and give the animation the wrong length. The items wait for the next layout pass, which
        // fills in the size first.
        if (mWidth == 0 || mHeight == 0) {
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    if (mWidth == 0) {
                        mWidth = getWidth() - getPaddingLeft() - getPaddingRight();
                    }
                    if (mHeight == 0) {
                        mHeight = getHeight() - getPaddingTop() - getPaddingBottom();
                    }
                    addViews(content);
                }
            });
        } else {
            addViews(content);
        }
    }

    private void addViews(List<HomeIndexBean.AnnouncementBean> content) {
        // A list holding a single null or empty item is trimmed in place, which changes the
        // caller's list. Longer lists keep such items, and the loop skips them.
        if (content.size() == 1 && (content.get(0) == null || TextUtils.isEmpty(content.get(0).getContent()))) {
            content.remove(0);
        }
        // With nothing running, nothing new and nothing queued, the listener is told the ticker is
        // hidden and nothing else happens.
        if (!is_show && content.size() <= 0 && mMapList.size() <= 0) {
            if (mMarqueeImp != null) {
                mMarqueeImp.onState(false);
            }
            return;
        }
        for (int i = 0; i < content.size(); i++) {
            HomeIndexBean.AnnouncementBean bean = content.get(i);
            if (bean == null || TextUtils.isEmpty(bean.getContent())) {
                continue;
            }
            View contentView = createView(bean);
            if (contentView != null) {
                Map<String, Object> map = new HashMap<>();
                map.put("view", contentView);
                map.put("data", bean);
                mMapList.offerLast(map);
            }
            // startShow sets is_show right away, so within this loop only the first queued item is
            // started. The rest wait for the running item to pull them in.
            if (!is_show && mMapList.size() > 0) {
                startShow();
            }
        }
    }

    /**
     * create item view
     *
     * @param bean content
     * @return item view
     */
    private View createView(HomeIndexBean.AnnouncementBean bean) {
        if (bean == null) {
            return null;
        }
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_marquee, null, false);
        TextView tv_marquee_content = contentView.findViewById(R.id.tv_marquee_content);
        tv_marquee_content.setText(Html.fromHtml(bean.getContent()));
        tv_marquee_content.setTextSize(textSize);
        ImageView iv_marquee_user_img = contentView.findViewById(R.id.iv_marquee_user_img);
        if (TextUtils.isEmpty(bean.getPlayerImg())) {
            iv_marquee_user_img.setVisibility(GONE);
        } else {
            ImageUtil.setImgYuan(mContext, iv_marquee_user_img, bean.getPlayerImg());
            iv_marquee_user_img.setVisibility(VISIBLE);
        }
        // Measuring with two zero specs (UNSPECIFIED) gives the natural size of the text and
        // avatar, which showMarquee uses for the layout size and the travel distance.
        contentView.measure(0, 0);
        return contentView;
    }

    /**
     * 计算动画的时间，添加显示View，并监听View的位移从而移除View。
     *
     * @param map content
     */
    private void showMarquee(Map<String, Object> map) {
        View view = (View) map.get("view");

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(view.getMeasuredWidth(), view.getMeasuredHeight());
        // A left margin of mWidth parks the item just beyond the right edge, so it enters from off
        // screen.
        params.leftMargin = mWidth;
        params.gravity = Gravity.TOP | Gravity.LEFT;

        view.setLayoutParams(params);
        addView(view);

        // Travel is the container width plus the item width, so the item ends fully off the left
        // edge. The duration is all * 100 / showTime ms in integer maths: width 1000 and item 300
        // give 1300 px over 6500 ms with showTime 20.
        int all = mWidth + view.getMeasuredWidth();

        ValueAnimator animator = ValueAnimator.ofInt(0, -all);
        animator.setDuration(all * 100 / showTime);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
        // One-element array so the inner listener can flip it. It limits each item to starting at
        // most one follower.
        final boolean[] bool_add = {true};

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer value = (int) animation.getAnimatedValue();
                view.setTranslationX(value);
                // The item's right edge sits at mWidth + value + width, so this fires once that
                // edge is interval pixels inside the right border, leaving that gap before the
                // next item. For example, interval 200 and width 300 start the next item at
                // translation -500. An interval of 0 turns chaining off.
                if (mMapList.size() > 0 && interval + view.getMeasuredWidth() <= -value && interval != 0) {
                    if (bool_add[0]) {
                        bool_add[0] = false;
                        startShow();
                    }
                }
            }
        });

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.clearAnimation();
                removeView(view);
                // Other items may still be sliding, so is_show is cleared only when this was the
                // last child.
                if (getChildCount() <= 0) {
                    is_show = false;
                }
                if (mMapList.size() <= 0 && getChildCount() <= 0) {
                    if (mMarqueeImp != null) {
                        mMarqueeImp.onState(false);
                    }
                }
            }
        });
    }

    /**
     * start show
     */
    private void startShow() {
        // Takes the head of the queue. An empty queue leaves is_show and the display unchanged.
        Map<String, Object> map = mMapList.poll();
        if (map != null) {
            is_show = true;
            // The listener call and the view work are posted to a handler made on the thread that
            // built the view. They run on its looper after the current call returns.
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mMarqueeImp != null) {
                        mMarqueeImp.onState(true);
                    }
                    showMarquee(map);
                }
            });
        }
    }


    /**
     * clear pending items and callbacks
     */
    public void remove() {
        // Drops queued items and posted show steps. Items already sliding keep animating until
        // their own end.
        mMapList.clear();
        mUIHandler.removeCallbacksAndMessages(null);
    }

    /**
     * marquee state listener
     *
     * @param marqueeImp state listener
     */
    public void setOnMarqueeImpListener(OnMarqueeImp marqueeImp) {
        this.mMarqueeImp = marqueeImp;
    }

    public interface OnMarqueeImp {
        void onState(boolean show);
    }
}
