/*
 * Runs a full-screen camera screen that takes a photo, prepares it, posts it to a remote
 * segmentation endpoint and opens an editing screen with the image that comes back. The camera
 * callback decodes the shot and saves it through MediaStore. It then downsamples it, rotates it to
 * match its EXIF orientation and recompresses it as JPEG until it is small enough, before filling
 * apiParams and imageFiles and starting SegmentTask. SegmentTask sends those maps through
 * uploadMultipart on a background thread, decodes the base64 image field of the JSON reply and
 * passes the bitmap on through BitmapHolder.bitmap. onResume starts the camera only once CAMERA
 * permission is granted, and request code 1 ties both of its request routes to
 * onRequestPermissionsResult.
 */
package garnotix.auto.backgroundchanger.objectremover.Appdata.autocut;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import garnotix.auto.backgroundchanger.objectremover.R;

import com.google.android.cameraview.AspectRatio;
import com.google.android.cameraview.AspectRatioFragment;
import com.google.android.cameraview.CameraView;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import javax.net.ssl.SSLException;

import org.json.JSONObject;

import unnamed.BitmapHolder;

/**
 * Acts as click listener for the lens, flash and aspect ratio buttons, as permission result
 * callback, and as the listener that AspectRatioFragment reports a chosen ratio to.
 */
public class CameraActivity extends AppCompatActivity implements View.OnClickListener,
        ActivityCompat.OnRequestPermissionsResultCallback, AspectRatioFragment.Listener {

    /**
     * Static, so the last decoded capture outlives this instance; it is replaced on every shot in
     * onPictureTaken.
     */
    public static Bitmap capturedBitmap;
    /**
     * Set on the background thread by SegmentTask from the decoded server reply.
     */
    public Bitmap resultBitmap;

    /**
     * Parallel to FLASH_ICONS: index i of one array matches index i of the other, and
     * mCurrentFlash indexes both.
     */
    public static final int[] FLASH_OPTIONS = {
            CameraView.FLASH_AUTO,
            CameraView.FLASH_OFF,
            CameraView.FLASH_ON,
    };

    public static final int[] FLASH_ICONS = {
            R.drawable.ic_flash_auto,
            R.drawable.ic_flash_off,
            R.drawable.ic_flash_on,
    };


    /**
     * Starts at 0, so the flash button's first press moves from auto to off.
     */
    public int mCurrentFlash;
    public CameraView mCameraView;
    public Handler mBackgroundHandler;

    /**
     * Plain form fields for the upload, rebuilt for each picture and read later by SegmentTask.
     */
    public HashMap<String, String> apiParams;
    /**
     * File parts for the upload, keyed by form field name, holding the compressed JPEG bytes.
     */
    public HashMap<String, byte[]> imageFiles;

    public String apiUrl = "https://api-us.faceplusplus.com/humanbodypp/v2/segment";
    public String deviceInfo;
    public ImageView flashImg;

    /**
     * Only onPictureTaken does work; the open and close hooks are left empty.
     */
    public CameraView.Callback pictureCallback = new CameraView.Callback() {
        @Override
        public void onCameraOpened(CameraView cameraView) {
        }

        @Override
        public void onCameraClosed(CameraView cameraView) {
        }

        // Runs when the camera delivers JPEG bytes. It saves them to the media store, reloads them
        // from that file, shrinks and rotates the result, squeezes it under the size limit, writes
        // it back over the saved file and starts the upload.
        @Override
        public void onPictureTaken(CameraView cameraView, byte[] bytes) {
            byte[] compressedBytes = new byte[0];
            // Starts at 104 because the loop subtracts 5 before each compress, so the first
            // attempt uses quality 99.
            int compressionQuality = 104;
            // Starts at the largest int so the compression loop always runs at least once.
            int imageSizeKB = Integer.MAX_VALUE;

            capturedBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

            // insertImage returns the new item's content URI as a string; the later path lookup
            // and file reads all go through this saved copy.
            Uri imageUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), capturedBitmap, "Title", null));
            Cursor imageCursor = getContentResolver().query(imageUri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            imageCursor.moveToFirst();
            imageCursor.close();

            // getPathFromUri needs the URI to resolve to a row with a DATA column holding a file
            // path.
            File imageFile = new File(getPathFromUri(imageUri));
            String imagePath = imageFile.getPath();

            // Stays null if the file's EXIF data cannot be read, which leaves orientation at 0 and
            // skips rotation.
            ExifInterface exif = null;
            try {
                exif = new ExifInterface(imageFile.getAbsolutePath());
            } catch (IOException e) {
                e.printStackTrace();
            }

            Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getPath());
            int orientation = 0;

            if (exif != null) {
                orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            }

            // Downsampling only happens when both sides are at least 1024; a 4000x800 shot, for
            // example, is kept at full size.
            if (bitmap.getWidth() >= 1024 && bitmap.getHeight() >= 1024) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 1;
                // Each pass raises inSampleSize by 1 and decodes the file again, so the bitmap
                // gets smaller until one side drops below 1024.
                while (bitmap.getWidth() >= 1024 && bitmap.getHeight() >= 1024) {
                    options.inSampleSize++;
                    bitmap = BitmapFactory.decodeFile(imagePath, options);
                }
            }

            // Only the three pure rotation values are handled; mirrored and other EXIF
            // orientations leave the pixels as decoded.
            if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                bitmap = rotateBitmap(bitmap, 180);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                bitmap = rotateBitmap(bitmap, 90);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                bitmap = rotateBitmap(bitmap, 270);
            }

            // Lower the JPEG quality step by step until the upload is under 200 KB
            while (imageSizeKB >= 200 * 1024) {
                // Each pass encodes the whole bitmap afresh at a quality 5 lower: 99, then 94,
                // then 89, and so on, until the byte count falls below 204800.
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                compressionQuality -= 5;
                bitmap.compress(Bitmap.CompressFormat.JPEG, compressionQuality, byteArrayOutputStream);
                compressedBytes = byteArrayOutputStream.toByteArray();
                imageSizeKB = compressedBytes.length;
            }

            // Overwrites the media store file with the rotated, downsampled image at the quality
            // the loop stopped on; any write failure is ignored.
            try {
                FileOutputStream fos = new FileOutputStream(imageFile);
                bitmap.compress(Bitmap.CompressFormat.JPEG, compressionQuality, fos);
                fos.flush();
                fos.close();
            } catch (Exception ignored) {
            }

            // New maps for each shot, so a later picture never sends the fields or bytes of an
            // earlier one.
            apiParams = new HashMap<>();
            imageFiles = new HashMap<>();

            apiParams.put("api_key", "YOUR_API_KEY");
            apiParams.put("api_secret", "YOUR_API_SECRET");
            // Uploads the bytes from the loop's last pass, which match what was just written back
            // to the file.
            imageFiles.put("image_file", compressedBytes);

            // execute must be called from the main thread; the camera library's callback thread is
            // what decides whether that holds here.
            try {
                new SegmentTask().execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Field initializers and static blocks run in source order, so this null is replaced by the
     * static block at the end of the class before any upload can read it.
     */
    public static String boundary = null;

    /**
     * Returns a new bitmap rotated by angle degrees and recycles source, so callers must stop
     * using the bitmap they passed in.
     */
    public static Bitmap rotateBitmap(Bitmap source, int angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        try {
            Bitmap rotatedBitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
            source.recycle();
            return rotatedBitmap;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.switch_camera:
                if (mCameraView != null) {
                    int cameraFacing = mCameraView.getFacing();
                    mCameraView.setFacing(cameraFacing == CameraView.FACING_FRONT ? CameraView.FACING_BACK : CameraView.FACING_FRONT);
                }
                break;
            case R.id.switch_flash:
                if (mCameraView != null) {
                    // Cycles through the three modes: 0 auto, 1 off, 2 on, then back to 0.
                    mCurrentFlash = (mCurrentFlash + 1) % FLASH_OPTIONS.length;
                    flashImg.setImageResource(FLASH_ICONS[mCurrentFlash]);
                    mCameraView.setFlash(FLASH_OPTIONS[mCurrentFlash]);
                }
                break;

            case R.id.aspect_ratio:
                FragmentManager fragmentManager = getSupportFragmentManager();
                // The shared "dialog" tag also covers the permission dialog, so no ratio picker
                // opens while either dialog fragment is attached.
                if (mCameraView != null && fragmentManager.findFragmentByTag("dialog") == null) {
                    Set<AspectRatio> ratios = mCameraView.getSupportedAspectRatios();
                    AspectRatio currentRatio = mCameraView.getAspectRatio();
                    AspectRatioFragment aspectRatioFragment = new AspectRatioFragment();
                    Bundle bundle = new Bundle();
                    // AspectRatioFragment receives the supported ratios as a parcelable array,
                    // plus the current ratio so that it can be marked.
                    bundle.putParcelableArray("aspect_ratios", ratios.toArray(new AspectRatio[ratios.size()]));
                    bundle.putParcelable("current_aspect_ratio", currentRatio);
                    aspectRatioFragment.setArguments(bundle);
                    aspectRatioFragment.show(fragmentManager, "dialog");
                }
                break;


        }
    }


    /**
     * Sets up a title-less full-screen window, works out a device description string and wires the
     * capture button to takePicture.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_camera);

        // Get the Android device information
        String androidVersionString = android.os.Build.VERSION.RELEASE.replaceAll("(\\d+[.]\\d+)(.*)", "$1");
        // The regex keeps only the leading major.minor, so "8.1.0" becomes "8.1" and is parsed as
        // 8.1; a release string with no dot, such as "10", is left whole and parses as 10.
        double androidVersion = Double.parseDouble(androidVersionString);

        String versionName;
        // The branches test upper bounds in ascending order; 8.1 fails every check until "< 9" and
        // is named "Oreo", while 10 falls through to "Unsupported".
        if (androidVersion >= 4.1 && androidVersion < 4.4) {
            versionName = "Jelly Bean";
        } else if (androidVersion < 5) {
            versionName = "Kit Kat";
        } else if (androidVersion < 6) {
            versionName = "Lollipop";
        } else if (androidVersion < 7) {
            versionName = "Marshmallow";
        } else if (androidVersion < 8) {
            versionName = "Nougat";
        } else if (androidVersion < 9) {
            versionName = "Oreo";
        } else {
            versionName = "Unsupported";
        }

        deviceInfo = versionName + " v" + androidVersion + ", API Level: " + Build.VERSION.SDK_INT;
        mCameraView = findViewById(R.id.camera);
        if (mCameraView != null) {
            // Registering pictureCallback here is what makes a capture lead to the processing and
            // upload in onPictureTaken.
            mCameraView.addCallback(pictureCallback);
        }

        findViewById(R.id.take_picture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCameraView != null) {
                    mCameraView.takePicture();
                }
            }
        });

        // Kept as a field so the flash button can swap its icon on every press.
        flashImg = findViewById(R.id.switch_flash);


    }

    /**
     * Quits the looper of mBackgroundHandler, if one is set; quitSafely on API 18 and later still
     * delivers messages that are already due.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBackgroundHandler != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                mBackgroundHandler.getLooper().quitSafely();
            } else {
                mBackgroundHandler.getLooper().quit();
            }
            mBackgroundHandler = null;
        }
    }

    /**
     * Releases the camera before the activity leaves the foreground; onResume starts it again.
     */
    @Override
    public void onPause() {
        mCameraView.stop();
        super.onPause();
    }

    /**
     * Camera start is tied to this callback, so it runs again each time the activity returns to
     * the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        int cameraPermissionResult = PermissionChecker.checkSelfPermission(this, Manifest.permission.CAMERA);
        if (cameraPermissionResult == PackageManager.PERMISSION_GRANTED) {
            mCameraView.start();
        } else {
            // When a rationale should be shown, the request goes through
            // ConfirmationDialogFragment; otherwise the system prompt is shown at once.
            boolean shouldShowRequestPermissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA);
            if (shouldShowRequestPermissionRationale) {
                String[] permissions = {Manifest.permission.CAMERA};
                ConfirmationDialogFragment dialog = new ConfirmationDialogFragment();
                Bundle args = new Bundle();
                args.putInt("message", R.string.camera_permission_confirmation);
                args.putStringArray("permissions", permissions);
                // Same request code 1 as the direct request, so either route ends in
                // onRequestPermissionsResult's single check.
                args.putInt("request_code", 1);
                args.putInt("not_granted_message", R.string.camera_permission_not_granted);
                dialog.setArguments(args);
                dialog.show(getSupportFragmentManager(), "dialog");
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
            }
        }
    }

    /**
     * Handles only request code 1; a denial just shows a toast, and the camera is started only by
     * onResume once the permission check passes.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1) {
            // The one permission requested is CAMERA, so a valid result has exactly one entry in
            // each array.
            if (permissions.length == 1 && grantResults.length == 1) {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, R.string.camera_permission_not_granted, Toast.LENGTH_SHORT).show();
                }
            } else if (grantResults.length > 0) { // empty arrays: a cancelled request, not an error
                throw new RuntimeException("Error on requesting camera permission.");
            }
        }
    }

    /**
     * Called by AspectRatioFragment after the user picks a ratio; shows the ratio as a toast and
     * applies it to the preview.
     */
    @Override
    public void onAspectRatioSelected(AspectRatio ratio) {
        if (mCameraView != null) {
            Toast.makeText(this, ratio.toString(), Toast.LENGTH_SHORT).show();
            mCameraView.setAspectRatio(ratio);
        }
    }

    /**
     * Reads the DATA column from the first row the content resolver returns for uri, giving a file
     * system path.
     */
    public String getPathFromUri(Uri uri) {
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        cursor.moveToFirst();
        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
        cursor.close();
        return path;
    }

    /**
     * Static nested class, so the framework can recreate it from its arguments bundle; the keys it
     * reads are the ones onResume puts in.
     */
    public static class ConfirmationDialogFragment extends DialogFragment {

        @SuppressLint("ResourceType")
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Bundle args = getArguments();
            final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(args.getInt("message"));
            DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Throws if the bundle lacks the "permissions" array, which onResume always
                    // supplies.
                    String[] permissions = args.getStringArray("permissions");
                    if (permissions == null) {
                        throw new IllegalArgumentException();
                    }
                    // The result goes to the hosting activity's onRequestPermissionsResult, under
                    // the request code stored in the bundle.
                    ActivityCompat.requestPermissions(getActivity(), permissions,
                            args.getInt("request_code"));
                }
            };
            builder.setPositiveButton(android.R.string.ok, positiveListener);
            DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Choosing cancel shows the not-granted message and makes no request.
                    Toast.makeText(getActivity(), args.getInt("not_granted_message"),
                            Toast.LENGTH_SHORT).show();
                }
            };
            builder.setNegativeButton(android.R.string.cancel, negativeListener);
            return builder.create();
        }
    }

    /**
     * Inner class, so it reads the activity's apiUrl, apiParams and imageFiles and starts the next
     * activity from this one.
     */
    public class SegmentTask extends AsyncTask<Void, Integer, Void> {
        public ProgressDialog progressDialog;

        /**
         * Built on the calling thread, because the dialog needs the activity as its context.
         */
        public SegmentTask() {
            progressDialog = new ProgressDialog(CameraActivity.this);
        }

        /**
         * Runs on the main thread before the work starts; the dialog cannot be cancelled, so the
         * screen is blocked until onPostExecute.
         */
        @Override
        public void onPreExecute() {
            // Show the progress dialog
            progressDialog.setMessage("Doing something, please wait.");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        /**
         * Runs on the main thread after doInBackground returns, whether or not the upload
         * succeeded.
         */
        @Override
        public void onPostExecute(Void result) {
            // Dismiss the progress dialog
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        /**
         * Runs on a worker thread: it uploads, parses the reply and opens the next screen only if
         * every step succeeds.
         */
        @Override
        public Void doInBackground(Void... voids) {
            // Stays empty if the upload throws; parsing an empty string as JSON then throws, so no
            // activity is started.
            byte[] response = new byte[0];

            try {
                response = uploadMultipart(apiUrl, apiParams, imageFiles);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Expects a JSON object with a "body_image" string of base64 image data; if the
                // field is missing, the catch below skips navigation.
                String bodyImageString = new JSONObject(new String(response)).getString("body_image");
                byte[] imageBytes = Base64.decode(bodyImageString, Base64.DEFAULT);
                resultBitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                BitmapHolder.bitmap = resultBitmap;
                // Erase_Lasso_Activity is expected to pick up the image from BitmapHolder.bitmap,
                // which was just set.
                startActivity(new Intent(CameraActivity.this, Erase_Lasso_Activity.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Sends one multipart/form-data POST built from the string fields and byte parts, and returns
     * the raw response body, or an empty array in the cases below.
     */
    public static byte[] uploadMultipart(String urlString, HashMap<String, String> stringParams,
                                         HashMap<String, byte[]> fileByteParams) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(urlString).openConnection();
        connection.setDoOutput(true);
        connection.setUseCaches(false);
        connection.setRequestMethod("POST");
        // Waits up to 50 seconds to connect and up to 100 seconds for each read.
        connection.setConnectTimeout(50000);
        connection.setReadTimeout(100000);
        connection.setRequestProperty("accept", "*/*");
        // The same static boundary delimits every part and the closing line, so it must not occur
        // inside any uploaded bytes.
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        connection.setRequestProperty("connection", "Keep-Alive");
        connection.setRequestProperty("user-agent", "Mozilla/4.0 (compatible;MSIE 6.0;Windows NT 5.1;SV1)");

        DataOutputStream request = new DataOutputStream(connection.getOutputStream());

        // HashMap gives no fixed iteration order, so the order of the fields in the body can vary.
        for (Map.Entry<String, String> entry : stringParams.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            request.writeBytes("--" + boundary + "\r\n");
            request.writeBytes("Content-Disposition: form-data; name=\"" + key + "\"\r\n");
            request.writeBytes("\r\n");
            request.writeBytes(value + "\r\n");
        }

        // A null or empty file map just sends the text fields.
        if (fileByteParams != null && fileByteParams.size() > 0) {
            for (Map.Entry<String, byte[]> entry : fileByteParams.entrySet()) {
                String key = entry.getKey();
                byte[] value = entry.getValue();
                request.writeBytes("--" + boundary + "\r\n");
                // URLEncoder turns the single space into "+", so every file part is named "+".
                request.writeBytes("Content-Disposition: form-data; name=\"" + key + "\"; filename=\"" + URLEncoder.encode(" ", "UTF-8") + "\"\r\n");
                request.writeBytes("\r\n");
                request.write(value);
                request.writeBytes("\r\n");
            }
        }

        // The closing delimiter is the boundary with a trailing "--", which ends the body.
        request.writeBytes("--" + boundary + "--\r\n");
        request.writeBytes("\r\n");
        request.flush();
        request.close();

        InputStream inputStream;
        int responseCode = connection.getResponseCode();

        // A 200 reply is read from the normal stream, and an SSLException when opening it yields
        // an empty array.
        if (responseCode == 200) {
            try {
                inputStream = connection.getInputStream();
            } catch (SSLException e) {
                e.printStackTrace();
                return new byte[0];
            }
        } else {
            // Other status codes return the error body, which the caller then fails to parse as
            // the expected image JSON, or an empty array if there is no body.
            inputStream = connection.getErrorStream();
            if (inputStream == null) {
                return new byte[0];
            }
        }

        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        byte[] data = new byte[4096];
        int nRead;

        // Copies the body in 4096-byte chunks until read returns -1 at end of stream.
        while ((nRead = inputStream.read(data)) != -1) {
            byteStream.write(data, 0, nRead);
        }

        byte[] byteArray = byteStream.toByteArray();

        inputStream.close();

        return byteArray;
    }

    // Random multipart boundary, drawn from the first 63 characters of the alphabet
    static {
        // Runs once, when the class is first initialized, so every request in the process shares
        // one boundary.
        StringBuilder randomAlphanumeric = new StringBuilder();
        Random rnd = new Random();
        String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789_-";
        for (int i = 0; i < 32; i++) {
            // nextInt(63) returns 0 to 62 inclusive.
            int index = rnd.nextInt(63);
            randomAlphanumeric.append(alphabet.charAt(index));
        }
        // The result is a 32-character token made of letters, digits and the underscore.
        boundary = randomAlphanumeric.toString();
    }
}
