/*
 * An order bean type that declares no fields or methods.
 */
package com.xh.channel.bean;

public class OrderBean {
}
