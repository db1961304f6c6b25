/*
 * Holds the splash screen until App reports its configuration state, then starts MainActivity. A
 * Handler first checks App.isJsonDone after 1000 ms, then every CONFIG_POLL_INTERVAL ms while it
 * is 0. At 1 it initialises the three ad SDKs and loads an app-open ad, starting MainActivity from
 * that ad's completion callback. At 2 it starts MainActivity at once.
 */
package quatavel.hadia.rannathadia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;

import com.google.android.gms.ads.MobileAds;
import com.ironsource.mediationsdk.IronSource;
import com.unity3d.ads.UnityAds;

public class SplashActivity extends Activity {

    /**
     * Milliseconds between checks of App.isJsonDone.
     */
    private final int CONFIG_POLL_INTERVAL = 500;
    AppOpenAdManager appOpenAdManager;
    Activity activity;
    Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        context = this;
        activity = this;


        // Created in onCreate so it exists before the poll reaches loadAd.
        appOpenAdManager = new AppOpenAdManager(this, this);



        /* Handler that waits for the config to load before starting the main activity */
        final Handler handler = new Handler();

        handler.postDelayed(new Runnable() {
            // Using handler with postDelayed called runnable run method

            @Override
            public void run() {

                if (App.isJsonDone == 0){
                    // Re-posts this same Runnable, so polling continues for as long as the state
                    // stays 0.
                    handler.postDelayed(this, CONFIG_POLL_INTERVAL);

                }else if (App.isJsonDone == 1){

                    // The SDKs are initialised only in state 1, using the ids the configuration
                    // supplied in App.UnityGameId and App.IronGameId.
                    MobileAds.initialize(context);
                    UnityAds.initialize(context, App.UnityGameId, false);
                    IronSource.init(activity, App.IronGameId);
                    appOpenAdManager.loadAd(new AppOpenAdManager.OnShowAdCompleteListener() {
                        @Override
                        public void onShowAdComplete() {
                            startMainActivity();
                        }
                    });

                }else if (App.isJsonDone == 2){
                    // State 2 skips all ad setup.
                    startMainActivity();
                }
            }
        }, 1000);
    }

    /**
     * finish removes the splash screen from the back stack, so Back from MainActivity does not
     * return here.
     */
    public void startMainActivity(){
        Intent intent = new Intent(this, MainActivity.class);
        this.startActivity(intent);
        this.finish();
    }

    /**
     * True when the active network is connected or connecting. A null NetworkInfo, as when no
     * network is active, gives false.
     */
    public boolean isInternetAccessible() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnectedOrConnecting());
    }


}
