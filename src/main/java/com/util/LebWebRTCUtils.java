/*
 * Plays a WebRTC stream in an LEBWebRTCSurfaceView, runs the HTTP signalling it needs and reports
 * outcomes to one LebWebRTCUtilsImpl listener. initPlayer configures the parameters and registers
 * a MyLEBWebRTCEvents subclass. When the SDK produces an SDP offer, signalingStart posts it to the
 * pull endpoint, hands the answer back through setRemoteSDP and stores the returned svrsig. A
 * resolution change is reported as success and a failed connection as an error. stopPlay releases
 * the view and calls signalingStop with the stored svrsig, guarded by is_exit so it runs once per
 * initPlayer.
 */
package com.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.xbright.lebwebrtcsdk.LEBWebRTCEvents;
import com.tencent.xbright.lebwebrtcsdk.LEBWebRTCParameters;
import com.tencent.xbright.lebwebrtcsdk.LEBWebRTCStatsReport;
import com.tencent.xbright.lebwebrtcsdk.LEBWebRTCSurfaceView;
import com.tencent.xbright.lebwebrtcsdk.LEBWebRTCView;
import com.pribenex.app.util.AsyncHttpURLConnection;

import java.nio.ByteBuffer;

import org.json.JSONException;
import org.json.JSONObject;
import org.twebrtc.EglRenderer;

public class LebWebRTCUtils {
    private LebWebRTCUtilsImpl mLebWebRTCUtilsImpl;
    private LEBWebRTCParameters mLEBWebRTCParameters;
    private LEBWebRTCSurfaceView mLebWebRTCView;
    /**
     * Applied to the view on every initPlayer, including the one that initRefresh makes.
     */
    private int default_rotation = 0;
    private boolean default_music;
    private Context mContext;
    /**
     * Set from each pull reply and sent back by signalingStop; it stays null until a pull reply
     * arrives.
     */
    private String mSvrSig;
    private String mRequestPullUrl =
            "https://overseas-webrtc.liveplay.myqcloud.com/webrtc/v1/pullstream";
    private String mRequestStopUrl =
            "https://overseas-webrtc.liveplay.myqcloud.com/webrtc/v1/stopstream";
    /**
     * Guards stopPlay against repeated teardown; only initPlayer clears it.
     */
    private boolean is_exit = false;
    private String mScreenshotAddress="";
    private  String mWebRTCUrl="";
    public LebWebRTCUtils(Context context, int rotation, boolean music) {
        this.mContext = context;
        this.default_rotation = rotation;
        this.default_music = music;
    }

    public void initPlayer(String weburl, LEBWebRTCSurfaceView videoView, String mScreenshotAddress) {
        // Clearing is_exit first lets a later stopPlay tear this player down even if an earlier
        // stopPlay already ran.
        is_exit = false;
        // URL, view and screenshot address are kept so that initRefresh can rebuild the player
        // with the same inputs.
        this.mWebRTCUrl =weburl;
        this.mScreenshotAddress =mScreenshotAddress;
        this.mLebWebRTCView = videoView;

        String strUrl = weburl;
        if (!strUrl.startsWith("webrtc://")) {
            strUrl = strUrl.replace("rtmp", "webrtc");
        }

        mLEBWebRTCParameters = new LEBWebRTCParameters();
        mLEBWebRTCParameters.setStreamUrl(strUrl);
        mLEBWebRTCParameters.enableHwDecode(true);
        mLEBWebRTCParameters.setConnectionTimeOutInMs(5000);
        mLEBWebRTCParameters.setStatsReportPeriodInMs(1000);
        mLEBWebRTCParameters.enableAudioJitterBufferFastAccelerate(true);
        mLEBWebRTCParameters.setAudioFormat(1);
        mLEBWebRTCParameters.setLoggingSeverity(4);
        mLebWebRTCView.setScaleType(EglRenderer.ScaleType.SCALE_FILL);
        mLebWebRTCView.setVideoRotation(default_rotation);
        // The SDK calls back into this anonymous subclass: an offer starts signalling, a
        // resolution change becomes onSuccess and a failed connection becomes onError. The
        // listener is read at call time, so setOnUtilListener may be called after initPlayer.
        mLebWebRTCView.initilize(mLEBWebRTCParameters, new MyLEBWebRTCEvents() {
            @Override
            public void onEventCreated(String offerStr) {
                signalingStart(offerStr);

            }

            @Override
            public void onEventSuccess() {
                if (mLebWebRTCUtilsImpl != null) {
                    mLebWebRTCUtilsImpl.onSuccess();
                }
            }

            @Override
            public void onEventFailed() {
                if (mLebWebRTCUtilsImpl != null) {
                    mLebWebRTCUtilsImpl.onError();
                }
            }
        });
        mLebWebRTCView.startPlay();
        // Inverted for mutePlay as in setMusic: true means audible.
        mLebWebRTCView.mutePlay(!default_music);
    }

    public void setVideoRotation(int rotation) {
        if (mLebWebRTCView != null) {
            mLebWebRTCView.setVideoRotation(rotation);
        }
    }

    public void saveImg(String saveImgType) {
        // Needs a live view: unlike the other controls it reads mLebWebRTCView without a null
        // check, so it must follow initPlayer and come before stopPlay. The bitmap reaches the
        // listener from the SDK's snapshot callback and is dropped when no listener is set.
        mLebWebRTCView.takeSnapshot(new LEBWebRTCView.SnapshotListener() {
            @Override
            public void onSnapshot(Bitmap bmp) {
                if (mLebWebRTCUtilsImpl != null) {
                    mLebWebRTCUtilsImpl.onSaveImg(saveImgType,bmp);
                }
            }
        }, 1.0f);
    }
    public void setMusic(boolean music){
        if (mLebWebRTCView != null) {
            mLebWebRTCView.mutePlay(!music);
        }
    }

    public void setVolume(int progress) {
        if (mLebWebRTCView != null) {
            // Divides by 100 to get the SDK's float volume, e.g. progress 75 becomes 0.75f.
            mLebWebRTCView.setVolume(progress * 1f / 100);
        }
    }

    public void initRefresh() {
        // stopPlay clears the view field, so keep it for the new player
        LEBWebRTCSurfaceView videoView = mLebWebRTCView;
        // stopPlay sets is_exit and sends the stop signalling; initPlayer then clears is_exit and
        // starts a fresh offer.
        stopPlay();
        initPlayer(mWebRTCUrl,videoView,mScreenshotAddress);
    }
    public void stopPlay() {
        if (is_exit) {
            return;
        }
        is_exit = true;
        if (mLebWebRTCView != null) {
            // The view is stopped before it is released. Clearing the field also makes the answer
            // handler in signalingStart skip setRemoteSDP for a reply that arrives late.
            mLebWebRTCView.stopPlay();
            mLebWebRTCView.release();
            mLebWebRTCView = null;
        }

        if (mLEBWebRTCParameters != null) {
            // signalingStop reads the stream URL from mLEBWebRTCParameters, so it has to run
            // before the field is cleared.
            signalingStop();
            mLEBWebRTCParameters = null;
        }
    }

    public void pausePlay() {
        if (mLebWebRTCView != null){
            mLebWebRTCView.pausePlay();
        }
    }

    public void startPlay() {
        if (mLebWebRTCView != null){
            mLebWebRTCView.startPlay();
        }
    }

    private void signalingStart(String offer) {

        JSONObject jsonRequest = new JSONObject();
        JSONObject jsonOffer = new JSONObject();
        jsonPut(jsonOffer, "sdp", offer);
        jsonPut(jsonOffer, "type", "offer");

        jsonPut(jsonRequest, "localsdp", jsonOffer);
        jsonPut(jsonRequest, "sessionid", "xxxxxx");
        jsonPut(jsonRequest, "clientinfo", "xxxxxx");
        jsonPut(jsonRequest, "streamurl", mLEBWebRTCParameters.getStreamUrl());

        String url = mRequestPullUrl;
        AsyncHttpURLConnection httpConnection;
        // The request is asynchronous and HTTP errors are ignored here, so only a parsed reply can
        // move the connection forward.
        httpConnection = new AsyncHttpURLConnection("POST", url, jsonRequest.toString(), "origin url",
                "application/json", new AsyncHttpURLConnection.AsyncHttpEvents() {
            @Override
            public void onHttpError(String errorMessage) {
            }

            @Override
            public void onHttpComplete(String message) {

                try {
                    JSONObject jsonRemote = new JSONObject(message);

                    int errorcode = jsonRemote.optInt("errcode");
                    // svrsig is stored before errcode is checked, so even a rejected reply
                    // overwrites the value that signalingStop will send.
                    mSvrSig = jsonRemote.optString("svrsig");

                    // remotesdp arrives as a JSON string, so it is parsed a second time into an
                    // object.
                    JSONObject jsondata = new JSONObject(jsonRemote.optString("remotesdp"));
                    String type = jsondata.optString("type");
                    String sdp = jsondata.optString("sdp");
                    // The answer is applied only when errcode is 0, the type is "answer" and the
                    // sdp is non-empty, and not once stopPlay has cleared the view while the
                    // request was in flight. Otherwise, and on HTTP or JSON errors, nothing
                    // reaches the listener from here.
                    LEBWebRTCSurfaceView view = mLebWebRTCView;
                    if ((errorcode == 0) && (type.equals("answer")) && (sdp.length() > 0) && view != null) {
                        view.setRemoteSDP(sdp);
                    }
                } catch (JSONException e) {
                }

            }
        });
        httpConnection.send();
    }

    private void signalingStop() {
        JSONObject jsonRequest = new JSONObject();
        // Identifies the session by the same stream URL as the pull request and by the svrsig from
        // its reply.
        jsonPut(jsonRequest, "streamurl", mLEBWebRTCParameters.getStreamUrl());
        jsonPut(jsonRequest, "svrsig", mSvrSig);

        String url = mRequestStopUrl;

        AsyncHttpURLConnection httpConnection;
        httpConnection = new AsyncHttpURLConnection("POST", url, jsonRequest.toString(), "origin url",
                "application/json", new AsyncHttpURLConnection.AsyncHttpEvents() {
            @Override
            public void onHttpError(String errorMessage) {

            }

            @Override
            public void onHttpComplete(String message) {
                try {
                    JSONObject jsonRemote = new JSONObject(message);

                    int errorcode = jsonRemote.optInt("errcode");
                    String errormsg = jsonRemote.optString("errmsg");
                } catch (JSONException e) {

                }

            }
        });
        httpConnection.send();
    }

    /**
     * Turns the checked JSONException from put into an unchecked exception, so the request
     * builders need no try blocks.
     */
    private void jsonPut(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }
    /**
     * Stores the listener that every callback reads; null turns reporting off.
     */
    public void setOnUtilListener(LebWebRTCUtils.LebWebRTCUtilsImpl lebWebRTCUtilsImpl) {
        this.mLebWebRTCUtilsImpl = lebWebRTCUtilsImpl;
    }
    public interface LebWebRTCUtilsImpl {
        void onError();
        void onSuccess();
        void onSaveImg(String saveImgType, Bitmap bmp);
    }

    /**
     * Adapts LEBWebRTCEvents to three hooks. As an inner class it can reach the outer fields. The
     * connected, disconnect, SEI, stats, first-packet and first-frame events are no-ops.
     */
    public abstract class MyLEBWebRTCEvents implements LEBWebRTCEvents {

        @Override
        public void onEventOfferCreated(String SDP) {
            onEventCreated(SDP);
        }

        @Override
        public void onEventConnected() {

        }

        @Override
        public void onEventConnectFailed(LEBWebRTCEvents.ConnectionState connState) {
            onEventFailed();
        }

        @Override
        public void onEventDisconnect() {

        }

        public abstract void onEventCreated(String SDP);

        public abstract void onEventFailed();

        public abstract void onEventSuccess();

        @Override
        public void onEventResolutionChanged(int videoWidth, int videoHeight) {
            // Success is reported on a resolution change rather than on connect, and on every such
            // event, so the listener may receive onSuccess more than once per session.
            onEventSuccess();
        }

        @Override
        public void onEventSEIReceived(ByteBuffer sei) {

        }

        @Override
        public void onEventStatsReport(LEBWebRTCStatsReport report) {

        }

        @Override
        public void onEventFirstPacketReceived(int mediaType) {

        }

        @Override
        public void onEventFirstFrameRendered() {

        }
    }
}
