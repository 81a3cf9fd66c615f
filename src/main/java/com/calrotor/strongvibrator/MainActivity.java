/*
 * Runs the main screen: it wires the power switch, a floating button, four mode tiles and five
 * music tiles to click handlers, and starts or stops vibration patterns through Rumble. The chosen
 * pattern is held in activeMode and the on/off state in isMassageOn. Mode taps change activeMode
 * and restart playback with the new pattern only while the massage is on.
 * InitializeRemoteConfigData reads Remote Config values that pick the banner type in onCreate and
 * set the interstitial interval for decideToShowAds, which keeps a counter in SharedPreferences
 * across launches. InitializeRemoteConfigData must run before decideToShowAds, because it is the
 * only place sharedpreferences is assigned.
 */
package com.calrotor.strongvibrator;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import co.revely.gradient.RevelyGradient;

import com.bumptech.glide.Glide;
import com.evernote.android.job.JobRequest;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import es.dmoral.toasty.Toasty;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class MainActivity extends AppCompatActivity {

    /**
     * These keys name the entries in firebaseDefaultMap and are also used for the reads after the
     * fetch, so each parameter and its default share one string.
     */
    public static final String AD_SWITCH = "ad_switch";
    public static final String CUSTOM_ADS_URL = "custom_ads_url";
    public static final String CUSTOM_ADS_IMAGE_URL = "custom_ads_image_url";
    public static final String AD_LOAD_COUNT = "ad_load_count";
    Intent mServiceIntent;

    FirebaseAnalytics mFirebaseAnalytics;
    Context ctx;
    SharedPreferences sharedpreferences;

    /**
     * isMassageOn starts false, but the five music flags are null until onCreate sets them; the
     * click listeners unbox them, so those assignments must come before any tap.
     */
    Boolean isMassageOn = false, isMusic1, isMusic2, isMusic3, isMusic4, isMusic5;
    /**
     * Passed unchanged to every playPattern call in the playmode methods.
     */
    int numberoftimes = 2000;

    RelativeLayout content_background;
    ImageView power_switch, mode_1, mode_2, mode_3, mode_4;
    ImageView music1, music2, music3, music4, music5;
    TextView powerMassageTxt, learn_about;
    NotificationManager m_notificationManager;

    /**
     * Created and given its unit id in onCreate, loaded by Load_NewAdRequest and shown only from
     * decideToShowAds.
     */
    InterstitialAd mInterstitialAd;

    private HashMap<String, Object> firebaseDefaultMap;
    /**
     * A value of 1 shows the AdView banner and 2 shows the custom image that links to mAdsUrl. Any
     * other value, including the default 4, leaves both views as the layout declares them.
     */
    long mAdSwitch;
    String mAdsUrl, mAdsImageUrl;
    /**
     * The number of counted starts between interstitials; decideToShowAds compares its stored
     * counter against this value.
     */
    long mLoadCount;
    FirebaseRemoteConfigSettings configSettings;


    private MediaPlayer player1, player2, player3, player4, player5;
    final int musicPlayerVolume = 60;

    public Context getCtx() {
        return ctx;
    }

    /**
     * Holds 1 to 4. It is set by intializeVibrationMode and the ModeXPattern methods, and
     * startMassage plays the pattern whose number matches it.
     */
    int activeMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar mToolbar = findViewById(R.id.toolbar);

        mToolbar.setTitle("Smart Vibration Therapy");

        setSupportActionBar(mToolbar);
        // Stored so getCtx can return this activity to callers.
        ctx = this;

        final AdView adView = findViewById(R.id.adView);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // These fields are declared as Boolean objects, so without these lines the listeners'
        // !isMusicN checks would throw NullPointerException when unboxing null.
        isMusic1 = false;
        isMusic2 = false;
        isMusic3 = false;
        isMusic4 = false;
        isMusic5 = false;

        // Only the ad unit is set here; the first load request is sent later by decideToShowAds.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.home_dashboard_interstitial));


        power_switch = findViewById(R.id.power_on);
        powerMassageTxt=findViewById(R.id.powerMassageTxt);
        learn_about=findViewById(R.id.learn_about);

        final ImageView customImage = findViewById(R.id.custom_image);
        mode_1 = findViewById(R.id.mode_1);
        mode_2 = findViewById(R.id.mode_2);
        mode_3 = findViewById(R.id.mode_3);
        mode_4 = findViewById(R.id.mode_4);

        music1 = findViewById(R.id.music1);
        music2 = findViewById(R.id.music2);
        music3 = findViewById(R.id.music3);
        music4 = findViewById(R.id.music4);
        music5 = findViewById(R.id.music5);

        // Must run before the mAdSwitch check below, since it assigns mAdSwitch, mAdsUrl and
        // mAdsImageUrl.
        InitializeRemoteConfigData();


        // Banner mode: the custom image is hidden and a standard AdRequest is loaded into the
        // AdView.
        if (mAdSwitch == 1) {

            adView.setVisibility(View.VISIBLE);
            customImage.setVisibility(View.GONE);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);


        } else {
            // Custom mode: Glide loads mAdsImageUrl into the image, and a tap opens mAdsUrl with
            // ACTION_VIEW.
            if (mAdSwitch == 2) {

                customImage.setVisibility(View.VISIBLE);
                adView.setVisibility(View.GONE);
                Glide.with(this).load(mAdsImageUrl).into(customImage);
                customImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The click is logged before the external view is started, so it is
                        // recorded even if the user never returns.
                        mFirebaseAnalytics.logEvent("shopify_store_click", null);
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(mAdsUrl));
                        startActivity(i);

                    }
                });

            }
        }

// Add actionlistners
        learn_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent =new Intent(MainActivity.this,AboutUs.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.community).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent =new Intent(MainActivity.this,Community.class);
                startActivity(intent);
            }
        });

        // Each music tile only flips its flag and swaps the icon between pause and play; on the
        // turn-off path it stops the matching player if that player is not null.
        music1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // equals(false) gives the same result as the !isMusicN checks used by the other
                // four tiles.
                if(isMusic1.equals(false)){
                    music1.setImageResource(R.drawable.pause_icon);
                    isMusic1 = true;

                }else{
                    music1.setImageResource(R.drawable.play_icon);
                    isMusic1 = false;
                    if (player1 != null) {
                        player1.stop();
                    }
                }
            }
        });

        // Same toggle as music1, using isMusic2 and player2.
        music2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(!isMusic2){
                    music2.setImageResource(R.drawable.pause_icon);
                    isMusic2 = true;
                }else{
                    music2.setImageResource(R.drawable.play_icon);
                    isMusic2 = false;
                    if (player2 != null) {
                        player2.stop();
                    }
                }
            }
        });

        // Same toggle, using isMusic3 and player3.
        music3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(!isMusic3){
                    music3.setImageResource(R.drawable.pause_icon);
                    isMusic3=true;
                }else{
                    music3.setImageResource(R.drawable.play_icon);
                    isMusic3=false;
                    if (player3 != null) {
                        player3.stop();
                    }
                }

            }
        });

        // Same toggle, using isMusic4 and player4.
        music4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!isMusic4){
                    music4.setImageResource(R.drawable.pause_icon);
                    isMusic4=true;
                }else{
                    music4.setImageResource(R.drawable.play_icon);
                    isMusic4=false;
                    if (player4 != null) {
                        player4.stop();
                    }
                }
            }
        });

        // Same toggle, using isMusic5 and player5.
        music5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!isMusic5){
                    music5.setImageResource(R.drawable.pause_icon);
                    isMusic5=true;
                }else{
                    music5.setImageResource(R.drawable.play_icon);
                    isMusic5=false;
                    if (player5 != null) {
                        player5.stop();
                    }
                }

            }
        });

        content_background = findViewById(R.id.content_background);

        // Each panel gets its own two-color linear gradient as its background; the main content
        // and music4_panel use the same pair of colors.
        RevelyGradient
                .linear()
                .colors(new int[] {
                        Color.parseColor("#ec008c"),
                        Color.parseColor("#fc6767")
                })
                .onBackgroundOf(
                        findViewById(R.id.content_background)
                );
        RevelyGradient
                .linear()
                .colors(new int[] {
                        Color.parseColor("#8E2DE2"),
                        Color.parseColor("#4A00E0")
                })
                .onBackgroundOf(
                        findViewById(R.id.music1_panel)
                );

        RevelyGradient
                .linear()
                .colors(new int[] {
                        Color.parseColor("#fe8c00"),
                        Color.parseColor("#f83600")
                })
                .onBackgroundOf(
                        findViewById(R.id.music2_panel)
                );

        RevelyGradient
                .linear()
                .colors(new int[] {
                        Color.parseColor("#cc2b5e"),
                        Color.parseColor("#753a88")
                })
                .onBackgroundOf(
                        findViewById(R.id.music3_panel)
                );

        RevelyGradient
                .linear()
                .colors(new int[] {
                        Color.parseColor("#ec008c"),
                        Color.parseColor("#fc6767")
                })
                .onBackgroundOf(
                        findViewById(R.id.music4_panel)
                );

        RevelyGradient
                .linear()
                .colors(new int[] {
                        Color.parseColor("#ff00cc"),
                        Color.parseColor("#333399")
                })
                .onBackgroundOf(
                        findViewById(R.id.music5_panel)
                );

        // Starts the shake animation on the power switch once, when the screen is created.
        Animation shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
        power_switch.startAnimation(shakeAnimation);
        // Calls Rumble.init and marks mode 1 as active, so a start before any mode tap plays
        // playmode1.
        intializeVibrationMode();

        FloatingActionButton fab = findViewById(R.id.fab);
        // Quick start always plays mode 1 and sets the "on" UI state, but leaves activeMode
        // unchanged, so a later stop and start goes back to the selected mode.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toasty.info(getApplicationContext(), "Quick vibration activated", Toast.LENGTH_SHORT, true).show();
                playmode1();
                power_switch.setColorFilter(ContextCompat.getColor(MainActivity.this,R.color.lightPurple));
                power_switch.setImageResource(R.drawable.power_off);
                powerMassageTxt.setText(getString(R.string.stop_massage_text));
                isMassageOn = true;

                decideToShowAds();
                logVibrationStart();
            }
        });

        // Toggles on isMassageOn. Only the start path counts toward the interstitial interval and
        // logs a vibration start.
        power_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(!isMassageOn){
                    startMassage();
                    decideToShowAds();
                    logVibrationStart();
                }else{
                    stopMassage();
                }
            }
        });

        // A mode tap always selects and highlights the mode. Playback restarts with the new
        // pattern only if the massage is already on, and this path does not advance the ad
        // counter.
        mode_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ModeOnePattern();
                if(isMassageOn) {
                    playmode1();
                    logVibrationStart();
                }
            }
        });

        mode_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ModeTwoPattern();

                if(isMassageOn) {
                    playmode2();
                    logVibrationStart();
                }
            }
        });

        mode_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ModeThreePattern();

                if(isMassageOn) {
                    playmode3();
                    logVibrationStart();
                }
            }
        });

        mode_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ModeFourPattern();
                if(isMassageOn) {
                    playmode4();

                    logVibrationStart();
                }
            }
        });


    }

    /**
     * Starts an asynchronous load; isLoaded stays false until the SDK finishes loading.
     */
    public void Load_NewAdRequest(){
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Switches the UI to the "on" state and plays the pattern for activeMode; if activeMode is
     * outside 1 to 4, only the UI changes.
     */
    public void startMassage(){
        power_switch.setColorFilter(ContextCompat.getColor(this,R.color.lightPurple));
        power_switch.setImageResource(R.drawable.power_off);
        powerMassageTxt.setText(getString(R.string.stop_massage_text));
        isMassageOn =true;

        if(activeMode==1) {
            playmode1();
        }

        if(activeMode==2){
            playmode2();
        }
        if(activeMode==3){
            playmode3();
        }
        if(activeMode==4){
            playmode4();
        }

    }
    /**
     * Reverses the UI changes made by startMassage and stops any running pattern through
     * Rumble.stop.
     */
    public void stopMassage(){

        power_switch.setColorFilter(ContextCompat.getColor(this,R.color.white));
        power_switch.setImageResource(R.drawable.power_on);
        powerMassageTxt.setText(getString(R.string.start_massage));
        isMassageOn =false;

        Rumble.stop();
    }

    public void intializeVibrationMode(){



        // Rumble is initialised with the application context here, before any playmode call can
        // run.
        Rumble.init(getApplicationContext());
        activeMode=1;
        mode_1.setImageResource(R.drawable.mode1_on);
        mode_2.setImageResource(R.drawable.mode2);
        mode_3.setImageResource(R.drawable.mode3);
        mode_4.setImageResource(R.drawable.mode4);

    }

    /**
     * Each ModeXPattern method sets activeMode and shows the "_on" image on exactly one tile,
     * resetting the other three.
     */
    public void ModeOnePattern(){
        activeMode=1;
        mode_1.setImageResource(R.drawable.mode1_on);
        mode_2.setImageResource(R.drawable.mode2);
        mode_3.setImageResource(R.drawable.mode3);
        mode_4.setImageResource(R.drawable.mode4);

    }

    public void ModeTwoPattern(){
        activeMode=2;
        mode_1.setImageResource(R.drawable.mode1);
        mode_2.setImageResource(R.drawable.mode2_on);
        mode_3.setImageResource(R.drawable.mode3);
        mode_4.setImageResource(R.drawable.mode4);

    }

    public void ModeThreePattern(){
        activeMode=3;
        mode_1.setImageResource(R.drawable.mode1);
        mode_2.setImageResource(R.drawable.mode2);
        mode_3.setImageResource(R.drawable.mode3_on);
        mode_4.setImageResource(R.drawable.mode4);

    }

    public void ModeFourPattern(){
        activeMode=4;
        mode_1.setImageResource(R.drawable.mode1);
        mode_2.setImageResource(R.drawable.mode2);
        mode_3.setImageResource(R.drawable.mode3);
        mode_4.setImageResource(R.drawable.mode4_on);
    }

    private void runJobImmediately() {
        // startNow() makes the job run right away
        new JobRequest.Builder("job_demo_tag")
                .startNow()
                .build()
                .schedule();
    }

    /**
     * Rumble.stop runs first so the new pattern replaces any pattern still playing. Mode 1 is a
     * single cycle of beat 350 and rest 100, totalling 450 in Rumble's units.
     */
    public void playmode1(){
        Rumble.stop();
        Rumble.makePattern()

                .beat(350).rest(100)
                .playPattern(numberoftimes);

    }

    /**
     * Built as a long chain of beats and rests. Adjacent calls such as rest(50).rest(50) are
     * passed to Rumble exactly as written.
     */
    public void playmode2(){

        Rumble.stop();
        Rumble.makePattern()

                .beat(100).rest(50)
                .beat(100).rest(50)
                .beat(100).rest(50)
                .beat(100).rest(50)

                .rest(50).beat(100).rest(50)
                .beat(100).beat(100).rest(50)

                .beat(100).rest(50)
                .beat(100).rest(50)
                .beat(100).rest(50).rest(50)

                .beat(100).rest(50)
                .beat(100).rest(50)

                .beat(400).rest(100)

                .beat(400).rest(100)
                .beat(100).rest(100)

                .beat(400).beat(400).rest(100)
                .beat(400).rest(100)
                .beat(100).rest(100)
                .beat(400).beat(400).rest(100)
                .beat(400).rest(100)
                .beat(100).rest(100)
                .beat(400).rest(100)

                .beat(600).rest(100)

                .beat(600).rest(100)
                .beat(600).rest(100)
                .beat(600).rest(100)
                .beat(600).rest(100)
                .beat(600).rest(100)

                .playPattern(numberoftimes);

    }

    /**
     * Opens with a rest of 100 before the first beat of 700, then moves through the long, medium
     * and short beat groups.
     */
    public void playmode3(){

        Rumble.stop();
        Rumble.makePattern()
                .rest(100).beat(700).rest(100)
                .beat(600).rest(100)
                .beat(600).rest(100)
                .beat(600).rest(100)
                .beat(600).rest(100)
                .beat(600).rest(100)

                .beat(400).beat(400).beat(400).rest(100)

                .beat(400).rest(100)
                .beat(100).rest(100)
                .beat(400).rest(100)
                .beat(100).rest(100)
                .beat(400).beat(400).rest(100)
                .beat(400).rest(100)
                .beat(100).rest(100)
                .beat(400).rest(50)

                .beat(100).rest(50)
                .beat(100).rest(50)
                .beat(100).rest(50)
                .rest(50).beat(100).rest(50)
                .beat(100).rest(50)
                .beat(400).rest(100)

                .beat(100).rest(50)
                .beat(100).rest(50)
                .beat(100).rest(50)
                .beat(100).rest(50)
                .rest(50)
                .playPattern(numberoftimes);

    }

    /**
     * Like the other modes, it stops the current pattern before building this one and passing
     * numberoftimes.
     */
    public void playmode4(){

        Rumble.stop();
        Rumble.makePattern()
                .rest(50).beat(100).rest(50)
                .rest(50).beat(100).rest(50)
                .beat(100).rest(50)
                .beat(400).rest(100)

                .beat(100).rest(50)
                .beat(100).rest(50)
                .beat(100).beat(400).beat(400).beat(400).rest(100)
                .beat(400).rest(100)
                .beat(600).rest(100)

                .beat(600).rest(100)
                .beat(600).rest(100)
                .rest(100)
                .beat(100).rest(100)
                .beat(400).rest(100)
                .rest(50).rest(50)
                .beat(100).rest(50)

                .beat(100).rest(50)
                .beat(400).rest(100)
                .beat(100).rest(50)
                .beat(100).rest(50)
                .beat(100).rest(50)
                .beat(100).rest(100)
                .beat(600).rest(100)

                .beat(600).rest(100)
                .beat(600).rest(100)

                .playPattern(numberoftimes);

    }

    /**
     * Compares the class name of each running service reported by ActivityManager with
     * serviceClass, logs the result, and returns true on the first match.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                Log.i ("isMyServiceRunning?", true+"");
                return true;
            }
        }
        Log.i ("isMyServiceRunning?", false+"");
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns true without inflating a menu resource, so the options menu has no items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }


    public void InitializeRemoteConfigData() {
        // With DEVELOPER_MODE set, the minimum fetch interval is 0. Otherwise it is 12 hours,
        // which is 43200 seconds.
        long cacheExpiration = Config.DEVELOPER_MODE ? 0 : TimeUnit.HOURS.toSeconds(12);

        final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        // This is the only assignment of sharedpreferences; decideToShowAds reads the ad counter
        // from it.
        sharedpreferences = getSharedPreferences("Strong vibrator", MODE_PRIVATE);

        configSettings = new FirebaseRemoteConfigSettings
                .Builder()
                .setMinimumFetchIntervalInSeconds(cacheExpiration)
                .build();

        // The defaults below apply until a fetched value is activated. AD_SWITCH 4 selects neither
        // ad branch in onCreate, and AD_LOAD_COUNT 5 sets the interstitial interval.
        remoteConfig.setConfigSettingsAsync(configSettings);
        firebaseDefaultMap = new HashMap<>();
        firebaseDefaultMap.put(AD_SWITCH, (long) 4);
        firebaseDefaultMap.put(CUSTOM_ADS_URL, "https://shop.example/products/powerful-magic-wand-vibrator");
        firebaseDefaultMap.put(CUSTOM_ADS_IMAGE_URL, "https://firebasestorage.googleapis.com/v0/b/example-app.appspot.com/o/banner_raw.png?alt=media&token=YOUR_STORAGE_TOKEN");
        firebaseDefaultMap.put(AD_LOAD_COUNT, (long) 5);
        remoteConfig.setDefaultsAsync(firebaseDefaultMap);
        // The completion listener only logs success or failure; it does not copy any values into
        // the fields.
        remoteConfig.fetchAndActivate().addOnCompleteListener(new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(@NonNull Task<Boolean> task) {

                if (task.isSuccessful()) {
                    Log.d("Firebase config: ", "Config params updated: ");

                    mFirebaseAnalytics.logEvent("Firebase_Updated_Successfully", null);


                } else {
                    Log.d("Firebase config", " Failed to load data");

                    mFirebaseAnalytics.logEvent("Firebase_Failed_to_load_data", null);
                }
            }
        });

        // These reads run right after fetchAndActivate is started, so they return whatever values
        // are active at that moment: the defaults or values activated earlier.
        mAdSwitch = remoteConfig.getLong(AD_SWITCH);
        mAdsUrl = remoteConfig.getString(CUSTOM_ADS_URL);
        mAdsImageUrl = remoteConfig.getString(CUSTOM_ADS_IMAGE_URL);
        mLoadCount = remoteConfig.getLong(AD_LOAD_COUNT);

        // Value 2 logs custom_ads_active; every other value, including 1 and the default 4, logs
        // admob_ads_active.
        if (mAdSwitch == 2) {
            mFirebaseAnalytics.logEvent("custom_ads_active", null);
        } else {
            mFirebaseAnalytics.logEvent("admob_ads_active", null);
        }
    }

    /**
     * Advances a counter stored under "mAdLoadCount" on each counted start. With mLoadCount 5,
     * successive calls store 1, 2, 3, then at 3 (which is 5 minus 2) send a load and store 4, then
     * 5. At 5 the interstitial is shown if ready and the counter goes back to 0, which the next
     * call turns into 1.
     */
    public void decideToShowAds() {

        if (sharedpreferences.contains("mAdLoadCount")) {
            Integer mNumber = sharedpreferences.getInt("mAdLoadCount",0);
            // The Integer is unboxed and widened to long before it is compared with mLoadCount.
            if (mNumber == mLoadCount) {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();

                    mFirebaseAnalytics.logEvent("interstitial_shown", null);
                    Toasty.info(getApplicationContext(), "Ads help us keep the app free.", Toast.LENGTH_LONG, true).show();

                } else {

                    // When the ad is not ready, a load is started and isLoaded is checked once
                    // more; the ad is shown only if it reports loaded at that instant.
                    Load_NewAdRequest();

                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                        mFirebaseAnalytics.logEvent("interstitial_shown", null);
                        Toasty.info(getApplicationContext(), "Ads help us keep the app free.", Toast.LENGTH_LONG, true).show();
                    }
                }

                // The counter resets to 0 whether or not an interstitial was actually shown.
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putInt("mAdLoadCount", 0);
                editor.apply();

            }else
            if (mNumber == mLoadCount - 2) {
                // Preload the interstitial two steps before it is due
                Load_NewAdRequest();
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putInt("mAdLoadCount", mNumber + 1);
                editor.apply();

            } else {
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putInt("mAdLoadCount", mNumber + 1);
                editor.apply();
            }
        }else{
            // The first call on a fresh install only creates the counter, storing 1.
            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putInt("mAdLoadCount", 1);
            editor.apply();
        }
    }

    /**
     * Each log method records one parameterless Firebase Analytics event.
     */
    public void logMusicPlay(){
        mFirebaseAnalytics.logEvent("music_play", null);
    }
    public void logVibrationStart(){
        mFirebaseAnalytics.logEvent("vibration_start", null);
    }


}
