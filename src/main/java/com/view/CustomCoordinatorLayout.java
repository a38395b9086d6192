/*
 * CoordinatorLayout that calls a listener each time it checks whether to intercept a touch event.
 * It then leaves the decision to the parent class, so touch handling itself is unchanged.
 */
package com.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

/*
 * 在判断是否拦截触摸事件前通知监听器
 */
public class CustomCoordinatorLayout extends CoordinatorLayout {
    public CustomCoordinatorLayout(@NonNull Context context) {
        super(context);
    }

    public CustomCoordinatorLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomCoordinatorLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //创建自定义接口
    public interface OnInterceptTouchListener {
        void onIntercept();//这是分发事件的接口方法
    }

    private OnInterceptTouchListener mListener;

    public void setOnInterceptTouchListener(OnInterceptTouchListener mListener) {
        this.mListener = mListener;
    }

    /**
     * 是否拦截事件，且一旦拦截，该事件不再往下传递
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mListener != null) {
            mListener.onIntercept();
        }
        // The listener runs first on every check, including ones where nothing is intercepted; the
        // parent's result is returned as is.
        return super.onInterceptTouchEvent(ev);
    }
}
