/*
 * Static helpers for the UI layer: parsing and exact decimal arithmetic on numeric strings, dp
 * conversion, shortcuts for styling views, press animations, clipboard, the update dialog,
 * joystick direction and WebView teardown. Most methods stand alone. convertInt backs
 * setMoneyAnim, and the image helpers pass loading to ImageUtil.
 */
package com.pribenex.app.util;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.pribenex.app.dialog.VersionUpdateDialog;

import java.io.File;
import java.math.BigDecimal;

public class UtilMethod {

    /**
     * Normalises a numeric string to plain notation and drops an all-zero fraction: "12.00" gives
     * "12" and "1.5E2" gives "150", while "12.50" stays as is. Null gives an empty string and
     * unparseable input comes back unchanged. A fraction too long for int parsing is caught,
     * leaving the plain form.
     */
    public static String convertNumber(String number) {
        if (null == number) {
            return "";
        }
        String num = number;
        try {
            BigDecimal bd = new BigDecimal(number);
            num = bd.toPlainString();
            if (num.indexOf(".") > -1) {
                if (Integer.parseInt(num.substring(num.indexOf(".") + 1)) <= 0) {
                    num = num.substring(0, num.indexOf("."));
                }
            }
        } catch (Exception e) {

        }
        return num;
    }

    public static int convertInt(String nums) {
        return convertInt(nums, 0);
    }

    /**
     * Truncates toward zero by cutting at the decimal point, so "-3.7" gives -3 and "2E3" gives
     * 2000. Null or unparseable input gives defaultValue. The final parse sits outside the try, so
     * a value beyond int range throws NumberFormatException to the caller.
     */
    public static int convertInt(String nums, int defaultValue) {
        if (null == nums) {
            return defaultValue;
        }
        try {
            BigDecimal bd = new BigDecimal(nums);
            nums = bd.toPlainString();
            if (nums.indexOf(".") > -1) {
                nums = nums.substring(0, nums.indexOf("."));
            }
        } catch (Exception e) {
            nums = defaultValue + "";
        }
        return Integer.parseInt(nums);
    }

    /**
     * Uses the same truncation as convertInt but for long, with 0 as the fallback; values beyond
     * long range still throw from the final parse.
     */
    public static long convertLong(String nums) {
        if (null == nums) {
            return 0;
        }
        try {
            BigDecimal bd = new BigDecimal(nums);
            nums = bd.toPlainString();
            if (nums.indexOf(".") > -1) {
                nums = nums.substring(0, nums.indexOf("."));
            }
        } catch (Exception e) {
            nums = 0 + "";
        }
        return Long.parseLong(nums);
    }

    /**
     * Adds exactly in decimal, then truncates to two places toward zero: "1.239" plus "0" gives
     * 1.23, and "-1.239" plus "0" gives -1.23. Null or non-numeric arguments throw.
     */
    public static double additionDouble(String st1, String st2) {
        BigDecimal b1 = new BigDecimal(st1);
        BigDecimal b2 = new BigDecimal(st2);
        return b1.add(b2).setScale(2, BigDecimal.ROUND_DOWN).doubleValue();
    }

    /**
     * Multiplies exactly, then truncates to two places: "0.333" times "3" is 0.999, which gives
     * 0.99.
     */
    public static double multiplicationDouble(String st1, String st2) {
        BigDecimal b1 = new BigDecimal(st1);
        BigDecimal b2 = new BigDecimal(st2);
        return b1.multiply(b2).setScale(2, BigDecimal.ROUND_DOWN).doubleValue();
    }

    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive results to the nearest pixel: 3 dp at density
        // 1.5 is 4.5, plus 0.5 is 5.
        return (int) (dpValue * scale + 0.5f);
    }

    public static double divisionDouble(double v1, double v2, int accuracy) {
        if (accuracy < 0) {
            throw new IllegalArgumentException("Parameter error");
        }
        // Going through Double.toString keeps the short decimal form, so 0.1 becomes exactly 0.1
        // rather than its long binary expansion. 10 divided by 3 with accuracy 2 gives 3.33, and a
        // zero divisor throws ArithmeticException.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.divide(b2, accuracy, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * Shows the update dialog and, on submit, opens url in whatever app handles ACTION_VIEW,
     * started from the given context.
     */
    public static void AppUpdateTips(Context mContext, String content, String url) {
        VersionUpdateDialog dialog = new VersionUpdateDialog(mContext, content);
        dialog.show();
        dialog.setOnClickSubmitListener(new VersionUpdateDialog.IOnDialogClickImpl() {
            @Override
            public void onSubmit() {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Works like the context version but starts the activity from the fragment, so the fragment
     * must still be attached when the user submits.
     */
    public static void AppUpdateTips(Fragment fragment, Context mContext, String content, String url) {
        VersionUpdateDialog dialog = new VersionUpdateDialog(mContext, content);
        dialog.show();
        dialog.setOnClickSubmitListener(new VersionUpdateDialog.IOnDialogClickImpl() {
            @Override
            public void onSubmit() {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                fragment.startActivity(intent);
            }
        });
    }

    public static void clip(Context context, String text) {
        // Below Honeycomb only the text clipboard exists; later versions store a plain-text clip
        // labelled content.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setText(text);
        } else {
            android.content.ClipboardManager cm = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("content", text);
            cm.setPrimaryClip(clipData);
        }
    }

    /**
     * Ignores cacheDir and always returns the app's internal cache directory.
     */
    public static File getOwnCacheDirectory(Context context, String cacheDir) {
        return context.getCacheDir();
    }

    public static void setViewBackground(View view, int resid) {
        view.setBackgroundResource(resid);
    }

    public static void setViewImg(Context context, ImageView iv, int resId, String url) {
        if (TextUtils.isEmpty(url)) {
            ImageUtil.setImg(context, iv, resId);
        } else {
            ImageUtil.setImg(context, iv, url);
        }
    }

    public static void setViewAlpha(View view,int alpha) {
        // mutate gives this view its own drawable state, so the alpha (0 to 255) does not spread
        // to other views sharing the same background resource. A view with no background throws
        // NullPointerException.
        view.getBackground().mutate().setAlpha(alpha);
    }

    public static void setViewImgAlpha(ImageView view,int alpha) {
        // The image alpha runs from 0 to 255, the range the callers compute.
        view.setImageAlpha(alpha);
    }

    public static void setViewBackgroundAlpha(View view,int resid,int alpha) {
        setViewBackground(view,resid);
        setViewAlpha(view,alpha);
    }

    /**
     * Loads from url when one is given, otherwise from resId, then sets the image alpha on the
     * view.
     */
    public static void setViewImgAlpha(Context context, ImageView iv, int resId, String url,int alpha) {
        if (TextUtils.isEmpty(url)) {
            ImageUtil.setImg(context, iv, resId);
        } else {
            ImageUtil.setImg(context, iv, url);
        }
        iv.setImageAlpha(alpha);
    }

    /**
     * Hidden means GONE, which frees the layout space; setViewInvisible below uses INVISIBLE,
     * which keeps it.
     */
    public static void setViewVisibility(View view, boolean is_show) {
        view.setVisibility(is_show ? View.VISIBLE : View.GONE);
    }

    public static void setViewInvisible(View view,boolean is_show) {
        view.setVisibility(is_show ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * The view must be a TextView; String.valueOf turns a null text into the word null.
     */
    public static void setViewText(View view, Object text) {
        ((TextView)view).setText(String.valueOf(text));
    }

    /**
     * color must be a format Color.parseColor accepts, such as "#RRGGBB"; anything else throws
     * IllegalArgumentException.
     */
    public static void setViewColor(View view, String color) {
        ((TextView)view).setTextColor(Color.parseColor(color));
    }

    public static void setViewColor(Context context, View view, int resid) {
        ((TextView)view).setTextColor(ContextCompat.getColor(context,resid));
    }

    public static void setViewTextColor(View view, Object text,String color) {
        setViewText(view,text);
        setViewColor(view,color);
    }

    /**
     * An empty state hides the image; otherwise the view is shown and the string is loaded as an
     * image URL.
     */
    public static void setImageViewState(Context context, ImageView image, String state) {
        if (TextUtils.isEmpty(state)) {
            image.setVisibility(View.GONE);
        } else {
            image.setVisibility(View.VISIBLE);
            ImageUtil.setImg(context,image,state);
        }
    }

    /**
     * setCompoundDrawables draws with the bounds as set, so the size is fixed here from dp. isLeft
     * picks the left slot; otherwise the icon goes in the right slot.
     */
    public static void setTextViewIcon(Context context, TextView tv,int rid,boolean isLeft,int dipw,int diph) {
        Drawable drawable = context.getResources().getDrawable(rid);
        drawable.setBounds(0, 0, ScreenUtil.dip2px(dipw),ScreenUtil.dip2px(diph));
        if (isLeft) {
            tv.setCompoundDrawables(drawable, null, null, null);
        } else {
            tv.setCompoundDrawables(null, null, drawable, null);
        }
    }

    /**
     * type picks the slot: 1 left, 2 top, 3 right, 4 bottom; any other value clears all four.
     */
    public static void setTextViewIcon(Context context, TextView tv, int rid, int type, int dipw, int diph) {
        Drawable drawable = context.getResources().getDrawable(rid);
        drawable.setBounds(0, 0, ScreenUtil.dip2px(dipw),ScreenUtil.dip2px(diph));
        tv.setCompoundDrawables(type == 1 ? drawable : null, type == 2 ? drawable : null, type == 3 ? drawable : null, type == 4 ? drawable : null);
    }

    /**
     * Counts the text from its current integer value to the target over one second. Both sides go
     * through convertInt, so non-numeric text counts from 0 and fractions are dropped. Nothing
     * runs when the two values already match.
     */
    public static void setMoneyAnim(TextView tv_num, String html_num) {
        final int in_num = convertInt(tv_num.getText().toString());
        int out_num = convertInt(html_num);
        if (in_num != out_num) {
            ValueAnimator valueAnimator = ValueAnimator.ofInt(in_num, out_num);
            valueAnimator.setDuration(1000);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    tv_num.setText(animation.getAnimatedValue().toString());
                }
            });
            valueAnimator.start();
        }
    }

    private  static MediaPlayer btnMediaPlayer;

    public static void clickBtnMusic(Context context) {
    }

    private static void releaseMediaPlayer() {
    }

    /**
     * Shrinks the view to 80 percent on both axes over 200 ms; clickUpAnimator restores it and
     * always starts from 0.8.
     */
    public static void clickDownAnimator(View view) {
        ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 0.8f).setDuration(200).start();
        ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 0.8f).setDuration(200).start();
    }

    public static void clickUpAnimator(View view) {
        ObjectAnimator.ofFloat(view, "scaleX", 0.8f, 1.0f).setDuration(200).start();
        ObjectAnimator.ofFloat(view, "scaleY", 0.8f, 1.0f).setDuration(200).start();
    }

    /**
     * x and y must be screen coordinates, such as MotionEvent raw values, because the rectangle is
     * built from the view's on-screen location. The right and bottom edges count as outside.
     */
    public static boolean isInsideButton(View view, float x, float y) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        Rect rect = new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
        return rect.contains((int)x, (int)y);
    }

    /**
     * Puts each character on its own line, so "abc" becomes "a\nb\nc".
     */
    public static String setTextWrap(String input) {
        if (TextUtils.isEmpty(input)) {
            return "";
        }
        if (input.length() <= 1) {
            return input;
        }
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(input.substring(0, 1));
        for (int i = 1; i < input.length(); i++) {
            stringBuffer.append("\n" + input.substring(i, i+1));
        }
        return stringBuffer.toString();
    }

    /**
     * Coordinates are measured from the top-left of a square of side 2 × mRadius, so the centre is
     * (mRadius, mRadius). A point counts only if it lies inside the circle and one axis offset
     * strictly dominates; ties on a diagonal and points exactly on either centre line give 0.
     * Example with mRadius 100: (90, 20) has offsets 80 up and 10 left, and 6500 ≤ 10000 gives 1;
     * (150, 110) has 50 right and 10 down, which gives 4.
     */
    public static int getDirection(int mPointX, int mPointY, int mRadius) {
        int direction = 0;//标记摇杆当前处于哪个方向,1方向上,2下,3左,4右

        // Points on or beyond the square's edges are rejected before the quadrant tests run.
        if (mPointX <= 0 || mPointX >= mRadius * 2 || mPointY <= 0 || mPointY >= mRadius * 2) {
            return direction;
        }
        // up: vertical offset dominates, point above center and inside the circle
        if (mPointY < mRadius && mPointX < mRadius && (mRadius - mPointY) > (mRadius - mPointX) && mRadius * mRadius >= ((mRadius - mPointY) * (mRadius - mPointY) + (mRadius - mPointX) * (mRadius - mPointX))) {
            direction = 1;
        }
        if (mPointY < mRadius && mPointX > mRadius && (mRadius - mPointY) > (mPointX - mRadius) && mRadius * mRadius >= ((mRadius - mPointY) * (mRadius - mPointY) + (mPointX - mRadius) * (mPointX - mRadius))) {
            direction = 1;
        }
        // down
        if (mPointY > mRadius && mPointX < mRadius && (mPointY - mRadius) > (mRadius - mPointX) && mRadius * mRadius >= ((mPointY - mRadius) * (mPointY - mRadius) + (mRadius - mPointX) * (mRadius - mPointX))) {
            direction = 2;
        }
        if (mPointY > mRadius && mPointX > mRadius && (mPointY - mRadius) > (mPointX - mRadius) && mRadius * mRadius >= ((mPointY - mRadius) * (mPointY - mRadius) + (mPointX - mRadius) * (mPointX - mRadius))) {
            direction = 2;
        }
        // left: horizontal offset dominates, point left of center
        if (mPointX < mRadius && mPointY < mRadius && (mRadius - mPointY) < (mRadius - mPointX) && mRadius * mRadius >= ((mRadius - mPointX) * (mRadius - mPointX) + (mRadius - mPointY) * (mRadius - mPointY))) {
            direction = 3;
        }
        if (mPointX < mRadius && mPointY > mRadius && (mPointY - mRadius) < (mRadius - mPointX) && mRadius * mRadius >= ((mRadius - mPointX) * (mRadius - mPointX) + (mPointY - mRadius) * (mPointY - mRadius))) {
            direction = 3;
        }
        // right
        if (mPointX > mRadius && mPointY < mRadius && (mRadius - mPointY) < (mPointX - mRadius) && mRadius * mRadius >= ((mPointX - mRadius) * (mPointX - mRadius) + (mRadius - mPointY) * (mRadius - mPointY))) {
            direction = 4;
        }
        if (mPointX > mRadius && mPointY > mRadius && (mPointY - mRadius) < (mPointX - mRadius) && mRadius * mRadius >= ((mPointX - mRadius) * (mPointX - mRadius) + (mPointY - mRadius) * (mPointY - mRadius))) {
            direction = 4;
        }

        return direction;
    }

    /**
     * Detaches the WebView from its parent and clears its listeners and clients before loading a
     * blank page, pausing and destroying it. Any Throwable raised along the way is printed and
     * ignored.
     */
    public static void destroyWebView(WebView webView){
        if (null != webView) {
            try {
                ViewGroup parent = (ViewGroup) webView.getParent();
                if (parent != null) {
                    parent.removeView(webView);
                }
                webView.setOnTouchListener(null);
                webView.setOnKeyListener(null);
                webView.setOnFocusChangeListener(null);
                webView.setWebChromeClient(null);
                webView.setWebViewClient(null);
                webView.loadUrl("about:blank");
                webView.onPause();
                webView.removeAllViews();
                webView.destroyDrawingCache();
                webView.destroy();
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }
    }
}
