package com.interfaces;

import android.graphics.Bitmap;

/**
 * Hands a video screenshot back with the path it is saved under and the type it was taken for.
 */
public interface OnSaveSuccessListener {
    void onSaveSuccess(String savePath, Bitmap bitmap, String type);
}
