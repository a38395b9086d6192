/*
 * Shows toasts through one shared Toast held in a static field. Every show call goes through
 * showToastInner, which first has ensureToast cancel any toast still on screen and create a fresh
 * one, then styles it and shows it centred. The one-argument showToast uses the context stored by
 * init, so init must run before that overload is used. The two short-duration String variants skip
 * null or empty messages; the other variants pass their text through unchecked.
 */
package com.pribenex.app.util;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pribenex.app.R;

public class ToastHelper {

    private static Context mContext;
    private static Toast sToast;

    public static void init(Context context){
        mContext = context;
    }

    public static void showToast(String msg) {
        if (msg != null && !msg.isEmpty()) {
            showToastInner(mContext, msg, Toast.LENGTH_SHORT);
        }
    }

    public static void showToast(Context context,String msg) {
        if (msg != null && !msg.isEmpty()) {
            showToastInner(context, msg, Toast.LENGTH_SHORT);
        }
    }

    public static void showToast(Context context,int msg) {
        showToastInner(context, context.getString(msg), Toast.LENGTH_SHORT);
    }

    public static void showToastLong(Context context,String msg) {
        showToastInner(context, msg, Toast.LENGTH_LONG);
    }

    public static void showToastLong(Context context,int msg) {
        showToastInner(context, context.getString(msg), Toast.LENGTH_LONG);
    }

    /**
     * When the fresh toast has a default view, its message view is restyled in place; when it has
     * none, the custom toast layout is inflated and set as the view. Any exception while restyling
     * is swallowed.
     */
    private static void showToastInner(Context context, String msg, int duration) {
        ensureToast(context);
        View view = sToast.getView();
        if (view != null) {
            try {
                view.setBackgroundColor(Color.TRANSPARENT);
                TextView message = view.findViewById(android.R.id.message);
                message.setTextColor(context.getResources().getColor(R.color.white));
                message.setPadding(30,30,30,30);
                message.setBackgroundResource(R.drawable.bg_dialog);
                sToast.setText(msg);
            } catch (Exception e) {
            }
        } else {
            View v = LayoutInflater.from(context).inflate(R.layout.layout_toast, null, false);
            TextView tvMsg = v.findViewById(R.id.toast_message);
            tvMsg.setText(msg);
            sToast.setView(v);
        }
        sToast.setDuration(duration);
        sToast.setGravity(Gravity.CENTER, 0, 0);
        sToast.show();
    }

    /**
     * Cancelling first makes a new message replace the old one at once instead of queueing behind
     * it. The application context keeps the static toast from holding an activity, and the
     * single-space text is replaced before the toast is shown.
     */
    private static void ensureToast(Context context) {
        if (sToast != null) {
            sToast.cancel();
        }
        synchronized (ToastHelper.class) {
            sToast = Toast.makeText(context.getApplicationContext(), " ", Toast.LENGTH_SHORT);
        }
    }

    public static void cancelToast() {
        if (sToast != null) {
            sToast.cancel();
        }
    }
}
