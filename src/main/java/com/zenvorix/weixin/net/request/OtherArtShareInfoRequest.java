/*
 * Immutable request holding an openID, a url and an article id for a share action, with a second
 * constructor that fills a default.
 */
package com.zenvorix.weixin.net.request;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.io.Serializable;

public final class OtherArtShareInfoRequest implements Serializable {
    private final String openID;
    private final String url;
    private final String artID;

    public final String getOpenID() {
        return this.openID;
    }

    public final String getUrl() {
        return this.url;
    }

    public final String getArtID() {
        return this.artID;
    }

    public OtherArtShareInfoRequest(String openID, String url, String artID) {
        super();
        this.openID = openID;
        this.url = url;
        this.artID = artID;
    }

    // Default-argument constructor: bit 4 of the mask makes artID fall back to "".
    public OtherArtShareInfoRequest(String openID, String url, String artID, int mask, DefaultConstructorMarker marker) {
        // E.g. mask 4 or 5 sends "" as artID whatever was passed, while mask 0 or 3 keeps the
        // given artID; the marker argument is ignored.
        this(openID, url, (mask & 4) != 0 ? "" : artID);
    }

}
