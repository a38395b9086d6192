/*
 * Builds a labelled icon: the constructor reads an optional drawable and label from XML
 * attributes, inflates a layout holding an image and a text view, fills both, and adds that layout
 * as this FrameLayout's only child. Values are applied once at construction; nothing updates them
 * later.
 */
package com.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.activity.R;

public class GameIconView extends FrameLayout {

    private Context mContext;

    private Drawable icon_img;
    /**
     * Default label, kept when there are no XML attributes or icon_text is not set.
     */
    private String icon_text="图标";


    /************************************************初始化*************************************************/
    public  GameIconView(Context context) {
        // Every constructor ends in the three-argument one, so setup runs once per instance.
        this(context, null);
    }


    public GameIconView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public GameIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext=context;

        if (attrs != null) {
            //获取自定义属性和默认值
            TypedArray mTypedArray = getContext().obtainStyledAttributes(attrs, R.styleable.GameIconView, defStyleAttr, 0);

            // Stays null when the attribute is absent, and setImageDrawable(null) then shows no
            // image.
            icon_img =mTypedArray.getDrawable(R.styleable.GameIconView_icon_img);
            String text=mTypedArray.getString(R.styleable.GameIconView_icon_text);
            if (text != null) icon_text=text;

            // TypedArray instances are pooled, so it is recycled only after every value has been
            // read.
            mTypedArray.recycle();
        }

        // Inflated without a parent, so the layout's root params are ignored and addView gives it
        // this FrameLayout's default params.
        View layout_view=LayoutInflater.from(mContext).inflate(R.layout.layout_game_icon,null,false);

        TextView tv_name=layout_view.findViewById(R.id.tv_icon_name);
        tv_name.setText(icon_text);

        ImageView iv_icon=layout_view.findViewById(R.id.iv_icon);
        iv_icon.setImageDrawable(icon_img);

        addView(layout_view);
    }

}
