/*
 * Builds request parameters and hands them to the KeepAliveConnectionBusiness singleton;
 * DralelinPushService owns one instance and calls it from its event handlers. Sign-in signs aid,
 * cid and an optional user_id, and sign-out sends the stored session id.
 */
package com.dralelin.keepalive.connection.library;

import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.dralelin.keepalive.connection.library.event.SinginEvent;
import com.dralelin.zn.util.MD5Util;
import com.dralelin.zn.util.PushPreferenceConfig;

import java.util.HashMap;
import java.util.Map;

public class KeepAliveConnectionController {

    private KeepAliveConnectionBusiness mBusiness;
    private Context mContext;
    private PushPreferenceConfig config;

    public KeepAliveConnectionController(Context context) {
        this.mBusiness = KeepAliveConnectionBusiness.getInstance();
        this.mContext = context;
        this.config = PushPreferenceConfig.getPreferenceConfig(context);
    }


    public void KeepAliveConnection(String sessionid, String url) {
        mBusiness.KeepAliveConnection(mContext, sessionid, url);
    }

    public void Singin() {

        String cid = DralelinPushUtil.generateCid(mContext);
        System.out.println("=====aid======" + DralelinPushUtil.getMetaDataValue(mContext, "aid"));
        // The signed map and the sent map carry the same aid, cid and user_id, so the signature
        // covers every sent field except sign; e.g. aid A, cid C and no groupId give sign =
        // MD5("aidA" + "cidC" + secret_key).
        Map<String, String> map = new HashMap<String, String>();
        map.put("aid", DralelinPushUtil.getMetaDataValue(mContext, "aid"));
        map.put("cid", cid);
        // user_id is left out when no groupId is stored.
        String user_id = config.getString("groupId", "");
        if (!TextUtils.isEmpty(user_id)) {
            map.put("user_id", user_id);
        }

        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("sign", MD5Util.toMD5(DralelinPushUtil.generateParam(mContext, map)));
        paramsMap.put("cid", cid);
        paramsMap.put("aid", DralelinPushUtil.getMetaDataValue(mContext, "aid"));
        if (!TextUtils.isEmpty(user_id)) {
            paramsMap.put("user_id", user_id);
        }

        mBusiness.Singin(mContext, new RequestParams(paramsMap));
    }

    public void SingOut(String user_id) {

        // The session id comes from the stored sign-in JSON, defaulting to "{}" when nothing is
        // stored; user_id is taken from the caller, not from the stored groupId.
        SinginEvent event = SinginEvent.Build2Json(config.getString(DralelinPushService.push_singin_key, "{}"));
        System.out.println("===========登出长连接======[" + event.getSession_id() + "]=====" + config.getString("session_id", ""));

        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("session_id", event.getSession_id());
        paramsMap.put("user_id", user_id);
        paramsMap.put("aid", DralelinPushUtil.getMetaDataValue(mContext, "aid"));
        paramsMap.put("cid", DralelinPushUtil.generateCid(mContext));

        mBusiness.SingOut(mContext, new RequestParams(paramsMap));
    }

}
