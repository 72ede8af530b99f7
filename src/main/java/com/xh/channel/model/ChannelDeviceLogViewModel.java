/*
 * Builds a device report from the package name, phone brand, model and OS version plus the
 * channel's common parameters, and posts it to /api/log/device. Every response is posted sticky on
 * the Bus tagged CHANNEL_DEVICELOG, and non-200 codes and request errors are also logged.
 */
package com.xh.channel.model;

import com.xh.channel.bean.BaseBean;
import com.xh.channel.constants.ChannelBusAction;
import com.xh.libcommon.tools.DeviceUtil;
import com.xh.libcommon.tools.LogUtil;
import com.xh.libcommon.xbus.Bus;
import com.xh.libcommon.xutils.BaseViewModel;

import java.util.HashMap;

public class ChannelDeviceLogViewModel extends BaseViewModel<BaseBean> {
    @Override
    public void onSuccess(BaseBean response) {
        response.setChannelBusAction(ChannelBusAction.CHANNEL_DEVICELOG);
        // Posted before the code check, so subscribers receive failed responses as well as
        // successful ones.
        Bus.getDefault().postSticky(response);
        if (response.getCode() != 200) {
            LogUtil.openLog("设备信息上报错误：" + response);
        }
    }

    @Override
    public void onError(String response) {
        LogUtil.openLog("设备信息上报错误：" + response);
    }

    @Override
    public void initDatas() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("package_name", DeviceUtil.getPackageName());
        hashMap.put("sdk_ver", "xh_version");
        hashMap.put("device_brand", DeviceUtil.getPhoneBrand());
        hashMap.put("device_model", DeviceUtil.getPhoneModel());
        hashMap.put("os_ver", DeviceUtil.getVersionRelease());
        // The common channel parameters are merged after the device fields, and the returned map
        // replaces the local one.
        hashMap = addChannelCommonParams(hashMap);
        addParams(hashMap);
        setUrlNotHost("/api/log/device");
    }

    @Override
    public void loadDatas() {
        post(this);
    }

}
