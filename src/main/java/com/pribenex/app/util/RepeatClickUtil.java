/*
 * Debounces clicks by comparing the current time with the last accepted click. It tracks either
 * one shared timestamp or one timestamp per name, with a 500 ms window by default. Every check is
 * synchronized on the class. Only an accepted click moves its timestamp, so rapid taps keep being
 * rejected until the window has passed since the last accepted click.
 */
package com.pribenex.app.util;

import java.util.HashMap;
import java.util.Map;

public class RepeatClickUtil {

    private static long lastClickTime;
    private static int SPACE_TIME = 500;

    public synchronized static boolean isDoubleClick() {
        long currentTime = System.currentTimeMillis();
        boolean isRepeat;
        // Suppose the last accepted click was at 1000. A call at 1400 gives 400, which is not over
        // 500, so it is a repeat. A call at 1501 gives 501, so it is accepted and recorded.
        if (currentTime - lastClickTime > SPACE_TIME) {
            isRepeat = false;
            lastClickTime = currentTime;
        } else {
            isRepeat = true;
        }
        return isRepeat;
    }

    public synchronized static boolean isDoubleClick(int intv) {
        // The interval holds for this check only; later calls keep their own.
        int spaceTime = SPACE_TIME;
        SPACE_TIME = intv;
        boolean isRepeat = isDoubleClick();
        SPACE_TIME = spaceTime;
        return isRepeat;
    }

    private static Map<String, Long> nameMap = new HashMap<>();

    // 通过name控制
    public synchronized static boolean isDoubleClick(String name) {
        long currentTime = System.currentTimeMillis();
        // A name not seen before starts from 0, so its first check always passes. Name checks use
        // the shared SPACE_TIME window.
        long lastNameClickTime = 0;
        if (nameMap != null && nameMap.get(name) != null) {
            lastNameClickTime = nameMap.get(name);
        }
        boolean isRepeat;
        if (currentTime - lastNameClickTime > SPACE_TIME) {
            isRepeat = false;
            nameMap.put(name, currentTime);
        } else {
            isRepeat = true;
        }

        return isRepeat;
    }

}
