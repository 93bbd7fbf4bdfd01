package com.zenvorix.weixin.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;

import com.tencent.mm.opensdk.utils.WechatSp;
import com.zenvorix.weixin.base.MyApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Text helpers: image URLs, HTML, Base64, URL encoding, the clipboard and the stored share info.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /** A scheme-relative URL ("//host/...") gets "http:" in front; others stay as they are. */
    public static String fixImageUrl(String url) {
        return url != null && url.startsWith("//") ? "http:" + url : url;
    }

    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String html) {
        if (html == null) {
            return new SpannableString("");
        }
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(html);
    }

    /** Standard Base64 of the UTF-8 bytes. */
    public static String encodeBase64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    /** Keeps the package and WeChat app id the server picked for the current share, where LoginActivity keeps them. */
    public static void saveShareInfo(String packageName, String wxAppId) {
        WechatSp sp = WechatSp.with(MyApplication.Companion.getMappContext());
        sp.putString("wechat_share_pkg_key", packageName);
        sp.putString("wechat_share_appid_key", wxAppId);
    }

    public static void copyToClipboard(String text, Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /** The clipboard's first item as text, "" when it holds nothing. */
    public static String getClipboardText(Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = cm.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return "";
        }
        return String.valueOf(clip.getItemAt(0).coerceToText(context));
    }

    public static String urlEncode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
