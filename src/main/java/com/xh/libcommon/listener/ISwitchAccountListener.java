/*
 * A switch-account listener interface that declares no methods at all.
 */
package com.xh.libcommon.listener;

public interface ISwitchAccountListener {
}
