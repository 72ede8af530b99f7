/*
 * Holds a device id in its one public field, device_id.
 */
package com.xh.channel.bean;

public class Device {
    public String device_id;
}
