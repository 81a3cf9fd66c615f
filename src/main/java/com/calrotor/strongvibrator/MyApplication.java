/*
 * Sets up app-wide services when the process starts: multidex, Firebase, a remote-config
 * repository, a GDPR helper, Once, and two ad SDKs. It also keeps a static reference to itself
 * that getInstance returns.
 */
package com.calrotor.strongvibrator;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.multidex.MultiDex;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.FirebaseApp;
import com.michaelflisar.gdprdialog.GDPR;

import jonathanfinerty.once.Once;

public class MyApplication extends Application {

    private static MyApplication mInstance;
    SharedPreferences sharedpreferences;
    FirebaseRemoteConfigRepository remoteConfigRepository;


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext so that secondary dex files are available before onCreate
        // runs.
        MultiDex.install(this);
    }


    @Override
    public void onCreate() {
        super.onCreate();

        mInstance=this;
        // On a phone FirebaseInitProvider has started the default app already and this returns it.
        FirebaseApp.initializeApp(this);

        // Must run before MobileAds.initialize, which reads the app id from the
        // remoteConfigRepository created here.
        InitializeRemoteConfigData();
        GDPR.getInstance().init(this);

        Once.initialise(this);

        AudienceNetworkAds.initialize(this);

        MobileAds.initialize(this, remoteConfigRepository.getAdmobAppId());
    }

    /**
     * Returns null until onCreate has assigned mInstance.
     */
    public static synchronized MyApplication getInstance() {
        return mInstance;
    }

    public void InitializeRemoteConfigData() {

        remoteConfigRepository = new FirebaseRemoteConfigRepository();
        remoteConfigRepository.init();

    }


}
