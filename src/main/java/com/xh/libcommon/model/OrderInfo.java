/*
 * An order model class with no fields or methods declared.
 */
package com.xh.libcommon.model;

public class OrderInfo {
}
