/*
 * Loads the picture named by the "imageUri" extra and shows it over a blurred copy of itself. On
 * Save it renders the whole frame to a JPEG in the "Auto Cut Paste" folder that MyCreationActivity
 * lists. It then opens ShareNewActivity, passing the path through AppLinks.savedPath. A picture
 * that cannot be opened ends the activity with a message before any view is set up.
 */
package garnotix.auto.backgroundchanger.objectremover.Appdata.pipcamera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import garnotix.auto.backgroundchanger.objectremover.Appdata.Activity.ShareNewActivity;
import garnotix.auto.backgroundchanger.objectremover.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.AppLinks;

// Picture in picture: the picture in a frame over a blurred, enlarged copy of itself; Save writes it and opens sharing
public class Activitypipimage extends AppCompatActivity {

    public Bitmap bitmap;
    public FrameLayout pipFrame;
    public ImageView backgroundImage, foregroundImage;
    public Button saveButton;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_pip_image);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The caller must pass "imageUri". Uri.parse throws on a missing extra, outside the try
        // below.
        Uri uri = Uri.parse(getIntent().getStringExtra("imageUri"));
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bitmap == null) {
            Toast.makeText(this, "Could not open the picture", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        pipFrame = findViewById(R.id.pip_frame);
        backgroundImage = findViewById(R.id.pip_background);
        backgroundImage.setImageBitmap(blur(bitmap));
        foregroundImage = findViewById(R.id.pip_foreground);
        foregroundImage.setImageBitmap(bitmap);

        saveButton = findViewById(R.id.pip_save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save();
            }
        });
    }

    // Blurs by shrinking to 1/16 and scaling back up with filtering
    public static Bitmap blur(Bitmap source) {
        // Math.max keeps each side at least 1, because createScaledBitmap rejects 0. A 1000x750
        // picture shrinks to 62x46 and is filtered back up to 1000x750. A 10x10 picture collapses
        // to 1x1, a single colour.
        Bitmap small = Bitmap.createScaledBitmap(source, Math.max(1, source.getWidth() / 16), Math.max(1, source.getHeight() / 16), true);
        return Bitmap.createScaledBitmap(small, source.getWidth(), source.getHeight(), true);
    }

    public void save() {
        // Captures the frame as laid out on screen, at view size rather than the picture's own
        // resolution. The frame must already be measured, since a width or height of 0 makes
        // createBitmap throw.
        Bitmap picture = Bitmap.createBitmap(pipFrame.getWidth(), pipFrame.getHeight(), Bitmap.Config.ARGB_8888);
        pipFrame.draw(new Canvas(picture));
        File storage = Environment.getExternalStorageDirectory();
        File folder = new File(storage.getAbsolutePath() + "/Auto Cut Paste");
        folder.mkdirs();
        String name = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpeg";
        AppLinks.savedPath = storage.getAbsolutePath() + "/Auto Cut Paste/" + name;
        try (OutputStream fileOutputStream = new FileOutputStream(new File(folder, name))) {
            picture.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Could not save the picture", Toast.LENGTH_SHORT).show();
            return;
        }
        // Reached only after the JPEG is written. A failed write returns before sharing.
        startActivity(new Intent(this, ShareNewActivity.class));
    }
}
