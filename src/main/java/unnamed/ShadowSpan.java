/*
 * A character style that puts a shadow layer with a fixed radius, offset and colour on the paint
 * for the text it covers.
 */
package unnamed;

import android.text.TextPaint;
import android.text.style.CharacterStyle;

// Gives a part of the text a shadow
public class ShadowSpan extends CharacterStyle {
    public float radius;
    public float dx;
    public float dy;
    public int color;

    public ShadowSpan(float radius, float dx, float dy, int color) {
        this.radius = radius;
        this.dx = dx;
        this.dy = dy;
        this.color = color;
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        // A radius of 0 removes the shadow layer instead of drawing one.
        tp.setShadowLayer(radius, dx, dy, color);
    }
}
