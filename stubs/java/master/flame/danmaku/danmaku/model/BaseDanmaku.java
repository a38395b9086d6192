package master.flame.danmaku.danmaku.model;

/**
 * Stand-in for DanmakuFlameMaster's BaseDanmaku (not served): one barrage, with only the members
 * the app uses. The cache stuffer reads what to draw from tag and stores the size it measured in
 * paintWidth and paintHeight.
 */
public class BaseDanmaku {
    public Object tag;
    public float paintWidth = -1;
    public float paintHeight = -1;
}
