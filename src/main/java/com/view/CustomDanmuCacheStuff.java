/*
 * Measures and draws two kinds of danmaku for the flame danmaku library, chosen by the "type"
 * entry of each item's tag Map. "imageType" items are a half-transparent rounded bar holding an
 * avatar bitmap, a name and the content. "textNameType" items are a name followed by the content,
 * with an optional outlined, shadowed pill. measure and drawDanmaku dispatch on the same type and
 * use the same paddings and text size, so the width reserved in measure matches what is drawn.
 */
package com.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;

import com.pribenex.app.util.ScreenUtil;

import java.util.Map;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.AndroidDisplayer;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;

public class CustomDanmuCacheStuff extends BaseCacheStuffer {

    private Context mContext;
    /**
     * Pixel sizes from ScreenUtil.dip2px, set in the constructor; the shadow fields below are used
     * as given.
     */
    private float TEXTDANMU_HEIGHT;
    private float TEXTDANMU_PADDINGLEFT;
    private float TEXTDANMU_PADDINGTOP;
    private float TEXTDANMU_BGHEIGHT;
    private float DANMU_STROKE_WIDTH;
    private float DANMU_TEXT_SIZE;
    private float IMAGETYPE_HEIGHT;
    private float IMAGETYPE_PADDING_TOP;
    private float IMAGETYPE_PADDING_LEFT;
    private float IMAGETYPE_IMAGE_SIZE;
    private float IMAGETYPE_MARGIN_NAME;
    private float IMAGETYPE_MARGIN;
    private float SHADOW_RADIUS = 3f;
    private float SHADOW_DXY = 1f;
    private String SHADOW_COLOR = "#99000000";
    private float SHADOW_BGRADIUS = 12f;
    private float SHADOW_BGDXY = 0.5f;
    private String SHADOW_BGCOLOR = "#FFF974";

    /**
     * Reused for each image-type background, so drawImageType sets its style, color, alpha and
     * anti-aliasing before every use.
     */
    private Paint bgPaint = new Paint();

    public CustomDanmuCacheStuff(Context context) {
        mContext = context;
        TEXTDANMU_HEIGHT = ScreenUtil.dip2px(25f);
        TEXTDANMU_PADDINGLEFT = ScreenUtil.dip2px(12f);
        TEXTDANMU_PADDINGTOP = ScreenUtil.dip2px(3f);
        TEXTDANMU_BGHEIGHT = ScreenUtil.dip2px(24f);
        DANMU_STROKE_WIDTH = ScreenUtil.dip2px(1f);
        DANMU_TEXT_SIZE = ScreenUtil.dip2px(16f);
        IMAGETYPE_HEIGHT = ScreenUtil.dip2px(33f);
        IMAGETYPE_PADDING_TOP = ScreenUtil.dip2px(4f);
        IMAGETYPE_PADDING_LEFT = ScreenUtil.dip2px(6f);
        IMAGETYPE_IMAGE_SIZE = ScreenUtil.dip2px(24f);
        IMAGETYPE_MARGIN_NAME = ScreenUtil.dip2px(7f);
        IMAGETYPE_MARGIN = ScreenUtil.dip2px(10f);
    }

    @Override
    public void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
        // The tag must be a Map with a non-null "type" string. A null tag leaves the item
        // unmeasured, and an unknown type falls through with no size set.
        Map map = (Map) danmaku.tag;

        if (map == null){
            return;
        }

        String type = (String) map.get("type");

        if (type.equals("imageType")) {
            measureImageType(danmaku, paint, map);
        } else if (type.equals("textNameType")) {
            measureTextName(danmaku, paint, map);
        }
    }

    private void measureImageType(BaseDanmaku danmaku, TextPaint paint, Map map) {
        String name = (String) map.get("name");
        String content = (String) map.get("content");

        paint.setTextSize(DANMU_TEXT_SIZE);
        float nameWidth = paint.measureText(name);
        float contentWidth = paint.measureText(content);
        danmaku.paintWidth = IMAGETYPE_PADDING_LEFT + IMAGETYPE_IMAGE_SIZE + IMAGETYPE_MARGIN_NAME + nameWidth + contentWidth + IMAGETYPE_IMAGE_SIZE + IMAGETYPE_MARGIN;
        // The width is held to at least 20 px, even when both strings are empty.
        danmaku.paintWidth = Math.max(danmaku.paintWidth, 20);
        danmaku.paintHeight = IMAGETYPE_HEIGHT;
    }

    private void measureTextName(BaseDanmaku danmaku, TextPaint paint, Map map) {
        String name = (String) map.get("name");
        String content = (String) map.get("content");

        paint.setTextSize(DANMU_TEXT_SIZE);
        // The stroke style and width match those drawTextNameType uses when it measures, so the
        // reserved width equals the drawn layout.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DANMU_STROKE_WIDTH);

        float nameWidth = paint.measureText(name);
        float contentWidth = paint.measureText(content);
        // With name 60 px, content 140 px and padding 24 px, the width is 60 + 24 + 140 + 24 =
        // 248. One padding sits before the name and one after the content.
        danmaku.paintWidth = nameWidth + TEXTDANMU_PADDINGLEFT + contentWidth + TEXTDANMU_PADDINGLEFT;
        danmaku.paintHeight = TEXTDANMU_HEIGHT;
    }

    @Override
    public void clearCaches() {
    }

    @Override
    public void drawDanmaku(BaseDanmaku danmaku, Canvas canvas, float left, float top, boolean fromWorkerThread, AndroidDisplayer.DisplayerConfig displayerConfig) {
        Map map = (Map) danmaku.tag;

        if (map == null){
            return;
        }

        String type = (String) map.get("type");

        if (type.equals("imageType")) {
            drawImageType(danmaku, canvas, left, top, map);
        } else if (type.equals("textNameType")) {
            drawTextNameType(danmaku, canvas, left, top, map);
        }
    }

    private void drawImageType(BaseDanmaku danmaku, Canvas canvas, float left, float top, Map map) {
        String name = (String) map.get("name");
        String content = (String) map.get("content");
        // The "userimage" entry must hold the avatar Bitmap that drawBitmap scales into dstRectF.
        Bitmap userImgBitmap = (Bitmap) map.get("userimage");

        Paint paint = new Paint();
        paint.setTextSize(DANMU_TEXT_SIZE);

        // 绘制背景色
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setColor(Color.BLACK);
        // An alpha of 127 out of 255 makes the black about half transparent.
        bgPaint.setAlpha(127);
        bgPaint.setAntiAlias(true);

        // The bar is inset 2 px at each side and 8 dp at top and bottom. Its 100 dp corner radius
        // is larger than half its height, so both ends are fully round.
        RectF bgRectF = new RectF(left+2, top+ScreenUtil.dip2px(8f), left + danmaku.paintWidth-2, top+danmaku.paintHeight - ScreenUtil.dip2px(8f));
        canvas.drawRoundRect(bgRectF, ScreenUtil.dip2px(100f), ScreenUtil.dip2px(100f), bgPaint);

        // 绘制头像
        RectF dstRectF = new RectF(left + IMAGETYPE_PADDING_LEFT, top + IMAGETYPE_PADDING_TOP, left + IMAGETYPE_PADDING_LEFT + IMAGETYPE_IMAGE_SIZE, top + IMAGETYPE_PADDING_TOP + IMAGETYPE_IMAGE_SIZE);
        canvas.drawBitmap(userImgBitmap, null, dstRectF, paint);

        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);

        float nameWidth = paint.measureText(name);

        // The name begins after the avatar width plus two name margins, and the content starts
        // right after it. The name is then drawn at contentStartX - nameWidth.
        float contentStartX = left + IMAGETYPE_IMAGE_SIZE + IMAGETYPE_MARGIN_NAME + IMAGETYPE_MARGIN_NAME +nameWidth;
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float fontTotalHeight = fontMetrics.top - fontMetrics.bottom;
        // fontTotalHeight is negative because it is top minus bottom. With metrics top -20 and
        // bottom 5, a row height of 50 and top 0, it is -25, and baseY is 0 + 25 + 12.5 - 5 =
        // 32.5, cut to 32. The text then spans 12 to 37, centered near the row's middle.
        int baseY = (int) (top + (IMAGETYPE_HEIGHT / 2) - (fontTotalHeight / 2) - fontMetrics.bottom);

        // 绘制内容
        paint.setColor(Color.parseColor("#FFFFFF"));
        canvas.drawText(content, contentStartX, baseY, paint);

        // 绘制昵称
        paint.setColor(Color.parseColor("#000000"));
        canvas.drawText(name, contentStartX - nameWidth, baseY, paint);
    }

    private void drawTextNameType(BaseDanmaku danmaku, Canvas canvas, float left, float top, Map map) {
        String name = (String) map.get("name");
        String content = (String) map.get("content");
        // This value is unboxed at the if below, so every textNameType item needs a "shadowLayer"
        // entry.
        Boolean shadowLayer = (Boolean) map.get("shadowLayer");

        Paint paint = new Paint();
        paint.setTextSize(DANMU_TEXT_SIZE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DANMU_STROKE_WIDTH);

        float nameWidth = paint.measureText(name);
        float contentWidth = paint.measureText(content);

        // The paint is still in STROKE style here, so this draws a rounded outline with the wide
        // shadow; a radius of half the row height makes the ends round.
        if (shadowLayer) {
            paint.setColor(Color.parseColor("#3780C9"));
            paint.setShadowLayer(SHADOW_BGRADIUS, SHADOW_BGDXY, SHADOW_BGDXY, Color.parseColor(SHADOW_COLOR));
            RectF rectF = new RectF(left + DANMU_STROKE_WIDTH, top + DANMU_STROKE_WIDTH, left + nameWidth + contentWidth + TEXTDANMU_PADDINGLEFT + TEXTDANMU_PADDINGLEFT, top + TEXTDANMU_BGHEIGHT);
            canvas.drawRoundRect(rectF, TEXTDANMU_HEIGHT / 2, TEXTDANMU_HEIGHT / 2, paint);
        }

        paint.setColor(Color.parseColor("#3780C9"));
        paint.setStyle(Paint.Style.FILL);
        paint.setShadowLayer(SHADOW_RADIUS, SHADOW_DXY, SHADOW_DXY, Color.parseColor(SHADOW_COLOR));
        // The name starts one padding in from left, and the content follows it directly.
        float contentStartX = left + nameWidth + TEXTDANMU_PADDINGLEFT;

        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float fontTotalHeight = fontMetrics.top - fontMetrics.bottom;
        int baseY = (int) (top + (TEXTDANMU_HEIGHT / 2) - (fontTotalHeight / 2) - fontMetrics.bottom);

        // 绘制内容
        canvas.drawText(content, contentStartX, baseY, paint);

        // 绘制昵称
        paint.setColor(Color.parseColor("#29C9FF"));
        canvas.drawText(name, contentStartX - nameWidth, baseY, paint);
    }
}
