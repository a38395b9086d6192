/*
 * A RecyclerView holder that forwards item clicks and long clicks to AdapterView-style listeners
 * and offers chained setters for child views found by id. A click is reported with the holder's
 * adapter position, or with the position stored through setPosition when RecyclerView has none.
 * Either way the parent argument is null. The setters look up their view on each call and return
 * this, so calls can be chained. Network images go through ImageUtil, except the center-cropped
 * rounded variant, which calls Glide directly.
 */
package com.pribenex.app.util;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

/**
 * BaseRecyclerAdapter 的通用 ViewHolder：转发条目点击/长按，并提供按 id 设置子 View 的便捷方法。
 */
public class SmartViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Either listener may be null. A null listener leaves that gesture unregistered on the item
     * view.
     */
    private final AdapterView.OnItemClickListener mListener;
    private final AdapterView.OnItemLongClickListener mLongListener;
    /**
     * ListView 复用时由 BaseRecyclerAdapter.getView 设置；RecyclerView 下取不到位置时才用它
     */
    private int mPosition = -1;

    public SmartViewHolder(View itemView, AdapterView.OnItemClickListener mListener) {
        this(itemView, mListener, null);
    }

    public SmartViewHolder(View itemView, AdapterView.OnItemClickListener mListener, AdapterView.OnItemLongClickListener mLongListener) {
        super(itemView);
        this.mListener = mListener;
        this.mLongListener = mLongListener;
        // A click listener is attached only when there is something to notify, so item views
        // without a listener do not become clickable or take focus for clicks.
        if (mListener != null) {
            itemView.setOnClickListener(this);
        }
        if (mLongListener != null) {
            itemView.setOnLongClickListener(this);
        }
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    private int getClickPosition() {
        // getAdapterPosition returns -1 (NO_POSITION) when the holder is not bound or an update is
        // pending. The stored position then serves as the fallback.
        int position = getAdapterPosition();
        return position >= 0 ? position : mPosition;
    }

    @Override
    public void onClick(View v) {
        int position = getClickPosition();
        // A click is dropped when neither source gives a position of 0 or more.
        if (mListener != null && position >= 0) {
            // The AdapterView parameter is always null here, so listeners must not use it.
            // getItemId is -1 unless the adapter uses stable ids.
            mListener.onItemClick(null, v, position, getItemId());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        int position = getClickPosition();
        if (mLongListener != null && position >= 0) {
            // The listener's return value decides whether the long click is consumed. Returning
            // false at the end lets the system go on with normal handling.
            return mLongListener.onItemLongClick(null, v, position, getItemId());
        }
        return false;
    }

    public <T extends View> T getView(int id) {
        // The result is cast to whatever type the caller assigns it to: a wrong type throws
        // ClassCastException, and an id that is not in this item gives null.
        return itemView.findViewById(id);
    }

    public SmartViewHolder text(int id, CharSequence sequence) {
        TextView view = getView(id);
        view.setText(sequence);
        return this;
    }

    public SmartViewHolder textColorId(int id, int colorId) {
        TextView view = getView(id);
        // colorId is a color resource id, not a color value. It is resolved against the item
        // view's context.
        view.setTextColor(ContextCompat.getColor(itemView.getContext(), colorId));
        return this;
    }

    //显示或隐藏(GONE)
    public SmartViewHolder visible(int id, boolean visible) {
        // GONE also removes the view from layout, not just from sight.
        getView(id).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    //本地图片
    public SmartViewHolder image(int id, int imageId) {
        ImageView view = getView(id);
        view.setImageResource(imageId);
        return this;
    }

    //网络图片
    public SmartViewHolder image(Context context, int id, String url) {
        ImageUtil.setImg(context, getView(id), url);
        return this;
    }

    //圆形图片
    public SmartViewHolder imageYuan(Context context, int id, String url) {
        ImageUtil.setImgYuan(context, getView(id), url);
        return this;
    }

    //圆角图片，radius 为像素
    public SmartViewHolder imageYuan(Context context, int id, String url, int radius) {
        ImageUtil.setImg(context, getView(id), url, radius);
        return this;
    }

    //居中裁剪后的圆角图片，radius 为像素
    public SmartViewHolder imageYuanCenter(Context context, int id, String url, int radius) {
        ImageView view = getView(id);
        Glide.with(context)
                .load(url)
                .transform(new CenterCrop(), new RoundedCorners(radius))
                .into(view);
        return this;
    }
}
