/*
 * Sets up the app process and holds its shared static state. attachBaseContext first runs fix(),
 * and then onCreate starts networking, xUtils, the QQ and WeChat APIs, swipe-back, crash
 * reporting, the X5 web core, JPush and the device-id SDK, in that order. Static fields hold push
 * details, guide flags, the device id, a background flag, a live activity list and a per-art-type
 * request cache, and other code reads them through the single Companion instance. An
 * AppLifecycleTracker is registered last, and it keeps the background flag and the activity list
 * current.
 */
package com.zenvorix.weixin.base;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.util.Log;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;
import cn.jpush.android.api.JPushInterface;
import cn.shuzilm.core.Listener;
import cn.shuzilm.core.Main;

import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.tauth.Tencent;
import com.zenvorix.weixin.R;
import com.zenvorix.weixin.net.client.ApiHttpClient;
import com.zenvorix.weixin.net.response.ArtVideoListResponse;
import com.zenvorix.weixin.utils.AppLifecycleTracker;
import com.zenvorix.weixin.utils.ToastUtils;
import com.zenvorix.weixin.utils.UserSession;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.xutils.x;

public final class MyApplication extends MultiDexApplication  {




    /**
     * Assigned in onCreate, so it stays null until the Application has been created.
     */
    public static MyApplication mapplication;

    public static Context mappContext;

    /**
     * Starts null and becomes an empty list in onCreate. The tracker listener adds and removes
     * entries, and setMActivityLists can replace or null it, which is why every use checks for
     * null first.
     */
    private static List<Activity> mActivityLists;

   /**
    * The only instance, because Companion's constructor is private.
    */
   public static final Companion Companion = new Companion();


    private static int mGuideArtInfo = 0;

    public static IWXAPI mWXApi;
    /**
     * QQ Api
     * */
    public static Tencent mTencent;

    /**
     * The five push fields below and the int flags are only stored and returned here, with no
     * checks on their values.
     */
    private static String jgPushUrl;

    private static String jgPushType;

    private static String jgPushSource;

    private static String jgPushSourceId;

    private static String jgPushClazz;

    private static int isNeedEnterPushWeb = 0;

    public static int newUserTaskWebDetailShowGuide = 0;

    public static String newUserTaskWebDetailGuideText;

    /**
     * 数盟获取到的did
     */
    private static String did = "-1";

    /**
     * The foreground listener in onCreate flips this. It stays false until the first move to the
     * background.
     */
    private static boolean isEnterBackground = false;

    /**
     * Holds one entry per art type, storing that type's last filter_id and req_time. Empty strings
     * mean nothing is saved. The list is final, so the methods below change its contents but never
     * its reference.
     */
    private static final List<ArtVideoListResponse.LastReqBean> cacheArtType = new ArrayList<>();

    public static final class Companion {
        public final String getDid() {
            return did;
        }

        public final void setDid(String value) {
            did = value;
        }

        public final boolean isEnterBackground() {
            return isEnterBackground;
        }

        public final void setEnterBackground(boolean value) {
            isEnterBackground = value;
        }

        public final List<Activity> getMActivityLists() {
            return mActivityLists;
        }

        public final void setMActivityLists(List<Activity> value) {
            mActivityLists = value;
        }

        public final MyApplication getMapplication() {
            return mapplication;
        }

        public final void setMapplication(MyApplication value) {
            mapplication = value;
        }

        public final Context getMappContext() {
            return mappContext;
        }

        public final void setMappContext(Context value) {
            mappContext = value;
        }

        public final IWXAPI getMWXApi() {
            return mWXApi;
        }

        public final void setMWXApi(IWXAPI value) {
            mWXApi = value;
        }

        public final Tencent getMTencent() {
            return mTencent;
        }

        public final void setMTencent(Tencent value) {
            mTencent = value;
        }

        public final int getMGuideArtInfo() {
            return mGuideArtInfo;
        }

        public final void setMGuideArtInfo(int value) {
            mGuideArtInfo = value;
        }

        public final String getJgPushUrl() {
            return jgPushUrl;
        }

        public final void setJgPushUrl(String value) {
            jgPushUrl = value;
        }

        public final String getJgPushType() {
            return jgPushType;
        }

        public final void setJgPushType(String value) {
            jgPushType = value;
        }

        public final String getJgPushSource() {
            return jgPushSource;
        }

        public final void setJgPushSource(String value) {
            jgPushSource = value;
        }

        public final String getJgPushSourceId() {
            return jgPushSourceId;
        }

        public final void setJgPushSourceId(String value) {
            jgPushSourceId = value;
        }

        public final String getJgPushClazz() {
            return jgPushClazz;
        }

        public final void setJgPushClazz(String value) {
            jgPushClazz = value;
        }

        public final int isNeedEnterPushWeb() {
            return isNeedEnterPushWeb;
        }

        public final void setNeedEnterPushWeb(int value) {
            isNeedEnterPushWeb = value;
        }

        public final int getNewUserTaskWebDetailShowGuide() {
            return newUserTaskWebDetailShowGuide;
        }

        public final void setNewUserTaskWebDetailShowGuide(int value) {
            newUserTaskWebDetailShowGuide = value;
        }

        public final String getNewUserTaskWebDetailGuideText() {
            return newUserTaskWebDetailGuideText;
        }

        public final void setNewUserTaskWebDetailGuideText(String value) {
            newUserTaskWebDetailGuideText = value;
        }


        /**
         * Rebuilds the cache from scratch: it clears it, then adds one entry per string with empty
         * filter_id and req_time. For example, ["a","b"] logs a count of 2. A duplicate string
         * gives two entries, and later updates change both. If data is null, the iterator throws
         * after the clear, so the cache is left empty and the error is only printed.
         */
        public static void setCacheArtType(List<String> data){

            try {
                MyApplication.cacheArtType.clear();
                Iterator<String> iterator = data.iterator();
                while(iterator.hasNext()){
                    String item = iterator.next();
                    ArtVideoListResponse.LastReqBean info =  new ArtVideoListResponse.LastReqBean();
                    info.setArt_type(item);
                    info.setFilter_id("");
                    info.setReq_time("");

                    MyApplication.cacheArtType.add(info);
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            Log.i("MyApplication","MyApplication::setCacheArtType::cacheArtType.count = "+cacheArtType.size());

        }


        /**
         * Returns a new list of every cached entry whose art type equals typeId, using
         * TextUtils.equals, so two nulls match. An empty cache or no match gives an empty list,
         * never null. The returned entries are the cache's own objects, so setting values on them
         * changes the cache.
         */
        public static List<ArtVideoListResponse.LastReqBean> getCacheArtTypeById(String typeId){

            List<ArtVideoListResponse.LastReqBean> matches = new ArrayList<>();
            try {
                Iterator<ArtVideoListResponse.LastReqBean> iterator;
                if(MyApplication.cacheArtType.size() > 0){
                    iterator = MyApplication.cacheArtType.iterator();

                    while(iterator.hasNext()){
                        ArtVideoListResponse.LastReqBean item = iterator.next();
                        if(TextUtils.equals(item.getArt_type(),typeId)){
                            matches.add(item);
                            Log.i("MyApplication","MyApplication::getCacheArtTypeById::找到了当前ID的数据 = " + item.getFilter_id());
                        }
                    }
                }

            }catch (Exception e){
                e.printStackTrace();
            }


            return matches;
        }


        /**
         * Only changes entries that already exist, setting filter_id and req_time on every match.
         * A typeId that was never passed to setCacheArtType changes nothing, and the method adds
         * no entry for it.
         */
        public static void addCacheArtTypeById(String typeId, String mFilter_id, String mReq_time){
            try {
                Iterator<ArtVideoListResponse.LastReqBean> iterator;
                if(MyApplication.cacheArtType.size() > 0){
                    iterator = MyApplication.cacheArtType.iterator();

                    while(iterator.hasNext()){
                        ArtVideoListResponse.LastReqBean item = iterator.next();
                        if(TextUtils.equals(item.getArt_type(),typeId)){
                            item.setFilter_id(mFilter_id);
                            item.setReq_time(mReq_time);
                            Log.i("MyApplication","MyApplication::addCacheArtTypeById::设置当前ID的数据filter_id = " + item.getFilter_id());
                        }
                    }
                }

            }catch (Exception e){
                e.printStackTrace();
            }
        }


        /**
         * Resets matching entries to empty strings instead of deleting them. getCacheArtTypeById
         * still finds the type afterward, but with no saved filter or time.
         */
        public static void removeCacheArtTypeById(String typeId){

            try {
                Iterator<ArtVideoListResponse.LastReqBean> iterator;
                if(cacheArtType.size() > 0){
                    iterator = MyApplication.cacheArtType.iterator();

                    while(iterator.hasNext()){
                        ArtVideoListResponse.LastReqBean item = iterator.next();
                        if(TextUtils.equals(item.getArt_type(),typeId)){
                            item.setFilter_id("");
                            item.setReq_time("");
                            Log.i("MyApplication","MyApplication::removeCacheArtTypeById::清空当前filter_id = " + item.getFilter_id());
                        }
                    }
                }

            }catch (Exception e){
                e.printStackTrace();
            }
        }





        private Companion() {
        }
    }


    @Override
    protected void attachBaseContext( Context context) {
        super.attachBaseContext(context);
        // Runs before onCreate and after the base context is attached, so the watchdog is stopped
        // as early as this class can do it.
        fix();
    }



    /**
     * Any exception in the outer try skips the init steps that come after it. The exception is
     * only logged, and the tracker setup below the try still runs.
     */
    public void onCreate() {
        super.onCreate();
        Log.i("MyApplication","MyApplication  onCreate =>");
        try {
            mapplication = this;
            mappContext = this;
            // A fresh empty list, so activities from before this point are not tracked.
            mActivityLists = new ArrayList<>();
            ApiHttpClient.getInstance().init();

            x.Ext.init(this);
            x.Ext.setDebug(false);
            registerWX();
            BGASwipeBackHelper.init(this, null);
            CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
            initX5();
            initJPush();
            try {
                // Wrapped in its own try so that a failure in the device-id SDK is logged with its
                // own message.
                Main.init(this,"YOUR_SHUMENG_APP_KEY");

                // The listener fires later. Until then did keeps its initial "-1", and a null
                // result is stored as the string "null" because of String.valueOf.
                Main.getQueryID(this, getString(R.string.app_channel),
                        UserSession.instance.getUserId(),1
                        , new Listener() {
                            @Override
                            public void handler(String s) {
                                MyApplication.Companion.setDid(String.valueOf(s));
                                Log.i("TAG", "获取数盟ID : " + MyApplication.Companion.getDid());
                            }
                        });
            }catch(Exception e){
                e.printStackTrace();
                Log.i("MyApplication","数盟异常:: msg = "+e.getMessage());
            }


        }catch (Exception e){
            e.printStackTrace();
            Log.i("MyApplication","onCreate异常:: msg = "+e.getMessage()+" ");
        }

        // Set up outside the try, so lifecycle tracking works even when an init step failed.
        AppLifecycleTracker tracker = AppLifecycleTracker.getInstance(this);
        tracker.addForegroundListener(new AppLifecycleTracker.ForegroundListener() {
            public void onBecameForeground() {
                Log.i("MyApplication","onBecameForeground=>进入前台");
                MyApplication.Companion.setEnterBackground(false);
            }

            public void onBecameBackground() {
                Log.i("MyApplication","onBecameBackground=>进入后台");
                MyApplication.Companion.setEnterBackground(true);
            }
        });

        tracker.addActivityStackListener(new AppLifecycleTracker.ActivityStackListener() {
            public void addActivityToList(Activity activity) {
                // Skips the add when the list has been set to null or the activity is null. An
                // activity passed twice is stored twice.
                if (MyApplication.Companion.getMActivityLists() != null && activity != null) {

                    List<Activity> activityList = MyApplication.Companion.getMActivityLists();

                    activityList.add(activity);
                }

            }

            public void removeActivityFromList(Activity activity) {
                if (MyApplication.Companion.getMActivityLists() != null) {
                    List<Activity> activityList = MyApplication.Companion.getMActivityLists();

                    // List.remove(Object) removes only the first match, so an activity added twice
                    // leaves one copy behind.
                    if (activityList.size() > 0 && activity != null) {
                        if (activityList.contains(activity)) {
                            activityList.remove(activity);
                        }
                    }
                }

            }
        });
        // Registered last. Callbacks only reach the tracker after this point.
        this.registerActivityLifecycleCallbacks(tracker);
    }




    /**
     * new Handler() binds to the thread running onCreate, so the alias and tags are set about 200
     * ms later on that same thread. An empty user code becomes "0000", but a null code is passed
     * as is, because TextUtils.equals(null, "") is false. The alias and tag calls both use
     * sequence 1. The tags are the device id and the version name, and the HashSet merges them if
     * they are equal.
     */
    private final void initJPush() {
        JPushInterface.init(this);
        JPushInterface.setDebugMode(true);
        new Handler().postDelayed(new Runnable() {
            public final void run() {
                String mUserCode = UserSession.instance.getUserCode();
                mUserCode = TextUtils.equals(mUserCode,"") ? "0000" : mUserCode;
                Log.i("jiguang","initJPush: [mUserCode = " + mUserCode + "]");
                JPushInterface.setAlias(MyApplication.this, 1, mUserCode);
                String deviceId = ToastUtils.getDeviceId(MyApplication.this);
                String versionName = ToastUtils.getAppVerName();

                HashSet<String> mTags = new HashSet<>();
                mTags.add(deviceId);
                mTags.add(versionName);

                JPushInterface.setTags(MyApplication.this, 1, mTags);
                Log.i("jiguang",
                        "测试 [jPushUdid = " + JPushInterface.getUdid(MyApplication.this) +
                                "] , [jPushTags = "+ JPushInterface.getStringTags(mTags) +"]");
            }
        }, 200L);
    }

    /**
     * Both callbacks only log. The boolean reported when view init finishes is written to the log
     * without being acted on.
     */
    private final void initX5() {
        QbSdk.initX5Environment(this, new QbSdk.PreInitCallback() {
            public void onViewInitFinished(boolean arg0) {
                Log.i("MyApplication","onViewInitFinished::x5浏览器View加载完成::"+arg0);
            }

            public void onCoreInitFinished() {
                Log.i("MyApplication","onCoreInitFinished::x5浏览器core加载完成");
            }
        });
    }

    /**
     * The QQ instance and the WeChat API both take their app ids from string resources. The true
     * argument asks the WeChat SDK to check the app signature, and registerApp uses the same wxid
     * that created the API.
     */
    private final void registerWX() {
        Log.i("MyApplication","注册微信...");
        String qqId = getString(R.string.qqid);
        mTencent = Tencent.createInstance(qqId, this);
        mWXApi = WXAPIFactory.createWXAPI(this, getString(R.string.wxid), true);
        mWXApi.registerApp(getString(R.string.wxid));
    }

    /**
     * Stops the FinalizerWatchdogDaemon via reflection.
     */
    public final void fix() {
        // Loads the watchdog daemon class by name, takes the no-argument stop method from its
        // superclass, and reads the static INSTANCE field to get the running object. It then calls
        // stop on that object. These are internal members of java.lang.Daemons, so any lookup may
        // fail on some runtimes. Catching Throwable makes that failure print only, and startup
        // continues.
        try {
            Class clazz = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");
            Method method = clazz.getSuperclass().getDeclaredMethod("stop");
            method.setAccessible(true);
            Field field = clazz.getDeclaredField("INSTANCE");
            field.setAccessible(true);
            Object watchdog = field.get(null);
            method.invoke(watchdog);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

}
