/*
 * Scrolls text notices right to left across the view, one inflated TextView per notice. add waits
 * for the first layout if the size is still unknown, then addViews queues each notice's view and
 * text in mMapList and starts one if nothing is showing. showMarquee places each view past the
 * right edge and animates translationX. Once its tail is interval pixels clear of that edge, the
 * next queued notice starts, so several can scroll at once. When an animation ends its view is
 * removed, and the listener hears onState(true) when a notice starts and onState(false) when the
 * view goes idle.
 */
package com.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.activity.R;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class NoticeMarqueeView extends FrameLayout {

    private Context mContext;

    /**
     * Content size without padding; zero means it is not measured yet.
     */
    private int mWidth;
    private int mHeight;
    private int textSize = 11;
    /**
     * Speed factor: the duration is closeW*100/showTime ms, so with 15, a 600 px run takes 4000
     * ms, which is 150 px per second.
     */
    private int showTime = 15;

    /**
     * Pixel gap between one notice's tail and the next notice's start; 0 means the next starts
     * only after the current one finishes.
     */
    private int interval=200;
    private boolean is_show = false;
    /**
     * FIFO of pending notices, each map holding the prepared "view" and its source "data" text.
     */
    private LinkedList<Map<String, Object>> mMapList = new LinkedList<>();
    private List<String> dataList = new LinkedList<>();


    private OnMarqueeImp mMarqueeImp;

    /************************************************初始化*************************************************/
    public NoticeMarqueeView(Context context) {
        this(context, null);
    }

    public NoticeMarqueeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoticeMarqueeView(Context context,  AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, 0);
    }

    /**
     * 保存上下文
     *
     * @param context
     * @param attrs
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        this.mContext = context;
    }

    /***
     * 添加公告
     * @param list
     */
    public void add(final List<String> list) {
        // Until the size is known, work is deferred to the first global layout; the listener
        // removes itself so it runs once.
        if (mWidth == 0 || mHeight == 0) {
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    if (mWidth == 0) mWidth = getWidth() - getPaddingLeft() - getPaddingRight();
                    if (mHeight == 0)
                        mHeight = getHeight() - getPaddingTop() - getPaddingBottom();
                    addViews(list);
                }
            });
        } else {
            addViews(list);
        }
    }

    /***
     * 添加View
     *
     * @param list
     */
    private void addViews(List<String> list) {

        // With nothing showing or queued, the listener is told the view is idle; without a
        // listener the loop below does nothing for an empty list.
        if (!is_show && list.size() <= 0 && mMapList.size() <= 0) {
            if (mMarqueeImp != null) {
                mMarqueeImp.onState(false);
                return;
            }
        }
        for (int i = 0; i < list.size(); i++) {
            View view = createView(list.get(i));
            if (view == null) continue;
            Map<String, Object> map = new HashMap<>();
            map.put("view", view);
            map.put("data", list.get(i));
            mMapList.offerLast(map);
            // Only the first notice starts at once, because showMarquee sets is_show; the rest
            // wait in the queue.
            if (!is_show) startShow();
        }
        // Keeps a reference to the caller's list, not a copy.
        this.dataList = list;
    }

    /***
     * 创建公告
     *
     * @param msg
     * @return
     */
    private View createView(final String msg) {
        if (msg == null) return null;
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_notice_marquee, null, false);
        TextView tv_content = view.findViewById(R.id.tv_content);
        tv_content.setText(Html.fromHtml(msg));
        tv_content.setTextSize(textSize);
        // The fixed height matches the view so Gravity.CENTER centres the text vertically.
        tv_content.setHeight(mHeight);
        tv_content.setGravity(Gravity.CENTER);
        // Unspecified measuring yields the text's natural width, which sets the layout size and
        // the scroll distance.
        view.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        return view;
    }

    /***
     * 展示公告
     *
     * @param map
     */
    private void showMarquee(Map<String, Object> map) {
        is_show = true;
        View view = (View) map.get("view");
        // A View can have only one parent, so if the stored view is still attached, a fresh one is
        // built from the saved text.
        if (isChildView(view)) view = createView("" + map.get("data"));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(view.getMeasuredWidth(), view.getMeasuredHeight());
        params.leftMargin = mWidth;
        params.gravity = Gravity.LEFT | Gravity.TOP;
        view.setLayoutParams(params);
        addView(view);
        // Distance until the right edge passes the left edge: mWidth 400 and width 200 give 600.
        final int closeW = mWidth + view.getMeasuredWidth();
        final ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "translationX", 0, -closeW);
        objectAnimator.setDuration(closeW * 100 / showTime);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.start();
        final View finalView = view;

        // A one-element array lets the anonymous listener flip it, so the next notice is started
        // at most once per animation.
        final boolean[] bool_add = {true};
        objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // With interval 200 and width 300, this fires once translationX reaches -500,
                // leaving a 200 px gap behind this notice.
                if (interval + finalView.getMeasuredWidth() <= -((Float) animation.getAnimatedValue()) && interval!=0) {
                    if (bool_add[0]) {
                        bool_add[0] = false;
                        startShow();
                    }
                }
            }
        });
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                finalView.clearAnimation();
                removeView(finalView);
                // Other notices may still be scrolling, so the flag clears only when no children
                // remain; then a notice queued after the last one passed its chaining point starts.
                if (getChildCount() <= 0) is_show = false;
                if (!is_show) startShow();
                // Idle only when nothing is queued and nothing is still scrolling.
                if (mMapList.size() <= 0 && getChildCount() <= 0 && mMarqueeImp != null) {
                    mMarqueeImp.onState(false);
                }
            }
        });
    }

    /***
     * 开始展示
     */
    private void startShow() {
        // poll returns null on an empty queue, so nothing starts.
        Map<String, Object> map = mMapList.poll();
        if (map != null) {
            if (mMarqueeImp != null) {
                mMarqueeImp.onState(true);
            }
            showMarquee(map);
        }
    }

    /***
     * 判断View是否已存在
     *
     * @param view
     */
    private boolean isChildView(View view) {
        for (int i = 0; i < getChildCount(); i++) {
            // Compares by identity, not by content.
            if (getChildAt(i) == view) return true;
        }
        return false;
    }

    /***
     * 判断内容是否已存在
     *
     * @param content
     * @return
     */
    private boolean boolContent(String content) {
        for (String msg : dataList) {
            if (TextUtils.equals(msg, content)) return true;
        }
        return false;
    }

    /**
     * 清空公告数据: the queued notices are dropped; the caller's list is left as it is.
     */
    public void removeMarquee() {
        // Notices already scrolling are not stopped; their own end listeners remove them.
        mMapList.clear();
        this.dataList = new LinkedList<>();
    }


    private int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Divides by density and rounds half up: 45 px at density 2.0 gives 22.5 + 0.5, which is
        // 23.
        return (int) (pxValue / scale + 0.5f);
    }

    private int px2sp(Context context, float pxValue) {
        // scaledDensity includes the user's font-size setting, so the result suits text sizes.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }


    /**
     * May be null; every callback use is null-checked.
     */
    public void setOnMarqueeImpListener(OnMarqueeImp mMarqueeImp) {
        this.mMarqueeImp = mMarqueeImp;
    }


    public interface OnMarqueeImp {
        void onState(boolean state);
    }


}
