/*
 * Launches the PictureSelector camera or image gallery from an activity to pick one image, with
 * Glide-loaded thumbnails and an optional crop. Each two-argument overload forwards to its
 * three-argument form with cropping turned off. The picked image comes back to the passed activity
 * under the given request code, so the caller must match that code in its result handling.
 */
package com.pribenex.app.util;

import android.app.Activity;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.language.LanguageConfig;

public class ImagePickerLauncher {

    // 启动相机，拍摄照片
    public static void takePhoto(Activity activity, int requestCode) {
        takePhoto(activity, requestCode, false);
    }

    // 启动相机，拍摄照片
    public static void takePhoto(Activity activity, int requestCode, boolean isCrop) {
        // A new Glide engine is built for every launch. The crop frame is fixed to a 1:1 square,
        // and rotation and scaling inside the cropper are turned off.
        PictureSelector.create(activity)
                .openCamera(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .enableCrop(isCrop)
                .withAspectRatio(1, 1)
                .rotateEnabled(false)
                .scaleEnabled(false)
                .forResult(requestCode);
    }

    // 从相册中选择
    public static void selectImageFromAlbum(Activity activity, int requestCode) {
        selectImageFromAlbum(activity, requestCode, false);
    }

    // 从相册中选择
    public static void selectImageFromAlbum(Activity activity, int requestCode, boolean isCrop) {
        // Single selection with direct return closes the picker as soon as one image is chosen.
        // imageSpanCount(3) lays out three thumbnails per row, and isCamera(false) leaves the
        // camera entry out of the gallery grid.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .setLanguage(LanguageConfig.CHINESE)
                .imageSpanCount(3)
                .selectionMode(PictureConfig.SINGLE)
                .isSingleDirectReturn(true)
                .imageFormat("image/png")
                .enableCrop(isCrop)
                .isCamera(false)
                .withAspectRatio(1, 1)
                .rotateEnabled(false)
                .scaleEnabled(false)
                .isDragFrame(true)
                .forResult(requestCode);
    }

}
