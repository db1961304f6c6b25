/*
 * Acts as the launch menu. onCreate checks the package name, colors the status bar and loads an
 * AdMob native ad when App.NetworkAdsNative selects it. It also consumes the shared reminder flag
 * and wires two buttons. The start button moves to MainActivity, first through an AdMob
 * interstitial when a network is connected, and the rate button opens this app's store listing. It
 * shares the "laterclicked", "Count" and "hasRunBefore_appIntro" preferences and the same
 * back-press rules with MainActivity, so the rating dialog and the double-press exit behave alike
 * on both screens.
 */
package quatavel.hadia.rannathadia;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.fivestarslibrary.FiveStarsDialog;
import com.example.fivestarslibrary.NegativeReviewListener;
import com.example.fivestarslibrary.ReviewListener;
import com.google.ads.consent.ConsentForm;
import com.google.android.gms.ads.nativead.NativeAdView;

import quatavel.hadia.rannathadia.AdNetworks.AdmobObj;
import quatavel.hadia.rannathadia.AdNetworks.IronSourceObj;
import quatavel.hadia.rannathadia.AdNetworks.UnityObj;

public class MainMenu extends AppCompatActivity implements NegativeReviewListener, ReviewListener
{
    private static final String TAG = "StartActivity : ";
    FiveStarsDialog fiveStarsDialog;
    boolean laterclickedok;
    FrameLayout nativeFrameLayout;
    NativeAdView nativeAdView;

    AdmobObj admobObj;
    IronSourceObj ironSourceObj;
    UnityObj unityObj;

    Display display;


    /**
     * Joined in order in onCreate and compared with the running package name.
     */
    String packagePart1 = "ran";
    String packagePart2 = "nat.had";
    String packagePart3 = "ia.ranna";
    String packagePart4 = "thad";
    String packagePart5 = "ia";

    /**
     * Opens the same two-second double-press window as in MainActivity.
     */
    boolean doubleBackToExitPressedOnce = false;

    private ConsentForm form;


    Button start , rate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.menumain);

        // Crash on purpose when running under a different package name
        String LocalPackage = packagePart1 + packagePart2 + packagePart3 + packagePart4 + packagePart5;
        String PackageName = getPackageName();
        // compareTo returns 0 only for equal strings. Otherwise pt is null, so h.getBytes() throws
        // NullPointerException and onCreate stops before any ad or view setup.
        if (PackageName.compareTo(LocalPackage) != 0){
            String pt = null;
            String h = pt;
            h.getBytes();
        }


        // This Code for Status Barr
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            // setStatusBarColor only takes effect with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set, and
            // both are API 21 calls, hence the version check around them.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        }


        admobObj = new AdmobObj(MainMenu.this , this);
        ironSourceObj = new IronSourceObj(MainMenu.this , this);
        unityObj = new UnityObj(MainMenu.this , this);

        start = findViewById(R.id.start);
        rate = findViewById(R.id.rate);
        nativeFrameLayout = findViewById(R.id.id_native_ad);
        // Inflated with no parent and handed to admobObj.showNative along with the frame. With any
        // other App.NetworkAdsNative value it is never attached.
        nativeAdView = (NativeAdView) getLayoutInflater().inflate(R.layout.native_ad_layout, null);

        if (App.NetworkAdsNative.equalsIgnoreCase("admob")) {
            admobObj.showNative(nativeFrameLayout, nativeAdView, App.isVideoMuted);
        }

        SharedPreferences lp = getSharedPreferences("laterclicked", MODE_PRIVATE);
        laterclickedok = lp.getBoolean("laterclickedok", false);

        //Here Counter for later clicked Ok
        if (laterclickedok) {
            SharedPreferences sp1 = getSharedPreferences("Count", MODE_PRIVATE);
            SharedPreferences.Editor ed1 = sp1.edit();

            // As in MainActivity, apply() makes the increment visible to the next getInt at once.
            // A stored 0 becomes 1, matches, and is reset to 0 while the flag is cleared.
            ed1.putInt("counter", sp1.getInt("counter", 0) + 1);
            ed1.apply();

            if (sp1.getInt("counter", 0) == 1) {
                SharedPreferences sp2 = getSharedPreferences("Count", MODE_PRIVATE);
                SharedPreferences.Editor ed2 = sp2.edit();
                ed2.putInt("counter", 0);
                ed2.apply();

                //RemindMeLater to false
                SharedPreferences rm = getSharedPreferences("laterclicked", MODE_PRIVATE);
                SharedPreferences.Editor rmil = rm.edit();
                rmil.putBoolean("laterclickedok", false);
                rmil.apply();
            }


        }

        start.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                // Without a connection the interstitial step is skipped and MainActivity opens at
                // once. With one, navigation waits for the OnAdFinished callback from admobObj.
                if (haveNetworkConnection()) {
                    //Display Inters
                    admobObj.showInters(new AdmobObj.AdFinished() {
                        @Override
                        public void OnAdFinished() {
                            nextActivity();
                        }
                    });
                } else {
                    nextActivity();
                }
            }
        });



        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openMarket();
            }
        });

    }

    private void openMarket() {
        String my_app_id = getPackageName();



        Uri webpage = Uri.parse("https://play.google.com/store/apps/details?id=" + my_app_id);
        Uri market = Uri.parse("market://details?id=" + my_app_id);
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, market);

        try {
            startActivity(marketIntent);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, webpage));
        }

    }

    /**
     * Reports whether the active network, of any type, is connected. When there is no active
     * network, the result is false.
     */
    private boolean haveNetworkConnection() {
        boolean haveConnectedWifi = false;

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null) {
            haveConnectedWifi = activeNetwork.isConnected();
        }

        return haveConnectedWifi;
    }


    /**
     * Uses the same rating-dialog setup as MainActivity.rate(). onBackPressed calls it when
     * neither stored flag is set.
     */
    public void rate() {
        fiveStarsDialog = new FiveStarsDialog(this, "developer@mail.example");
        fiveStarsDialog
                .setRateText("مرحبا , المرجو تقييم التطبيق ومشاركته مع اصدقائك لتجعله صدقة جارية يتناقله العديد من الناس من بعدك .")
                .setTitleText("اذكار الصباح والمساء")
                .setForceMode(true)
                .setStarColor(Color.rgb(255, 148, 0))
                .setUpperBound(3)
                .setNeverButtonText("لا شكرا")
                .setNegativeButtonText("لاحقا")
                .setPositiveButtonText("  تقييم التطبيق ")
                .setNegativeReviewListener(this)

                .setReviewListener(this)
                .showAfter(1);

    }


    public void nextActivity() {
        // Used by both branches of the start button's click handler.
        Intent nextIntent = new Intent(this, MainActivity.class);
        startActivity(nextIntent);

    }

    @Override
    public void onReview(int i) {

    }

    @Override
    public void onNegativeReview(int i) {
        fiveStarsDialog.sendEmail();
    }


    @Override
    public void onBackPressed() {
        SharedPreferences appIntroPrefs = getSharedPreferences("hasRunBefore_appIntro", MODE_PRIVATE);
        boolean hasRunBefore = appIntroPrefs.getBoolean("dis", false);
        SharedPreferences lp = getSharedPreferences("laterclicked", MODE_PRIVATE);
        laterclickedok = lp.getBoolean("laterclickedok", false);
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }
        // The flag is already false here, so the exit toast follows hasRunBefore or laterclickedok.
        // Otherwise, when both are false, the rating dialog is shown.
        if (!doubleBackToExitPressedOnce && hasRunBefore || laterclickedok) {
            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(this, "المرجو الضغط مرى اخرى للخروج",
                    Toast.LENGTH_SHORT).show();

            // Clears the flag after 2000 ms on the main thread, which ends the window in which a
            // second press exits.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;

                }
            }, 2000);

        } else if (!hasRunBefore || !laterclickedok ) {
            // rate() leaves the exit flag false, so repeated presses in this state keep showing
            // the rating dialog instead of exiting.
            rate();
        }
    }
}
