/*
 * Shows the picture at AppLinks.savedPath and sends it to another app through the system chooser.
 * The path must be set before this activity starts, and it is read again on every share tap.
 */
package garnotix.auto.backgroundchanger.objectremover.Appdata.Activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import garnotix.auto.backgroundchanger.objectremover.R;

import java.io.File;

import unnamed.AppLinks;

// Shows the saved picture (AppLinks.savedPath) and shares it
public class ShareNewActivity extends AppCompatActivity {

    public ImageView shareImage;
    public Button shareButton;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_share_new);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        shareImage = findViewById(R.id.share_image);
        // Decodes at full size. A missing or unreadable file gives null and an empty view.
        shareImage.setImageBitmap(BitmapFactory.decodeFile(AppLinks.savedPath));

        shareButton = findViewById(R.id.share_btn);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getUriForFile needs the authority to match a provider declared in the manifest
                // and the file to lie inside that provider's configured paths. Otherwise it throws
                // IllegalArgumentException.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/jpeg");
                // a file:// Uri may not leave the app (Android 7+): the manifest's FileProvider serves the file
                intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(ShareNewActivity.this,
                        "garnotix.auto.backgroundchanger.objectremover.provider", new File(AppLinks.savedPath)));
                startActivity(Intent.createChooser(intent, "Share image"));
            }
        });
    }
}
