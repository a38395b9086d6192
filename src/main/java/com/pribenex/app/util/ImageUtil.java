/*
 * Loads images into an ImageView through Glide, from a drawable resource id or a string source. A
 * load can be plain, have rounded corners, be circle-cropped, be circle-cropped with a colored
 * border, or be forced to decode as a GIF. Each call builds a new Glide request from the given
 * context. The preview helpers open ImagePreview's full-screen viewer. They skip empty values and
 * the literal text "null". The two-image helper collects its valid images into a list and passes
 * them to the list viewer.
 */
package com.pribenex.app.util;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;

import cc.shinichi.library.ImagePreview;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.pribenex.app.view.GlideCircleWithBorder;

import java.util.LinkedList;
import java.util.List;

public class ImageUtil {

    //设置图片
    public static void setImg(Context context, ImageView imgView, int res) {
        Glide.with(context)

                .load(res)
                .into(imgView);
    }

    //设置图片
    public static void setImg(Context context, ImageView imgView, int res, int mRadius) {
        // mRadius is handed to RoundedCorners as the corner radius in pixels.
        Glide.with(context)
                .load(res)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(mRadius)))
                .into(imgView);
    }

    //设置图片
    public static void setImg(Context context, ImageView imgView, String res) {
        Glide.with(context)
                .load(res)
                .into(imgView);
    }

    //设置图片
    public static void setImg(Context context, ImageView imgView, String res, int mRadius) {
        Glide.with(context)
                .load(res)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(mRadius)))
                .into(imgView);
    }

    //设置圆形图片
    public static void setImgYuan(Context context, ImageView imgView, String res) {
        Glide.with(context)
                .load(res)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(imgView);
    }

    //设置圆形白边图片
    public static void setImgBai(Context context, ImageView imgView, String res) {
        // Uses the shared border path with the opaque white color "#ffffff".
        setImgBianColor(context, imgView, res, "#ffffff");
    }
    //设置圆形带颜色边框图片
    public static void setImgBianColor(Context context, ImageView imgView, String res, String barColor) {
        // The border is 1 unit wide. Color.parseColor throws IllegalArgumentException for a string
        // it cannot parse, such as a hex value without the leading '#', so barColor must be a
        // valid color string.
        Glide.with(context)
                .load(res)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .transform(new GlideCircleWithBorder(context, 1, Color.parseColor(barColor)))
                .into(imgView);
    }

    //显示gif
    public static void loadGif(Context context, ImageView imgView, int res) {
        // asGif makes Glide decode the source only as an animated GIF. A source in another format
        // fails to load rather than showing a still image.
        Glide.with(context)
                .asGif()
                .load(res)
                .into(imgView);
    }

    //显示gif
    public static void loadGif(Context context, ImageView imgView, String res) {
        Glide.with(context)
                .asGif()
                .load(res)
                .into(imgView);
    }


    //打开大图
    public static void openBigImgOne( Context context, String imgStr) {
        // A null or empty string, or the text "null", opens nothing.
        if (!TextUtils.isEmpty(imgStr) && !TextUtils.equals("null", imgStr)) {
            ImagePreview
                    .getInstance()
                    .setContext(context)
                    .setImage(imgStr)
                    .start();
        }
    }
    //打开大图
    public static void openBigImgTwo( Context context, String imgStr, String imgStr2, int index) {
        // Valid images keep their order. If imgStr is rejected, imgStr2 becomes the entry at
        // position 0.
        List<String> list = new LinkedList<String>();
        if (!TextUtils.isEmpty(imgStr) && !TextUtils.equals("null", imgStr)) {
            list.add(imgStr);
        }
        if (!TextUtils.isEmpty(imgStr2) && !TextUtils.equals("null", imgStr2)) {
            list.add(imgStr2);
        }
        // Nothing opens when neither image is valid.
        if (list.size() > 0){
            // The index is clamped to the last entry. With both images valid, an index of 5
            // becomes 1. With only one valid image, any index of 1 or more becomes 0.
            openBigImg(context, list, index >= list.size() ? list.size() - 1 : index);
        }
    }

    //打开大图
    public static void openBigImg(Context context, List<String> listImgs, int position) {
        ImagePreview
                .getInstance()
                .setContext(context)
                .setImageList(listImgs)
                .start();

        ImagePreview.getInstance()
                .setContext(context)
                .setIndex(position);
    }



}
