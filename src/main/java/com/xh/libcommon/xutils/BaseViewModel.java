/*
 * A subclass builds params and a URL, then its loadDatas calls post. post snapshots the params,
 * sends them on a new thread, parses the body and posts the outcome to SDKManager's main handler.
 */
package com.xh.libcommon.xutils;

import com.alibaba.fastjson.JSON;
import com.ld.sdk.account.AccountApiImpl;
import com.xh.channel.SDKManager;
import com.xh.libcommon.tools.ChannelConfig;
import com.xh.libcommon.tools.SpUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * One channel service request: the constructor runs initDatas, loadDatas sends it. The answer is
 * parsed into T, the type argument, and handed to onSuccess on the main thread.
 */
public abstract class BaseViewModel<T> {
    private final HashMap<String, String> params = new HashMap<>();
    private String url;

    public BaseViewModel() {
        // initDatas runs here, before any subclass field initializers, so subclass fields are
        // still unset inside it.
        initDatas();
    }

    public abstract void onSuccess(T response);

    public abstract void onError(String response);

    public abstract void initDatas();

    public abstract void loadDatas();

    public void addParams(Map<String, String> map) {
        params.putAll(map);
    }

    public void setUrlNotHost(String path) {
        // The host is read now, for example the default host plus /api/user/login; later setHost
        // calls don't change this URL.
        url = ChannelConfig.getInstance().getHost() + path;
    }

    /** Adds the channel ids stored at login and the last token. */
    public HashMap<String, String> addChannelCommonParams(HashMap<String, String> map) {
        // Stored ids that are missing become empty strings.
        map.put("pid", SpUtils.getValue(SpUtils.channel_pid, ""));
        map.put("gid", SpUtils.getValue(SpUtils.channel_gid, ""));
        map.put("mid", SpUtils.getValue(SpUtils.channel_mid, ""));
        map.put("p_mid", SpUtils.getValue(SpUtils.channel_pmid, ""));
        map.put("token", SDKManager.getInstance().getLasetToken());
        return map;
    }

    /** Posts the form off the main thread. */
    public void post(final BaseViewModel<T> model) {
        // This works only when the runtime class extends BaseViewModel with a concrete type
        // argument, as the anonymous BaseViewModel<LoginBean> does; otherwise the cast fails.
        final Type type = ((ParameterizedType) model.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        // The params are copied on the calling thread, so addParams calls made after post don't
        // reach this request.
        final Map<String, String> form = new HashMap<>(model.params);
        new Thread(() -> {
            String body = AccountApiImpl.post(model.url, form);
            T answer = null;
            String error = "网络连接失败，请检查网络设置";
            try {
                // A null body keeps the network message; a parse exception replaces it with the
                // exception text.
                answer = body == null ? null : JSON.parseObject(body, type);
            } catch (Exception e) {
                error = e.toString();
            }
            final T result = answer;
            final String message = error;
            SDKManager.getInstance().getMainHandler().post(() -> {
                if (result != null) {
                    model.onSuccess(result);
                } else {
                    model.onError(message);
                }
            });
        }).start();
    }
}
