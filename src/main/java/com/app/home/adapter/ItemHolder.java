/*
 * Holds the gift-pack banner's ImageView, looked up once per holder so each bind can reuse it
 * instead of searching the view again.
 */
package com.app.home.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.home.R;

class ItemHolder extends RecyclerView.ViewHolder {
    public ImageView b_gift_pack_img;

    public ItemHolder(@NonNull View itemView) {
        super(itemView);
        b_gift_pack_img = itemView.findViewById(R.id.b_gift_pack_img);
    }
}
