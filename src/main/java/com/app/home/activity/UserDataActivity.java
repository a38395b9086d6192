/*
 * Shows the signed-in user's avatar, nickname and user code from UserInfoConfig, and lets the user
 * copy the code, rename through a dialog or replace the avatar. Replacing the avatar runs in a
 * fixed sequence. The image dialog requests camera and storage permissions and launches the picker
 * with request code 188. onActivityResult then takes a path from the first selected item, and
 * uploadImgToWeb uploads it on a background thread and posts the returned URL to the main-thread
 * handler. The handler shows the image and calls postEdit to save it on the server. The userImg
 * field is shared by these steps: initData fills it, and the handler overwrites it before postEdit
 * sends it.
 */
package com.app.home.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.home.R;
import com.app.home.dialog.UserDataEditImgDialog;
import com.app.home.dialog.UserDataEditNameDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.pribenex.app.activity.BaseActivity;
import com.pribenex.app.bean.UserInfoBean;
import com.pribenex.app.config.URLConfig;
import com.pribenex.app.config.UserInfoConfig;
import com.pribenex.app.event.UserEvent;
import com.pribenex.app.util.ImagePickerLauncher;
import com.pribenex.app.util.ImageUtil;
import com.pribenex.app.util.PermissionUtils;
import com.pribenex.app.util.RepeatClickUtil;
import com.pribenex.app.util.ToastHelper;
import com.pribenex.app.util.UploadUtil;
import com.pribenex.app.util.UtilMethod;
import com.pribenex.app.util.okhttp.BaseOkHttpUtil;
import com.pribenex.app.util.okhttp.callback.MyCallback;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class UserDataActivity extends BaseActivity {
    public static void start(Context context) {
        Intent intent = new Intent(context, UserDataActivity.class);
        context.startActivity(intent);
    }

    private View v_bg_img, v_bg_name;
    private ImageView iv_user_img, iv_copy;
    private TextView tv_user_nickname, tv_user_code;

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_data;
    }

    @Override
    public void initView() {
        setTitle("个人信息");
        v_bg_img = findViewById(R.id.v_bg_img);
        v_bg_name = findViewById(R.id.v_bg_name);
        iv_user_img = findViewById(R.id.iv_user_img);
        iv_copy = findViewById(R.id.iv_copy);
        tv_user_nickname = findViewById(R.id.tv_user_nickname);
        tv_user_code = findViewById(R.id.tv_user_code);
    }

    @Override
    public void initData() {
        // Caches the stored avatar URL in userImg, the same field the upload handler later
        // overwrites and postEdit sends.
        userImg = UserInfoConfig.getInstance().getUserInfo().getUser_img();
        ImageUtil.setImgYuan(mContext, iv_user_img, userImg);
        tv_user_nickname.setText(UserInfoConfig.getInstance().getUserInfo().getUser_nickname());
        tv_user_code.setText(UserInfoConfig.getInstance().getUserCode());
    }

    @Override
    public void initListener() {
        iv_copy.setOnClickListener(v -> {
            // Returns early when RepeatClickUtil reports a repeated click, so a quick double tap
            // does not copy and toast twice.
            if (RepeatClickUtil.isDoubleClick()) return;
            UtilMethod.clip(mContext, UserInfoConfig.getInstance().getUserCode());
            ToastHelper.showToast("复制成功");
        });

        v_bg_name.setOnClickListener(v -> {
            if (RepeatClickUtil.isDoubleClick()) return;
            UserDataEditNameDialog dialog = new UserDataEditNameDialog(mContext);
            dialog.show();
            dialog.setOnClickSubmitListener(new UserDataEditNameDialog.OnClickImpl() {
                @Override
                public void onSubmit(String data) {
                    // Ignores the submitted data argument and shows the nickname as currently held
                    // by UserInfoConfig.
                    tv_user_nickname.setText(UserInfoConfig.getInstance().getUserInfo().getUser_nickname());
                }
            });
        });

        v_bg_img.setOnClickListener(v -> {
            if (RepeatClickUtil.isDoubleClick()) return;
            UserDataEditImgDialog dialog = new UserDataEditImgDialog(mContext);
            dialog.show();
            dialog.setOnClickSubmitListener(new UserDataEditImgDialog.OnClickImpl() {
                @Override
                public void onSubmit(int type) {
                    // The picker is launched straight after this request, without waiting for
                    // onRequestPermissionsResult; the request and both launches share CamersCode.
                    PermissionUtils.checkAndApplyPermissionActivity(UserDataActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, CamersCode);
                    //调取选择图片或拍照方法
                    if (type == 1) {
                        // Type 1 takes a photo and any other value opens the album; either result
                        // comes back to onActivityResult under CamersCode.
                        ImagePickerLauncher.takePhoto(UserDataActivity.this, CamersCode,true);
                    } else {
                        ImagePickerLauncher.selectImageFromAlbum(UserDataActivity.this, CamersCode,true);
                    }
                }
            });
        });
    }

    /**
     * Request code used for the permission request and both picker launches; onActivityResult
     * handles only results carrying it.
     */
    private final static int CamersCode = 188;

    /**
     * Returns at once; the upload and JSON parsing run on a new thread, and the result reaches the
     * views only through handler on the main thread.
     */
    public void uploadImgToWeb(String img_path) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A null path ends the thread without posting a message, so no failure toast is
                // shown.
                if (img_path == null) {
                    return;
                }
                String finalResult = new UploadUtil().uploadPicToWebServer(img_path);
                // Stays empty when the upload fails (null, parsed as no JSON) or either JSON level
                // fails to parse; the handler then keeps the old avatar.
                String dataResult = "";
                try {
                    JSONObject jsonObject = new JSONObject(finalResult == null ? "" : finalResult);
                    // optString turns data into text whether the server sent a nested object or a
                    // JSON string, and that text is parsed a second time to read imgUrl.
                    String data = jsonObject.optString("data");
                    JSONObject dataObject = new JSONObject(data);
                    dataResult = dataObject.optString("imgUrl");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The URL travels in a Bundle under img_url, the key handleMessage reads.
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("img_url", dataResult);
                message.setData(bundle);
                handler.sendMessage(message);
            }
        }).start();
    }

    private String userImg;
    /**
     * Created with the no-argument constructor while the activity is built, so it uses that
     * thread's Looper and handleMessage runs there, where views may be touched.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            // An empty URL means the upload or parsing failed; the toast is shown and userImg, the
            // view and the server record stay unchanged.
            if (TextUtils.isEmpty(bundle.getString("img_url"))) {
                ToastHelper.showToast("头像上传失败");
                return;
            }
            userImg = bundle.getString("img_url");
            ImageUtil.setImgYuan(mContext, iv_user_img, userImg);
            // postEdit reads userImg, so it must be assigned before this call.
            postEdit();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results for other request codes are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == CamersCode) {
                // 图片、视频、音频选择结果回调
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                // Only the first selection is used. The cropped path is preferred, then the real
                // path, then the plain path, so an image cropped in the picker is the one
                // uploaded.
                if (selectList != null && selectList.size() > 0) {
                    if (!TextUtils.isEmpty(selectList.get(0).getCutPath())) {
                        uploadImgToWeb(selectList.get(0).getCutPath());
                    } else if (!TextUtils.isEmpty(selectList.get(0).getRealPath())) {
                        uploadImgToWeb(selectList.get(0).getRealPath());
                    } else {
                        uploadImgToWeb(selectList.get(0).getPath());
                    }
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only shows a toast on denial; the picker has already been launched in onSubmit either
        // way.
        boolean isPermission = PermissionUtils.checkPermission(grantResults);//判断权限同意情况
        if (!isPermission) PermissionUtils.showPermissionsToast(this, permissions);
    }

    /**
     * Saves userImg as the player's avatar. The cached UserInfoBean is updated and a UserEvent
     * posted for other subscribers only after the server reports success.
     */
    public void postEdit() {
        BaseOkHttpUtil.post().url(URLConfig.PLAYER_PATCHMODIFYDATA)
                .addParams("img", userImg)
                .addParams("playerId", UserInfoConfig.getInstance().getUserId())
                .build().execute(new MyCallback() {
            @Override
            public void onSuccess(String data, String msg) {
                UserInfoBean userInfoBean = UserInfoConfig.getInstance().getUserInfo();
                userInfoBean.setImg(userImg);
                UserInfoConfig.getInstance().setUserInfo(userInfoBean);
                EventBus.getDefault().post(new UserEvent());
                ToastHelper.showToast(msg);
            }

            @Override
            public void onFailure(String msg, String code) {
                // On failure only a toast appears; the new image stays in the view and in userImg
                // although the server call did not succeed.
                ToastHelper.showToast(msg);
            }
        });
    }
}
