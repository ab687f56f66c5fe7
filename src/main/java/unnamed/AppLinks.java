package unnamed;

import android.graphics.Bitmap;

// Links and pictures the screens hand to each other
public class AppLinks {
    public static String accountLink;
    public static String privacyLink;
    public static Bitmap initialBitmap;
    public static Bitmap savedBitmap;
    public static String savedPath;
}
