/*
 * Finds child views by id. hold caches each lookup in a SparseArray stored as the parent view's
 * tag, so repeated calls skip findViewById.
 */
package com.pribenex.app.util;

import android.util.SparseArray;
import android.view.View;

public class ViewFindUtils {

    /**
     * The tag must be unused or already this cache, otherwise the cast throws ClassCastException.
     * A missing id caches null, so it is searched again on the next call.
     */
    public static <T extends View> T hold(View view, int id) {
        SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<View>();
            view.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        if (childView == null) {
            childView = view.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }

    public static <T extends View> T find(View view, int id) {
        return view.findViewById(id);
    }
}
