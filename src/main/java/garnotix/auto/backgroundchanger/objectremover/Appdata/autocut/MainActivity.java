/*
 * Runs the app's home screen, where five image buttons lead to the gallery cut-out,
 * picture-in-picture, camera, smoke effect and saved-creations features, with interstitial and
 * native ads loaded alongside. A gallery or smoke pick is JPEG-encoded into the shared apiParams
 * and fileParams maps. A background task then sends those maps as a multipart POST to the
 * segmentation endpoint in apiUrl, decodes the Base64 body_image of the JSON reply into a bitmap,
 * and hands it to the next editor through the static BitmapHolder.bitmap. The picture-in-picture
 * pick goes through uCrop before its editor opens. Two delayed runnables show the two Facebook
 * interstitials three seconds later, gated by the imagePicked flag and by
 * SecondStart_Activity.startClicked.
 */
package garnotix.auto.backgroundchanger.objectremover.Appdata.autocut;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import garnotix.auto.backgroundchanger.objectremover.Appdata.Activity.MyCreationActivity;
import garnotix.auto.backgroundchanger.objectremover.Appdata.pipcamera.Activitypipimage;
import garnotix.auto.backgroundchanger.objectremover.Appdata.smokeeffect.Smoke_effect_Activity;
import garnotix.auto.backgroundchanger.objectremover.R;
import garnotix.auto.backgroundchanger.objectremover.Splash.Activity.SecondStart_Activity;

import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.google.android.gms.internal.ads.zzaay;
import com.google.android.gms.internal.ads.zzado;
import com.google.android.gms.internal.ads.zzaju;
import com.google.android.gms.internal.ads.zzaxi;
import com.google.android.gms.internal.ads.zztt;
import com.google.android.gms.internal.ads.zzuv;
import com.google.android.gms.internal.ads.zzve;
import com.yalantis.ucrop.UCropActivity;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

import javax.net.ssl.SSLException;

import org.json.JSONObject;

import unnamed.MediaOptions;
import unnamed.BitmapHolder;
import unnamed.NativeAd;
import unnamed.NativeAdOptions;
import unnamed.NativeContentAd;
import unnamed.AdMobInterstitialListener;
import unnamed.ContentAdLoadedListener;
import unnamed.AdLoader;
import unnamed.NativeLoaderAdListener;
import unnamed.AdRequest;
import unnamed.FirstInterstitialListener;
import unnamed.SecondInterstitialListener;
import unnamed.InterstitialAdManager;

public class MainActivity extends AppCompatActivity {
    /**
     * Multipart boundary shared by every request from this class; it is built once, when the class
     * loads.
     */
    public static String boundary;

    static {
        StringBuilder sb = new StringBuilder();
        Random rand = new Random();
        for (int i = 0; i < 32; i++) {
            // Each of the 32 positions takes a character chosen by nextInt(63), an index from 0 to
            // 62 in the alphabet string.
            sb.append("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789_-".charAt(rand.nextInt(63)));
        }
        boundary = sb.toString();

    }

    public Bitmap bitmap = null;

    /**
     * Text form fields for the next request, rebuilt on every gallery or smoke pick just before
     * its task starts.
     */
    public HashMap<String, String> apiParams;
    /**
     * File form fields, keyed by part name, holding JPEG bytes.
     */
    public HashMap<String, byte[]> fileParams;

    public String apiUrl = "https://api-us.faceplusplus.com/humanbodypp/v2/segment";

    /**
     * Decoded segmentation result; the tasks also copy it into BitmapHolder.bitmap, which the
     * editor activities are started after.
     */
    public Bitmap ResultBitmap;
    public Handler handler = new Handler();
    public InterstitialAd firstInterstitialAd;
    public InterstitialAd secondInterstitialAd;
    public InterstitialAdManager adManager;

    public ImageView gallery, pipcamera, camera, smokeEffect, myCreation;

    public static final int GALLERY_ACTION = 1;
    public static final int CAMERA_ACTION = 2;
    public static final int PIP_CAMERA_ACTION = 3;
    public static final int SMOKE_EFFECT_ACTION = 4;
    public static final int MY_CREATION_ACTION = 5;
    /**
     * Records which of the five constants above belongs to the last tapped button; the click
     * handlers set it before an ad may be shown.
     */
    public int selectedAction;

    /**
     * Posts runnableSecond, both from onResume and after each image pick.
     */
    public Handler handler2 = new Handler();
    /**
     * Gate for runnableSecond; it becomes true on the first successful pick and nothing here
     * resets it.
     */
    public boolean imagePicked = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Hides the status bar for this window; it is applied after the layout is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        String unitId = getString(R.string.interstitial_full_screen);
        adManager = new InterstitialAdManager(this);
        adManager.ad.setAdUnitId(unitId);
        adManager.setAdListener(new AdMobInterstitialListener(this));
        AdRequest adRequest = new AdRequest.Builder().build();
        // Starts loading the AdMob interstitial so that isLoaded() can be true by the time a
        // button is tapped.
        adManager.ad.zza(adRequest.params);

        String nativeAdUnitId = getString(R.string.Ad_mob_native_advance);

        Context context = this;
        Objects.requireNonNull(context, "context cannot be null");
        // Builder for the native content ad; each configuration step below has its own try/catch,
        // so a RemoteException only logs and the rest still runs.
        zzve adLoaderBuilder = zzuv.zzok().zzb(context, nativeAdUnitId, new zzaju());
        ContentAdLoadedListener listener = new ContentAdLoadedListener(MainActivity.this);
        try {
            adLoaderBuilder.zza(new zzado(listener));
        } catch (RemoteException e) {
            zzaxi.zzd("Failed to add content ad listener", e);
        }

        MediaOptions.Builder optionsBuilder = new MediaOptions.Builder();
        MediaOptions mediaOptions = new MediaOptions(optionsBuilder, null);
        NativeAdOptions.Builder builder = new NativeAdOptions.Builder();
        builder.mediaOptions = mediaOptions;
        NativeAdOptions nativeAdOptions = builder.build();
        try {
            adLoaderBuilder.zza(new zzaay(nativeAdOptions));
        } catch (RemoteException e) {
            zzaxi.zzd("Failed to specify native ad options", e);
        }
        NativeLoaderAdListener adListener = new NativeLoaderAdListener(this);
        try {
            adLoaderBuilder.zzb(new zztt(adListener));
        } catch (RemoteException e) {
            zzaxi.zzd("Failed to set AdListener.", e);
        }
        AdLoader adLoader = null;
        try {
            // If building throws, adLoader stays null and the null check below skips loading the
            // native ad.
            adLoader = new AdLoader(context, adLoaderBuilder.zzor());
        } catch (RemoteException e) {
            zzaxi.zzc("Failed to build AdLoader.", e);
        }
        AdRequest nativeAdRequest = new AdRequest.Builder().build();
        if (adLoader != null) {
            adLoader.loadAd(nativeAdRequest);
        }



        gallery = (ImageView) findViewById(R.id.gallery);
        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedAction = GALLERY_ACTION; // Set the selected action
                // When the interstitial is ready, only the ad is shown here and the gallery picker
                // is not opened; otherwise the picker opens at once.
                if (adManager.isLoaded()) {
                    showInterstitialAd(MainActivity.this); // Show interstitial ad
                } else {
                   openGalleryPicker();
                }
            }
        });

        pipcamera = (ImageView) findViewById(R.id.pipcamera);
        pipcamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedAction = PIP_CAMERA_ACTION; // Set the selected action
                if (adManager.isLoaded()) {
                    showInterstitialAd(MainActivity.this); // Show interstitial ad
                } else {
                    // Request code 11 sends the pick to the crop branch of onActivityResult.
                    startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 11);
                }
            }
        });

        camera = (ImageView) findViewById(R.id.camera);
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedAction = CAMERA_ACTION; // Set the selected action
                if (adManager.isLoaded()) {
                    showInterstitialAd(MainActivity.this); // Show interstitial ad
                } else {
                    startActivity(new Intent(MainActivity.this, CameraActivity.class));
                }
            }
        });

        smokeEffect = (ImageView) findViewById(R.id.smokeeffect);
        smokeEffect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedAction = SMOKE_EFFECT_ACTION; // Set the selected action
                if (adManager.isLoaded()) {
                    showInterstitialAd(MainActivity.this); // Show interstitial ad
                } else {
                    openSmokePicker();
                }
            }
        });

        myCreation = (ImageView) findViewById(R.id.mycreation);
        myCreation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedAction = MY_CREATION_ACTION; // Set the selected action
                if (adManager.isLoaded()) {
                    showInterstitialAd(MainActivity.this); // Show interstitial ad
                } else {
                    Intent mycreation = new Intent(MainActivity.this, MyCreationActivity.class);
                    startActivity(mycreation);
                    // This is the only button that also closes the home screen.
                    finish(); // Finish current activity
                }
            }
        });

    }

    /**
     * Builds a fresh AdRequest and passes its params to the interstitial, the same step onCreate
     * uses for the first load.
     */
    public static void requestAd(MainActivity mainActivity) {
        AdRequest adRequest = new AdRequest.Builder().build();
        mainActivity.adManager.ad.zza(adRequest.params);
    }

    public static void bindNativeAd(MainActivity mainActivity, NativeContentAd nativeAd, NativeContentAdView adView) {
        mainActivity.populateNativeAd(nativeAd, adView);
    }

    /**
     * Shows nothing if the manager is null or its ad has not finished loading, so callers need no
     * check of their own.
     */
    public static void showInterstitialAd(MainActivity mainActivity) {
        if (mainActivity.adManager != null && mainActivity.adManager.isLoaded()) {
            mainActivity.adManager.ad.show();
        }
    }

    public final void openSmokePicker() {
        // Request code 222 routes the result to the SmokeEffectTask branch.
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 222);

    }

    public final void openGalleryPicker() {
        // Request code 2 routes the result to the EraseLassoTask branch.
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Gallery flow: the picked image is read, compressed to JPEG at quality 80, stored with
        // the credentials in the two maps, and EraseLassoTask is run. The maps must be filled
        // before execute, because the task reads the fields on its worker thread.
        if (resultCode == RESULT_OK && requestCode == 2) {

            imagePicked = true;
            // Schedules the second interstitial for three seconds later, now that imagePicked lets
            // it show.
            handler2.postDelayed(runnableSecond, 3000);
            Uri data = intent.getData();
            try {
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data);
            } catch (IOException e) {
                e.printStackTrace();
                // If the image cannot be read, nothing is sent and no task starts.
                return;
            }
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream);
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            apiParams = new HashMap<>();
            fileParams = new HashMap<>();
            apiParams.put("api_key", "YOUR_API_KEY");
            apiParams.put("api_secret", "YOUR_API_SECRET");
            fileParams.put("image_file", byteArray);
            try {
                new EraseLassoTask().execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Smoke flow: the same steps as the gallery branch, but SmokeEffectTask then opens
        // Smoke_effect_Activity.
        if (resultCode == RESULT_OK && requestCode == 222) {
            imagePicked = true;
            handler2.postDelayed(runnableSecond, 3000);
            Uri data = intent.getData();
            try {
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data);
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream);
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            apiParams = new HashMap<>();
            fileParams = new HashMap<>();
            apiParams.put("api_key", "YOUR_API_KEY");
            apiParams.put("api_secret", "YOUR_API_SECRET");
            fileParams.put("image_file", byteArray);
            try {
                new SmokeEffectTask().execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Picture-in-picture step 1: the picked image goes to UCropActivity, with the crop written
        // to destination.jpg in the cache directory. The same file is reused and overwritten on
        // each crop.
        if (resultCode == RESULT_OK && requestCode == 11) {

            try {

                imagePicked = true;
                handler2.postDelayed(runnableSecond, 3000);
                Uri sourceUri = intent.getData();
                Uri destinationUri = Uri.fromFile(new File(MainActivity.this.getCacheDir(), "destination.jpg"));
                Intent cropIntent = new Intent();
                Bundle cropExtras = new Bundle();
                cropExtras.putParcelable("com.yalantis.ucrop.InputUri", sourceUri);
                cropExtras.putParcelable("com.yalantis.ucrop.OutputUri", destinationUri);
                cropIntent.setClass(MainActivity.this, UCropActivity.class);
                cropIntent.putExtras(cropExtras);
                // Request code 69 brings the cropped result back to the branch below.
                startActivityForResult(cropIntent, 69);


            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (resultCode == RESULT_OK && requestCode == 69) {
            try {


                Uri resultUri = intent.getParcelableExtra("com.yalantis.ucrop.OutputUri");
                Intent pipIntent = new Intent(MainActivity.this, Activitypipimage.class);
                pipIntent.putExtra("imageUri", resultUri.toString());
                startActivity(pipIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (resultCode == 96) {
            Throwable cropError = (Throwable) intent.getSerializableExtra("com.yalantis.ucrop.Error");
        }
    }
        @Override
        public void onBackPressed() {
            super.onBackPressed();
            // Back goes to SecondStart_Activity and closes this screen rather than leaving it
            // under the new one.
            Intent intent = new Intent(MainActivity.this, SecondStart_Activity.class);
            startActivity(intent);
            finish();
        }
    /**
     * Shows a modal progress dialog while the segmentation request runs off the UI thread, then
     * opens the smoke editor with the result.
     */
    public class SmokeEffectTask extends AsyncTask<Void, Void, Void> {
        public ProgressDialog progressDialog = new ProgressDialog(MainActivity.this);

        public SmokeEffectTask() {

        }

        @Override
        public void onPreExecute() {
            progressDialog.setMessage("Doing something, please wait.");
            // It cannot be cancelled, so the user waits until onPostExecute dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public Void doInBackground(Void... params) {
            // Starts empty so that a failed request gives the parser an empty string instead of
            // null.
            byte[] result = new byte[0];

            try {
                result = postMultipart(apiUrl, apiParams, fileParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // With an empty or non-JSON reply this throws, the catch logs it, and the editor
                // is not started.
                JSONObject mainObject = new JSONObject(new String(result));
                String bodyImage = mainObject.getString("body_image");
                byte[] decoded = Base64.decode(bodyImage, Base64.DEFAULT);
                ResultBitmap = BitmapFactory.decodeByteArray(decoded, 0, decoded.length);
                // Passes the bitmap to the next activity through a static holder rather than an
                // Intent extra.
                BitmapHolder.bitmap = ResultBitmap;
                Intent intent = new Intent(MainActivity.this, Smoke_effect_Activity.class);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void b) {
            // Runs after both success and failure, because doInBackground catches every exception.
            progressDialog.dismiss();
        }
    }



    /**
     * Same request-and-decode flow as SmokeEffectTask, but the result opens Erase_Lasso_Activity.
     */
    public class EraseLassoTask extends AsyncTask<Void, Void, Void> {
        public ProgressDialog progressDialog = new ProgressDialog(MainActivity.this);

        public EraseLassoTask() {

        }

        @Override
        public void onPreExecute() {
            progressDialog.setMessage("Doing something, please wait.");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public Void doInBackground(Void... params) {
            byte[] result = new byte[0];

            try {
                result = postMultipart(apiUrl, apiParams, fileParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                JSONObject mainObject = new JSONObject(new String(result));
                String bodyImage = mainObject.getString("body_image");
                byte[] decoded = Base64.decode(bodyImage, Base64.DEFAULT);
                ResultBitmap = BitmapFactory.decodeByteArray(decoded, 0, decoded.length);
                BitmapHolder.bitmap = ResultBitmap;
                Intent intent = new Intent(MainActivity.this, Erase_Lasso_Activity.class);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void b) {
            progressDialog.dismiss();
        }
    }

    /**
     * Sends params and files as one multipart/form-data POST and returns the raw response body. It
     * returns an empty array on an SSL error while opening a 200 response, or on a non-200 code
     * with no error stream. A non-200 response that has an error stream returns that stream's
     * body.
     */
    public static byte[] postMultipart(String url, HashMap<String, String> params, HashMap<String, byte[]> files) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        connection.setUseCaches(false);
        connection.setRequestMethod("POST");
        // The connect timeout is 50 seconds and the read timeout 100 seconds; both are given in
        // milliseconds.
        connection.setConnectTimeout(50000);
        connection.setReadTimeout(100000);
        connection.setRequestProperty("accept", "*/*");
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        connection.setRequestProperty("connection", "Keep-Alive");
        connection.setRequestProperty("user-agent", "Mozilla/4.0 (compatible;MSIE 6.0;Windows NT 5.1;SV1)");
        DataOutputStream os = new DataOutputStream(connection.getOutputStream());
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            // Each text field becomes one part, for example --B, then Content-Disposition:
            // form-data; name="api_key", then a blank line and the value, each ending in CRLF.
            os.writeBytes("--" + boundary + "\r\n");
            os.writeBytes("Content-Disposition: form-data; name=\"" + key + "\"\r\n");
            os.writeBytes("\r\n");
            os.writeBytes(value + "\r\n");
        }
        if (files != null && files.size() > 0) {
            for (Map.Entry<String, byte[]> entry : files.entrySet()) {
                os.writeBytes("--" + boundary + "\r\n");
                // URLEncoder turns the single space into "+", so every file part is sent with
                // filename="+"; the raw bytes follow the blank line.
                os.writeBytes("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\"" + URLEncoder.encode(" ", "UTF-8") + "\"\r\n");
                os.writeBytes("\r\n");
                os.write(entry.getValue());
                os.writeBytes("\r\n");
            }
        }
        // The closing delimiter is the boundary with a trailing "--", which ends the multipart
        // body.
        os.writeBytes("--" + boundary + "--\r\n");
        os.writeBytes("\r\n");
        os.flush();
        os.close();
        // getResponseCode sends the request and waits for the status, so the body must be fully
        // written and closed first.
        int code = connection.getResponseCode();
        InputStream is;
        if (code == 200) {
            try {
                is = connection.getInputStream();
            } catch (SSLException e) {
                e.printStackTrace();
                return new byte[0];
            }
        } else {
            is = connection.getErrorStream();
            if (is == null) {
                return new byte[0];
            }
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        while (true) {
            // Reads in 4096-byte chunks until read returns -1, then returns everything collected.
            int length = is.read(buffer);
            if (length != -1) {
                baos.write(buffer, 0, length);
            } else {
                byte[] response = baos.toByteArray();
                is.close();
                return response;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both Facebook interstitials are rebuilt and reloaded on every resume, each with its own
        // listener.
        firstInterstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial1));
        firstInterstitialAd.setAdListener(new FirstInterstitialListener(this));
        firstInterstitialAd.loadAd();
        // runnableFirst runs three seconds later and shows the first ad only if loading has
        // finished by then.
        handler.postDelayed(runnableFirst, 3000);
        secondInterstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial2));
        secondInterstitialAd.setAdListener(new SecondInterstitialListener(this));
        secondInterstitialAd.loadAd();
        handler2.postDelayed(runnableSecond, 3000);
    }
    /**
     * Shows the second interstitial only after an image has been picked, and only if it has
     * loaded; otherwise it does nothing and is not rescheduled.
     */
    public Runnable runnableSecond = new Runnable() {
        @Override
        public void run() {
            if (imagePicked) {
                if (secondInterstitialAd != null && secondInterstitialAd.isAdLoaded()) {
                    secondInterstitialAd.show();
                }
            }
        }
    };
    /**
     * Shows the first interstitial only when the static SecondStart_Activity.startClicked flag is
     * set and the ad has loaded.
     */
    public Runnable runnableFirst = new Runnable() {
        @Override
        public void run() {
            if (SecondStart_Activity.startClicked) {
                if (firstInterstitialAd != null && firstInterstitialAd.isAdLoaded()) {
                    firstInterstitialAd.show();
                }
            }
        }
    };

    /**
     * Fills the native ad layout and must register each asset view before the text and image are
     * set through the adView getters.
     */
    public final void populateNativeAd(NativeContentAd nativeAd, NativeContentAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
        adView.setImageView(adView.findViewById(R.id.contentad_image));
        adView.setBodyView(adView.findViewById(R.id.contentad_body));
        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
        adView.setLogoView(adView.findViewById(R.id.contentad_logo));
        adView.setAdvertiserView(adView.findViewById(R.id.contentad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());

        List<NativeAd.Image> images = nativeAd.getImages();
        // Only the first image is shown; if the list is empty the image view keeps what it had.
        if (!images.isEmpty()) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }

        NativeAd.Image logo = nativeAd.getLogo();
        if (logo == null) {
            // INVISIBLE rather than GONE, so the logo's space in the layout stays reserved.
            adView.getLogoView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(logo.getDrawable());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }

        // The ad is attached last, after all of its asset views are registered and filled.
        adView.setNativeAd(nativeAd);
    }
}
