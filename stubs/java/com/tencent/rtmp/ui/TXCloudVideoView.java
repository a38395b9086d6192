package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for Tencent TRTC's TXCloudVideoView (the SDK's native libraries are Android-only): the
 * view a remote video is shown in. The TRTCCloud stand-in paints it a plain colour while a remote
 * video plays in it.
 */
public class TXCloudVideoView extends FrameLayout {

    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
