/*
 * Callback handing a dialog and its entered text back to the caller.
 */
package com.zenvorix.weixin.callback;

import android.app.Dialog;

public interface DialogTextCallback {

    void onDialogText(Dialog dialog, String text);

}
