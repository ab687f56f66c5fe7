/*
 * Builds shaders over a box of size.x by size.y pixels: the linear one runs from the top-left
 * corner, the radial and sweep ones centre on the box. The Point is kept by reference and read at
 * each call, so after it changes a new call picks up the new size; context is not stored.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Point;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;

// Three colour gradients (linear, radial, sweep) spread over the text's size
public class GradientShaderFactory {
    public Point size;

    public GradientShaderFactory(Context context, Point size) {
        this.size = size;
    }

    public Shader firstGradient() {
        int[] colors = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA};
        // Colours are spaced evenly along the diagonal because positions is null; MIRROR reflects
        // them past the ends.
        return new LinearGradient(0, 0, size.x, size.y, colors, null, Shader.TileMode.MIRROR);
    }

    public Shader secondGradient() {
        int[] colors = {0xFFFC9822, 0xFFE6046E, 0xFFAE1B98, 0xFF083975};
        // RadialGradient needs a radius above 0, also before the text is laid out
        float radius = Math.max(1, Math.max(size.x, size.y) / 2f);
        return new RadialGradient(size.x / 2f, size.y / 2f, radius, colors, null, Shader.TileMode.MIRROR);
    }

    public Shader thirdGradient() {
        int[] colors = {Color.BLUE, Color.CYAN, Color.WHITE, Color.MAGENTA, Color.BLUE};
        // The colours spread evenly around the centre; starting and ending on blue avoids a seam
        // where the sweep closes.
        return new SweepGradient(size.x / 2f, size.y / 2f, colors, null);
    }
}
