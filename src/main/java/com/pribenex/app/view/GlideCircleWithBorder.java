/*
 * A Glide BitmapTransformation that cuts the largest centered square from the source, draws it as
 * a filled circle through a bitmap shader, and strokes a ring over it. Glide compares instances
 * with equals, hashCode and updateDiskCacheKey to find cached results, and all three are built
 * from the same border width and color.
 */
package com.pribenex.app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide 圆形裁剪并描边：把图片居中裁成圆形，再在外圈画一道 borderWidth(dp) 宽、borderColor 色的边。
 */
public class GlideCircleWithBorder extends BitmapTransformation {
    /**
     * Part of the cache key. If it changed, earlier disk cache entries for this transformation
     * would no longer match.
     */
    private static final String ID = "com.pribenex.app.view.GlideCircleWithBorder";

    private final Paint mBorderPaint;
    private final float mBorderWidth;
    private final int mBorderColor;

    public GlideCircleWithBorder(Context context, int borderWidth, int borderColor) {
        // The width is given in dp and converted to px: at density 3, a width of 2 becomes a 6px
        // stroke.
        mBorderWidth = context.getResources().getDisplayMetrics().density * borderWidth;
        mBorderColor = borderColor;
        mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBorderPaint.setDither(true);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(borderColor);
        mBorderPaint.setStrokeWidth(mBorderWidth);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The output is a square as large as the shorter side. outWidth and outHeight are not
        // used, so the result keeps the source's scale.
        int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
        // For example, a 300×200 source gives size 200, x = 50 and y = 0, which takes the middle
        // 200×200 square.
        int x = (toTransform.getWidth() - size) / 2;
        int y = (toTransform.getHeight() - size) / 2;
        Bitmap squared = Bitmap.createBitmap(toTransform, x, y, size, size);

        // The bitmap comes from Glide's pool and is returned to Glide, which then owns it. It must
        // have alpha so that the corners outside the circle stay transparent.
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLAMP only matters at the edges. The shader's bitmap matches the canvas in size, so the
        // circle shows the square with no scaling.
        paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        // 描边画在圆内侧，不会被画布边缘截掉
        canvas.drawCircle(r, r, r - mBorderWidth / 2f, mBorderPaint);
        // createBitmap can return the source itself when the square covers it whole. Recycling it
        // then would destroy a bitmap that Glide still owns.
        if (squared != toTransform) {
            squared.recycle();
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof GlideCircleWithBorder) {
            GlideCircleWithBorder other = (GlideCircleWithBorder) o;
            // Equal width and color give equal hash codes and cache keys, since both are built
            // from the same ID + width + color string.
            return other.mBorderWidth == mBorderWidth && other.mBorderColor == mBorderColor;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return (ID + mBorderWidth + mBorderColor).hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Glide hashes these bytes into the disk cache key, so any field that changes the output
        // must appear here as well as in equals.
        messageDigest.update((ID + mBorderWidth + mBorderColor).getBytes(Charset.forName("UTF-8")));
    }
}
