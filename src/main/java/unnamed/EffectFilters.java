/*
 * Sets a colour filter on an ImageView. The image's pixels are not changed; the filter applies
 * when the view draws. Each call replaces the previous filter, so effects do not stack, and
 * resetEffect removes it. Every other effect is a 4x5 ColorMatrix. Each row gives the new red,
 * green, blue or alpha as a weighted sum of the old channels plus an offset, clamped to 0..255.
 * The alpha row is identity in all of them.
 */
package unnamed;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

// Colour effects for the editors' picture, one ColorMatrix each
public class EffectFilters {

    private static void apply(ImageView imageView, ColorMatrix matrix) {
        imageView.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    private static void apply(ImageView imageView, float[] matrix) {
        apply(imageView, new ColorMatrix(matrix));
    }

    /**
     * Multiplies each channel by its factor. With the red tint 1.4, 0.8, 0.8, a grey of 100
     * becomes (140, 80, 80).
     */
    private static void applyScale(ImageView imageView, float r, float g, float b) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setScale(r, g, b, 1);
        apply(imageView, matrix);
    }

    /**
     * 0 turns each pixel into a weighted grey, 1 leaves it unchanged, and values above 1 push
     * colours further from that grey.
     */
    private static void applySaturation(ImageView imageView, float saturation) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(saturation);
        apply(imageView, matrix);
    }

    // Black and white
    public static void applyEffect1(ImageView imageView) {
        applySaturation(imageView, 0);
    }

    // Sepia
    public static void applyEffect2(ImageView imageView) {
        apply(imageView, new float[]{
                0.393f, 0.769f, 0.189f, 0, 0,
                0.349f, 0.686f, 0.168f, 0, 0,
                0.272f, 0.534f, 0.131f, 0, 0,
                0, 0, 0, 1, 0});
    }

    // Negative
    public static void applyEffect4(ImageView imageView) {
        // Each channel becomes 255 minus itself, so 200 turns into 55.
        apply(imageView, new float[]{
                -1, 0, 0, 0, 255,
                0, -1, 0, 0, 255,
                0, 0, -1, 0, 255,
                0, 0, 0, 1, 0});
    }

    // Vivid colours
    public static void applyEffect5(ImageView imageView) {
        applySaturation(imageView, 2);
    }

    // Red tint
    public static void applyEffect6(ImageView imageView) {
        applyScale(imageView, 1.4f, 0.8f, 0.8f);
    }

    // Cool (blue) tint
    public static void applyEffect7(ImageView imageView) {
        applyScale(imageView, 0.8f, 0.95f, 1.4f);
    }

    // Warm tint
    public static void applyEffect9(ImageView imageView) {
        applyScale(imageView, 1.25f, 1.1f, 0.75f);
    }

    // Brighter
    public static void applyEffect10(ImageView imageView) {
        // Adds 50 to each channel, so 100 becomes 150 and 230 clamps to 255.
        apply(imageView, new float[]{
                1, 0, 0, 0, 50,
                0, 1, 0, 0, 50,
                0, 0, 1, 0, 50,
                0, 0, 0, 1, 0});
    }

    // Darker
    public static void applyEffect11(ImageView imageView) {
        applyScale(imageView, 0.6f, 0.6f, 0.6f);
    }

    // High contrast
    public static void applyEffect12(ImageView imageView) {
        // Stretches values away from mid grey. 128 stays near 128 (204.8 - 77 = 127.8), 200 rises
        // to 243 and 60 drops to 19.
        apply(imageView, new float[]{
                1.6f, 0, 0, 0, -77,
                0, 1.6f, 0, 0, -77,
                0, 0, 1.6f, 0, -77,
                0, 0, 0, 1, 0});
    }

    // Faded (low contrast)
    public static void applyEffect14(ImageView imageView) {
        // Squeezes the range, so black becomes 60 and white becomes 0.6 * 255 + 60 = 213.
        apply(imageView, new float[]{
                0.6f, 0, 0, 0, 60,
                0, 0.6f, 0, 0, 60,
                0, 0, 0.6f, 0, 60,
                0, 0, 0, 1, 0});
    }

    // Green tint
    public static void applyEffect15(ImageView imageView) {
        applyScale(imageView, 0.8f, 1.4f, 0.8f);
    }

    // Purple tint
    public static void applyEffect16(ImageView imageView) {
        applyScale(imageView, 1.25f, 0.7f, 1.35f);
    }

    // Red and blue swapped
    public static void applyEffect17(ImageView imageView) {
        apply(imageView, new float[]{
                0, 0, 1, 0, 0,
                0, 1, 0, 0, 0,
                1, 0, 0, 0, 0,
                0, 0, 0, 1, 0});
    }

    // Channels rotated (red from green, green from blue, blue from red)
    public static void applyEffect18(ImageView imageView) {
        apply(imageView, new float[]{
                0, 1, 0, 0, 0,
                0, 0, 1, 0, 0,
                1, 0, 0, 0, 0,
                0, 0, 0, 1, 0});
    }

    // Vintage (faded sepia)
    public static void applyEffect19(ImageView imageView) {
        // The offsets lift black to (40, 30, 20). White maps to (255, 255, 198.5) after clamping.
        apply(imageView, new float[]{
                0.3f, 0.55f, 0.15f, 0, 40,
                0.27f, 0.5f, 0.13f, 0, 30,
                0.2f, 0.4f, 0.1f, 0, 20,
                0, 0, 0, 1, 0});
    }

    // Polaroid
    public static void applyEffect20(ImageView imageView) {
        apply(imageView, new float[]{
                1.438f, -0.062f, -0.062f, 0, -5,
                -0.122f, 1.378f, -0.122f, 0, 13,
                -0.016f, -0.016f, 1.483f, 0, -20,
                0, 0, 0, 1, 0});
    }

    // Muted colours
    public static void applyEffect21(ImageView imageView) {
        applySaturation(imageView, 0.4f);
    }

    // Hue turned
    public static void applyEffect22(ImageView imageView) {
        // Rotating about axis 0 keeps red and mixes green and blue by the cosine and sine of 120
        // degrees. Negative results clamp to 0.
        ColorMatrix matrix = new ColorMatrix();
        matrix.setRotate(0, 120);
        apply(imageView, matrix);
    }

    // No effect
    public static void resetEffect(ImageView imageView) {
        imageView.clearColorFilter();
    }
}
