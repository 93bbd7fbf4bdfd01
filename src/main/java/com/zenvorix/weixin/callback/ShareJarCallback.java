/*
 * Receives resolved share data: full details for a target app, or only type and content for system
 * sharing.
 */
package com.zenvorix.weixin.callback;

public interface ShareJarCallback {

    void onShareWxJarCall(String shareType, String shareTarget, String shareTitle, String shareDesc, String shareImageUrl, String shareContext);

    void onShareSystemJarCall(String shareType, String shareContext);
}
