package unnamed;

import android.graphics.Bitmap;

// The cut-out the segmentation service returned
public class BitmapHolder {
    public static Bitmap bitmap;
}
