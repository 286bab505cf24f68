package com.zenlanor.sports;

import android.app.Application;
import android.content.Context;

import app.alerts.AlertUtils;
import app.alerts.EdgeToEdgeLifecycleCallbacks;
import app.alerts.FontScaleListener;
import app.alerts.LoginManager;
import app.alerts.SavedStateTrimmer;
import app.analytics.NavigationTracker;
import app.http.RegisterDeviceRunnable;
import app.lifecycle.ActivityLifecycleTracker;
import app.lifecycle.CrashReportHandler;
import app.lifecycle.TeenagerUsageTracker;
import app.review.ReviewNotifier;

import com.zenlanor.sports.integration.IntegrationFactory;

import java.lang.ref.WeakReference;

/**
 * The application. Keeps itself in static fields for code that has no context of its own, writes
 * crash logs, registers the activity lifecycle trackers, and starts the outside services (push,
 * one-click sign-in, device registration) only after the privacy policy is agreed: initServices at
 * each launch once agreed, initAll right after the first agreement.
 */
public class MyApplication extends Application {
    public static MyApplication instance;
    public static MyApplication application;
    public static Context appContext;
    public static Context context;
    public static Context a;

    /** Services start once per process. */
    private static boolean servicesStarted;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        application = this;
        appContext = this;
        context = this;
        a = this;
        Thread.setDefaultUncaughtExceptionHandler(
                new CrashReportHandler(this, Thread.getDefaultUncaughtExceptionHandler()));
        AlertUtils.baseScaledDensity = getResources().getDisplayMetrics().scaledDensity;
        registerComponentCallbacks(new FontScaleListener(this));
        // Screen navigation compares each resumed activity with the last one; none yet.
        NavigationTracker.lastActivity = new WeakReference<>(null);
        ReviewNotifier.appContext = this;
        // Mode 0 screen scaling, mode 1 foreground sessions, mode 2 screen navigation.
        registerActivityLifecycleCallbacks(new ActivityLifecycleTracker(0));
        registerActivityLifecycleCallbacks(new ActivityLifecycleTracker(1));
        registerActivityLifecycleCallbacks(new ActivityLifecycleTracker(2));
        registerActivityLifecycleCallbacks(new TeenagerUsageTracker());
        registerActivityLifecycleCallbacks(new EdgeToEdgeLifecycleCallbacks());
        registerActivityLifecycleCallbacks(new SavedStateTrimmer());
    }

    /**
     * Starts the outside services; called by the splash screen when the privacy policy was agreed
     * before. Later calls do nothing.
     */
    public static void initServices() {
        synchronized (MyApplication.class) {
            if (servicesStarted || instance == null) {
                return;
            }
            servicesStarted = true;
        }
        IntegrationFactory.getPushRegistry().init(instance);
        LoginManager.getInstance().initSdk(instance);
        new RegisterDeviceRunnable(1).run();
    }

    /** Called once the user agrees to the privacy policy for the first time. */
    public static void initAll() {
        initServices();
    }
}
