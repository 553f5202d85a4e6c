package com.teltavik.gloryreader;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.util.PrefsUtils;
import app.util.VipChecker;

import analytics.Analytics;

import ads.AdRequest;
import ads.AdSdk;
import ads.InterstitialAdListener;
import ads.InterstitialAdManager;

import initialization.AdData;

/**
 * Application subclass holding the one interstitial ad and the action counter. Activities reach it
 * by casting getAppContext() to App.
 */
public class App extends Application {

    /**
     * 当前是第一次置前
     */
    private static boolean isFirstForeground = true;

    class ApplicationObserver implements LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        void onForeground() {
            // The first ON_START is the cold launch and is skipped, so the ad shows only when the
            // app comes back to the foreground. The flag is static, so it resets only with a new
            // process.
            if (isFirstForeground) {
                isFirstForeground = false;
            } else {
                showAdIfAllowed();
            }
        }
    }

    /**
     * 间隔多少次计数之后显示广告
     */
    private static final int adInterval = 11;

    /**
     * 当前计数了几次动作，用于计算广告显示的间隔
     */
    private int actionCount = 0;

    /**
     * 上下文
     */
    private static Context appContext;

    /**
     * 插屏广告
     */
    private InterstitialAdManager interstitialAd;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before initServices() so getAppContext() is already usable during init. It stays
        // null until onCreate runs.
        App.appContext = this;
        // 初始化，分析，广告等服务
        initServices();
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * 初始化，分析，广告等服务
     */
    private void initServices() {
        // 分析服务初始化
        new Analytics.Builder().setDebug(true).init(this, "YOUR_ANALYTICS_API_KEY");
        // 广告初始化
        AdSdk.init(this, data -> onSdkInitialized(data));
        initAds();
    }

    private static void onSdkInitialized(AdData data) {
    }

    private void initAds() {
        // 应用生命周期监听：应用置前时显示广告
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new App.ApplicationObserver());
        // 初始化插屏广告
        interstitialAd = new InterstitialAdManager(this);
        // The unit id and listener are set before the first loadAd() below.
        interstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // 广告关闭后预加载下一次广告
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdShown() {
                super.onAdShown();
                Analytics.logEvent("rs_screen_ads");
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                //代表广告已经点击  避免插屏广告关闭再次弹出广告
                PrefsUtils.Companion.getInstance().putString("NotShowAds", "1");
                Analytics.logEvent("rs_screen_ads_click");
            }
        });
        // 预加载第一次插屏广告
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * 显示插屏广告 - 如果条件满足
     */
    public void showAdIfAllowed() {
        // VIP users return before the flag reset below, so NotShowAds is left unchanged for them.
        if (VipChecker.INSTANCE.isVip()) {
            // 如果是VIP用户，就不显示
            return;
        }
        //用户点击广告关闭再次弹窗  避免用户点击广告 本身关闭广告又再次弹出广告
        if ("0".equals(PrefsUtils.Companion.getInstance().getString("NotShowAds", "0"))) {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        }
        // Reset on every non-VIP call, whether or not an ad was shown, so a "1" suppresses exactly
        // one call.
        PrefsUtils.Companion.getInstance().putString("NotShowAds", "0");
    }

    /**
     * 计数动作，以决定是否显示广告
     */
    public void onActionCounted() {
        // An ad is attempted on every 11th action. Subtracting keeps the remainder, so a count of
        // 11 becomes 0. The count lives in memory only.
        actionCount = actionCount + 1;
        if (actionCount >= adInterval) {
            actionCount = actionCount - adInterval;
            showAdIfAllowed();
        }
    }
}
