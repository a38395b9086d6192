package master.flame.danmaku.danmaku.model.android;

/**
 * Stand-in for DanmakuFlameMaster's AndroidDisplayer (not served): only its DisplayerConfig type,
 * which BaseCacheStuffer.drawDanmaku passes along.
 */
public class AndroidDisplayer {

    public static class DisplayerConfig {
    }
}
