/*
 * Shows an about screen built with the AboutPage library: the app icon, a version row, a support
 * email, social links and a description holding the app name and version, all set as the
 * activity's whole content, with getApplicationName supplying the name.
 */
package quatavel.hadia.rannathadia;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import mehdi.sakout.aboutpage.AboutPage;
import mehdi.sakout.aboutpage.Element;

public class About extends AppCompatActivity {
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Element versionElement = new Element();
        versionElement.setTitle("اصدار " + BuildConfig.VERSION_NAME);

        // Right-to-left layout matches the Arabic labels; both version texts show the build's
        // version name.
        View aboutPage = new AboutPage(this)
                .isRTL(true)
                .setImage(R.mipmap.app_icon)
                .addItem(versionElement)
                .addGroup("تواصل معنا :")
                .addEmail("support@mail.example")
                .addGroup("تابعنا على :")
                .addFacebook("example_account")
                .addTwitter("example_account")
                .addInstagram("example_account")
                .setDescription(About.getApplicationName(About.this)+"\nاصدار " + BuildConfig.VERSION_NAME + "\nجميع الحقوق محفوظة © 2024")
                .create();

        setContentView(aboutPage);


    }
    /**
     * Uses the label string resource when the manifest gives one; a labelRes of 0 means the label
     * was written as literal text, so the non-localized label is returned instead.
     */
    public static String getApplicationName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId);
    }
}
