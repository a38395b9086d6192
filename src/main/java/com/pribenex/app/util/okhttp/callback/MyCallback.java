package com.pribenex.app.util.okhttp.callback;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.pribenex.app.bean.BaseBean;

import okhttp3.Call;

/**
 * Unwraps the BaseBean envelope. Code "200" gives onSuccess with the data as JSON text ("" when
 * there is none; a plain string value as it is) and the message; any other code gives onFailure
 * with the message and the code. A network error or an answer that is not an envelope gives
 * onFailure too, with code "-1". The message is the envelope's message, or its info when that is
 * empty.
 */
public abstract class MyCallback extends StringCallback {

    public abstract void onSuccess(String data, String msg);

    public abstract void onFailure(String msg, String code);

    @Override
    public void onError(Call call, Exception e, int id) {
        // Transport errors, non-2xx statuses and bad URLs all share this one message and code
        // "-1".
        onFailure("网络连接失败，请稍后重试！", "-1");
    }

    @Override
    public void onResponse(String response, int id) {
        BaseBean<JsonElement> bean;
        try {
            // Data is kept as a JsonElement, so the envelope parses whatever shape the payload
            // has.
            bean = new Gson().fromJson(response, new TypeToken<BaseBean<JsonElement>>() {
            }.getType());
        } catch (RuntimeException e) {
            // Text that is not JSON makes Gson throw a RuntimeException.
            bean = null;
        }
        // Empty text parses to null. An object without a code is treated as not being an envelope.
        if (bean == null || bean.getCode() == null) {
            onFailure("数据解析失败！", "-1");
            return;
        }
        String msg = TextUtils.isEmpty(bean.getMessage()) ? bean.getInfo() : bean.getMessage();
        if (msg == null) {
            msg = "";
        }
        if (bean.isOK()) {
            JsonElement data = bean.getData();
            String dataText;
            if (data == null || data.isJsonNull()) {
                dataText = "";
            } else if (data.isJsonPrimitive()) {
                // A string value comes without quotes, and numbers and booleans as their text,
                // e.g. 5 gives "5".
                dataText = data.getAsString();
            } else {
                dataText = data.toString();
            }
            onSuccess(dataText, msg);
        } else {
            onFailure(msg, bean.getCode());
        }
    }
}
