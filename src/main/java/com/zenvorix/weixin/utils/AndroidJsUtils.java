/*
 * Gives a WebView page a set of @JavascriptInterface methods for native work. The page can share
 * text, links and images, open other apps, browsers, settings and in-app screens, copy to and read
 * the clipboard, and read device and app details. The link and image share methods pass their data
 * to ShareInfoHelper.share with a target read from AppConfig. Work then continues in one of two
 * callbacks: onShareWxJarCall runs an SDK share through ShareHelper, and onShareSystemJarCall runs
 * a system chooser share through ShareIntentHelper. Page actions that other screens must handle
 * are posted as EventBus events. The Context and FragmentActivity given at construction are shared
 * by every method.
 */
package com.zenvorix.weixin.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.zenvorix.weixin.R;
import com.zenvorix.weixin.activity.main.MainActivity;
import com.zenvorix.weixin.activity.web.DoWebViewActivity;
import com.zenvorix.weixin.activity.web.HuDongWebActivity;
import com.zenvorix.weixin.activity.web.OtherWebDetailActivity;
import com.zenvorix.weixin.activity.web.WebDetailActivity;
import com.zenvorix.weixin.bean.ArticleEvent;
import com.zenvorix.weixin.bean.CommentReplyEvent;
import com.zenvorix.weixin.bean.JsMessageEvent;
import com.zenvorix.weixin.bean.LoginEvent;
import com.zenvorix.weixin.bean.PageRefreshEvent;
import com.zenvorix.weixin.bean.ShareItem;
import com.zenvorix.weixin.bean.ShareResultEvent;
import com.zenvorix.weixin.bean.UpdateEvent;
import com.zenvorix.weixin.bean.ValueItem;
import com.zenvorix.weixin.base.MyApplication;
import com.zenvorix.weixin.callback.DialogTextCallback;
import com.zenvorix.weixin.callback.ShareJarCallback;
import com.zenvorix.weixin.net.response.JsShareArticleDataResponse;
import com.zenvorix.weixin.service.ShareBackService;
import com.zenvorix.weixin.service.UsageStatsUtils;
import com.zenvorix.weixin.share.ShareHelper;
import com.zenvorix.weixin.share.ShareInfoHelper;
import com.zenvorix.weixin.share.ShareIntentHelper;

import org.greenrobot.eventbus.EventBus;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the Context and FragmentActivity that the bridge methods act through. isFragment is read
 * only by button(), which passes it on to Navigator.toMainWithBtn.
 */
public class AndroidJsUtils implements Serializable {

    /**
     * Log tag used only by toOpenCommentTwoDialog; other methods pass their own literal tag
     * strings.
     */
    private final String TAG = "AndroidJsUtils";

    /**
     * Used to start activities, services and share intents, and checked by runtime type in
     * showRewardColorDialog. Several methods return early when it is null or finishing; others use
     * it directly.
     */
    private FragmentActivity mActivity;
    /**
     * Used for the clipboard service, share dialogs, the package manager, string resources and the
     * write-permission check.
     */
    private Context mContext;
    private boolean isFragment = false;



    /**
     * Only stores the three references; nothing is checked or started until the page calls a
     * bridge method.
     */
    public AndroidJsUtils(Context context, FragmentActivity activity, boolean isFragment) {
        this.mContext = context;
        this.mActivity = activity;
        this.isFragment = isFragment;
    }


    /**
     * 获得分享结果回调
     */
    @JavascriptInterface
    public void newUserShouTuShareResult(String act,String shareSrc,String title,String content,String images,String url){
        // Packs the six values from the page into one event, so any EventBus subscriber for
        // ShareResultEvent gets the result without holding a reference to this bridge.
        ShareResultEvent event = new ShareResultEvent(act,shareSrc,title,content,images,url);
        EventBus.getDefault().post(event);
    }


    /**
     * Always returns a string to JS. On success it is the network type. If anything throws, the
     * string is "error:" plus the exception message, so the page can tell the two cases apart by
     * that prefix.
     */
    @JavascriptInterface
    public String getNetType() {
        try {
            String networkType = NetworkUtils.getNetworkType(MyApplication.Companion.getMappContext());
            // Concatenating with an empty string turns a null network type into the literal text
            // "null" instead of passing null to JS.
            return "" + networkType;
        } catch (Exception e) {
            e.printStackTrace();
            return "error:" + e.getMessage();
        }
    }



    //转发微信好友
    @JavascriptInterface
    public void shareTextToWX(String text)
    {
        // Hands the text straight to the chat share intent. It does not look up a target, does not
        // go through ShareInfoHelper and has no try/catch.
        ShareIntentHelper.INSTANCE.shareTextToWeChat(mActivity,text);
    }

    //转发朋友圈
    @JavascriptInterface
    public void shareTextToPYQ(String text, String from)
    {
        // The whole share flow sits in a try block, so a failure in AppConfig or ShareInfoHelper
        // is only printed and the page gets no error back.
        try {
            String shareTarget = AppConfig.instance.getWeixinTimelineTarget();


            // from is passed as the share type, and the same text is used as both title and
            // content. Images, url and wxUrl are empty strings, because a text share has no link
            // or picture.
            ShareInfoHelper.INSTANCE.share(from,shareTarget,text,text,"","","",new ShareJarCallback() {
                @Override
                public void onShareWxJarCall(String shareType, String shareSrc, String title, String content, String images, String url) {
                    // Only content reaches the timeline text share; title, images and url from the
                    // callback are not used.
                    ShareHelper.INSTANCE.shareTextToTimeline(content);
                }

                @Override
                public void onShareSystemJarCall(String systemType, String content) {
                    // System path: the single content string is offered to the system chooser as
                    // plain text.
                    ShareIntentHelper.INSTANCE.shareTextWithChooser(mActivity,content);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //转发微信好友
    @JavascriptInterface
    public void shareUrlToWX(String shareType, String title, String content, String images, String url, String wxUrl) {
        try {
            // The target from AppConfig is what ShareInfoHelper uses to choose between the SDK
            // callback and the system callback below.
            String shareTarget = AppConfig.instance.getWeixinTarget();


            ShareInfoHelper.INSTANCE.share(shareType,shareTarget,title,content,images,url,wxUrl,new ShareJarCallback() {
                @Override
                public void onShareWxJarCall(String shareType, String shareSrc, String title, String content, String images, String url) {
                    // The SDK path acts only when ShareInfoHelper reports "weixin" as the source.
                    // Any other source is silently ignored here.
                    if ("weixin".equals(shareSrc)) {
                        // Only the exact string "video" picks the video share. Any other value,
                        // including null, falls through to a webpage share of the same url, title,
                        // content and images.
                        if ("video".equals(shareType)) {
                            ShareHelper.INSTANCE.shareVideoToSession(url, title, content, images);
                        } else {
                            ShareHelper.INSTANCE.shareWebpageToSession(url, title, content, images);
                        }
                    }
                }

                @Override
                public void onShareSystemJarCall(String systemType, String content) {
                    // The system path gets one content string and shares it as text, whatever the
                    // original share type was.
                    ShareIntentHelper.INSTANCE.shareTextWithChooser(mActivity,content);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //转发朋友圈
    @JavascriptInterface
    public void shareUrlToPYQ(String shareType, String title, String content, String images, String url, String wxUrl) {
        try {
            // Same flow as shareUrlToWX, but with the timeline target from AppConfig and the
            // timeline share methods in the callback.
            String shareTarget = AppConfig.instance.getWeixinTimelineTarget();

            ShareInfoHelper.INSTANCE.share(shareType,shareTarget,title,content,images,url,wxUrl,new ShareJarCallback() {
                @Override
                public void onShareWxJarCall(String shareType, String shareSrc, String title, String content, String images, String url) {
                    // The timeline source key is spelled "weixintmline". It must match exactly
                    // what ShareInfoHelper passes back, or nothing is shared.
                    if ("weixintmline".equals(shareSrc)) {
                        if ("video".equals(shareType)) {
                            ShareHelper.INSTANCE.shareVideoToTimeline(url, title, content, images);
                        } else {
                            ShareHelper.INSTANCE.shareWebpageToTimeline(url, title, content, images);
                        }
                    }
                }

                @Override
                public void onShareSystemJarCall(String systemType, String content) {
                    ShareIntentHelper.INSTANCE.shareTextWithChooser(mActivity,content);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //转发QQ
    @JavascriptInterface
    public void shareUrlToQQ(String shareType,String title,String content,String images,String url,String wxUrl) {
        try {

            // Target for QQ comes from AppConfig; the rest of the flow matches the other link
            // shares.
            String shareTarget = AppConfig.instance.getQqTarget();

            ShareInfoHelper.INSTANCE.share(shareType,shareTarget,title,content,images,url,wxUrl,new ShareJarCallback() {
                @Override
                public void onShareWxJarCall(String shareType, String shareSrc, String title, String content, String images, String url) {
                    if ("qq".equals(shareSrc)) {
                        // All three IUiListener methods are empty, so QQ completion, errors and
                        // cancels are not passed back to the page or logged.
                        ShareHelper.INSTANCE.shareToQq(mActivity, title, content, url, images, new IUiListener() {
                            @Override
                            public void onComplete(Object o) {
                            }

                            @Override
                            public void onError(UiError uiError) {
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                    }
                }

                @Override
                public void onShareSystemJarCall(String systemType, String content) {
                    ShareIntentHelper.INSTANCE.shareTextWithChooser(mActivity,content);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //转发QQ空间
    @JavascriptInterface
    public void shareUrlToQZONE(String shareType,String title,String content,String images,String url,String wxUrl) {
        try {


            String shareTarget = AppConfig.instance.getQzoneTarget();

            ShareInfoHelper.INSTANCE.share(shareType,shareTarget,title,content,images,url,wxUrl,new ShareJarCallback() {
                @Override
                public void onShareWxJarCall(String shareType, String shareSrc, String title, String content, String images, String url) {
                    if ("qzone".equals(shareSrc)) {
                        // The Qzone share takes a list of images, so the single images string is
                        // wrapped in a one-element list. An empty string still yields one entry.
                        ArrayList<String> imageList = new ArrayList<String>();
                        imageList.add(images);
                        ShareHelper.INSTANCE.shareToQzone(mActivity, title, content, url, imageList, new IUiListener() {
                            @Override
                            public void onComplete(Object o) {
                            }

                            @Override
                            public void onError(UiError uiError) {
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                    }
                }

                @Override
                public void onShareSystemJarCall(String systemType, String content) {
                    ShareIntentHelper.INSTANCE.shareTextWithChooser(mActivity,content);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //微信好友
    @JavascriptInterface
    public void shareImageToWX(String shareType, String imagesLocalUrl) {
        try {
            String shareTarget = AppConfig.instance.getWeixinTarget();


            // Title, content and images are empty. The local image path goes in as both url and
            // wxUrl, and the callback reads it back from url.
            ShareInfoHelper.INSTANCE.share(shareType,shareTarget,"","","",imagesLocalUrl,imagesLocalUrl,new ShareJarCallback() {
                @Override
                public void onShareWxJarCall(String shareType, String shareSrc, String title, String content, String images, String url) {
                    if ("weixin".equals(shareSrc)) {
                        ShareHelper.INSTANCE.shareImageUrlToSession(url);
                    }
                }

                @Override
                public void onShareSystemJarCall(String systemType, String content) {
                    // Unlike the link shares, the system path here offers content to the chooser
                    // as an image, not as text.
                    ShareIntentHelper.INSTANCE.shareImageWithChooser(mActivity,content);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //朋友圈
    @JavascriptInterface
    public void shareImageToPYQ(String shareType, String imagesLocalUrl) {
        try {
            String shareTarget = AppConfig.instance.getWeixinTimelineTarget();
            // Here imagesLocalUrl also fills the images slot. Concatenating shareTarget with an
            // empty string turns a null target into the string "null" before it reaches
            // ShareInfoHelper.
            ShareInfoHelper.INSTANCE.share(shareType,""+shareTarget,"","",imagesLocalUrl,imagesLocalUrl,imagesLocalUrl,new ShareJarCallback() {
                @Override
                public void onShareWxJarCall(String shareType, String shareSrc, String title, String content, String images, String url) {
                    if ("weixintmline".equals(shareSrc)) {
                        ShareHelper.INSTANCE.shareImageUrlToTimeline(url);
                    }
                }

                @Override
                public void onShareSystemJarCall(String systemType, String content) {
                    ShareIntentHelper.INSTANCE.shareImageWithChooser(mActivity,content);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //QQ
    @JavascriptInterface
    public void shareImageToQQ(String shareType,String imagesLocalUrl) {
        try {
            String shareTarget = AppConfig.instance.getQqTarget();

            ShareInfoHelper.INSTANCE.share(shareType,shareTarget,"","",imagesLocalUrl,imagesLocalUrl,imagesLocalUrl,new ShareJarCallback() {
                @Override
                public void onShareWxJarCall(String shareType, String shareSrc, String title, String content, String images, String url) {
                    if ("qq".equals(shareSrc)) {
                        // The QQ image share reads the images argument of the callback, while the
                        // chat and timeline image shares read url.
                        ShareHelper.INSTANCE.shareImageToQq(mActivity,images , new IUiListener() {
                            @Override
                            public void onComplete(Object o) {

                            }

                            @Override
                            public void onError(UiError uiError) {

                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    }
                }

                @Override
                public void onShareSystemJarCall(String systemType, String content) {
                    ShareIntentHelper.INSTANCE.shareImageWithChooser(mActivity,content);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    /**
     * Shows a target picker, then calls the matching single-target link share with the same six
     * values. The parameters are final so the anonymous dialog callback can capture them.
     */
    @JavascriptInterface
    public void shareAllUrlTarget(final String shareType,final String title, final String content, final String images,final String url,final String wxUrl,String isOpenQQ) {

        try {

            Log.i("YUB","shareAllUrlTarget: ");

            // Chat and timeline are always offered. Worked example: isOpenQQ "1" gives four items
            // (chat, timeline, QQ, Qzone); "0" or any other value gives two.
            List<ShareItem> itemList = new ArrayList<>();
            ShareItem wx = new ShareItem("weixin", R.drawable.share_wx, "微信");
            ShareItem pyq = new ShareItem("weixintmline",R.drawable.share_pyq,"朋友圈");
            ShareItem qq = new ShareItem("qq",R.drawable.share_qq,"QQ");
            ShareItem qzone = new ShareItem("qzone",R.drawable.share_qzone,"QQ空间");

            itemList.add(wx);
            itemList.add(pyq);

            // equals is called on isOpenQQ itself, so a null value throws inside the try. The
            // catch only prints it, and no dialog is shown.
            if (isOpenQQ.equals("1")) {
                  itemList.add(qq);
                  itemList.add(qzone);
             }


            ShareDialog dialog = new ShareDialog(mContext, itemList, new DialogTextCallback() {
                @Override
                public void onDialogText(Dialog dialog, String targetType) {

                    // Each case calls back into the public share method for that key. A target key
                    // not listed here does nothing.
                    switch (targetType) {
                        case "weixin" :

                            shareUrlToWX(shareType,title,content,images,url,wxUrl);

                            break;
                        case "qq" :
                            shareUrlToQQ(shareType,title,content,images,url,wxUrl);

                            break;
                        case "qzone" :
                            shareUrlToQZONE(shareType,title,content,images,url,wxUrl);

                            break;
                        case "weixintmline" :
                            shareUrlToPYQ(shareType,title,content,images,url,wxUrl);

                            break;
                    }

                }
            });

            dialog.showDialog();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 弹出选择框，分享图片到微信好友、朋友圈或QQ
     */
    @JavascriptInterface
    public void shareAllImageTarget(final String shareType,final String imagesLocalUrl) {

        // Offers a fixed list of three targets (chat, timeline, QQ); Qzone is not added for
        // images.
        try {

            List<ShareItem> itemList = new ArrayList<>();
            ShareItem wx = new ShareItem("weixin", R.drawable.share_wx, "微信");
            ShareItem pyq = new ShareItem("weixintmline",R.drawable.share_pyq,"朋友圈");
            ShareItem qq = new ShareItem("qq",R.drawable.share_qq,"QQ");

            itemList.add(wx);
            itemList.add(pyq);
            itemList.add(qq);

            ShareDialog dialog = new ShareDialog(mContext, itemList, new DialogTextCallback() {
                @Override
                public void onDialogText(Dialog dialog, String targetType) {

                    // The keys must match the ShareItem keys built above; each case forwards
                    // shareType and the local path to the single-target image share.
                    switch (targetType) {
                        case "weixin" :

                            shareImageToWX(shareType,imagesLocalUrl);

                            break;
                        case "qq" :
                            shareImageToQQ(shareType,imagesLocalUrl);

                            break;

                        case "weixintmline" :
                            shareImageToPYQ(shareType,imagesLocalUrl);

                            break;
                    }

                }
            });
            dialog.showDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Goes straight to the system text chooser, with no install check and no target lookup.
     */
    @JavascriptInterface
    public void shareSystemToText(String text) {

        ShareIntentHelper.INSTANCE.shareTextWithChooser(mActivity,text);

    }

    /**
     * The image goes to the system chooser only when the package from getWeixinPackageName is
     * installed. Otherwise a toast is shown and nothing is shared.
     */
    @JavascriptInterface
    public void shareSystemToImage(String text) {

        //分享图片
        if ( ToastUtils.isAppInstalled(AppConfig.instance.getWeixinPackageName())) {
            //判断微信存在则调用
            ShareIntentHelper.INSTANCE.shareImageWithChooser(mActivity,text);
        } else {
            ToastUtils.showToast("还没有安装微信，无法分享!");
        }
    }

    @JavascriptInterface
    public void shareWxPkgToText(String text) {

        // Same install gate as shareSystemToImage, but the text goes to the chat share intent
        // instead of the chooser.
        if ( ToastUtils.isAppInstalled(AppConfig.instance.getWeixinPackageName())) {

            ShareIntentHelper.INSTANCE.shareTextToWeChat(mActivity,text);

        } else {
            ToastUtils.showToast("还没有安装微信，无法分享!");
        }

    }

    @JavascriptInterface
    public void shareWxPkgToImage(String text) {


        // Install gate, then the image path goes to the chat image share intent.
        if ( ToastUtils.isAppInstalled(AppConfig.instance.getWeixinPackageName())) {
            ShareIntentHelper.INSTANCE.shareImageToWeChat(mActivity,text);
        } else {
            ToastUtils.showToast("还没有安装微信，无法分享!");
        }
    }

    @JavascriptInterface
    public void sharePyqPkgToImageText(String images,String text) {
        // Install gate, then the image and text go together to the timeline share intent.
        if ( ToastUtils.isAppInstalled(AppConfig.instance.getWeixinPackageName())) {
            ShareIntentHelper.INSTANCE.shareImageToTimeline(mActivity,images,text);
        } else {
            ToastUtils.showToast("还没有安装微信，无法分享!");
        }
    }

    /**
     * 分享链接文章回调
     * @param params
     */
    @JavascriptInterface
    public void shareArtVideoUrlParams(final String params) {
        // Takes one JSON string and routes it to any share source, including copy-link and system
        // chooser, instead of separate arguments.
        Log.i("AndroidJsUtils","参数 = "+params);

        // A null payload is ignored before parsing.
        if (params == null) {
            return;
        }
        Gson gson = new Gson();
        Type type = new TypeToken<JsShareArticleDataResponse>(){}.getType();
        // Gson maps the JSON onto JsShareArticleDataResponse. An empty string gives null, which
        // skips the whole share. Malformed JSON throws from fromJson; there is no try/catch in
        // this method.
        JsShareArticleDataResponse response = gson.fromJson(params,type);


        if (response != null) {
            // Every field is concatenated with an empty string, so missing fields become the text
            // "null". For example, JSON without wxurl gives wxUrl "null".
            String title = ""+response.getTitle();
            String content = ""+response.getText();
            String images = ""+response.getImage();
            String url = ""+response.getUrl();
            String wxUrl = ""+response.getWxurl();
            String shareSrc = ""+response.getShareSrc();
            String shareTarget = ""+response.getShareTarget();



            // Unlike the other share methods, shareSrc from the payload is passed as the share
            // type and shareTarget from the payload is the target; AppConfig is not used.
            ShareInfoHelper.INSTANCE.share(shareSrc,shareTarget,title,content,images,url,wxUrl,new ShareJarCallback() {
                @Override
                public void onShareWxJarCall(String shareType, String shareSrc, String title, String content, String images, String url) {
                    // Switches on the source reported back. "qq" and "qzone" use the QQ SDK, and
                    // the two chat keys pick video or webpage as above. "system" shares the url as
                    // text, "copylink" copies the url, and any other value does nothing.
                    switch (shareSrc) {
                        case "qq" :
                            ShareHelper.INSTANCE.shareToQq(mActivity, title, content, url, images, new IUiListener() {
                                @Override
                                public void onComplete(Object o) {
                                }

                                @Override
                                public void onError(UiError uiError) {
                                }

                                @Override
                                public void onCancel() {
                                }
                            });
                            break;
                        case "qzone" :

                            // Qzone needs a list, so the single image string becomes a one-element
                            // list, as in shareUrlToQZONE.
                            ArrayList<String> imageList = new ArrayList<String>();
                            imageList.add(images);
                            ShareHelper.INSTANCE.shareToQzone(mActivity, title, content, url, imageList, new IUiListener() {
                                @Override
                                public void onComplete(Object o) {
                                }

                                @Override
                                public void onError(UiError uiError) {
                                }

                                @Override
                                public void onCancel() {
                                }
                            });

                            break;
                        case "weixin" :
                            if ("video".equals(shareType)) {
                                ShareHelper.INSTANCE.shareVideoToSession(url, title, content, images);
                            } else {
                                ShareHelper.INSTANCE.shareWebpageToSession(url, title, content, images);
                            }

                            break;
                        case "weixintmline" :
                            if ("video".equals(shareType)) {
                                ShareHelper.INSTANCE.shareVideoToTimeline(url, title, content, images);
                            } else {
                                ShareHelper.INSTANCE.shareWebpageToTimeline(url, title, content, images);
                            }
                            break;

                        case "system" :
                            ShareIntentHelper.INSTANCE.shareTextWithChooser(mActivity,url);

                            break;

                        case "copylink" :
                            // The url is concatenated with an empty string before copying, so a
                            // null url copies the text "null". The toast confirms the copy.
                            StringUtils.copyToClipboard(""+url,mContext);
                            ToastUtils.showToast("复制链接成功!");

                            break;

                    }
                }

                @Override
                public void onShareSystemJarCall(String systemType, String content) {
                    // "copylink" copies the content and "pic" offers it to the chooser as an
                    // image. Any other value falls through to a plain-text chooser share.
                    switch (systemType) {
                        case "copylink" :
                            StringUtils.copyToClipboard(""+content,mContext);
                            ToastUtils.showToast("复制链接成功!");

                            break;
                        case "pic" :
                            ShareIntentHelper.INSTANCE.shareImageWithChooser(mActivity,content);

                            break;
                        default:
                            ShareIntentHelper.INSTANCE.shareTextWithChooser(mActivity,content);

                            break;
                    }
                }
            });

            }

        }

    /**
     * js获取userOpenId
     */
    @JavascriptInterface
    public String getUserOpenID() {
        // Passes the open id held by UserSession straight to the page.
        return UserSession.instance.getOpenId();
    }

    @JavascriptInterface
    public void onStartBDActivity(String url, String title, String seqno) {
        // Opens the detail screen through Navigator without a null check on mActivity.
        Navigator.instance.openOtherWebDetail(mActivity,url,title,seqno);
    }
    @JavascriptInterface
    public void onOpenHuDongAdActivity(String url,String title, String seqno) {
        Log.i("AndroidJsUtils", "ok-onOpenHuDongAdActivity: seqno = " + seqno);
        // Opens the interactive web screen only when an activity is present; otherwise the call is
        // silently dropped.
        if (mActivity != null) {
            Navigator.instance.openHuDongWeb(mActivity,url,title,seqno);
        }
    }

    @JavascriptInterface
    public void toOpenCommentListLayout(String articleId) {
        // The article id goes out as an ArticleEvent; whichever screen subscribes opens its
        // comment list.
        EventBus.getDefault().post(new ArticleEvent(articleId));

    }

    @JavascriptInterface
    public void toOpenCommentTwoDialog(String commentId,String name) {
        Log.d(TAG, "打开二级评论框...." + name);
        // Posts the comment id and name so a subscriber can open the reply dialog for that
        // comment.
        EventBus.getDefault().post(new CommentReplyEvent(commentId,name));
    }

    /**
     * 复制到剪切板并打开淘宝
     */
    @JavascriptInterface
    public void onCopy(String copy) {
        // Null or empty text is ignored entirely: nothing is copied and no toast is shown.
        if (copy != null && !"".equals(copy)) {
            ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            // 将文本内容设置到剪贴板
            ClipData clipData = ClipData.newPlainText("text", copy);
            // The clipboard service result is null-checked, so without it the copy is skipped but
            // the install check below still runs.
            if (cm != null) {
                cm.setPrimaryClip(clipData);
            }

            // The install check reads the package name from AppConfig, while the launch below uses
            // its own literal package name.
            if ( ToastUtils.isAppInstalled(AppConfig.instance.getTaobaoPackageName())) {
                ToastUtils.showToast("淘口令 已复制到剪切板 ->自动打开 淘宝app");
                try {
                    String packageName = "com.taobao.taobao";
                    // Any exception while resolving or starting the launch intent is caught and
                    // shown as the failure toast, instead of reaching the page.
                    Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(packageName);
                    mActivity.startActivity(intent);
                } catch (Exception e) {
                    ToastUtils.showToast("打开淘宝失败...请允许唤醒淘宝");
                }
            } else {
                ToastUtils.showToast("没有找到淘宝app,请先下载淘宝");
            }
        }
    }

    /**
     * 在淘宝中打开链接
     */
    @JavascriptInterface
    public void onTaobao(String className, String copy) {
        // A null or empty className falls back to a default browser activity class inside the
        // target package.
        if (className == null || "".equals(className)) {
            className = "com.taobao.browser.BrowserActivity";
        }


        if ( ToastUtils.isAppInstalled(AppConfig.instance.getTaobaoPackageName())) {
            ToastUtils.showToast("正在打开淘宝app...");
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // copy is parsed as the data Uri, and the intent is made explicit by package and class
            // name, so it only opens that component.
            Uri content_url = Uri.parse(copy);
            intent.setData(content_url);
            intent.setClassName("com.taobao.taobao", className);
            mActivity.startActivity(intent);

        } else {
            //没有淘宝,open在浏览器
            openBrowser(copy);
        }
    }

    @JavascriptInterface
    public void onZhiFuBao(String copy) {
        // Hands the string to Navigator.openAlipay with no checks of its own.
        Navigator.instance.openAlipay(mActivity,copy);
    }

    @JavascriptInterface
    public void onLoadApp(String url) {
        try {
            // Worked example: if currentTimeMillis returned 12345, the file would be named
            // "tg_12345.apk". Any exception from the downloader falls back to opening the url in a
            // browser.
            ApkDownloader downloader = new ApkDownloader(mContext);

            String fileName = "tg_" + System.currentTimeMillis()+".apk";
            downloader.download(url,fileName);
        } catch (Exception e) {
            e.printStackTrace();
            Navigator.instance.openBrowser(mActivity,url);
        }
    }

    @JavascriptInterface
    public void toPermissionActivity() {
        try {
            // Returns early when there is no live activity, since settings are opened from it.
            if (mActivity == null || mActivity.isFinishing()) {
                return;
            }
            // The package URI is written out in full, not built from getPackageName(), so the
            // app-details screen it opens is always for that fixed package.
            Uri packageURI = Uri.parse("package:com.zenvorix.weixin");
            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
            mActivity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showLongToast("打开设置失败，请手动打开");
        }


    }

    /**
     * 是否拥有手机使用情况权限
     * @return true 已有 false 无
     */
    @JavascriptInterface
    public boolean hasUsageStatsManager(){
        // Uses the application context from MyApplication, not mContext, to ask UsageStatsUtils
        // whether usage access is granted.
        return UsageStatsUtils.hasPermission(MyApplication.Companion.getMappContext());
    }

    /**
     * 打开手机使用情况设置页面
     */
    @JavascriptInterface
    public void toOpenUsageStatsManagerActivity() {
        try {
            if (mActivity == null || mActivity.isFinishing()) {
                return;
            }
            // The usage-access settings screen is only opened on API 21 and above; on older
            // versions the call does nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Intent intent = new Intent(android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS);
                mActivity.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @JavascriptInterface
    public void openInstallApp(String packageName) {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        // A null package name is ignored; Navigator.openApp is only called with a non-null value.
        if (packageName != null) {
            Navigator.instance.openApp(mActivity,packageName);
        }
    }

    @JavascriptInterface
    public void openQQBrowser(String url,String serviceValue) {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        // ShareBackService is started before the browser opens. It gets the package to put in
        // share_package and the launch URI. A null serviceValue becomes the string "null" through
        // concatenation.
        Intent serviceIntent = new Intent(mActivity, ShareBackService.class);
        // The share_package extra here is fixed to the chat package, not the browser package.
        serviceIntent.putExtra("share_package", "com.tencent.mm");
        serviceIntent.putExtra("launch_uri",""+serviceValue);
        mActivity.startService(serviceIntent);

        Navigator.instance.openQqBrowser(mActivity,url);

    }
    @JavascriptInterface
    public void openUCBrowser(String url,String serviceValue) {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        Intent serviceIntent = new Intent(mActivity, ShareBackService.class);
        // Same as openQQBrowser, but share_package is set to the browser package written here and
        // the url opens in that browser.
        serviceIntent.putExtra("share_package", "com.UCMobile");
        serviceIntent.putExtra("launch_uri",""+serviceValue);
        mActivity.startService(serviceIntent);

        Navigator.instance.openUcBrowser(mActivity,url);

    }
    /**
     * Four-argument form: starts ShareBackService for the given package, then opens a named
     * activity of that package with packageUrl.
     */
    @JavascriptInterface
    public void openShareApp(String packageName , String packageActivity, String packageUrl,String serviceValue) {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        Intent serviceIntent = new Intent(mActivity, ShareBackService.class);
        serviceIntent.putExtra("share_package", packageName);
        serviceIntent.putExtra("launch_uri",""+serviceValue);
        mActivity.startService(serviceIntent);

        Navigator.instance.openAppActivity(mActivity,packageName, packageActivity,packageUrl);

    }

    /**
     * Three-argument form: posts an UpdateEvent first, then starts ShareBackService, then opens
     * the package with the url and no activity name.
     */
    @JavascriptInterface
    public void openShareApp(String packageName , String packageUrl,String serviceValue) {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        EventBus.getDefault().post(new UpdateEvent());
        Intent serviceIntent = new Intent(mActivity, ShareBackService.class);
        serviceIntent.putExtra("share_package", packageName);
        serviceIntent.putExtra("launch_uri",""+serviceValue);
        mActivity.startService(serviceIntent);

        Navigator.instance.openAppWithUrl(mActivity,packageName, packageUrl);
    }

    @JavascriptInterface
    public void openInstallAppBySchemas(String schema) {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        // A null schema is ignored; otherwise Navigator opens it.
        if (schema != null) {
            Navigator.instance.openSchema(mActivity,schema);
        }
    }

    /**
     * Also the fallback used by onTaobao when the target package is missing.
     */
    @JavascriptInterface
    public void openBrowser(String copy) {
        Navigator.instance.openBrowser(mActivity,copy);
    }

    /**
     * 仅复制到剪切板
     */
    @JavascriptInterface
    public void onCopyJust(String copy) {
        // Unlike onCopy, the clipboard service is not null-checked, but any exception is caught
        // and printed.
        try {
            if (copy != null && !"".equals(copy)) {
                ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容设置到剪贴板
                ClipData clipData = ClipData.newPlainText("text", copy);
                cm.setPrimaryClip(clipData);
                // The toast shows the copied text between > and <. For example, "abc" gives
                // "复制>abc<成功!现在可以去粘贴了".
                ToastUtils.showToast("复制>" + copy + "<成功!现在可以去粘贴了");
            } else {
                ToastUtils.showToast("要复制的字符串不能为空");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭当前页面
     */
    @JavascriptInterface
    public void cancel() {
        // LoginEvent is posted before the activity finishes, and it is posted even when mActivity
        // is null.
        EventBus.getDefault().post(new LoginEvent());
        if (mActivity != null) {
            mActivity.finish();
        }
    }

    @JavascriptInterface
    public String getAppChannel() {
        // Reads the channel from the app_channel string resource through mContext.
        return ""+mContext.getString(R.string.app_channel);
    }

    @JavascriptInterface
    public int getAppVersion() {
        // Returns the integer version code from ToastUtils.
        return ToastUtils.getVersionCode();
    }

    @JavascriptInterface
    public int getOSVersion() {
        // Returns the API level as an int (for example 28), while getSystemVersion returns the
        // release name (for example "9").
        return Build.VERSION.SDK_INT;
    }

    @JavascriptInterface
    public String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    @JavascriptInterface
    public String getAppVersionName() {
        return ToastUtils.getAppVerName();
    }

    @JavascriptInterface
    public boolean openQQ(String key) {
        Intent intent = new Intent();
        // key is appended to the end of the fixed URI with no encoding of its own.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
           // Returns true once the intent starts. If no app handles the URI, the exception is
           // caught, a toast is shown and false is returned to JS.
           mActivity.startActivity(intent);
           return true;
        } catch (Exception e) {
            ToastUtils.showToast("未安装手Q或安装的版本不支持");
            return false;
        }
    }

    //本地事件点击的时候，实现原生点击事件
    @JavascriptInterface
    public void button(int btnType) {
        // The button type is turned into a string (3 becomes "3") and passed with isFragment to
        // Navigator.toMainWithBtn.
        Navigator.instance.toMainWithBtn(mActivity,""+btnType,isFragment);
    }


    /**
     * 获取粘贴板文字
     */
    @JavascriptInterface
    public String getClipboardStr() {
        // Returns an empty string when mContext is null, so the page never gets null from this
        // call.
        return mContext != null ? StringUtils.getClipboardText(mContext) : "";
    }



    /**
     * True only when WRITE_EXTERNAL_STORAGE is currently granted to the app.
     */
    private boolean checkWritePermission() {
        int per = ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return per == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 去设置界面
     */
    private void toSettingActivity(final Activity activity, Context context) {
        // Returns when the stored mActivity is null or finishing, even though the dialog is built
        // from the context argument and the settings intent starts from the activity argument.
        try {
            if (mActivity == null || mActivity.isFinishing()) {
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("提示");
            builder.setMessage("我们可能需要用到存储SD卡的权限，来下载需要分享的图片，请点击确定去设置中打开该权限!");
            // Confirm closes the dialog, then opens the same fixed app-details settings page as
            // toPermissionActivity; cancel only closes the dialog.
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    Uri packageURI = Uri.parse("package:com.zenvorix.weixin");
                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                    activity.startActivity(intent);
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Tells the screen hosting this bridge to show a reward message. A text message is used as is,
     * while a JSON message is reduced to its value_pre field first.
     */
    @JavascriptInterface
    public void showRewardColorDialog(String rewardStr) {
        Log.i("AndroidJsUtils","显示阅读奖励::" + rewardStr);

        // A null activity means there is no screen to post for, so nothing happens.
        if (mActivity == null) {
            return;
        }
        String reward = rewardStr;
        // Only a string starting with "{" is parsed; startsWith needs a non-null rewardStr. For
        // example, {"value_pre":"+10"} gives "+10", and an object without value_pre gives "null".
        if (reward.startsWith("{")) {
            Gson gson = new Gson();
            Type typeItem = new TypeToken<ValueItem>(){}.getType();
            ValueItem valueItem = gson.fromJson(reward, typeItem);
            if (valueItem != null) {
                reward = ""+valueItem.getValue_pre();
            } else {
                reward = "恭喜，已获得阅读收益";
            }
        }


        // The screen tag posted is chosen by the activity's runtime type. An activity that is none
        // of these five types gets no event.
        if (mActivity instanceof MainActivity) {
            Log.i("AndroidJsUtils","MainActivity");
            EventBus.getDefault().post(new JsMessageEvent("MainActivity",reward));
        } else if (mActivity instanceof WebDetailActivity) {
            Log.i("AndroidJsUtils","WebDetailActivity");
            EventBus.getDefault().post(new JsMessageEvent("WebDetailActivity",reward));
        } else if (mActivity instanceof OtherWebDetailActivity) {
            Log.i("AndroidJsUtils","OtherWebDetailActivity");
            EventBus.getDefault().post(new JsMessageEvent("OtherWebDetailActivity",reward));
        } else if (mActivity instanceof HuDongWebActivity) {
            Log.i("AndroidJsUtils","HuDongWebActivity");
            EventBus.getDefault().post(new JsMessageEvent("HuDongWebActivity",reward));
        } else if (mActivity instanceof DoWebViewActivity) {
            Log.i("AndroidJsUtils","DoWebViewActivity");
            EventBus.getDefault().post(new JsMessageEvent("DoWebViewActivity",reward));
        }
    }


    @JavascriptInterface
    public void openAppStore(String url) {

        // A null url is ignored. Otherwise the app store detail is opened with the application
        // context and this app's own package name, and any failure is shown as a toast.
        if (url != null) {
            try {

                MarketHelper.openAppStoreDetail(MyApplication.Companion.getMappContext(),mActivity.getPackageName(),url);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showToast("打开应用市场异常!!");
            }
        }
    }


    @JavascriptInterface
    public void onNotifyPageRefresh(String tag){

        // The tag from the page is wrapped in a PageRefreshEvent, so subscribers can decide
        // whether the refresh is for them.
        PageRefreshEvent event = new PageRefreshEvent(tag);
        EventBus.getDefault().post(event);

    }

    @JavascriptInterface
    public void onOpenJifenQiang(int type,String appId,String appKey) {
        // Only logs the appId and the user's open id; type and appKey are not used.
        Log.i("AndroidJsUtils","onOpenJifenQiang: 打开积分墙, appId = "+appId+", cuId = "+ UserSession.instance.getOpenId());
    }

    /**
     * 打开任务窗开启Activity
     */
    @JavascriptInterface
    public void openUserDoTaskActivity(String shareTitleContent) {
        // Opens the task screen with the given title text only when an activity is present.
        if (mActivity != null) {
            Navigator.instance.openUserDoTask(mActivity,shareTitleContent);
        }
    }

    @JavascriptInterface
    public void checkAppUpdate() {
    }

    public void cleanDataCache() {
    }


}
