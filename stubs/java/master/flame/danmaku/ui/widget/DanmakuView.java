package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.AndroidDisplayer;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;

/**
 * Stand-in for DanmakuFlameMaster's DanmakuView (not served), with only the members DanmakuUtil
 * calls. A plain view: each added barrage enters at the right edge and scrolls to the left at one
 * view width per SCROLL_TIME, in the first row whose last barrage has fully come in; the context's
 * cache stuffer measures and draws it. pause() stops the scrolling, resume() goes on from there.
 */
public class DanmakuView extends View {
    private static final long SCROLL_TIME = 6000;

    private final List<Item> items = new ArrayList<>();
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final AndroidDisplayer.DisplayerConfig displayerConfig = new AndroidDisplayer.DisplayerConfig();
    private BaseCacheStuffer cacheStuffer;
    private boolean paused;
    private long pausedAt;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void prepare(DanmakuContext config) {
        cacheStuffer = config.getCacheStuffer();
    }

    /**
     * Barrages the cache stuffer gives no size are dropped.
     */
    public void addDanmaku(BaseDanmaku danmaku) {
        if (cacheStuffer == null) {
            return;
        }
        cacheStuffer.measure(danmaku, paint, false);
        if (danmaku.paintWidth <= 0 || danmaku.paintHeight <= 0) {
            return;
        }
        long now = now();
        Item item = new Item(danmaku, now);
        item.top = freeRowTop(danmaku.paintHeight, now);
        items.add(item);
        invalidate();
    }

    /**
     * The flag is ignored here and the barrages on screen are always cleared too; the library
     * clears those only when it is true.
     */
    public void removeAllDanmakus(boolean isClearDanmakusOnScreen) {
        items.clear();
        invalidate();
    }

    public void pause() {
        if (!paused) {
            paused = true;
            pausedAt = SystemClock.uptimeMillis();
        }
    }

    public void resume() {
        if (paused) {
            long pausedFor = SystemClock.uptimeMillis() - pausedAt;
            for (Item item : items) {
                item.start += pausedFor;
            }
            paused = false;
            invalidate();
        }
    }

    public void release() {
        items.clear();
        if (cacheStuffer != null) {
            cacheStuffer.clearCaches();
            cacheStuffer = null;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long now = now();
        Iterator<Item> iterator = items.iterator();
        while (iterator.hasNext()) {
            Item item = iterator.next();
            float left = left(item, now);
            if (left + item.danmaku.paintWidth < 0) {
                iterator.remove();
                continue;
            }
            cacheStuffer.drawDanmaku(item.danmaku, canvas, left, item.top, false, displayerConfig);
        }
        if (!items.isEmpty() && !paused) {
            postInvalidateOnAnimation();
        }
    }

    private long now() {
        return paused ? pausedAt : SystemClock.uptimeMillis();
    }

    private float left(Item item, long now) {
        return getWidth() - (now - item.start) * getWidth() / (float) SCROLL_TIME;
    }

    /**
     * The first row (from the top) whose barrages have all fully come in; when every row is taken,
     * the rows are used in turn.
     */
    private float freeRowTop(float rowHeight, long now) {
        int rows = Math.max(1, (int) (getHeight() / rowHeight));
        for (int row = 0; row < rows; row++) {
            float top = row * rowHeight;
            boolean free = true;
            for (Item item : items) {
                if (item.top == top && left(item, now) + item.danmaku.paintWidth > getWidth()) {
                    free = false;
                    break;
                }
            }
            if (free) {
                return top;
            }
        }
        return (items.size() % rows) * rowHeight;
    }

    private static class Item {
        final BaseDanmaku danmaku;
        long start;
        float top;

        Item(BaseDanmaku danmaku, long start) {
            this.danmaku = danmaku;
            this.start = start;
        }
    }
}
