/*
 * Wraps the default Firebase Remote Config instance and exposes each remote key as a typed getter.
 * A caller runs init once to register the bundled XML defaults and start a fetch. Every getter
 * reads the instance afresh with no caching here, so values switch from defaults to fetched ones
 * once activation completes.
 */
package com.calrotor.strongvibrator

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

class FirebaseRemoteConfigRepository {
    private val instance = FirebaseRemoteConfig.getInstance()

    fun init() {
        // Defaults are applied asynchronously and not awaited, so a getter called right after init
        // may still see the library's own default for a key.
        instance.setDefaultsAsync(R.xml.remote_config_defaults)
        // The listener's result is discarded, so callers get no signal when fetched values become
        // active.
        instance.fetchAndActivate().addOnCompleteListener { task ->
            task.isSuccessful
        }
    }

    /**
     * Numeric keys are read as Long, with the library parsing the stored value on each access.
     */
    val adSwitch: Long
        get() = instance.getLong("ad_switch")

    val rewardedAdLoadCount: Long
        get() = instance.getLong("rewarded_ad_load_count")


    val adLoadCount: Long
        get() = instance.getLong("ad_load_count")

    val storyBannerEnabled: Boolean
        get() = instance.getBoolean("story_banner_enabled")

    val interstitialsEnabled: Boolean
        get() = instance.getBoolean("interstitials_enabled")

    val feedBannerEnabled: Boolean
        get() = instance.getBoolean("feed_banner_enabled")

    val appStripClickable: Boolean
        get() = instance.getBoolean("app_strip_clickable")

    val appStripEnabled: Boolean
        get() = instance.getBoolean("app_strip_enabled")

    val inappPurchaseStatus: Boolean
        get() = instance.getBoolean("inapp_purchase_status")

    val rateSwitch: Boolean
        get() = instance.getBoolean("rate_switch")

    val iapUpsell: Boolean
        get() = instance.getBoolean("iap_upsell")

    val showTimeInFeed: Boolean
        get() = instance.getBoolean("show_time_in_feed")

    val storyBanner: String
        get() = instance.getString("story_banner")

    val homeDashboardInterstitial: String
        get() = instance.getString("home_dashboard_interstitial")

    val rewardedAds: String
        get() = instance.getString("rewarded_ads")


    val discussionBanner: String
        get() = instance.getString("discussion_banner")

    val feedBanner: String
        get() = instance.getString("feed_banner")

    val homeDashboardBanner: String
        get() = instance.getString("home_dashboard_banner")

    val admobAppId: String
        get() = instance.getString("admob_app_id")

    /**
     * Unlike its neighbours this is a function, but it reads its key the same way on every call.
     */
    fun GetAppStripText(): String = instance.getString("app_strip_text")

    val iapUpsellText: String
        get() = instance.getString("iap_upsell_text")

    /**
     * Returned as one raw string; any splitting into words is left to the caller.
     */
    val inappropriateWords: String
        get() = instance.getString("inappropriate_words")

    val customAdsImageUrl: String
        get() = instance.getString("custom_ads_image_url")

    val customAdsUrl: String
        get() = instance.getString("custom_ads_url")

}
