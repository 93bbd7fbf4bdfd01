package com.zenvorix.weixin.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.zenvorix.weixin.R;
import com.zenvorix.weixin.adapter.ShareDialogAdapter;
import com.zenvorix.weixin.bean.ShareItem;
import com.zenvorix.weixin.callback.DialogTextCallback;
import com.zenvorix.weixin.callback.ItemLongClickListener;

import java.util.List;

/**
 * The bottom sheet of share targets: a grid of the given items and a cancel line. A tap hands the
 * item's tag to the callback and closes the sheet. It may be made and shown from any thread (the
 * page's JavaScript bridge calls it); the dialog itself is built on the main thread.
 */
public final class ShareDialog {
    private final Context context;
    private final List<ShareItem> items;
    private final DialogTextCallback callback;

    public ShareDialog(Context context, List<ShareItem> items, DialogTextCallback callback) {
        this.context = context;
        this.items = items;
        this.callback = callback;
    }

    public void showDialog() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    show();
                }
            });
        }
    }

    private void show() {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_share_dialog);

        RecyclerView list = dialog.findViewById(R.id.share_dialog_list);
        list.setLayoutManager(new GridLayoutManager(context, 4));
        ShareDialogAdapter adapter = new ShareDialogAdapter(context, items);
        adapter.setListener(new ItemLongClickListener() {
            @Override
            public void onItemLongClick(View view, int position) {
                dialog.dismiss();
                callback.onDialogText(dialog, String.valueOf(view.getTag()));
            }
        });
        list.setAdapter(adapter);
        dialog.findViewById(R.id.share_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        dialog.show();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
