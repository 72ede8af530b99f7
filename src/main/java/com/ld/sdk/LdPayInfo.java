/*
 * Game-side order fields that showChargeView copies one by one into a ChargeInfo.
 */
package com.ld.sdk;

/** The game's order for LdSdkManger.showChargeView. */
public class LdPayInfo {
    public String orderId;
    public String amount;
    public String productId;
    public String productDesc;
    public String productName;
    public String roleId;
    public String roleName;
    public String serverId;
    public String serverName;
}
