/*
 * Listener reporting which view and list position were clicked.
 */
package com.zenvorix.weixin.callback;

import android.view.View;

public interface ItemClickListener {

    void onItemClick(View view, int position);
}
