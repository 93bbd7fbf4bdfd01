/*
 * Listener reporting which view and list position received a long click.
 */
package com.zenvorix.weixin.callback;

import android.view.View;

public interface ItemLongClickListener {

    void onItemLongClick(View view, int position);
}
