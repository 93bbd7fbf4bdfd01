package com.zenvorix.weixin.activity.fragment.content

import android.support.v4.app.Fragment

/**
 * One type's page of the video list (VIDEO_LIST); the list itself is HomeFragmentContent's.
 */
class VideoFragmentContent : HomeFragmentContent() {

    override val isVideo = true

    companion object {
        fun newInstance(typeId: String, typeName: String): Fragment = withType(VideoFragmentContent(), typeId, typeName)
    }
}
