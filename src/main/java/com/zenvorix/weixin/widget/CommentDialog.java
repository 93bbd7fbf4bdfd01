package com.zenvorix.weixin.widget;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvorix.weixin.R;
import com.zenvorix.weixin.utils.ToastUtils;

/**
 * The comment input bar at the bottom of the screen: an edit box showing the hint and a send
 * button. Blank text is refused with a toast and the dialog stays; otherwise the text goes to the
 * listener with the comment level and the dialog closes.
 */
public class CommentDialog extends DialogFragment {

    /** Receives the typed comment. Kept in Java with a plain String so Kotlin may take String or String?. */
    public interface SendListener {
        void sendComment(int level, String content);
    }

    private final int level;
    private final String hint;
    private final SendListener listener;

    public CommentDialog(int level, String hint, SendListener listener) {
        this.level = level;
        this.hint = hint;
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_comment_dialog, container, false);
        final EditText input = view.findViewById(R.id.comment_dialog_input);
        input.setHint(hint);
        TextView send = view.findViewById(R.id.comment_dialog_send);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = input.getText().toString().trim();
                if (content.isEmpty()) {
                    ToastUtils.showToast("评论内容不能为空");
                    return;
                }
                listener.sendComment(level, content);
                dismissAllowingStateLoss();
            }
        });
        input.requestFocus();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A full-width bar at the bottom with the keyboard open under it.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }
}
