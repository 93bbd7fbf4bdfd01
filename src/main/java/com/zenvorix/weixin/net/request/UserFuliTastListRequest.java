/*
 * Request values for fetching the task list: openid, proxy and VPN flags, user agent and network
 * type, plus a fixed mediaCode.
 */
package com.zenvorix.weixin.net.request;

import java.io.Serializable;

public class UserFuliTastListRequest implements Serializable {

    /**
     * 渠道
     */
    private String mediaCode = "zxyd";

    /**
     * openid
     */
    private String openid;
    /**
     * isWifiProxy
     */
    private String isWifiProxy;
    /**
     * isVpn
     */
    private String isVpn;
    /**
     * userAgent
     */
    private String ua;
    /**
     * 网络类型
     */
    private String netType;

    /**
     * mediaCode is not a constructor argument and has no setter, so every instance sends its
     * initial value; the proxy and VPN flags are Strings, not booleans.
     */
    public UserFuliTastListRequest(String openid, String isWifiProxy, String isVpn, String ua, String netType) {
        this.openid = openid;
        this.isWifiProxy = isWifiProxy;
        this.isVpn = isVpn;
        this.ua = ua;
        this.netType = netType;
    }
}
