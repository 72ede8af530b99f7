package com.xh.channel.bean;

/** The code and message every channel service answer carries. */
public class BaseBean {
    public int code;
    public String msg;
    /** Tags the answer when it is posted on the bus. */
    public String channelBusAction;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public void setChannelBusAction(String channelBusAction) {
        this.channelBusAction = channelBusAction;
    }
}
