/*
 * Application subclass that, at process start, fetches a remote JSON config with Volley and copies
 * its ad-network settings into public static fields read elsewhere in the app. The static defaults
 * stay in effect until the response arrives, or for good if it never does. isJsonDone tells
 * readers how the fetch ended, so code that needs the remote values should check it rather than
 * read the fields straight away.
 */
package quatavel.hadia.rannathadia;

import android.app.Activity;
import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONException;
import org.json.JSONObject;

public class App extends Application {

     private Activity currentActivity;
    public static String	NetworkAdsBanner= "admobb" ;
    public static String		NetworkAdsInterstitial= "admobb" ;
    public static String		NetworkAdsNative= "admobb" ;
    public static String		AdMobId= "pub-3940256099942544" ;
    public static String		BannerAdmob= "ca-app-pub-3940256099942544/6300978111" ;
    public static String		InterstitialAdmob= "ca-app-pub-3940256099942544/1033173712" ;
    public static String		NativeAdmob= "ca-app-pub-3940256099942544/2247696110" ;
    public static String		AppOpenAdmob= "ca-app-pub-3940256099942544/3419835294" ;
    public static boolean		isVideoMuted;


    public static String		IronGameId= "" ;
    public static String		BannerIron= "" ;
    public static String		InterstitialIron= "" ;


    public static String		UnityGameId= "" ;
    public static String		BannerUnity= "" ;
    public static String		InterstitialUnity= "" ;
    /**
     * Fetch status: 0 (the default) while pending, 1 after every field was parsed, 2 after a
     * network error or a parse failure.
     */
    public static int isJsonDone;

    RequestQueue requestQueue;
    @Override
    public void onCreate() {
        super.onCreate();
        // Created before callAds runs so the request has a queue to join.
        requestQueue = Volley.newRequestQueue(this);


        callAds();

    }

    private void  callAds(){
        // The request runs asynchronously; Volley delivers both listeners on the main thread, so
        // the static fields change only after onCreate has returned.
        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.GET,"https://gist.example/ads-config/raw", null,new Response.Listener() {
            @Override
            public void onResponse(Object response) {

                try {
                    // A missing key or wrong type throws JSONException partway through: fields
                    // assigned before the failing key keep their new values, later ones keep their
                    // defaults, and the status becomes 2.
                    JSONObject jsonObject = ((JSONObject)response).getJSONObject("GuideData").getJSONObject("AdsController");
                    App.NetworkAdsBanner = jsonObject.getString("NetworkAdsBanner");
                    App.NetworkAdsInterstitial = jsonObject.getString("NetworkAdsInterstial");
                    App.NetworkAdsNative = jsonObject.getString("NetworkAdsNative");
                    App.AdMobId = jsonObject.getString("AdMobId");
                    App.BannerAdmob = jsonObject.getString("BannerAdmob");
                    App.InterstitialAdmob = jsonObject.getString("InterstitialAdmob");
                    App.NativeAdmob = jsonObject.getString("NativeAdmob");
                    App.AppOpenAdmob = jsonObject.getString("AppOpenAdmob");
                    App.isVideoMuted = jsonObject.getBoolean("isVideoMuted");

                    App.IronGameId = jsonObject.getString("IronGameId");
                    App.BannerIron = jsonObject.getString("BannerIron");
                    App.InterstitialIron = jsonObject.getString("InterstitialIron");

                    App.UnityGameId = jsonObject.getString("UnityGameId");
                    App.BannerUnity = jsonObject.getString("BannerUnity");
                    App.InterstitialUnity = jsonObject.getString("InterstitialUnity");
                    App.isJsonDone = 1;

                }
                catch (JSONException e) {
                    e.printStackTrace();
                    App.isJsonDone = 2;
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                App.isJsonDone = 2;
            }
        });
        // Bypasses Volley's cache so each launch reads the current config rather than a stored
        // copy.
        objectRequest.setShouldCache(false);
        requestQueue.add(objectRequest);
    }

}
