/*
 * Builds a styled chat message as a CharSequence for display. Builder collects text in one
 * SpannableStringBuilder; each styled append records the current length, appends the text, then
 * attaches spans over only the newly added range. An image becomes a single space carrying an
 * ImageSpan. build hands the collected text to a ChatMessageSpannableStr, whose getMessageInfo
 * returns it.
 */
package com.pribenex.app.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import androidx.core.content.ContextCompat;

import java.util.Objects;

public final class ChatMessageSpannableStr {
    private final CharSequence messageInfo;

    public ChatMessageSpannableStr(CharSequence messageInfo) {
        this.messageInfo = messageInfo;
    }

    public CharSequence getMessageInfo() {
        return messageInfo;
    }

    public static class Builder {

        private final SpannableStringBuilder builder;

        public Builder() {
            builder = new SpannableStringBuilder();
        }

        /**
         * Looks up the drawable for resId, then calls the Drawable overload; requireNonNull throws
         * NullPointerException if getDrawable returns null.
         */
        public Builder append(Context context, int resId, int width, int height) {
            Drawable drawable = ContextCompat.getDrawable(context, resId);
            Objects.requireNonNull(drawable);
            return append(drawable, width, height);
        }

        public Builder append(Drawable drawable, int width, int height) {
            // Bounds are set before the ImageSpan measures the drawable. The span covers a
            // one-character space and is aligned to the text bottom.
            drawable.setBounds(0, 0, width, height);
            append(" ", new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BOTTOM));
            return this;
        }

        public Builder append(CharSequence str, int color) {
            append(str, new ForegroundColorSpan(color));
            return this;
        }

        public Builder appendClick(CharSequence str, ClickableSpan clickableSpan) {

            int start = builder.length();
            builder.append(str);
            builder.setSpan(clickableSpan, start, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // A transparent BackgroundColorSpan adds no visible highlight over the clickable range.
            builder.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), start, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            return this;
        }

        /**
         * textSize is passed through ScreenUtil.dip2px before it becomes an AbsoluteSizeSpan,
         * which reads its size as pixels.
         */
        public Builder appendSize(CharSequence str, int textSize) {
            append(str, new AbsoluteSizeSpan(ScreenUtil.dip2px(textSize)));
            return this;
        }

        public Builder append(CharSequence str) {
            builder.append(str);
            return this;
        }

        /**
         * The message holds this builder itself, not a copy, so later appends still change the
         * built text.
         */
        public ChatMessageSpannableStr build() {
            return new ChatMessageSpannableStr(builder);
        }

        /**
         * For example, at length 5, appending "abc" spans 5 to 8. Inclusive-exclusive means text
         * inserted at 5 joins the span, while text appended at 8 does not. This overload returns
         * void, so it cannot be chained.
         */
        public void append(CharSequence str, Object what) {
            int start = builder.length();
            builder.append(str);
            builder.setSpan(what, start, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        public Builder appendColorAndSize(CharSequence str, int textSize, int textColor) {
            int start = builder.length();
            builder.append(str);
            // Size and colour spans cover the same range.
            builder.setSpan(new AbsoluteSizeSpan(ScreenUtil.dip2px(textSize)), start, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(textColor), start, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            return this;
        }
    }
}
