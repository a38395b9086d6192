/*
 * Caches the home banner's b_home_img ImageView when the holder is created, so each
 * HomeBannerAdapter bind reuses it instead of looking it up.
 */
package com.app.home.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.home.R;

class homeItemHolder extends RecyclerView.ViewHolder {
    public ImageView b_home_img;

    public homeItemHolder(@NonNull View itemView) {
        super(itemView);
        b_home_img = itemView.findViewById(R.id.b_home_img);
    }
}
