package com.zenvorix.weixin.service;

import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

/**
 * Brings the user back after a share in another app: started with the extras "share_package" and
 * "launch_uri", it checks every second which app is in front; once share_package has been in front
 * and then is no longer, it opens launch_uri and stops. Without usage access it stops at once.
 */
public class ShareBackService extends Service {
    private static final long INTERVAL_MS = 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String sharePackage;
    private String launchUri;
    private boolean seenInFront;

    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            boolean inFront = sharePackage != null
                    && sharePackage.equals(UsageStatsUtils.getForegroundPackage(ShareBackService.this));
            if (inFront) {
                seenInFront = true;
            } else if (seenInFront) {
                launchBack();
                stopSelf();
                return;
            }
            handler.postDelayed(this, INTERVAL_MS);
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null || !UsageStatsUtils.hasPermission(this)) {
            stopSelf();
            return START_NOT_STICKY;
        }
        sharePackage = intent.getStringExtra("share_package");
        launchUri = intent.getStringExtra("launch_uri");
        seenInFront = false;
        handler.removeCallbacks(poll);
        handler.postDelayed(poll, INTERVAL_MS);
        return START_NOT_STICKY;
    }

    private void launchBack() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(launchUri)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(poll);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
