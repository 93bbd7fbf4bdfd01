/*
 * Shows the user agreement page in a WebView under a toolbar and returns the state of its
 * agreement checkbox to the activity that started it. The toolbar back icon and the system back
 * key both finish the screen with RESULT_OK and an int extra "check" read from the checkbox. The
 * caller therefore gets a result through either exit, whether or not the box was ticked.
 */
package com.zenvorix.weixin.activity.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvorix.weixin.R;
import com.zenvorix.weixin.base.BaseActivity;
import com.zenvorix.weixin.utils.StringUtils;

public final class UserAgreementDialog extends BaseActivity {
    private WebView mWebView;
    private final String TAG = UserAgreementDialog.class.getSimpleName();

    @Override
    protected int onInflaterLayout() {
        return R.layout.layout_user_agreement_dialog_view;
    }

    @Override
    protected void onInitView() {
        initStatsBar(android.R.color.white);
        ImageView backView = this.findViewById(R.id.tool_bar_normal_back);
        if (backView != null) {
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    // The checkbox is read at click time, so the value sent is its state when the
                    // user leaves, not when the view was built.
                    CheckBox checkBox = findViewById(R.id.dialog_check_user_agreement);
                    // 1 = agreement accepted, 0 = not accepted
                    int number = checkBox.isChecked() ? 1 : 0;
                    Intent intent = new Intent();
                    intent.putExtra("check", number);
                    // LoginActivity reads "check" only for this result code, and only under
                    // request code 1024.
                    setResult(Activity.RESULT_OK, intent);
                    finish();

                }
            });
        }

        TextView titleView = this.findViewById(R.id.tool_bar_normal_text);
        titleView.setText("用户协议");
        this.mWebView = this.findViewById(R.id.dialog_user_agreement_web);
        WebView webView = this.mWebView;

        WebSettings settings = webView.getSettings();
        // JavaScript is enabled for the page. The plain WebViewClient set below keeps link
        // navigation inside this WebView instead of handing it to an external browser.
        settings.setJavaScriptEnabled(true);

        webView.setWebChromeClient(new WebChromeClient());

        webView.setWebViewClient(new WebViewClient());

        // The app name from resources is URL-encoded before it is appended as the app query
        // parameter, so non-ASCII characters or spaces still form a valid query.
        webView.loadUrl("https://app.example/zfb/weixin20/member/xieyi.html?app=" + StringUtils.urlEncode(this.getString(R.string.app_name)));
    }

    @Override
    protected void onInitData() {
    }

    @Override
    public boolean isSupportSwipeBack() {
        // Swipe-back is declined, leaving the two back handlers that set a result as the ways out
        // of this screen.
        return false;
    }

    @Override
    public void onBackPressed() {
        CheckBox checkBox = this.findViewById(R.id.dialog_check_user_agreement);
        int checked = checkBox.isChecked() ? 1 : 0;
        // Builds the result the same way as the toolbar back icon, and also logs the ticked state
        // as a boolean.
        this.mPrint(this, "YYBB", "checkResult = " + (checked != 0));
        Intent intent = new Intent();
        intent.putExtra("check", checked);
        this.setResult(Activity.RESULT_OK, intent);
        this.finish();
    }
}
