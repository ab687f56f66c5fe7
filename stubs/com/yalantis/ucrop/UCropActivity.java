// Stand-in for uCrop's UCropActivity: copies the picture at InputUri to OutputUri as JPEG (no crop UI), then returns.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class UCropActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri inputUri = getIntent().getParcelableExtra("com.yalantis.ucrop.InputUri");
        Uri outputUri = getIntent().getParcelableExtra("com.yalantis.ucrop.OutputUri");
        // No crop screen as in uCrop: the whole picture is re-encoded at once, with no user step.
        try {
            InputStream in = getContentResolver().openInputStream(inputUri);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            if (bitmap == null) {
                throw new IOException("Bitmap could not be decoded from " + inputUri);
            }
            FileOutputStream out = new FileOutputStream(outputUri.getPath());
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            setResult(RESULT_OK, new Intent().putExtra("com.yalantis.ucrop.OutputUri", outputUri));
        } catch (Exception e) {
            setResult(96, new Intent().putExtra("com.yalantis.ucrop.Error", e));
        }
        finish();
    }
}
