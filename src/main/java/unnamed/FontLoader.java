/*
 * Builds Typeface objects from font files bundled under the assets folder "fonts/". Each public
 * method passes one fixed file name, font1.ttf through font24.ttf, to a single private helper,
 * which joins it to that folder and asks the platform to create the Typeface. This class keeps no
 * cache of its own, so every call goes back to the asset manager.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;

// The text editor's fonts, from the app's assets
public class FontLoader {

    /**
     * Joins the name to the "fonts/" prefix, so "font7.ttf" becomes the asset path
     * "fonts/font7.ttf"; a name with no matching asset makes createFromAsset throw instead of
     * returning null.
     */
    private static Typeface loadFont(Context context, String name) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/" + name);
    }

    /**
     * Method numbers run without gaps from 1 to 24 and each matches its file number, so adding a
     * font means adding an asset fontN.ttf and a method that passes that name.
     */
    public static Typeface loadTypeface1(Context context) {
        return loadFont(context, "font1.ttf");
    }

    public static Typeface loadTypeface2(Context context) {
        return loadFont(context, "font2.ttf");
    }

    public static Typeface loadTypeface3(Context context) {
        return loadFont(context, "font3.ttf");
    }

    public static Typeface loadTypeface4(Context context) {
        return loadFont(context, "font4.ttf");
    }

    public static Typeface loadTypeface5(Context context) {
        return loadFont(context, "font5.ttf");
    }

    public static Typeface loadTypeface6(Context context) {
        return loadFont(context, "font6.ttf");
    }

    public static Typeface loadTypeface7(Context context) {
        return loadFont(context, "font7.ttf");
    }

    public static Typeface loadTypeface8(Context context) {
        return loadFont(context, "font8.ttf");
    }

    public static Typeface loadTypeface9(Context context) {
        return loadFont(context, "font9.ttf");
    }

    public static Typeface loadTypeface10(Context context) {
        return loadFont(context, "font10.ttf");
    }

    public static Typeface loadTypeface11(Context context) {
        return loadFont(context, "font11.ttf");
    }

    public static Typeface loadTypeface12(Context context) {
        return loadFont(context, "font12.ttf");
    }

    public static Typeface loadTypeface13(Context context) {
        return loadFont(context, "font13.ttf");
    }

    public static Typeface loadTypeface14(Context context) {
        return loadFont(context, "font14.ttf");
    }

    public static Typeface loadTypeface15(Context context) {
        return loadFont(context, "font15.ttf");
    }

    public static Typeface loadTypeface16(Context context) {
        return loadFont(context, "font16.ttf");
    }

    public static Typeface loadTypeface17(Context context) {
        return loadFont(context, "font17.ttf");
    }

    public static Typeface loadTypeface18(Context context) {
        return loadFont(context, "font18.ttf");
    }

    public static Typeface loadTypeface19(Context context) {
        return loadFont(context, "font19.ttf");
    }

    public static Typeface loadTypeface20(Context context) {
        return loadFont(context, "font20.ttf");
    }

    public static Typeface loadTypeface21(Context context) {
        return loadFont(context, "font21.ttf");
    }

    public static Typeface loadTypeface22(Context context) {
        return loadFont(context, "font22.ttf");
    }

    public static Typeface loadTypeface23(Context context) {
        return loadFont(context, "font23.ttf");
    }

    /**
     * The last of the set: a caller choosing fonts by number must stay within 1 to 24.
     */
    public static Typeface loadTypeface24(Context context) {
        return loadFont(context, "font24.ttf");
    }
}
