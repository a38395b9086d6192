/*
 * Wraps a native RTMP player library through JNI so Java code can play a stream onto an Android
 * Surface. The constructor initializes the native environment, hands over the Context and creates
 * a native player whose handle is kept in rtmp_handle_. Most public methods pass that handle to a
 * native method of the same name, and several skip the call while the handle is zero, which Delete
 * sets after releasing the player. Start records the URL and audio flag so that Refresh and
 * EnableAudio can reuse them. Native code calls back into the public On* methods, and only file
 * events reach the registered listener.
 */
package com.aldavia;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Surface;

public class RtmpPlayerSdk {
    public static class PlayerState {
        public static final int kRtmpInit = 0;
        public static final int kRtmpConnecting = 1;
        public static final int kRtmpConnectSuccess = 2;
        public static final int kRtmpConnectFailed = 3;
        public static final int kRtmpRecvFailed = 4;
        public static final int kRtmpCodecUnSupported = 5;
        public static final int kContextNotExist = 11;
        public static final int kContextIncorrect = 12;
    }

    public interface RtmpPlayerSdkListener {
        void OnRtmpFileEvent(int taskid, int err_code, String file);
    }

    /**
     * The ordinal is what reaches native code (SCRETCH_FILL 0, SCRETCH_KEEP_RATIO 1,
     * SCRETCH_FILL_KEEP_RATIO 2), so reordering the constants changes the values sent.
     */
    public enum ScretchType {
        SCRETCH_FILL,
        SCRETCH_KEEP_RATIO,
        SCRETCH_FILL_KEEP_RATIO,
    }

    static {
        // Runs when the class is initialized, so the library is loaded before any native method
        // below can be called.
        System.loadLibrary("rtmp_player_sdk");
    }

    public RtmpPlayerSdk(Surface view, Context context) {
        EnviromentInit();
        SetContext(context);
        // The returned handle identifies this player in every later native call, and zero is
        // treated as no player.
        rtmp_handle_ = Create(view);
    }

    public void SetListener_(RtmpPlayerSdkListener l) {
        listener_ = l;
    }

    /**
     * Resetting the handle to zero makes a second Delete do nothing and turns the guarded methods
     * into no-ops.
     */
    public void Delete() {
        if (rtmp_handle_ != 0) {
            Delete(rtmp_handle_);
            rtmp_handle_ = 0;
        }
    }

    public void UpdateSurface(Surface view) {
        UpdateSurface(rtmp_handle_, view);
    }

    public void SetCacheMillsecs(int secs) {
        if (rtmp_handle_ != 0)
            SetCacheMillsecs(rtmp_handle_, secs);
    }

    /**
     * The URL and flag are stored before starting, and audio is enabled only after Start has been
     * issued.
     */
    public void Start(String url, boolean enable_audio) {
        if (rtmp_handle_ != 0) {
            rtmp_url_ = url;
            is_enable_audio_ = enable_audio;
            Start(rtmp_handle_, url);
            EnableAudioPlay(rtmp_handle_, enable_audio);
        }
    }

    public void Stop() {
        if (rtmp_handle_ != 0)
            Stop(rtmp_handle_);
    }

    /**
     * Stops, then starts again with the URL and audio flag saved by the last Start or EnableAudio,
     * so a Start call must have set rtmp_url_ first.
     */
    public void Refresh() {
        Stop(rtmp_handle_);
        Start(rtmp_handle_, rtmp_url_);
        EnableAudioPlay(rtmp_handle_, is_enable_audio_);
    }

    public void EnableAudio(boolean enable_audio) {
        // Saved so that a later Refresh keeps this audio choice.
        is_enable_audio_ = enable_audio;
        EnableAudioPlay(rtmp_handle_, enable_audio);
    }

    public void SetAudioVolume(int value) {
        SetAudioVolume(rtmp_handle_, value);
    }

    public void SetVideoRotate(int direct) {
        SetVideoRotate(rtmp_handle_, direct);
    }

    /**
     * True maps to ordinal 1 and false to ordinal 0, so SCRETCH_FILL_KEEP_RATIO can only be chosen
     * through SetScretchType.
     */
    public void SetKeepRatio(boolean is_keepraido) {
        if (is_keepraido) {
            SetScretchType(ScretchType.SCRETCH_KEEP_RATIO);
        } else {
            SetScretchType(ScretchType.SCRETCH_FILL);
        }
    }

    public void SetScretchType(ScretchType type) {
        SetScretchType(rtmp_handle_, type.ordinal());
    }

    public Bitmap ReadSnapBitmap() {
        int width = GetWidth();
        int height = GetHeight();
        // A zero handle gives a 0 by 0 size here, so no snapshot is attempted without a player.
        if (width <= 0 || height <= 0) {
            return null;
        }
        // Four bytes per pixel: for example, 640 by 360 needs 921,600 bytes.
        byte[] data = new byte[width * height * 4];
        int len = ReadSnapData(rtmp_handle_, data);
        if (len <= 0)
            return null;
        int[] pixels = new int[width * height];
        // i walks pixels and j walks bytes in steps of 4. Bytes j to j+2 become red, green and
        // blue, the fourth byte is never read, and Color.rgb makes every pixel fully opaque.
        for (int i = 0, j = 0; i < pixels.length; ++i, j += 4) {
            pixels[i] = Color.rgb(
                    ByteColorToInt(data[j]),
                    ByteColorToInt(data[j + 1]),
                    ByteColorToInt(data[j + 2]));
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    public void SavePicture(String pic_path_) {
        if (rtmp_handle_ != 0) {
            SavePicture(rtmp_handle_, pic_path_);
        }
    }

    public int GetErrCode() {
        return GetRtmpErrCode(rtmp_handle_);
    }

    public boolean IsVideoRendered() {
        if (rtmp_handle_ != 0) {
            return IsVideoRendering(rtmp_handle_);
        }
        return false;
    }

    public int GetWidth() {
        if (rtmp_handle_ != 0) {
            return GetWidth(rtmp_handle_);
        } else {
            return 0;
        }
    }

    public int GetHeight() {
        if (rtmp_handle_ != 0) {
            return GetHeight(rtmp_handle_);
        } else {
            return 0;
        }
    }

    // For JNI
    public void OnRtmpEventInfo(int taskid, int err_code, int info) {
    }

    // For JNI
    public void OnFileEvent(int taskid, int err_code, String file_path) {
        // File events that arrive while no listener is set are dropped.
        if (listener_ != null) {
            listener_.OnRtmpFileEvent(taskid, err_code, file_path);
        }
    }

    // For JNI
    public void OnAudioDataBuf(int ret, int datasize, byte[] audiobuf) {
    }

    /**
     * Turns a signed byte into its unsigned value 0 to 255. Splitting it into high and low nibbles
     * and recombining gives the same number: byte -56 becomes 200, then 12*16+8 = 200.
     */
    private int ByteColorToInt(byte color) {
        int result = (color&0xff);
        int left = (result>>4)&0xff;
        int right = result&0x0f;

        return left*16+right;
    }

    /**
     * Stays null until SetListener_ is called, and OnFileEvent checks for that.
     */
    RtmpPlayerSdkListener listener_ = null;

    private long rtmp_handle_ = 0L;

    private String rtmp_url_;
    /**
     * Defaults to true, so a Refresh that follows a Start keeps audio on unless EnableAudio turned
     * it off.
     */
    private boolean is_enable_audio_ = true;

    private static native int SetContext(Context context);

    private native void EnviromentInit();

    private native long Create(Surface view);

    private native void Delete(long handle);

    private native void UpdateSurface(long handle, Surface view);

    private native void SetCacheMillsecs(long handle, int secs);

    private native void Start(long handle, String url);

    private native void Stop(long handle);

    private native void EnableAudioPlay(long handle, boolean enable);

    private native void SetAudioVolume(long handle, int value);

    private native void SetVideoRotate(long handle, int direct);

    private native void SetScretchType(long handle, int type);

    private native void SavePicture(long handle, String pic_path);

    private native int GetRtmpErrCode(long handle);

    private native int ReadSnapData(long handle, byte[] data);

    private native boolean IsVideoRendering(long handle);

    private native int GetWidth(long handle);

    private native int GetHeight(long handle);
}
