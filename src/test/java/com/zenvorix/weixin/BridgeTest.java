/*
 * Exercises the page bridge that the page screens register on their WebView under the name
 * "mobile", calling its methods directly as page script would. setUp stores an openid and user
 * code in preferences and swaps the app's IWXAPI for a dynamic proxy that records every sendReq
 * request in wx. It then registers on the default EventBus, launches DoWebViewActivity on the
 * server's art page and takes the bridge from the WebView shadow. Each test makes a bridge call
 * and checks its effect: a recorded WeChat request, a started intent or service, a toast, the
 * clipboard, a preference or a posted event. Backend.idleUntil waits for work that finishes later.
 */
package com.zenvorix.weixin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.Process;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.*;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.zenvorix.server.BackendServer;
import com.zenvorix.weixin.activity.main.MainActivity;
import com.zenvorix.weixin.activity.task.UserDoTaskActivity;
import com.zenvorix.weixin.activity.web.*;
import com.zenvorix.weixin.base.MyApplication;
import com.zenvorix.weixin.bean.LoginEvent;
import com.zenvorix.weixin.bean.ShareResultEvent;
import com.zenvorix.weixin.service.ShareBackService;
import com.zenvorix.weixin.utils.AndroidJsUtils;
import com.zenvorix.weixin.utils.AppConfig;
import com.zenvorix.weixin.utils.AppPaths;
import com.zenvorix.weixin.utils.PrefUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The page bridge (AndroidJsUtils, "mobile") as the pages call it, hosted by a launched web screen. */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
    /**
     * WeChat requests caught by the IWXAPI proxy. A copy-on-write list lets the proxy append while
     * awaitWx polls and removes entries.
     */
    private final List<BaseReq> wx = new CopyOnWriteArrayList<>();
    /**
     * Classes of every event delivered to onEvent. Tests check membership, for example
     * ShareResultEvent after newUserShouTuShareResult.
     */
    private final List<Object> events = new CopyOnWriteArrayList<>();
    private BackendServer server;
    private Application app;
    private DoWebViewActivity page;
    /**
     * Taken from the launched screen's WebView rather than constructed, so each call acts on that
     * screen.
     */
    private AndroidJsUtils js;

    @Before
    public void setUp() {
        server = Backend.use();
        app = RuntimeEnvironment.getApplication();
        // The openid that answersToThePage expects getUserOpenID to return.
        PrefUtils.put(app, AppConfig.instance.getOpenIdKey(), "oid_1001");
        PrefUtils.put(app, AppConfig.instance.getUserCodeKey(), "100001");
        // WeChat stand-in: records the requests the app hands to IWXAPI.
        MyApplication.Companion.setMWXApi((IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(),
                new Class<?>[]{IWXAPI.class}, (p, m, a) -> {
                    // Only sendReq is recorded. Every other IWXAPI method falls through to the
                    // default reply below.
                    if (m.getName().equals("sendReq")) {
                        wx.add((BaseReq) a[0]);
                    }
                    // A proxy that returns null for a primitive return type throws on unboxing. So
                    // boolean methods answer true, int methods answer 0, and everything else
                    // answers null.
                    return m.getReturnType() == boolean.class ? Boolean.TRUE : m.getReturnType() == int.class ? 0 : null;
                }));
        // Registration comes after the proxy is set, so events from any bridge call reach onEvent.
        // tearDown unregisters so later tests' instances do not share delivery.
        EventBus.getDefault().register(this);
        // navigationFromAPage relies on this exact URL counting as the page's own.
        page = launch(DoWebViewActivity.class, server.baseUrl() + "art/1.html", null);
        js = bridge(page, R.id.do_web_view);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(Object e) {
        events.add(e.getClass());
    }

    private <T extends android.app.Activity> T launch(Class<T> cls, String url, String title) {
        // The screens read their page from the loadUrl extra and their toolbar text from title.
        // setup() drives the activity through create, start and resume to visible.
        return Robolectric.buildActivity(cls, new Intent(app, cls).putExtra("loadUrl", url).putExtra("title", title)).setup().get();
    }

    private static AndroidJsUtils bridge(android.app.Activity a, int webId) {
        // The cast fails if the screen registered another type under "mobile".
        return (AndroidJsUtils) shadowOf((WebView) a.findViewById(webId)).getJavascriptInterface("mobile");
    }

    private Intent next() {
        // Runs posted main-looper work first, so starts made from runnables are recorded. Each
        // call consumes one started intent and returns null when there is none.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    private Intent opened(Class<?> screen) {
        Intent i = next();
        // A wrong screen fails on the class name. A missing start throws NullPointerException on
        // getComponent.
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return i;
    }

    private Intent awaitStarted() throws Exception {
        Intent[] got = new Intent[1];
        // Polls until an activity start appears, for paths that download or call the server first.
        // The one-element array lets the lambda hand the intent out.
        Backend.idleUntil(() -> (got[0] = shadowOf(app).getNextStartedActivity()) != null);
        return got[0];
    }

    private SendMessageToWX.Req awaitWx() throws Exception {
        Backend.idleUntil(() -> !wx.isEmpty());
        // Removes the oldest request, so successive awaits in one test see the shares in the order
        // made. The cast assumes every recorded request is a SendMessageToWX.Req.
        return (SendMessageToWX.Req) wx.remove(0);
    }

    /** Installs an app; with an activity, one that answers the filter (default: its launcher). */
    private void install(String pkg, String activity, IntentFilter... filter) throws Exception {
        // A bare PackageInfo is enough for package lookups to find the app. The activity part
        // below is needed only when something must resolve to a launchable screen.
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
        if (activity != null) {
            ComponentName cn = new ComponentName(pkg, activity);
            // With no filter given, the activity answers ACTION_MAIN. The launcher category is
            // added in both cases, so the market filter in handOffs also carries
            // CATEGORY_LAUNCHER.
            IntentFilter f = filter.length > 0 ? filter[0] : new IntentFilter(Intent.ACTION_MAIN);
            f.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(cn);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(cn, f);
        }
    }

    /** The share identity, kept where the WeChat SDK helper keeps it. */
    private String pref(String key) {
        // Mode 0 is MODE_PRIVATE. Returns null when the key was never written, so tests can tell
        // "never written" from an empty value.
        return app.getSharedPreferences("wechat_sp", 0).getString(key, null);
    }

    private String img(String name) {
        // For example, img("a") gives the base URL followed by img/a.png.
        return server.baseUrl() + "img/" + name + ".png";
    }

    // Job 1: the server decides the share; WeChat, QQ, or the system sheet gets it.
    @Test
    public void serverDecidedShares() throws Exception {
        js.shareUrlToWX("article", "标题", "内容", img("a"), "http://x/1", "http://x/wx1");
        SendMessageToWX.Req r = awaitWx();
        assertEquals(SendMessageToWX.Req.WXSceneSession, r.scene);
        assertEquals("http://x/wx1", ((WXWebpageObject) r.message.mediaObject).webpageUrl);
        assertEquals("标题", r.message.title);
        // Each share stores the target package and app id in wechat_sp. These checks read them
        // back.
        assertEquals("com.tencent.mm", pref("wechat_share_pkg_key"));
        assertTrue(!pref("wechat_share_appid_key").isEmpty());

        // With source "video" and an empty WeChat URL, the request holds a WXVideoObject whose
        // videoUrl is the plain URL.
        js.shareUrlToPYQ("video", "V", "D", img("b"), "http://x/v", "");
        r = awaitWx();
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, r.scene);
        assertEquals("http://x/v", ((WXVideoObject) r.message.mediaObject).videoUrl);

        js.shareTextToPYQ("早安", "page");
        r = awaitWx();
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, r.scene);
        assertEquals("早安", ((WXTextObject) r.message.mediaObject).text);
        // The share is also reported under SHARE_INFO. The pattern requires shareSrc to appear
        // before shareTitle in the recorded parameters.
        assertTrue(server.lastPars("SHARE_INFO").matches(".*\"shareSrc\":\"page\".*\"shareTitle\":\"早安\".*"));

        js.shareImageToWX("pic", img("c"));
        r = awaitWx();
        assertEquals(SendMessageToWX.Req.WXSceneSession, r.scene);
        assertTrue(r.message.mediaObject instanceof WXImageObject);

        // A QQ share sends no WeChat request. It shows up only as the package stored in
        // preferences, hence the polling.
        js.shareUrlToQQ("article", "Q", "D", img("d"), "http://x/q", "");
        Backend.idleUntil(() -> "com.tencent.mobileqq".equals(pref("wechat_share_pkg_key")));

        // Neither package nor app id: the system path.
        js.shareArtVideoUrlParams("{\"title\":\"T\",\"url\":\"http://x/c\",\"shareSrc\":\"article\",\"shareTarget\":\"copylink\"}");
        Backend.idleUntil(() -> "复制链接成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("T http://x/c", js.getClipboardStr());
        assertEquals("", pref("wechat_share_pkg_key"));
        // Target pic downloads the image and opens a system chooser, so the start is awaited
        // rather than read at once.
        js.shareArtVideoUrlParams("{\"title\":\"T\",\"url\":\"" + img("p") + "\",\"shareSrc\":\"article\",\"shareTarget\":\"pic\"}");
        assertTrue(sharedFile(awaitStarted()).exists());
    }

    /** The image a chooser shares: lent through the app's FileProvider, saved as SHARE_DIR/shareImg.jpg. */
    private File sharedFile(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT. That inner intent's EXTRA_STREAM
        // is the content URI of the saved image.
        Uri uri = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.zenvorix.weixin.zxsx_file_provider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/shareImg.jpg"));
        // Returns the file on disk rather than the URI, so callers can check that it exists or has
        // content.
        return new File(AppPaths.SHARE_DIR, "shareImg.jpg");
    }

    // Job 2: the pickers show the targets and run the share of the one tapped.
    @Test
    public void sharePickers() throws Exception {
        // The last argument sets the picker's size: "0" gives two targets and "1" gives four.
        js.shareAllUrlTarget("article", "T", "C", img("a"), "http://x/1", "http://x/wx", "0");
        assertEquals(2, pickerItems().getAdapter().getItemCount());
        js.shareAllUrlTarget("article", "T", "C", img("a"), "http://x/1", "http://x/wx", "1");
        RecyclerView items = pickerItems();
        assertEquals(4, items.getAdapter().getItemCount());
        // Tapping the second of the four targets makes a timeline share, as the recorded scene
        // shows.
        items.getChildAt(1).performClick();
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, awaitWx().scene);

        js.shareAllImageTarget("pic", img("b"));
        items = pickerItems();
        // The image picker has three targets, and the first one shares to a WeChat chat.
        assertEquals(3, items.getAdapter().getItemCount());
        items.getChildAt(0).performClick();
        SendMessageToWX.Req r = awaitWx();
        assertEquals(SendMessageToWX.Req.WXSceneSession, r.scene);
        assertTrue(r.message.mediaObject instanceof WXImageObject);
    }

    private RecyclerView pickerItems() {
        // The dialog is shown from posted work, so the looper runs before the latest dialog is
        // read. The assertion fails if it is not showing.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        return d.findViewById(R.id.share_dialog_list);
    }

    // Job 3: direct shares to WeChat screens and the chooser; images saved and lent through the provider.
    @Test
    public void directShares() throws Exception {
        // Text goes straight to com.tencent.mm's ShareImgUI in EXTRA_TEXT, and the start is
        // recorded even though that package is not installed.
        js.shareTextToWX("你好");
        Intent i = next();
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", i.getComponent().getClassName());
        assertEquals("你好", i.getStringExtra(Intent.EXTRA_TEXT));
        js.shareSystemToText("文字");
        assertEquals(Intent.ACTION_CHOOSER, next().getAction());

        // With com.tencent.mm not yet installed, the image share ends with a toast and starts
        // nothing.
        js.shareSystemToImage(img("a"));
        assertEquals("还没有安装微信，无法分享!", ShadowToast.getTextOfLatestToast());
        assertNull(next());

        install("com.tencent.mm", null);
        js.shareSystemToImage(img("a"));
        Intent chooser = awaitStarted();
        assertTrue(sharedFile(chooser).length() > 0);
        // Kept so the next two shares can be shown to lend the same file URI, since every image
        // share saves to shareImg.jpg.
        Uri uri = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);

        js.shareWxPkgToImage(img("b"));
        i = awaitStarted();
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", i.getComponent().getClassName());
        assertEquals(uri, i.getParcelableExtra(Intent.EXTRA_STREAM));

        // The timeline screen gets the caption in the Kdescription extra and the same image URI.
        js.sharePyqPkgToImageText(img("c"), "配文");
        i = awaitStarted();
        assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", i.getComponent().getClassName());
        assertEquals("配文", i.getStringExtra("Kdescription"));
        assertEquals(uri, i.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    // Job 4: the answers the page reads.
    @Test
    public void answersToThePage() throws Exception {
        // Robolectric's default active network is mobile. Clearing it makes the bridge report
        // none.
        assertEquals("mobile", js.getNetType());
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals("none", js.getNetType());
        assertEquals("oid_1001", js.getUserOpenID());
        assertEquals(app.getString(R.string.app_channel), js.getAppChannel());
        PackageInfo self = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        assertEquals(self.versionCode, js.getAppVersion());
        // String.valueOf on both sides makes a null versionName compare equal to a null answer.
        assertEquals(String.valueOf(self.versionName), String.valueOf(js.getAppVersionName()));
        assertEquals(Build.VERSION.SDK_INT, js.getOSVersion());
        assertEquals(Build.VERSION.RELEASE, js.getSystemVersion());
        js.onCopyJust("口令");
        assertEquals("口令", js.getClipboardStr());
        // Access follows the app-ops mode for this uid and package: IGNORED reads as no access and
        // ALLOWED as access.
        usageAccess(AppOpsManager.MODE_IGNORED);
        assertTrue(!js.hasUsageStatsManager());
        usageAccess(AppOpsManager.MODE_ALLOWED);
        assertTrue(js.hasUsageStatsManager());
    }

    private void usageAccess(int mode) {
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), mode);
    }

    // Job 5: clipboard and the shop apps.
    @Test
    public void clipboardAndShops() throws Exception {
        // An empty string is refused with a toast and never reaches the clipboard.
        js.onCopyJust("");
        assertEquals("要复制的字符串不能为空", ShadowToast.getTextOfLatestToast());
        js.onCopyJust("abc");
        assertEquals("abc", js.getClipboardStr());
        assertEquals("复制>abc<成功!现在可以去粘贴了", ShadowToast.getTextOfLatestToast());

        // With no shop app installed, the link opens through a plain view intent carrying the URL.
        js.onTaobao("", "https://s.taobao.com/1");
        Intent i = next();
        assertEquals("https://s.taobao.com/1", i.getDataString());

        // onCopy copies first and only then finds the com.taobao.taobao package missing, so the
        // clipboard is set even though nothing starts.
        js.onCopy("淘口令");
        assertEquals("淘口令", js.getClipboardStr());
        assertEquals("没有找到淘宝app,请先下载淘宝", ShadowToast.getTextOfLatestToast());
        assertNull(next());

        // Once the package has a launcher activity, onCopy launches it and onTaobao targets its
        // BrowserActivity with the URL as data.
        install("com.taobao.taobao", "com.taobao.tao.welcome.Welcome");
        js.onCopy("淘口令2");
        assertEquals("com.taobao.taobao", next().getComponent().getPackageName());
        js.onTaobao("", "https://s.taobao.com/2");
        i = next();
        assertEquals(new ComponentName("com.taobao.taobao", "com.taobao.browser.BrowserActivity"), i.getComponent());
        assertEquals("https://s.taobao.com/2", i.getDataString());

        // The intent is bound by package to com.eg.android.AlipayGphone and carries the URL as its
        // data.
        js.onZhiFuBao("https://qr.alipay.com/x");
        i = next();
        assertEquals("com.eg.android.AlipayGphone", i.getPackage());
        assertEquals("https://qr.alipay.com/x", i.getDataString());
    }

    // Job 6: hand-offs to other apps, the way back (ShareBackService), settings, market, download.
    @Test
    public void handOffs() throws Exception {
        // openShareApp starts ShareBackService with the target package before opening the deep
        // link inside that package.
        js.openShareApp("com.tencent.mm", "weixin://dl/x", "zxsx://back");
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(ShareBackService.class.getName(), service.getComponent().getClassName());
        assertEquals("com.tencent.mm", service.getStringExtra("share_package"));
        Intent i = next();
        assertEquals("com.tencent.mm", i.getPackage());
        assertEquals("weixin://dl/x", i.getDataString());

        // The way back: WeChat comes to the front, then leaves it; launch_uri opens.
        usageAccess(AppOpsManager.MODE_ALLOWED);
        UsageStatsManager usm = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        // The service is built from the captured intent, so it sees share_package.
        ServiceController<ShareBackService> back = Robolectric.buildService(ShareBackService.class, service).create().startCommand(0, 1);
        // A resume of com.tencent.mm two seconds back puts the target in front. One second of
        // looper time later nothing has opened yet.
        shadowOf(usm).addEvent("com.tencent.mm", System.currentTimeMillis() - 2000, UsageEvents.Event.ACTIVITY_RESUMED);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(next());
        // A later resume of this app means the target was left. The service then opens the launch
        // URI and stops itself.
        shadowOf(usm).addEvent(app.getPackageName(), System.currentTimeMillis() - 1000, UsageEvents.Event.ACTIVITY_RESUMED);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("zxsx://back", next().getDataString());
        assertTrue(shadowOf(back.get()).isStoppedBySelf());

        // The four-argument form names an activity, so that explicit component is started.
        js.openShareApp("com.ss.android", "com.ss.android.Main", "ss://x", "zxsx://b");
        assertEquals(new ComponentName("com.ss.android", "com.ss.android.Main"), next().getComponent());
        js.openQQBrowser("http://x/q", "zxsx://q");
        assertEquals("com.tencent.mtt", next().getPackage());
        js.openUCBrowser("http://x/u", "zxsx://u");
        assertEquals("com.UCMobile", next().getPackage());
        js.openInstallAppBySchemas("ss://open");
        assertEquals("ss://open", next().getDataString());
        // An uninstalled package opens nothing. After install the same call starts the package's
        // launcher.
        js.openInstallApp("com.none");
        assertNull(next());
        install("com.ss.android", "com.ss.android.Main");
        js.openInstallApp("com.ss.android");
        assertEquals("com.ss.android", next().getComponent().getPackageName());

        js.toPermissionActivity();
        i = next();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, i.getAction());
        assertEquals("package:com.zenvorix.weixin", i.getDataString());
        js.toOpenUsageStatsManagerActivity();
        assertEquals(android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS, next().getAction());
        // With nothing handling market URIs, the link is opened as given. Once an activity answers
        // market, a market details link for this package is used instead.
        js.openAppStore("http://x/app");
        assertEquals("http://x/app", next().getDataString());
        IntentFilter market = new IntentFilter(Intent.ACTION_VIEW);
        market.addCategory(Intent.CATEGORY_DEFAULT);
        market.addDataScheme("market");
        install("com.android.vending", "Store", market);
        js.openAppStore("http://x/app");
        assertEquals("market://details?id=com.zenvorix.weixin", next().getDataString());

        // With checkActivities(true), starting an unresolvable intent throws. openQQ turns that
        // into false and a toast.
        shadowOf(app).checkActivities(true);
        assertTrue(!js.openQQ("k1"));
        assertEquals("未安装手Q或安装的版本不支持", ShadowToast.getTextOfLatestToast());

        // A download the server can't give opens the link in the browser.
        js.onLoadApp(server.baseUrl() + "app.apk");
        // Checks are relaxed again so the browser fallback can start. It is awaited because the
        // download attempt finishes later.
        shadowOf(app).checkActivities(false);
        assertEquals(server.baseUrl() + "app.apk", awaitStarted().getDataString());
    }

    private static String reward(android.app.Activity a) {
        // Searches the whole content view for the view tagged jifei. Returns null when the screen
        // shows no reward.
        TextView v = a.findViewById(android.R.id.content).findViewWithTag("jifei");
        return v == null ? null : v.getText().toString();
    }

    // Job 7: the page opens the app's screens; links leave the page for new screens.
    @Test
    public void navigationFromAPage() {
        // Only the URL and title extras are checked. The third argument leaves no visible trace
        // here.
        js.onStartBDActivity("http://x/bd", "百度", "7");
        Intent i = opened(OtherWebDetailActivity.class);
        assertEquals("http://x/bd", i.getStringExtra("loadUrl"));
        js.onOpenHuDongAdActivity("http://x/hd", "互动", "8");
        i = opened(HuDongWebActivity.class);
        assertEquals("互动", i.getStringExtra("title"));
        js.openUserDoTaskActivity("http://x/task");
        i = opened(UserDoTaskActivity.class);
        assertEquals("http://x/task", i.getStringExtra("reqUrl"));
        js.newUserShouTuShareResult("ok", "weixin", "t", "c", "i", "u");
        assertTrue(events.contains(ShareResultEvent.class));

        WebView web = page.findViewById(R.id.do_web_view);
        String own = server.baseUrl() + "art/1.html";
        // The page's own URL is not overridden and loads in place. Any other URL opens a new
        // DoWebViewActivity, and one with the bfzyap parameter opens WebDetailActivity, all while
        // this page stays open.
        assertTrue(!shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, own));
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://x/other");
        opened(DoWebViewActivity.class);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://x/a?bfzyap=1");
        opened(WebDetailActivity.class);
        assertTrue(!page.isFinishing());

        // button passes its number to MainActivity as the string extra btn and finishes the page.
        js.button(2);
        i = opened(MainActivity.class);
        assertEquals("2", i.getStringExtra("btn"));
        assertTrue(page.isFinishing());

        // Each page screen shows its page with the bridge, and the reward its own page reports.
        HuDongWebActivity hd = launch(HuDongWebActivity.class, "http://x/hd", "互动");
        OtherWebDetailActivity bd = launch(OtherWebDetailActivity.class, "http://x/bd", "百度");
        assertEquals("互动", ((TextView) hd.findViewById(R.id.tool_bar_normal_text)).getText().toString());
        assertEquals("http://x/bd", shadowOf((WebView) bd.findViewById(R.id.do_web_view)).getLastLoadedUrl());
        AndroidJsUtils hdJs = bridge(hd, R.id.do_web_view);
        // The reward takes plain text, or JSON whose value_pre is shown. Each screen shows only
        // its own reward, and the first page shows none.
        hdJs.showRewardColorDialog("+10金币");
        bridge(bd, R.id.do_web_view).showRewardColorDialog("{\"value_pre\":\"+5金币\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("+10金币", reward(hd));
        assertEquals("+5金币", reward(bd));
        assertNull(reward(page));
        // cancel posts LoginEvent and finishes the screen.
        hdJs.cancel();
        assertTrue(events.contains(LoginEvent.class));
        assertTrue(hd.isFinishing());

        WebDetailActivity detail = launch(WebDetailActivity.class, own, null);
        WebView dw = detail.findViewById(R.id.web_detail);
        // Drops one pending start so the following check reads only the start caused by the link.
        next();
        shadowOf(dw).getWebViewClient().shouldOverrideUrlLoading(dw, "http://x/b?bfzyap=1");
        opened(WebDetailActivity.class);
        // Unlike the page screen, the detail screen finishes itself when a link opens the next
        // detail.
        assertTrue(detail.isFinishing());
    }
}
