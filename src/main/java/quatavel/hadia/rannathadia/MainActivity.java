/*
 * Hosts the main tabbed screen. onCreate places one banner ad chosen by App.NetworkAdsBanner,
 * links a ViewPager of CategoryAdapter pages to the tabs, and sets up the toolbar drawer and an
 * overflow popup. It then offers a permission dialog if any storage or contacts permission is
 * missing. Drawer and popup choices go to small helpers that start external intents for the store
 * listing, developer page or privacy page, or open the About screen. Reminder state lives in the
 * "laterclicked" and "Count" preferences: onCreate consumes it, and onBackPressed reads it to
 * choose between the exit toast and the rating dialog.
 */
package quatavel.hadia.rannathadia;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.example.fivestarslibrary.FiveStarsDialog;
import com.example.fivestarslibrary.NegativeReviewListener;
import com.example.fivestarslibrary.ReviewListener;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import quatavel.hadia.rannathadia.AdNetworks.AdmobObj;
import quatavel.hadia.rannathadia.AdNetworks.IronSourceObj;
import quatavel.hadia.rannathadia.AdNetworks.UnityObj;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener,NegativeReviewListener, ReviewListener {

    FrameLayout bannerContainer;
    Display display;
    private DrawerLayout drawer;
    AdmobObj admobObj;
    IronSourceObj ironSourceObj;
    UnityObj unityObj;
    /**
     * Created anew by each rate() call. onNegativeReview dereferences it, so that callback can
     * only work after rate() has run.
     */
    FiveStarsDialog fiveStarsDialog;
    boolean laterclickedok;
    RelativeLayout unityRelativeLayout;
    FrameLayout nativeFrameLayout;
    NativeAdView nativeAdView;
    ProgressBar progressBar;
    /**
     * Set by a qualifying back press and cleared 2000 ms later by a posted Runnable. While it is
     * true, the next back press exits.
     */
    boolean doubleBackToExitPressedOnce = false;
    /**
     * Request code passed to requestPermissions together with PERMISSIONS.
     */
    private int PERMISSION_ALL = 1;
    /**
     * Checked by hasPermissions at the end of onCreate and requested from the permission dialog's
     * positive button. The dialog appears if any one of these is not granted.
     */
    private String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Each ad wrapper receives this activity as both arguments. Only the one matching
        // App.NetworkAdsBanner is used for the banner below.
        admobObj = new AdmobObj(MainActivity.this , this);
        ironSourceObj = new IronSourceObj(MainActivity.this , this);
        unityObj = new UnityObj(MainActivity.this , this);

        bannerContainer = findViewById(R.id.BannerContainer);
        unityRelativeLayout = findViewById(R.id.unityRelativeLayout);
        // Default display, passed to the AdMob and Unity banner calls.
        display = getWindowManager().getDefaultDisplay();
        progressBar = findViewById(R.id.progressBarParent);


        // The same "laterclicked" and "Count" files are read and written by MainMenu, so both
        // screens share the reminder state.
        SharedPreferences lp = getSharedPreferences("laterclicked", MODE_PRIVATE);
        // Defaults to false, so the counter block is skipped until the flag has been stored as
        // true.
        laterclickedok = lp.getBoolean("laterclickedok", false);

        //HereCounter for later clicked Ok
        if (laterclickedok) {
            SharedPreferences sp1 = getSharedPreferences("Count", MODE_PRIVATE);
            SharedPreferences.Editor ed1 = sp1.edit();

            // apply() updates the in-memory preferences at once, so the getInt in the next check
            // already sees the incremented value. Example: a stored 0 becomes 1, the check
            // matches, the counter goes back to 0 and the flag is cleared. The reminder is
            // therefore consumed on the first launch after it was set.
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

        // Matching is case-insensitive. A value naming none of the three networks leaves the
        // banner area empty.
        if (App.NetworkAdsBanner.equalsIgnoreCase("admob")) {
            admobObj.showbanner(bannerContainer , display);
        } else if (App.NetworkAdsBanner.equalsIgnoreCase("IronSource")) {
            ironSourceObj.showbanner(bannerContainer);
        } else if (App.NetworkAdsBanner.equalsIgnoreCase("Unity")) {

            // Only for Unity, the progress bar is re-anchored above unityRelativeLayout, the
            // container given to the Unity banner, instead of keeping its layout-file position.
            RelativeLayout.LayoutParams progressBarParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            progressBarParams.addRule(RelativeLayout.ABOVE, R.id.unityRelativeLayout);
            progressBar.setLayoutParams(progressBarParams);

            unityObj.showbanner(unityRelativeLayout , display);
        }




        ViewPager viewPager = findViewById(R.id.viewpager);
        // CategoryAdapter supplies the pages, and setupWithViewPager then builds one tab per
        // adapter page.
        CategoryAdapter adapter = new CategoryAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(adapter);

        // Give the TabLayout the ViewPager
        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);


        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        drawer = findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's drawer icon to the drawer state. syncState after
        // addDrawerListener makes the icon start in the current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this,
                drawer,
                toolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        // setSupportActionBar ran above, so the support action bar exists here. Elevation 0
        // removes its shadow above the tabs.
        getSupportActionBar().setElevation(0);

        NavigationView navigationView = findViewById(R.id.nav_view);
        // Drawer item clicks are handled by onNavigationItemSelected below.
        navigationView.setNavigationItemSelectedListener(this);


        final Button moreToolbar  = findViewById(R.id.more_toolbar);
        moreToolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //Creating the instance of PopupMenu
                PopupMenu popup = new PopupMenu(MainActivity.this, moreToolbar);

                // Force the popup to show item icons through its hidden helper
                try {
                    // Scans the popup's declared fields for one named mPopup and calls
                    // setForceShowIcon(true) on its value by reflection. If the field or method is
                    // absent or inaccessible, the exception is printed and the menu shows without
                    // icons.
                    Field[] fields = popup.getClass().getDeclaredFields();
                    for (Field field : fields) {
                        if ("mPopup".equals(field.getName())) {
                            field.setAccessible(true);
                            Object menuPopupHelper = field.get(popup);
                            Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
                            Method setForceIcons = classPopupHelper .getMethod("setForceShowIcon", boolean.class);
                            setForceIcons.invoke(menuPopupHelper, true);
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                //Inflating the Popup using xml file
                popup.getMenuInflater()
                        .inflate(R.menu.popup_menu_toolbar, popup.getMenu());

                //registering popup with OnMenuItemClickListener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        // Ids not listed fall through to returning true, so every click is
                        // reported as handled.
                        switch (item.getItemId()) {
                            case R.id.rate_app_toolbar: {
                                openMarket();
                                break;
                            }

                            case R.id.privacy_policy_toolbar: {
                                openprivacy();
                                break;
                            }


                        }

                        return true;

                    }
                });

                popup.show(); //showing popup menu

            }
        });

        // Runs on every onCreate, so the dialog comes back each time the activity is created while
        // any of the four permissions is still missing.
        if (!hasPermissions(this, PERMISSIONS)) permissiondialog();


    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Every branch ends by closing the drawer, and returning true marks the clicked item as
        // selected.
        switch (item.getItemId()){

            case R.id.rate_drawer: {
                openMarket();
                break;
            }

            case R.id.privacy_drawer: {
                openprivacy();
                break;
            }

            case R.id.apps_drawer: {
                opendevstore();
                break;
            }

            case R.id.share_drawer: {
                // Shares the store link built from the running package name as plain text.
                Intent shIntent = new Intent();
                shIntent.setAction(Intent.ACTION_SEND);
                shIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
                shIntent.setType("text/plain");
                startActivity(shIntent);
                break;
            }

            case R.id.info_drawer: {
                openinfo();
                break;
            }

        }

        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Tries the market: scheme first. When no app handles it, the ActivityNotFoundException falls
     * back to the same target as an https page.
     */
    private void opendevstore() {
        Uri webpage = Uri.parse("https://play.google.com/store/apps/developer?id=example+dev");
        Uri market = Uri.parse("market://developer?id=example+dev");

        Intent marketIntent = new Intent(Intent.ACTION_VIEW, market);
        try {
            startActivity(marketIntent);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, webpage));
        }
    }
    /**
     * Uses the same fallback pattern as opendevstore, keyed on this app's package name, so the
     * link follows the installed package.
     */
    private void openMarket() {
        final String app_package_name = getPackageName();

        Uri webpage = Uri.parse("https://play.google.com/store/apps/details?id=" + app_package_name);
        Uri market = Uri.parse("market://details?id=" + app_package_name);
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, market);

        try {
            startActivity(marketIntent);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, webpage));
        }

    }
    private void openprivacy() {
        // Opened in whichever app handles VIEW intents for https links.
        Uri uri = Uri.parse("https://policy.example/privacy-policy");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }
    private void openinfo() {
        Intent intent = new Intent(MainActivity.this, About.class);
        startActivity(intent);
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void settingPermission() {
        // Acts only on API 23 and above, and only while the app cannot write system settings. It
        // then opens the system screen for granting that access to this package, with request code
        // 200.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(this)) {
                startActivityForResult(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                        Uri.parse("package:" + getPackageName())), 200);

                if (Settings.System.canWrite(this)) {
                    Intent i = new Intent(MainActivity.this, MainActivity.class);
                    startActivityForResult(i, 200);

                }
            }
        }
    }


    @TargetApi(Build.VERSION_CODES.M)
    private void requestSettingPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // If the rationale check returns true, an explanatory dialog comes first and its
            // positive button leads to settingPermission. Otherwise settingPermission runs
            // directly.
            if (shouldShowRequestPermissionRationale(Settings.ACTION_MANAGE_WRITE_SETTINGS)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("اعطاء الصلاحية");
                builder.setMessage("المرجو اعطاء الصلاحية لتغيير رنات هاتفك وشكرا");
                builder.setPositiveButton("موافق", new DialogInterface.OnClickListener() {
                    @TargetApi(Build.VERSION_CODES.M)
                    public void onClick(DialogInterface dialog, int which) {
                        settingPermission();
                    }
                });
                builder.setNegativeButton("الغاء", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                builder.create().show();

            } else {
                settingPermission();
            }
        }

    }


    /**
     * Returns false at the first permission not granted, and true once all pass. A null context, a
     * null array or an empty array skips the loop and also yields true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }



    private void permissiondialog() {
        // Build an AlertDialog
        AlertDialog.Builder alertDialog;

        // Both branches inflate the same permission_dialog layout. API 21 and above differ only by
        // using PermissionDialogTheme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            alertDialog = new AlertDialog.Builder(this, R.style.PermissionDialogTheme);
            alertDialog.setView(getLayoutInflater().inflate(R.layout.permission_dialog,null));
        }
        else {
            alertDialog = new AlertDialog.Builder(this);
            alertDialog.setView(getLayoutInflater().inflate(R.layout.permission_dialog,null));
        }

        alertDialog.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Two separate requests follow. The write-settings grant goes through its own
                // system screen, while the four runtime permissions go through requestPermissions,
                // which is called only while at least one of them is still missing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!Settings.System.canWrite(MainActivity.this)) {
                        requestSettingPermission();

                    }
                }


                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!hasPermissions(MainActivity.this, PERMISSIONS)) {
                        requestPermissions(PERMISSIONS, PERMISSION_ALL);
                    }
                }
            }
        });

        // An empty handler still closes the dialog, since AlertDialog buttons dismiss it after
        // their listener runs.
        alertDialog.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });


        alertDialog.show();

    }


    /**
     * Configures and shows the rating dialog from the five-stars library; onBackPressed calls it.
     * This activity is passed as both review listeners, so onReview and onNegativeReview receive
     * its callbacks.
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
        // A second press while the flag is still set goes to the default back handling, which
        // closes the activity.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }
        // The flag is already false here, so the toast path is taken when either hasRunBefore or
        // laterclickedok is true. Only when both are false does the rating dialog appear instead.
        if (!doubleBackToExitPressedOnce && hasRunBefore || laterclickedok) {
            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(this, "المرجو الضغط مرى اخرى للخروج",
                    Toast.LENGTH_SHORT).show();

            // The no-argument Handler uses the main thread's looper here, so the reset runs on the
            // UI thread 2000 ms later. A second press inside that window exits.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;

                }
            }, 2000);

        } else if (!hasRunBefore || !laterclickedok ) {
            // rate() leaves the exit flag false, so each back press in this state shows the rating
            // dialog again rather than exiting.
            rate();
        }
    }


}
