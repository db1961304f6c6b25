/*
 * Checks how App reads its remote ad settings by serving a document of our own making through a
 * URL handler installed once for the JVM. Before each test every public static field of App is
 * saved and the fetch that started with the application is waited out; after each test the fields
 * are put back. A test then reruns the application's onCreate with a served document and waits for
 * App.isJsonDone to leave zero: 1 means every key was read, 2 means a key was missing and the
 * fields from that key on were left unchanged.
 */
package quatavel.hadia.rannathadia;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The remote ad config: App's own fetch at start reads the served document into App's fields.
 */
@RunWith(RobolectricTestRunner.class)
public class AdConfigTest {

    /**
     * System property that holds the served document. JVM-wide, as test classes may be loaded in
     * more than one sandbox class loader.
     */
    private static final String DOCUMENT = "adconfig.document";
    /**
     * Marks that the URL handler factory is already in place; the JVM allows that factory to be
     * set only once.
     */
    private static final String INSTALLED = "adconfig.installed";

    /**
     * App's field, the document's key for it and the served value, in the order that App reads them.
     */
    private static final Object[][] CONFIG = {
            {"NetworkAdsBanner", "NetworkAdsBanner", "unity"},
            {"NetworkAdsInterstitial", "NetworkAdsInterstial", "iron"},
            {"NetworkAdsNative", "NetworkAdsNative", "admob"},
            {"AdMobId", "AdMobId", "pub-1"},
            {"BannerAdmob", "BannerAdmob", "banner-1"},
            {"InterstitialAdmob", "InterstitialAdmob", "interstitial-1"},
            {"NativeAdmob", "NativeAdmob", "native-1"},
            {"AppOpenAdmob", "AppOpenAdmob", "open-1"},
            {"isVideoMuted", "isVideoMuted", true},
            {"IronGameId", "IronGameId", "iron-game"},
            {"BannerIron", "BannerIron", "iron-banner"},
            {"InterstitialIron", "InterstitialIron", "iron-interstitial"},
            {"UnityGameId", "UnityGameId", "unity-game"},
            {"BannerUnity", "BannerUnity", "unity-banner"},
            {"InterstitialUnity", "InterstitialUnity", "unity-interstitial"}};

    /**
     * The values of App's public static fields before each test, keyed by their reflected Field.
     */
    private final Map<Field, Object> saved = new HashMap<>();

    @Before
    public void saveConfigAndLetTheStartFetchEnd() throws Exception {
        // Every public static field is saved, not just those in CONFIG, so isJsonDone and anything
        // else a fetch writes is restored too.
        for (Field field : App.class.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) && Modifier.isPublic(field.getModifiers())) {
                saved.put(field, field.get(null));
            }
        }
        // Zeroing the flag and waiting for it to change lets the fetch begun at application start
        // end before the test's own fetch can overlap it.
        App.isJsonDone = 0;
        MainScreen.waitFor(() -> App.isJsonDone != 0);
        // A JVM-wide property guards this rather than a static field, because a static field would
        // start out unset again in each sandbox class loader.
        if (System.getProperty(INSTALLED) == null) {
            System.setProperty(INSTALLED, "true");
            // Only http and https go to ConfigServer; returning null leaves every other protocol
            // with its default handler.
            URL.setURLStreamHandlerFactory(protocol -> protocol.startsWith("http") ? new ConfigServer() : null);
        }
    }

    @After
    public void restoreConfig() throws Exception {
        // Clearing the document makes any later fetch fail as it would with no network.
        System.clearProperty(DOCUMENT);
        for (Map.Entry<Field, Object> entry : saved.entrySet()) {
            entry.getKey().set(null, entry.getValue());
        }
    }

    @Test
    public void startReadsEveryFieldOfTheServedDocument() throws Exception {
        // -1 matches no row, so every key is served.
        fetch(document(-1));

        assertEquals(1, App.isJsonDone);
        for (Object[] row : CONFIG) {
            assertEquals((String) row[0], row[2], App.class.getField((String) row[0]).get(null));
        }
    }

    @Test
    public void aDocumentLackingAKeyPartWaySetsTwoAndKeepsTheFieldsFromThatKeyOn() throws Exception {
        // Row 5 is InterstitialAdmob, so rows 0 to 4 should take the served values and rows 5 to
        // 14 should keep their saved ones.
        int missing = 5;
        fetch(document(missing));

        assertEquals(2, App.isJsonDone);
        for (int i = 0; i < CONFIG.length; i++) {
            Field field = App.class.getField((String) CONFIG[i][0]);
            assertEquals(field.getName(), i < missing ? CONFIG[i][2] : saved.get(field), field.get(null));
        }
    }

    /**
     * The served document, without the key of the given row of CONFIG (none for -1).
     */
    private static JSONObject document(int missing) throws Exception {
        JSONObject ads = new JSONObject();
        for (int i = 0; i < CONFIG.length; i++) {
            if (i != missing) {
                ads.put((String) CONFIG[i][1], CONFIG[i][2]);
            }
        }
        // App looks for its settings under these two nested keys.
        return new JSONObject().put("GuideData", new JSONObject().put("AdsController", ads));
    }

    /**
     * Serves the document and runs the app's start fetch until it ends.
     */
    private static void fetch(JSONObject document) throws Exception {
        System.setProperty(DOCUMENT, document.toString());
        // The document is set before onCreate, since ConfigServer reads it when the connection
        // opens.
        App.isJsonDone = 0;
        ((App) RuntimeEnvironment.getApplication()).onCreate();
        // A fetch that never ends fails the test after waitFor's 30 seconds.
        MainScreen.waitFor(() -> App.isJsonDone != 0);
    }

    /**
     * Stands in for the network: answers 200 with the document that a test has set, and fails as
     * this offline machine does when none is set.
     */
    private static final class ConfigServer extends URLStreamHandler {
        @Override
        protected URLConnection openConnection(URL url) throws IOException {
            // The document is read when the connection opens, so each connection serves whatever a
            // test has set at that moment.
            String document = System.getProperty(DOCUMENT);
            if (document == null) {
                throw new UnknownHostException(url.getHost());
            }
            // The connection is answered entirely in memory: connect does nothing, and every read
            // gets the same 200 response and body.
            return new HttpURLConnection(url) {
                @Override
                public int getResponseCode() {
                    return HTTP_OK;
                }

                @Override
                public InputStream getInputStream() {
                    return new ByteArrayInputStream(document.getBytes(StandardCharsets.UTF_8));
                }

                @Override
                public void connect() {
                }

                @Override
                public void disconnect() {
                }

                @Override
                public boolean usingProxy() {
                    return false;
                }
            };
        }
    }
}
