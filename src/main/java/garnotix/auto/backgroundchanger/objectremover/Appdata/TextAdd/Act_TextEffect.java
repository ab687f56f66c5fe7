/*
 * Runs a text-styling screen in which one EditText inside a frame is restyled by taps: bold,
 * italic, underline, strike, alignment, 36 bitmap textures, fixed colors, a color picker, a random
 * gradient and a shadow color. On save, the frame is drawn into a bitmap and cropped to its
 * non-transparent pixels. The bitmap is left in the static savedBitmap, and the activity finishes
 * with RESULT_OK. onCreate registers the activity as click listener for every control, and onClick
 * either changes the whole field (the modes start as "textclr", "textshader" and "textshadow") or
 * goes through applyShader and applyColor. Those two rebuild the text from its plain characters
 * and re-attach spans from the SpanStyle list picked by the field's tag. recordSelectedSpan runs
 * before most changes and appends a snapshot for a partial selection to that list, while seek bars
 * and the font spinner get listener objects built with the activity, so they share its public
 * fields.
 */
package garnotix.auto.backgroundchanger.objectremover.Appdata.TextAdd;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.TextAppearanceSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Random;

import garnotix.auto.backgroundchanger.objectremover.R;

import unnamed.OpacityChangeListener;
import unnamed.FontSelectListener;
import unnamed.ShadowChangeListener;
import unnamed.SizeChangeListener;
import unnamed.ShaderSpan;
import unnamed.ShadowSpan;
import unnamed.FontSpan;
import unnamed.FontAdapter;
import unnamed.GradientShaderFactory;
import unnamed.SpanStyle;
import unnamed.FontLoader;

import yuku.ambilwarna.AmbilWarnaDialog;

public class Act_TextEffect extends AppCompatActivity implements View.OnClickListener {
    /**
     * Holds the cropped capture of textFrame once save succeeds; setResult is called with
     * RESULT_OK and no Intent data, so the image leaves this activity only through this static
     * field. It is null when the capture held no pixel with non-zero alpha.
     */
    public static Bitmap savedBitmap;
    /**
     * The single EditText that every control edits; its tag, compared against "text_tv" through
     * "text_tv4", selects which span list, font path and shader name apply, so the tag must be
     * non-null whenever a tag-based path runs.
     */
    public EditText textField;
    public Button italicButton, boldButton, gravityLeftButton, gravityCenterButton, gravityRightButton, underlineButton, strikeButton;
    public Button shader1Button, shader2Button, shader3Button, shader4Button, shader5Button, shader6Button, shader7Button, shader8Button, shader9Button, shader10Button;
    public Button shader11Button, shader12Button, shader13Button, shader14Button, shader15Button, shader16Button, shader17Button, shader18Button, shader19Button, shader20Button;
    public Button shader21Button, shader22Button, shader23Button, shader24Button, shader25Button, shader26Button, shader27Button, shader28Button, shader29Button, shader30Button;
    public Button shader31Button, shader32Button, shader33Button, shader34Button, shader35Button, shader36Button, clearShaderButton, shadowColorButton,gradientButton;
    public SeekBar opacitySeek, shadowSeek, sizeSeek;
    /**
     * Bottom panels shown and hidden by the tab cases in onClick; each tab hides the others before
     * toggling its own, so at most one group is open after a tap.
     */
    public RelativeLayout topOptionPanel, colorPanel, opacityPanel, shadowPanel;
    public LinearLayout sizeLayout, colorLayout, shaderLayout, shadowLayout, shaderPanel;
    /**
     * The container drawn on save; everything painted inside it, not only the text field, ends up
     * in savedBitmap before cropping.
     */
    public FrameLayout textFrame;
    public boolean isActive = true;
    /**
     * Character range worked out by recordSelectedSpan: ordered so start is not after end, clamped
     * at 0, and equal to the whole text [0, length) when the field is unfocused or fully selected.
     */
    public int selectionEnd = 0;
    public int selectionStart = 0;
    /**
     * String modes compared in onClick: "textclr" makes color taps recolor the whole field, and
     * any other value routes them through applyShader and applyColor on stored spans; shaderMode
     * "textshader" and shadowMode "textshadow" work the same way for textures and shadow color.
     * They are public, and the listeners built in onCreate receive the activity.
     */
    public String colorMode = "textclr";
    public String shaderMode = "textshader";
    public String shadowMode = "textshadow";
    /**
     * Last color applied by a color button or the picker; in span mode it seeds the picker when
     * the tag's span list is empty.
     */
    public int currentColor = Color.WHITE;
    /**
     * Shader drawable name copied into new spans for tag "text_tv"; the string "null", not a null
     * reference, marks no shader, matching the checks in applyShader and applyColor.
     */
    public String shaderName = "null";
    /**
     * Starting color for the shadow dialog; in "textshadow" mode it is refreshed from the field
     * before the dialog opens and updated when the user confirms.
     */
    public int shadowColor = Color.BLACK;
    public boolean isDirty;
    public int pendingIndex;
    /**
     * One SpanStyle list per tag: spanList for "text_tv", spanList1 to spanList4 for "text_tv1" to
     * "text_tv4". recordSelectedSpan appends entries, and applyShader and applyColor edit them in
     * place; each entry holds a start/end range into the text plus the look captured when it was
     * recorded.
     */
    public ArrayList<SpanStyle> spanList = new ArrayList<>();
    public ArrayList<SpanStyle> spanList1 = new ArrayList<>();
    public ArrayList<SpanStyle> spanList2 = new ArrayList<>();
    public ArrayList<SpanStyle> spanList3 = new ArrayList<>();
    public ArrayList<SpanStyle> spanList4 = new ArrayList<>();
    public int defaultTextSize = 30;
    public FontAdapter fontAdapter;
    /**
     * The 24 typefaces loaded in onCreate and handed to the spinner's adapter in load order.
     */
    public ArrayList<Typeface> fontList;
    /**
     * Asset font path per tag, with the same tag mapping as the span lists; an empty string means
     * spans rebuilt later keep the field's current typeface instead of loading an asset.
     */
    public String fontPath = "";
    public String fontPath1 = "";
    public String fontPath2 = "";
    public String fontPath3 = "";
    public String fontPath4 = "";
    public ImageView backImage, saveImage;
    public Spinner fontSpinner;
    /**
     * Per-tag shader names for "text_tv1" to "text_tv4", read by recordSelectedSpan when it
     * snapshots a new span; "null" again marks no shader.
     */
    public String shaderName1 = "null";
    public String shaderName2 = "null";
    public String shaderName3 = "null";
    public String shaderName4 = "null";
    /**
     * Size of the field when the gradient button was last tapped, passed to GradientShaderFactory
     * as a Point; both are 0 if the field has not been laid out yet.
     */
    public int gradientWidth;
    public int gradientHeight;
    /**
     * Rebuilt on each gradient tap so it always works from the field's size at that moment.
     */
    public GradientShaderFactory gradientFactory;
    public Random random = new Random();
    /**
     * Gradient most recently picked and set on the field's paint.
     */
    public Shader currentShader;

    /**
     * Writes shaderName into every stored span of the current tag's list, then rebuilds the text
     * from its plain characters. The local spanList is assigned only in the "text_tv" branch, and
     * only when that list has entries, so only then are spans re-attached; for the other tags the
     * stored styles change and the text is set from the plain copy. "null" stores the no-shader
     * marker; any other name must be a drawable resource name such as "sh1", because it is
     * resolved with getIdentifier.
     */
    public void applyShader(String shaderName) {
        // Plain copy of the text to rebuild the spans on
        SpannableString spString = new SpannableString(textField.getText().toString());
        // Stays null unless the "text_tv" loop runs at least once; the re-attach loop below is
        // guarded on it.
        ArrayList<SpanStyle> spanList = null;
        if (textField.getTag().equals("text_tv")) {
            for (int i = 0; i < this.spanList.size(); i++) {
                SpanStyle spanStyle = this.spanList.get(i);
                // The SpanStyle object is mutated directly, so the set call only stores the same
                // instance back into its slot.
                spanStyle.shaderName = shaderName;
                this.spanList.set(i, spanStyle);
                spanList = this.spanList;
            }
        } else if (textField.getTag().equals("text_tv1")) {
            // Tags "text_tv1" to "text_tv4" update their stored shader names the same way but
            // leave the local list null.
            for (int i = 0; i < this.spanList1.size(); i++) {
                SpanStyle spanStyle = this.spanList1.get(i);
                spanStyle.shaderName = shaderName;
                this.spanList1.set(i, spanStyle);
            }
        } else if (textField.getTag().equals("text_tv2")) {
            for (int i = 0; i < this.spanList2.size(); i++) {
                SpanStyle spanStyle = this.spanList2.get(i);
                spanStyle.shaderName = shaderName;
                this.spanList2.set(i, spanStyle);
            }
        } else if (textField.getTag().equals("text_tv3")) {
            for (int i = 0; i < this.spanList3.size(); i++) {
                SpanStyle spanStyle = this.spanList3.get(i);
                spanStyle.shaderName = shaderName;
                this.spanList3.set(i, spanStyle);
            }
        } else if (textField.getTag().equals("text_tv4")) {
            for (int i = 0; i < this.spanList4.size(); i++) {
                SpanStyle spanStyle = this.spanList4.get(i);
                spanStyle.shaderName = shaderName;
                this.spanList4.set(i, spanStyle);
            }
        }
        if (spanList != null) {
            for (int i = 0; i < spanList.size(); i++) {
                // Skips entries whose end lies past the current text, which happens when
                // characters were deleted after recording: a span [2, 8) on a 5-character text is
                // left out, since setSpan would otherwise throw IndexOutOfBoundsException.
                if (spanList.get(i).end <= textField.getText().length()) {
                    // Each entry is layered inside its own try, so an exception, such as a failed
                    // asset font load, is printed; the layers already set for that entry stay and
                    // the loop moves on to the next entry.
                    try {
                        // textSize is stored in density-independent units by recordSelectedSpan,
                        // and TextAppearanceSpan takes pixels, so it is multiplied by density: 30
                        // at density 2.0 gives 60 px, and at 2.625 the int cast truncates 78.75 to
                        // 78.
                        spString.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL, (int) (spanList.get(i).textSize * getResources().getDisplayMetrics().density), null, null), spanList.get(i).start, spanList.get(i).end, 0);

                        // Apply font color
                        spString.setSpan(new ForegroundColorSpan(spanList.get(i).color), spanList.get(i).start, spanList.get(i).end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        // Apply font
                        Typeface font = spanList.get(i).fontPath.equals("") ? textField.getTypeface() : Typeface.createFromAsset(getAssets(), spanList.get(i).fontPath);
                        // Attaches the typeface picked on the line above; an empty fontPath reuses
                        // the field's own typeface, so entries recorded without a font keep the
                        // base font.
                        spString.setSpan(new FontSpan(font), spanList.get(i).start, spanList.get(i).end, 0);

                        // Stays null when the entry's shaderName is "null"; a ShaderSpan is
                        // attached with that null value in either case.
                        BitmapShader shader = null;

                        // Apply shadow
                        spString.setSpan(new ShadowSpan(
                                spanList.get(i).shadowRadius,
                                spanList.get(i).shadowDx,
                                spanList.get(i).shadowDy,
                                spanList.get(i).shadowColor
                        ), spanList.get(i).start, spanList.get(i).end, 0);

                        // Apply shader
                        if (!spanList.get(i).shaderName.equals("null")) {
                            // Resolves the stored name to a drawable id at run time. MIRROR tiling
                            // repeats the bitmap flipped on both axes when the text is larger than
                            // the image.
                            int resourceValue = getResources().getIdentifier(spanList.get(i).shaderName, "drawable", getPackageName());
                            Bitmap shaderBitmap = BitmapFactory.decodeResource(getResources(), resourceValue);
                            shader = new BitmapShader(shaderBitmap, Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
                        }
                        spString.setSpan(new ShaderSpan(shader), spanList.get(i).start, spanList.get(i).end, 0);

                        // Apply styles
                        if (spanList.get(i).bold) {
                            // recordSelectedSpan stores all four style flags as false, so these
                            // layers appear only for entries whose flags were set true after
                            // recording.
                            spString.setSpan(new StyleSpan(Typeface.BOLD), spanList.get(i).start, spanList.get(i).end, 0);
                        }
                        if (spanList.get(i).italic) {
                            spString.setSpan(new StyleSpan(Typeface.ITALIC), spanList.get(i).start, spanList.get(i).end, 0);
                        }
                        if (spanList.get(i).underline) {
                            spString.setSpan(new UnderlineSpan(), spanList.get(i).start, spanList.get(i).end, 0);
                        }
                        if (spanList.get(i).strikethrough) {
                            spString.setSpan(new StrikethroughSpan(), spanList.get(i).start, spanList.get(i).end, 0);
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }
        BitmapShader shader = null;
        if (!shaderName.equals("null")) {
            int resourceValue = getResources().getIdentifier(shaderName, "drawable", getPackageName());
            Bitmap shaderBitmap = BitmapFactory.decodeResource(getResources(), resourceValue);
            shader = new BitmapShader(shaderBitmap, Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
        }

        // Copies spString with its spans into a builder and sets the full subsequence as the
        // field's text; setText replaces the content, so the spans attached above are the only
        // ones left.
        SpannableStringBuilder builder = new SpannableStringBuilder().append(spString);
        textField.setText(builder.subSequence(0, builder.length()));
    }

    /**
     * Sets the color of every stored span for the current tag, then rebuilds the text the same way
     * as applyShader, in the same layer order: size, color, font, shadow, shader, styles. onClick
     * calls applyShader("null") first, so for "text_tv" every span's shader name is already "null"
     * when this runs, and the color span alone decides the glyph color. Only the "text_tv" branch
     * re-attaches spans, and only when its list is non-empty.
     */
    public void applyColor(int color) {
        SpannableString spString = new SpannableString(textField.getText().toString());

        if (textField.getTag().equals("text_tv")) {
            if (spanList.size() > 0) {
                // This local shadows the field; it is assigned inside the loop, which runs at
                // least once because of the size check above.
                ArrayList<SpanStyle> spanList = null;
                for (int i = 0; i < this.spanList.size(); i++) {
                    SpanStyle spanStyle = this.spanList.get(i);
                    spanStyle.color = color;
                    this.spanList.set(i, spanStyle);
                    spanList = this.spanList;
                }
                if (spanList != null) {
                    for (int i = 0; i < spanList.size(); i++) {
                        // Same bound rule as in applyShader: an entry that ends past the current
                        // text length is left out.
                        if (spanList.get(i).end <= textField.getText().length()) {
                            try {

                                // Converts the stored density-independent size back to pixels,
                                // e.g. 30 at density 3.0 gives 90 px.
                                spString.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL, (int) (spanList.get(i).textSize * getResources().getDisplayMetrics().density), null, null), spanList.get(i).start, spanList.get(i).end, 0);

                                // Apply font color
                                spString.setSpan(new ForegroundColorSpan(spanList.get(i).color), spanList.get(i).start, spanList.get(i).end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                                // Apply font
                                Typeface font = spanList.get(i).fontPath.equals("") ? textField.getTypeface() : Typeface.createFromAsset(getAssets(), spanList.get(i).fontPath);
                                spString.setSpan(new FontSpan(font), spanList.get(i).start, spanList.get(i).end, 0);

                                // Apply shadow
                                spString.setSpan(new ShadowSpan(
                                        spanList.get(i).shadowRadius,
                                        spanList.get(i).shadowDx,
                                        spanList.get(i).shadowDy,
                                        spanList.get(i).shadowColor
                                ), spanList.get(i).start, spanList.get(i).end, 0);

                                // Apply shader
                                BitmapShader shader = null;
                                // Rebuilds a texture only for entries whose name is not "null",
                                // looking the drawable up by name as applyShader does.
                                if (!spanList.get(i).shaderName.equals("null")) {
                                    int resourceValue = getResources().getIdentifier(spanList.get(i).shaderName, "drawable", getPackageName());
                                    Bitmap shaderBitmap = BitmapFactory.decodeResource(getResources(), resourceValue);
                                    shader = new BitmapShader(shaderBitmap, Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
                                }
                                spString.setSpan(new ShaderSpan(shader), spanList.get(i).start, spanList.get(i).end, 0);

                                // Apply styles
                                if (spanList.get(i).bold) {
                                    spString.setSpan(new StyleSpan(Typeface.BOLD), spanList.get(i).start, spanList.get(i).end, 0);
                                }
                                if (spanList.get(i).italic) {
                                    spString.setSpan(new StyleSpan(Typeface.ITALIC), spanList.get(i).start, spanList.get(i).end, 0);
                                }
                                if (spanList.get(i).underline) {
                                    spString.setSpan(new UnderlineSpan(), spanList.get(i).start, spanList.get(i).end, 0);
                                }
                                if (spanList.get(i).strikethrough) {
                                    spString.setSpan(new StrikethroughSpan(), spanList.get(i).start, spanList.get(i).end, 0);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                // Puts the rebuilt string, with its spans, back into the field.
                SpannableStringBuilder builder = new SpannableStringBuilder().append(spString);
                textField.setText(builder.subSequence(0, builder.length()));
            }
        } else if (textField.getTag().equals("text_tv1")) {
            // For tags "text_tv1" to "text_tv4", only the stored colors change before the plain
            // copy is set as the text.
            if (spanList1.size() > 0) {
                for (int i = 0; i < this.spanList1.size(); i++) {
                    SpanStyle spanStyle = this.spanList1.get(i);
                    spanStyle.color = color;
                    this.spanList1.set(i, spanStyle);
                }
                SpannableStringBuilder builder = new SpannableStringBuilder().append(spString);
                textField.setText(builder.subSequence(0, builder.length()));
            }
        } else if (textField.getTag().equals("text_tv2")) {
            for (int i = 0; i < this.spanList2.size(); i++) {
                SpanStyle spanStyle = this.spanList2.get(i);
                spanStyle.color = color;
                this.spanList2.set(i, spanStyle);
            }
            SpannableStringBuilder builder = new SpannableStringBuilder().append(spString);
            textField.setText(builder.subSequence(0, builder.length()));
        } else if (textField.getTag().equals("text_tv3")) {
            for (int i = 0; i < this.spanList3.size(); i++) {
                SpanStyle spanStyle = this.spanList3.get(i);
                spanStyle.color = color;
                this.spanList3.set(i, spanStyle);
            }
            SpannableStringBuilder builder = new SpannableStringBuilder().append(spString);
            textField.setText(builder.subSequence(0, builder.length()));
        } else if (textField.getTag().equals("text_tv4")) {
            for (int i = 0; i < this.spanList4.size(); i++) {
                SpanStyle spanStyle = this.spanList4.get(i);
                spanStyle.color = color;
                this.spanList4.set(i, spanStyle);
            }
            SpannableStringBuilder builder = new SpannableStringBuilder().append(spString);
            textField.setText(builder.subSequence(0, builder.length()));
        } else {
            SpannableStringBuilder builder = new SpannableStringBuilder().append(spString);
            textField.setText(builder.subSequence(0, builder.length()));
        }


        // Runs after every branch, so the final text is always spString, the same content the
        // branch above has just set.
        SpannableStringBuilder builder = new SpannableStringBuilder().append(spString);
        textField.setText(builder.subSequence(0, builder.length()));
    }

    /**
     * Defers to the superclass back handling; savedBitmap is not assigned on this path, and the
     * back image's click listener calls this method too.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    @SuppressLint({"WrongConstant", "NewApi"})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bold:
                // Toggles bold while keeping italic. From BOLD it drops to NORMAL; from
                // BOLD_ITALIC (3) it resets to NORMAL and then ORs in ITALIC with the now-0 style,
                // ending at ITALIC (2). From NORMAL or ITALIC it ORs in BOLD, so ITALIC (2)
                // becomes BOLD_ITALIC (3).
                if (textField.getTypeface().getStyle() == Typeface.BOLD) {
                    textField.setTypeface(Typeface.create(textField.getTypeface(), Typeface.NORMAL), Typeface.NORMAL);
                } else if (textField.getTypeface().getStyle() == Typeface.BOLD_ITALIC) {
                    textField.setTypeface(Typeface.create(textField.getTypeface(), Typeface.NORMAL), Typeface.NORMAL);
                    textField.setTypeface(textField.getTypeface(), Typeface.ITALIC | textField.getTypeface().getStyle());
                } else {
                    textField.setTypeface(textField.getTypeface(), Typeface.BOLD | textField.getTypeface().getStyle());
                }
                // Forces a redraw and a new measure, because the bold glyphs can change the text's
                // width.
                textField.invalidate();
                textField.requestLayout();
                break;
            case R.id.italic:
                // Mirror of the bold case: from BOLD_ITALIC it resets to NORMAL and reapplies
                // BOLD, so only the italic bit is removed.
                if (textField.getTypeface().getStyle() == Typeface.ITALIC) {
                    textField.setTypeface(Typeface.create(textField.getTypeface(), Typeface.NORMAL), Typeface.NORMAL);
                } else if (textField.getTypeface().getStyle() == Typeface.BOLD_ITALIC) {
                    textField.setTypeface(Typeface.create(textField.getTypeface(), Typeface.NORMAL), Typeface.NORMAL);
                    textField.setTypeface(textField.getTypeface(), Typeface.BOLD | textField.getTypeface().getStyle());
                } else {
                    textField.setTypeface(textField.getTypeface(), Typeface.ITALIC | textField.getTypeface().getStyle());
                }
                break;
            case R.id.underline:

                // Flips one paint flag and leaves the others: when UNDERLINE_TEXT_FLAG is set, the
                // flags are ANDed with its complement to clear it, otherwise ORed to set it. This
                // decorates the entire field, not a selection.
                if ((textField.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) == Paint.UNDERLINE_TEXT_FLAG) {
                    textField.setPaintFlags(textField.getPaintFlags() & (~Paint.UNDERLINE_TEXT_FLAG));
                } else {
                    textField.setPaintFlags(textField.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                }

                break;
            case R.id.strike:
                // Same single-bit toggle as underline, applied to STRIKE_THRU_TEXT_FLAG.
                if ((textField.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) == Paint.STRIKE_THRU_TEXT_FLAG) {
                    textField.setPaintFlags(textField.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                } else {
                    textField.setPaintFlags(textField.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                }
                break;
            case R.id.g1:
                // Each alignment call replaces the field's whole gravity value with a
                // horizontal-only one.
                textField.setGravity(Gravity.LEFT);
                break;
            case R.id.g2:
                textField.setGravity(Gravity.CENTER_HORIZONTAL);
                break;
            case R.id.g3:
                textField.setGravity(Gravity.RIGHT);
                break;
            // Size tab: color, shader and shadow panels are hidden, then topOptionPanel toggles
            // and opacityPanel follows it, so those two are always shown or hidden together. The
            // VISIBLE set just below is overridden by whichever branch runs.
            case R.id.la_size:
                colorPanel.setVisibility(View.GONE);
                opacityPanel.setVisibility(View.VISIBLE);
                shaderPanel.setVisibility(View.GONE);
                shadowPanel.setVisibility(View.GONE);

                if (topOptionPanel.getVisibility() == View.VISIBLE) {
                    topOptionPanel.setVisibility(View.GONE);
                    opacityPanel.setVisibility(View.GONE);
                } else {
                    topOptionPanel.setVisibility(View.VISIBLE);
                    opacityPanel.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.la_color:
                topOptionPanel.setVisibility(View.GONE);
                opacityPanel.setVisibility(View.GONE);
                shaderPanel.setVisibility(View.GONE);
                shadowPanel.setVisibility(View.GONE);

                // Color tab: every other panel is already hidden, and a second tap on the same tab
                // closes this one again.
                if (colorPanel.getVisibility() == View.VISIBLE) {
                    colorPanel.setVisibility(View.GONE);
                } else {
                    colorPanel.setVisibility(View.VISIBLE);
                }

                break;
            case R.id.la_shader:
                opacityPanel.setVisibility(View.GONE);
                topOptionPanel.setVisibility(View.GONE);
                colorPanel.setVisibility(View.GONE);
                shadowPanel.setVisibility(View.GONE);


                // Shader tab works like the color tab: other panels hidden, this one toggled.
                if (shaderPanel.getVisibility() == View.VISIBLE) {
                    shaderPanel.setVisibility(View.GONE);
                } else {
                    shaderPanel.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.la_shadow:
                opacityPanel.setVisibility(View.GONE);
                topOptionPanel.setVisibility(View.GONE);
                colorPanel.setVisibility(View.GONE);
                shaderPanel.setVisibility(View.GONE);


                // Shadow tab works the same way, toggling only shadowPanel.
                if (shadowPanel.getVisibility() == View.VISIBLE) {
                    shadowPanel.setVisibility(View.GONE);
                } else {
                    shadowPanel.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.sh:
                // Records the selection first, so in span mode applyShader finds an entry for it.
                // In "textshader" mode the paint shader is removed from the whole field; otherwise
                // applyShader stores "null" on the tag's spans.
                recordSelectedSpan();
                if (shaderMode.equals("textshader")) {
                    textField.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    textField.getPaint().setShader(null);
                    textField.invalidate();
                    textField.requestLayout();
                } else {
                    applyShader("null");
                }

                break;
            case R.id.sh1:
                // Same pattern for sh1 to sh36: the texture is decoded up front, the selection is
                // recorded, then the shader goes on the field's paint for the whole text, or its
                // drawable name goes to applyShader, which decodes it again by name. The case id,
                // R.drawable constant and name string must stay in step, e.g. R.id.sh7,
                // R.drawable.sh7 and "sh7".
                BitmapShader shader = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.drawable.sh1), Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
                recordSelectedSpan();
                if (shaderMode.equals("textshader")) {
                    // The field is moved to a software layer before its paint gets the shader.
                    // Setting a shader on getPaint() directly does not schedule a redraw by
                    // itself, hence the invalidate and requestLayout calls.
                    textField.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    textField.getPaint().setShader(shader);
                    textField.invalidate();
                    textField.requestLayout();
                } else {
                    applyShader("sh1");
                }
                break;
            case R.id.sh2:
                BitmapShader shader2 = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.drawable.sh2), Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
                recordSelectedSpan();
                if (shaderMode.equals("textshader")) {
                    textField.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    textField.getPaint().setShader(shader2);
                    textField.invalidate();
                    textField.requestLayout();
                } else {
                    applyShader("sh2");
                }
                break;
            case R.id.sh3:
                BitmapShader shader3 = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.drawable.sh3), Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
                recordSelectedSpan();
                if (shaderMode.equals("textshader")) {
                    textField.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    textField.getPaint().setShader(shader3);
                    textField.invalidate();
                    textField.requestLayout();
                } else {
                    applyShader("sh3");
                }
                break;
            case R.id.sh4:
                BitmapShader shader4 = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.drawable.sh4), Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
                recordSelectedSpan();
                if (shaderMode.equals("textshader")) {
                    textField.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    textField.getPaint().setShader(shader4);
                    textField.invalidate();
                    textField.requestLayout();
                } else {
                    applyShader("sh4");
                }
                break;
            case R.id.sh5:
                BitmapShader shader5 = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.drawable.sh5), Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
                recordSelectedSpan();
                if (shaderMode.equals("textshader")) {
                    textField.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    textField.getPaint().setShader(shader5);
                    textField.invalidate();
                    textField.requestLayout();
                } else {
                    applyShader("sh5");
                }
                break;
            case R.id.sh6:
                BitmapShader shader6 = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.drawable.sh6), Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
                recordSelectedSpan();
                if (shaderMode.equals("textshader")) {
                    textField.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    textField.getPaint().setShader(shader6);
                    textField.invalidate();
                    textField.requestLayout();
                } else {
                    applyShader("sh6");
                }
                break;
            case R.id.sh7:
                BitmapShader shader7 = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.drawable.sh7), Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
                recordSelectedSpan();
                if (shaderMode.equals("textshader")) {
                    textField.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    textField.getPaint().setShader(shader7);
                    textField.invalidate();
                    textField.requestLayout();
                } else {
                    applyShader("sh7");
                }
                break;
            case R.id.sh8:
                BitmapShader shader8 = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.drawable.sh8), Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
                recordSelectedSpan();
                if (shaderMode.equals("textshader")) {
                    textField.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    textField.getPaint().setShader(shader8);
                    textField.invalidate();
                    textField.requestLayout();
                } else {
                    applyShader("sh8");
                }
                break;
            case R.id.sh9:
                BitmapShader shader9 = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.drawable.sh9), Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
                recordSelectedSpan();
                if (shaderMode.equals("textshader")) {
                    textField.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    textField.getPaint().setShader(shader9);
                    textField.invalidate();
                    textField.requestLayout();
                } else {
                    applyShader("sh9");
                }
                break;
            case R.id.sh10:
                BitmapShader shader10 = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.drawable.sh10), Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
                recordSelectedSpan();
                if (shaderMode.equals("textshader")) {
                    textField.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    textField.getPaint().setShader(shader10);
                    textField.invalidate();
                    textField.requestLayout();
                } else {
                    applyShader("sh10");
                }
                break;
            case R.id.sh11:
                BitmapShader shader11 = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.drawable.sh11), Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
                recordSelectedSpan();
                if (shaderMode.equals("textshader")) {
                    textField.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    textField.getPaint().setShader(shader11);
                    textField.invalidate();
                    textField.requestLayout();
                } else {
                    applyShader("sh11");
                }
                break;
            case R.id.sh12:
                BitmapShader shader12 = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.drawable.sh12), Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
                recordSelectedSpan();
                if (shaderMode.equals("textshader")) {
                    textField.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    textField.getPaint().setShader(shader12);
                    textField.invalidate();
                    textField.requestLayout();
                } else {
                    applyShader("sh12");
                }
                break;
            case R.id.sh13:
                BitmapShader shader13 = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.drawable.sh13), Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
                recordSelectedSpan();
                if (shaderMode.equals("textshader")) {
                    textField.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    textField.getPaint().setShader(shader13);
                    textField.invalidate();
                    textField.requestLayout();
                } else {
                    applyShader("sh13");
                }
                break;
            case R.id.sh14:
                BitmapShader shader14 = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.drawable.sh14), Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
                recordSelectedSpan();
                if (shaderMode.equals("textshader")) {
                    textField.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    textField.getPaint().setShader(shader14);
                    textField.invalidate();
                    textField.requestLayout();
                } else {
                    applyShader("sh14");
                }
                break;
            case R.id.sh15:
                BitmapShader shader15 = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.drawable.sh15), Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
                recordSelectedSpan();
                if (shaderMode.equals("textshader")) {
                    textField.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    textField.getPaint().setShader(shader15);
                    textField.invalidate();
                    textField.requestLayout();
                } else {
                    applyShader("sh15");
                }
                break;
            case R.id.sh16:
                BitmapShader shader16 = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.drawable.sh16), Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
                recordSelectedSpan();
                if (shaderMode.equals("textshader")) {
                    textField.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    textField.getPaint().setShader(shader16);
                    textField.invalidate();
                    textField.requestLayout();
                } else {
                    applyShader("sh16");
                }
                break;
            case R.id.sh17:
                BitmapShader shader17 = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.drawable.sh17), Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
                recordSelectedSpan();
                if (shaderMode.equals("textshader")) {
                    textField.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    textField.getPaint().setShader(shader17);
                    textField.invalidate();
                    textField.requestLayout();
                } else {
                    applyShader("sh17");
                }
                break;
            case R.id.sh18:
                BitmapShader shader18 = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.drawable.sh18), Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
                recordSelectedSpan();
                if (shaderMode.equals("textshader")) {
                    textField.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    textField.getPaint().setShader(shader18);
                    textField.invalidate();
                    textField.requestLayout();
                } else {
                    applyShader("sh18");
                }
                break;
            case R.id.sh19:
                BitmapShader shader19 = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.drawable.sh19), Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
                recordSelectedSpan();
                if (shaderMode.equals("textshader")) {
                    textField.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    textField.getPaint().setShader(shader19);
                    textField.invalidate();
                    textField.requestLayout();
                } else {
                    applyShader("sh19");
                }
                break;
            case R.id.sh20:
                BitmapShader shader20 = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.drawable.sh20), Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
                recordSelectedSpan();
                if (shaderMode.equals("textshader")) {
                    textField.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    textField.getPaint().setShader(shader20);
                    textField.invalidate();
                    textField.requestLayout();
                } else {
                    applyShader("sh20");
                }
                break;
            case R.id.sh21:
                BitmapShader shader21 = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.drawable.sh21), Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
                recordSelectedSpan();
                if (shaderMode.equals("textshader")) {
                    textField.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    textField.getPaint().setShader(shader21);
                    textField.invalidate();
                    textField.requestLayout();
                } else {
                    applyShader("sh21");
                }
                break;
            case R.id.sh22:
                BitmapShader shader22 = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.drawable.sh22), Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
                recordSelectedSpan();
                if (shaderMode.equals("textshader")) {
                    textField.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    textField.getPaint().setShader(shader22);
                    textField.invalidate();
                    textField.requestLayout();
                } else {
                    applyShader("sh22");
                }
                break;
            case R.id.sh23:
                BitmapShader shader23 = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.drawable.sh23), Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
                recordSelectedSpan();
                if (shaderMode.equals("textshader")) {
                    textField.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    textField.getPaint().setShader(shader23);
                    textField.invalidate();
                    textField.requestLayout();
                } else {
                    applyShader("sh23");
                }
                break;
            case R.id.sh24:
                BitmapShader shader24 = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.drawable.sh24), Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
                recordSelectedSpan();
                if (shaderMode.equals("textshader")) {
                    textField.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    textField.getPaint().setShader(shader24);
                    textField.invalidate();
                    textField.requestLayout();
                } else {
                    applyShader("sh24");
                }
                break;
            case R.id.sh25:
                BitmapShader shader25 = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.drawable.sh25), Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
                recordSelectedSpan();
                if (shaderMode.equals("textshader")) {
                    textField.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    textField.getPaint().setShader(shader25);
                    textField.invalidate();
                    textField.requestLayout();
                } else {
                    applyShader("sh25");
                }
                break;
            case R.id.sh26:
                BitmapShader shader26 = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.drawable.sh26), Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
                recordSelectedSpan();
                if (shaderMode.equals("textshader")) {
                    textField.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    textField.getPaint().setShader(shader26);
                    textField.invalidate();
                    textField.requestLayout();
                } else {
                    applyShader("sh26");
                }
                break;
            case R.id.sh27:
                BitmapShader shader27 = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.drawable.sh27), Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
                recordSelectedSpan();
                if (shaderMode.equals("textshader")) {
                    textField.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    textField.getPaint().setShader(shader27);
                    textField.invalidate();
                    textField.requestLayout();
                } else {
                    applyShader("sh27");
                }
                break;
            case R.id.sh28:
                BitmapShader shader28 = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.drawable.sh28), Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
                recordSelectedSpan();
                if (shaderMode.equals("textshader")) {
                    textField.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    textField.getPaint().setShader(shader28);
                    textField.invalidate();
                    textField.requestLayout();
                } else {
                    applyShader("sh28");
                }
                break;
            case R.id.sh29:
                BitmapShader shader29 = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.drawable.sh29), Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
                recordSelectedSpan();
                if (shaderMode.equals("textshader")) {
                    textField.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    textField.getPaint().setShader(shader29);
                    textField.invalidate();
                    textField.requestLayout();
                } else {
                    applyShader("sh29");
                }
                break;
            case R.id.sh30:
                BitmapShader shader30 = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.drawable.sh30), Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
                recordSelectedSpan();
                if (shaderMode.equals("textshader")) {
                    textField.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    textField.getPaint().setShader(shader30);
                    textField.invalidate();
                    textField.requestLayout();
                } else {
                    applyShader("sh30");
                }
                break;
            case R.id.sh31:
                BitmapShader shader31 = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.drawable.sh31), Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
                recordSelectedSpan();
                if (shaderMode.equals("textshader")) {
                    textField.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    textField.getPaint().setShader(shader31);
                    textField.invalidate();
                    textField.requestLayout();
                } else {
                    applyShader("sh31");
                }
                break;
            case R.id.sh32:
                BitmapShader shader32 = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.drawable.sh32), Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
                recordSelectedSpan();
                if (shaderMode.equals("textshader")) {
                    textField.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    textField.getPaint().setShader(shader32);
                    textField.invalidate();
                    textField.requestLayout();
                } else {
                    applyShader("sh32");
                }
                break;
            case R.id.sh33:
                BitmapShader shader33 = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.drawable.sh33), Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
                recordSelectedSpan();
                if (shaderMode.equals("textshader")) {
                    textField.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    textField.getPaint().setShader(shader33);
                    textField.invalidate();
                    textField.requestLayout();
                } else {
                    applyShader("sh33");
                }
                break;
            case R.id.sh34:
                BitmapShader shader34 = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.drawable.sh34), Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
                recordSelectedSpan();
                if (shaderMode.equals("textshader")) {
                    textField.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    textField.getPaint().setShader(shader34);
                    textField.invalidate();
                    textField.requestLayout();
                } else {
                    applyShader("sh34");
                }
                break;
            case R.id.sh35:
                BitmapShader shader35 = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.drawable.sh35), Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
                recordSelectedSpan();
                if (shaderMode.equals("textshader")) {
                    textField.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    textField.getPaint().setShader(shader35);
                    textField.invalidate();
                    textField.requestLayout();
                } else {
                    applyShader("sh35");
                }
                break;
            case R.id.sh36:
                BitmapShader shader36 = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.drawable.sh36), Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
                recordSelectedSpan();
                if (shaderMode.equals("textshader")) {
                    textField.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    textField.getPaint().setShader(shader36);
                    textField.invalidate();
                    textField.requestLayout();
                } else {
                    applyShader("sh36");
                }
                break;
            case R.id.sd_color:
                // In "textshadow" mode the dialog opens on the field's present shadow color;
                // otherwise it opens on the stored shadowColor. Nothing changes until the user
                // confirms.
                if (shadowMode.equals("textshadow")) {
                    shadowColor = textField.getShadowColor();
                }
                AmbilWarnaDialog shadowColorDialog = new AmbilWarnaDialog(this, shadowColor, false, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {

                    }

                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        // The selection is recorded only on OK. Then only the shadow color is
                        // replaced, reusing the field's current radius and offsets, so the blur
                        // and offset set by the shadow bar survive the color change.
                        recordSelectedSpan();
                        if (shadowMode.equals("textshadow")) {
                            textField.setShadowLayer(textField.getShadowRadius(), textField.getShadowDx(), textField.getShadowDy(), color);
                            shadowColor = color;
                        }
                    }
                });
                shadowColorDialog.show();
                break;
            case R.id.ivSave:
                // Focus is dropped and the IME composing span removed before the text is read and
                // the frame is drawn.
                textField.clearFocus();
                textField.clearComposingText();
                String text = textField.getText().toString();
                // Empty text keeps the activity open with an error shown on the field; only
                // non-empty text leads to a capture.
                if (text.isEmpty()) {
                    textField.setError("Please Enter Text");
                } else {
                    // captureView returns null when nothing drawn in the frame has non-zero alpha,
                    // and RESULT_OK is still set in that case.
                    savedBitmap = captureView(textFrame);
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            case R.id.c1:
                // Same pattern for c1 to c6 and c11 to c14: record the selection, then set the
                // opacity bar to 255, which notifies OpacityChangeListener when the value changes.
                // In "textclr" mode any paint shader is cleared before the solid color is set, so
                // a texture or gradient does not cover it. In span mode, applyShader("null")
                // resets the span shader names before applyColor rebuilds the text.
                recordSelectedSpan();
                opacitySeek.setProgress(255);
                if (colorMode.equals("textclr")) {
                    textField.getPaint().setShader(null);
                    textField.postInvalidate();
                    textField.requestLayout();
                    textField.setTextColor(Color.RED);
                    currentColor = Color.RED;
                } else {
                    applyShader("null");
                    applyColor(Color.RED);
                    currentColor = Color.RED;
                }
                break;
            case R.id.c2:
                recordSelectedSpan();
                opacitySeek.setProgress(255);
                if (colorMode.equals("textclr")) {
                    textField.getPaint().setShader(null);
                    textField.postInvalidate();
                    textField.requestLayout();
                    textField.setTextColor(Color.GREEN);
                    currentColor = Color.GREEN;
                } else {
                    applyShader("null");
                    applyColor(Color.GREEN);
                    currentColor = Color.GREEN;
                }
                break;
            case R.id.c3:
                recordSelectedSpan();
                opacitySeek.setProgress(255);
                if (colorMode.equals("textclr")) {
                    textField.getPaint().setShader(null);
                    textField.postInvalidate();
                    textField.requestLayout();
                    textField.setTextColor(Color.BLUE);
                    currentColor = Color.BLUE;
                } else {
                    applyShader("null");
                    applyColor(Color.BLUE);
                    currentColor = Color.BLUE;
                }
                break;
            case R.id.c4:
                recordSelectedSpan();
                opacitySeek.setProgress(255);
                if (colorMode.equals("textclr")) {
                    textField.getPaint().setShader(null);
                    textField.postInvalidate();
                    textField.requestLayout();
                    textField.setTextColor(Color.YELLOW);
                    currentColor = Color.YELLOW;
                } else {
                    applyShader("null");
                    applyColor(Color.YELLOW);
                    currentColor = Color.YELLOW;
                }
                break;
            case R.id.c5:
                recordSelectedSpan();
                opacitySeek.setProgress(255);
                if (colorMode.equals("textclr")) {
                    textField.getPaint().setShader(null);
                    textField.postInvalidate();
                    textField.requestLayout();
                    textField.setTextColor(Color.WHITE);
                    currentColor = Color.WHITE;
                } else {
                    applyShader("null");
                    applyColor(Color.WHITE);
                    currentColor = Color.WHITE;
                }
                break;
            case R.id.c6:
                recordSelectedSpan();
                opacitySeek.setProgress(255);
                if (colorMode.equals("textclr")) {
                    textField.getPaint().setShader(null);
                    textField.postInvalidate();
                    textField.requestLayout();
                    textField.setTextColor(Color.BLACK);
                    currentColor = Color.BLACK;
                } else {
                    applyShader("null");
                    applyColor(Color.BLACK);
                    currentColor = Color.BLACK;
                }
                break;
            case R.id.c11:
                recordSelectedSpan();
                opacitySeek.setProgress(255);
                if (colorMode.equals("textclr")) {
                    textField.getPaint().setShader(null);
                    textField.postInvalidate();
                    textField.requestLayout();
                    textField.setTextColor(0xFFE6046E);
                    currentColor = 0xFFE6046E;
                } else {
                    applyShader("null");
                    applyColor(0xFFE6046E);
                    currentColor = 0xFFE6046E;
                }
                break;
            case R.id.c12:
                recordSelectedSpan();
                opacitySeek.setProgress(255);
                if (colorMode.equals("textclr")) {
                    textField.getPaint().setShader(null);
                    textField.postInvalidate();
                    textField.requestLayout();
                    textField.setTextColor(0xFFFC9822);
                    currentColor = 0xFFFC9822;
                } else {
                    applyShader("null");
                    applyColor(0xFFFC9822);
                    currentColor = 0xFFFC9822;
                }
                break;
            case R.id.c13:
                recordSelectedSpan();
                opacitySeek.setProgress(255);
                if (colorMode.equals("textclr")) {
                    textField.getPaint().setShader(null);
                    textField.postInvalidate();
                    textField.requestLayout();
                    textField.setTextColor(0xFFAE1B98);
                    currentColor = 0xFFAE1B98;
                } else {
                    applyShader("null");
                    applyColor(0xFFAE1B98);
                    currentColor = 0xFFAE1B98;
                }
                break;
            case R.id.c14:
                recordSelectedSpan();
                opacitySeek.setProgress(255);
                if (colorMode.equals("textclr")) {
                    textField.getPaint().setShader(null);
                    textField.postInvalidate();
                    textField.requestLayout();
                    textField.setTextColor(0xFF083975);
                    currentColor = 0xFF083975;
                } else {
                    applyShader("null");
                    applyColor(0xFF083975);
                    currentColor = 0xFF083975;
                }
                break;
            case R.id.colorpicker:
                // The dialog's starting color is the field's current text color in "textclr" mode,
                // or the first stored span's color for the tag in span mode. With an empty list it
                // falls back to currentColor.
                recordSelectedSpan();
                if (colorMode.equals("textclr")) {
                    currentColor = textField.getCurrentTextColor();
                } else {
                    ArrayList<SpanStyle> spanList = null;
                    if (textField.getTag().equals("text_tv")) {
                        spanList = this.spanList;
                    } else if (textField.getTag().equals("text_tv1")) {
                        spanList = this.spanList1;
                    } else if (textField.getTag().equals("text_tv2")) {
                        spanList = this.spanList2;
                    } else if (textField.getTag().equals("text_tv3")) {
                        spanList = this.spanList3;
                    } else if (textField.getTag().equals("text_tv4")) {
                        spanList = this.spanList4;
                    }
                    if (spanList.size() > 0) {
                        currentColor = spanList.get(0).color;
                    }
                }

                AmbilWarnaDialog colorDialog = new AmbilWarnaDialog(this, currentColor, false, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {

                    }

                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        // The picked color goes down the same path as the fixed color buttons;
                        // here the opacity bar is reset to 255 after the color is applied rather
                        // than before.
                        if (colorMode.equals("textclr")) {
                            textField.getPaint().setShader(null);
                            textField.postInvalidate();
                            textField.requestLayout();
                            textField.setTextColor(color);
                            currentColor = color;
                        } else {
                            applyShader("null");
                            applyColor(color);
                            currentColor = color;
                        }
                        opacitySeek.setProgress(255);
                    }
                });
                colorDialog.show();
                break;
            case R.id.gradiend_color:

                // Create a random gradient
                gradientWidth = textField.getWidth();
                gradientHeight = textField.getHeight();
                Point globalSize = new Point(gradientWidth, gradientHeight);

                // A fresh factory each tap uses the latest width and height, e.g. a 600 by 150
                // field gives Point(600, 150).
                gradientFactory = new GradientShaderFactory(this, globalSize);
                int randomInt = random.nextInt(3);
                if (randomInt == 0)
                    currentShader = gradientFactory.firstGradient();
                else if (randomInt == 1)
                    currentShader = gradientFactory.secondGradient();
                else
                    currentShader = gradientFactory.thirdGradient();

                // Apply the shader to the text paint
                textField.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                textField.getPaint().setShader(currentShader);
                break;

        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_text_effect);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        textField = (EditText) findViewById(R.id.texteffect_tabtxt_demo);

        gravityLeftButton = (Button) findViewById(R.id.g1);
        gravityLeftButton.setOnClickListener(this);
        gravityCenterButton = (Button) findViewById(R.id.g2);
        gravityCenterButton.setOnClickListener(this);
        gravityRightButton = (Button) findViewById(R.id.g3);
        gravityRightButton.setOnClickListener(this);
        boldButton = (Button) findViewById(R.id.bold);
        boldButton.setOnClickListener(this);
        italicButton = (Button) findViewById(R.id.italic);
        italicButton.setOnClickListener(this);
        underlineButton = (Button) findViewById(R.id.underline);
        underlineButton.setOnClickListener(this);
        strikeButton = (Button) findViewById(R.id.strike);
        strikeButton.setOnClickListener(this);

        opacitySeek = (SeekBar) findViewById(R.id.opacity_seek);
        backImage = (ImageView) findViewById(R.id.ivBack);
        // Routes the back image through onBackPressed, so both ways out share one path.
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // OpacityChangeListener receives the activity itself, which gives it the public fields
        // such as textField and the three modes.
        opacitySeek.setOnSeekBarChangeListener(new OpacityChangeListener(this));

        sizeLayout = (LinearLayout) findViewById(R.id.la_size);
        sizeLayout.setOnClickListener(this);

        colorLayout = (LinearLayout) findViewById(R.id.la_color);
        colorLayout.setOnClickListener(this);

        shaderLayout = (LinearLayout) findViewById(R.id.la_shader);
        shaderLayout.setOnClickListener(this);

        shadowLayout = (LinearLayout) findViewById(R.id.la_shadow);
        shadowLayout.setOnClickListener(this);

        topOptionPanel = (RelativeLayout) findViewById(R.id.top_option);
        shadowPanel = (RelativeLayout) findViewById(R.id.shadow_rel);
        colorPanel = (RelativeLayout) findViewById(R.id.color_rel);
        opacityPanel = (RelativeLayout) findViewById(R.id.opacity_rel);
        shaderPanel = (LinearLayout) findViewById(R.id.shader_rel);

        textFrame = (FrameLayout) findViewById(R.id.FLText);
        // The adapter receives the 24 typefaces in this fixed, non-numeric order: loadTypeface9,
        // 20, 23 and 24 first, then 1 to 8, 10 to 19, 21 and 22. Reordering these lines changes
        // which typeface sits at each spinner position.
        fontList = new ArrayList<>();
        fontList.add(FontLoader.loadTypeface9(getApplicationContext()));
        fontList.add(FontLoader.loadTypeface20(getApplicationContext()));
        fontList.add(FontLoader.loadTypeface23(getApplicationContext()));
        fontList.add(FontLoader.loadTypeface24(getApplicationContext()));
        fontList.add(FontLoader.loadTypeface1(getApplicationContext()));
        fontList.add(FontLoader.loadTypeface2(getApplicationContext()));
        fontList.add(FontLoader.loadTypeface3(getApplicationContext()));
        fontList.add(FontLoader.loadTypeface4(getApplicationContext()));
        fontList.add(FontLoader.loadTypeface5(getApplicationContext()));
        fontList.add(FontLoader.loadTypeface6(getApplicationContext()));
        fontList.add(FontLoader.loadTypeface7(getApplicationContext()));
        fontList.add(FontLoader.loadTypeface8(getApplicationContext()));
        fontList.add(FontLoader.loadTypeface10(getApplicationContext()));
        fontList.add(FontLoader.loadTypeface11(getApplicationContext()));
        fontList.add(FontLoader.loadTypeface12(getApplicationContext()));
        fontList.add(FontLoader.loadTypeface13(getApplicationContext()));
        fontList.add(FontLoader.loadTypeface14(getApplicationContext()));
        fontList.add(FontLoader.loadTypeface15(getApplicationContext()));
        fontList.add(FontLoader.loadTypeface16(getApplicationContext()));
        fontList.add(FontLoader.loadTypeface17(getApplicationContext()));
        fontList.add(FontLoader.loadTypeface18(getApplicationContext()));
        fontList.add(FontLoader.loadTypeface19(getApplicationContext()));
        fontList.add(FontLoader.loadTypeface21(getApplicationContext()));
        fontList.add(FontLoader.loadTypeface22(getApplicationContext()));
        fontSpinner = (Spinner) findViewById(R.id.spinnerFont);

        fontAdapter = new FontAdapter(this, fontList, "Font");
        gradientButton = (Button) findViewById(R.id.gradiend_color);
        gradientButton.setOnClickListener(this);
        fontSpinner.setAdapter(fontAdapter);

        // Font changes happen in FontSelectListener, which is built with the activity and so can
        // reach textField and the per-tag font paths.
        fontSpinner.setOnItemSelectedListener(new FontSelectListener(this));


        // The clear button and the 36 texture buttons all route to onClick; each id registered
        // here needs a matching case there.
        clearShaderButton = (Button) findViewById(R.id.sh);
        clearShaderButton.setOnClickListener(this);
        shader1Button = (Button) findViewById(R.id.sh1);
        shader1Button.setOnClickListener(this);
        shader2Button = (Button) findViewById(R.id.sh2);
        shader2Button.setOnClickListener(this);
        shader3Button = (Button) findViewById(R.id.sh3);
        shader3Button.setOnClickListener(this);
        shader4Button = (Button) findViewById(R.id.sh4);
        shader4Button.setOnClickListener(this);
        shader5Button = (Button) findViewById(R.id.sh5);
        shader5Button.setOnClickListener(this);
        shader6Button = (Button) findViewById(R.id.sh6);
        shader6Button.setOnClickListener(this);
        shader7Button = (Button) findViewById(R.id.sh7);
        shader7Button.setOnClickListener(this);
        shader8Button = (Button) findViewById(R.id.sh8);
        shader8Button.setOnClickListener(this);
        shader9Button = (Button) findViewById(R.id.sh9);
        shader9Button.setOnClickListener(this);
        shader10Button = (Button) findViewById(R.id.sh10);
        shader10Button.setOnClickListener(this);
        shader11Button = (Button) findViewById(R.id.sh11);
        shader11Button.setOnClickListener(this);
        shader12Button = (Button) findViewById(R.id.sh12);
        shader12Button.setOnClickListener(this);
        shader13Button = (Button) findViewById(R.id.sh13);
        shader13Button.setOnClickListener(this);
        shader14Button = (Button) findViewById(R.id.sh14);
        shader14Button.setOnClickListener(this);
        shader15Button = (Button) findViewById(R.id.sh15);
        shader15Button.setOnClickListener(this);
        shader16Button = (Button) findViewById(R.id.sh16);
        shader16Button.setOnClickListener(this);
        shader17Button = (Button) findViewById(R.id.sh17);
        shader17Button.setOnClickListener(this);
        shader18Button = (Button) findViewById(R.id.sh18);
        shader18Button.setOnClickListener(this);
        shader19Button = (Button) findViewById(R.id.sh19);
        shader19Button.setOnClickListener(this);
        shader20Button = (Button) findViewById(R.id.sh20);
        shader20Button.setOnClickListener(this);
        shader21Button = (Button) findViewById(R.id.sh21);
        shader21Button.setOnClickListener(this);
        shader22Button = (Button) findViewById(R.id.sh22);
        shader22Button.setOnClickListener(this);
        shader23Button = (Button) findViewById(R.id.sh23);
        shader23Button.setOnClickListener(this);
        shader24Button = (Button) findViewById(R.id.sh24);
        shader24Button.setOnClickListener(this);
        shader25Button = (Button) findViewById(R.id.sh25);
        shader25Button.setOnClickListener(this);
        shader26Button = (Button) findViewById(R.id.sh26);
        shader26Button.setOnClickListener(this);
        shader27Button = (Button) findViewById(R.id.sh27);
        shader27Button.setOnClickListener(this);
        shader28Button = (Button) findViewById(R.id.sh28);
        shader28Button.setOnClickListener(this);
        shader29Button = (Button) findViewById(R.id.sh29);
        shader29Button.setOnClickListener(this);
        shader30Button = (Button) findViewById(R.id.sh30);
        shader30Button.setOnClickListener(this);
        shader31Button = (Button) findViewById(R.id.sh31);
        shader31Button.setOnClickListener(this);
        shader32Button = (Button) findViewById(R.id.sh32);
        shader32Button.setOnClickListener(this);
        shader33Button = (Button) findViewById(R.id.sh33);
        shader33Button.setOnClickListener(this);
        shader34Button = (Button) findViewById(R.id.sh34);
        shader34Button.setOnClickListener(this);
        shader35Button = (Button) findViewById(R.id.sh35);
        shader35Button.setOnClickListener(this);
        shader36Button = (Button) findViewById(R.id.sh36);
        shader36Button.setOnClickListener(this);

        shadowColorButton = (Button) findViewById(R.id.sd_color);
        shadowColorButton.setOnClickListener(this);

        saveImage = (ImageView) findViewById(R.id.ivSave);
        saveImage.setOnClickListener(this);

        shadowSeek = (SeekBar) findViewById(R.id.shadow_seekBar);
        // The shadow bar starts at 1 and the listener is attached afterwards, so
        // ShadowChangeListener is not notified of this initial value.
        shadowSeek.setProgress(1);
        shadowSeek.setOnSeekBarChangeListener(new ShadowChangeListener(this));

        sizeSeek = (SeekBar) findViewById(R.id.size_seek);
        // Size range 0 to 70 with 30 selected, matching defaultTextSize. The max is set before the
        // progress so 30 lies in range, and the listener is attached last, so it sees no startup
        // change.
        sizeSeek.setMax(70);
        sizeSeek.setProgress(30);
        sizeSeek.setOnSeekBarChangeListener(new SizeChangeListener(this));

    }

    /**
     * Works out the selected range and, for a non-empty selection that is not the whole text,
     * appends to the tag's list a SpanStyle snapshot of the field's current look, unless that
     * exact range is already stored. Callers run it before a change so the span-mode paths in
     * applyShader and applyColor have an entry for the selection. It always hides the cursor, and
     * hides the soft keyboard only when the range is partial.
     */
    public void recordSelectedSpan() {
        selectionStart = 0;
        selectionEnd = textField.getText().length();
        // The cursor is hidden on every call, including whole-text ones that record nothing.
        textField.setCursorVisible(false);

        if (textField.isFocused()) {
            // getSelectionStart and getSelectionEnd return -1 when there is no selection, and
            // Math.max(0, ...) clamps that to 0. min and max put a backwards drag in order, so
            // start 4 and end 1 become [1, 4).
            int selStart = textField.getSelectionStart();
            int selEnd = textField.getSelectionEnd();

            selectionStart = Math.max(0, Math.min(selStart, selEnd));
            selectionEnd = Math.max(0, Math.max(selStart, selEnd));
        }

        // The range [0, length) means no partial selection, so nothing is recorded and the
        // keyboard is left alone. Example: text "Hello" with selection 1 to 3 gives [1, 3), which
        // differs from [0, 5), so the block runs.
        if (!(selectionStart == 0 && selectionEnd == textField.length())) {
            // Recomputes the same range; a collapsed cursor gives equal ends and adds no span,
            // e.g. a cursor at 2 gives [2, 2).
            selectionStart = 0;
            selectionEnd = textField.getText().length();
            int selStart = 0;
            int selEnd = 0;
            if (textField.isFocused()) {
                selStart = textField.getSelectionStart();
                selEnd = textField.getSelectionEnd();

                selectionStart = Math.max(0, Math.min(selStart, selEnd));
                selectionEnd = Math.max(0, Math.max(selStart, selEnd));
                if (selectionStart != selectionEnd) {
                    SpanStyle spanStyle = new SpanStyle();
                    spanStyle.start = selectionStart;
                    spanStyle.end = selectionEnd;
                    // Size is stored in density-independent units: 60 px at density 2.0 becomes
                    // 30, and the rebuild multiplies it back. The int cast truncates, so 61 px at
                    // 2.0 gives 30, not 30.5.
                    spanStyle.textSize = (int) (textField.getTextSize() / getResources().getDisplayMetrics().density);
                    // The color is the field's whole-text color at recording time, not a span
                    // color already drawn on the selection.
                    spanStyle.color = textField.getCurrentTextColor();

                    // Picks the per-tag font path, falling back to "" for a tag matching none of
                    // the five names, which keeps the field's typeface on rebuild.
                    String fontPathBg = textField.getTag().equals("text_tv") ? fontPath : (textField.getTag().equals("text_tv1") ? fontPath1 : (textField.getTag().equals("text_tv2") ? fontPath2 : (textField.getTag().equals("text_tv3") ? fontPath3 : (textField.getTag().equals("text_tv4") ? fontPath4 : ""))));
                    String shaderNameGlobal = "";
                    if (textField.getTag().equals("text_tv"))
                        shaderNameGlobal = shaderName;
                    else if (textField.getTag().equals("text_tv1"))
                        shaderNameGlobal = this.shaderName1;
                    else if (textField.getTag().equals("text_tv2"))
                        shaderNameGlobal = this.shaderName2;
                    else if (textField.getTag().equals("text_tv3"))
                        shaderNameGlobal = this.shaderName3;
                    else if (textField.getTag().equals("text_tv4"))
                        shaderNameGlobal = this.shaderName4;
                    spanStyle.fontPath = fontPathBg;
                    // Copies the field's whole-text shadow layer values so the new span starts
                    // with the shadow currently shown.
                    spanStyle.shadowDx = textField.getShadowDx();
                    spanStyle.shadowDy = textField.getShadowDy();
                    spanStyle.shadowRadius = textField.getShadowRadius();
                    spanStyle.shadowColor = textField.getShadowColor();
                    spanStyle.shaderName = shaderNameGlobal;
                    // The field's whole-text bold, italic, underline and strike state is not
                    // copied; new entries always start with all four flags false.
                    spanStyle.bold = false;
                    spanStyle.italic = false;
                    spanStyle.underline = false;
                    spanStyle.strikethrough = false;


                    // A range already stored with the same start and end is not added again, so
                    // repeating changes on one selection edit a single entry. Overlapping but
                    // different ranges are stored separately: [1, 3) and [1, 4) are both kept.
                    if (textField.getTag().equals("text_tv")) {
                        boolean showContained = false;
                        if (this.spanList.size() > 0) {
                            for (int i = 0; i < this.spanList.size(); i++) {
                                if (this.spanList.get(i).start == selectionStart && this.spanList.get(i).end == selectionEnd) {
                                    showContained = true;
                                }
                            }
                        }
                        if (!showContained) {
                            this.spanList.add(spanStyle);
                        }
                    } else if (textField.getTag().equals("text_tv1")) {
                        boolean showContained = false;
                        if (this.spanList1.size() > 0) {
                            for (int i = 0; i < this.spanList1.size(); i++) {
                                if (this.spanList1.get(i).start == selectionStart && this.spanList1.get(i).end == selectionEnd) {
                                    showContained = true;
                                }
                            }
                        }
                        if (!showContained) {
                            this.spanList1.add(spanStyle);
                        }
                    } else if (textField.getTag().equals("text_tv2")) {
                        boolean showContained = false;
                        if (this.spanList2.size() > 0) {
                            for (int i = 0; i < this.spanList2.size(); i++) {
                                if (this.spanList2.get(i).start == selectionStart && this.spanList2.get(i).end == selectionEnd) {
                                    showContained = true;
                                }
                            }
                        }
                        if (!showContained) {
                            this.spanList2.add(spanStyle);
                        }
                    } else if (textField.getTag().equals("text_tv3")) {
                        boolean showContained = false;
                        if (this.spanList3.size() > 0) {
                            for (int i = 0; i < this.spanList3.size(); i++) {
                                if (this.spanList3.get(i).start == selectionStart && this.spanList3.get(i).end == selectionEnd) {
                                    showContained = true;
                                }
                            }
                        }
                        if (!showContained) {
                            this.spanList3.add(spanStyle);
                        }
                    } else if (textField.getTag().equals("text_tv4")) {
                        boolean showContained = false;
                        if (this.spanList4.size() > 0) {
                            for (int i = 0; i < this.spanList4.size(); i++) {
                                if (this.spanList4.get(i).start == selectionStart && this.spanList4.get(i).end == selectionEnd) {
                                    showContained = true;
                                }
                            }
                        }
                        if (!showContained) {
                            this.spanList4.add(spanStyle);
                        }
                    }
                }

            }
            // Hides the soft keyboard for whichever view holds focus, and is skipped when no view
            // is focused.
            View focused = getCurrentFocus();
            if (focused != null) {
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focused.getWindowToken(), 0);
            }
        }


    }

    /**
     * Draws the view into a new ARGB_8888 bitmap of its current size, then crops it. The view must
     * already be laid out, because a width or height of 0 makes Bitmap.createBitmap throw
     * IllegalArgumentException.
     */
    public final Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Renders the view and its children, background included, onto the bitmap-backed canvas.
        view.draw(canvas);

        // Crop transparent pixels from the bitmap
        bitmap = cropTransparent(bitmap);
        return bitmap;
    }

    /**
     * Finds the smallest rectangle that contains every pixel with non-zero alpha and returns it as
     * a new bitmap, or null when there is none. Pixels are read one at a time with getPixel, so
     * the cost grows with width times height.
     */
    public Bitmap cropTransparent(Bitmap bitmap) {
        // The bounds start inverted, with min at the size and max at -1, so the first visible
        // pixel sets all four and an all-transparent bitmap leaves max below min.
        int minX = bitmap.getWidth();
        int minY = bitmap.getHeight();
        int maxX = -1;
        int maxY = -1;

        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                int pixel = bitmap.getPixel(x, y);
                // Shifting right by 24 and masking with 0xff isolates the alpha byte: 0x80FF0000
                // gives 128 and counts, while 0x00FFFFFF gives 0 and is skipped even though its
                // color bits are set.
                if ((pixel >> 24 & 0xff) > 0) { // Check if the pixel is not transparent
                    if (x < minX) minX = x;
                    if (x > maxX) maxX = x;
                    if (y < minY) minY = y;
                    if (y > maxY) maxY = y;
                }
            }
        }

        // Validate the bounds: if there is no non-transparent pixel, return null
        if (maxX < minX || maxY < minY) return null;

        // The bounds are inclusive, hence the +1: visible pixels from x 10 to 49 and y 5 to 19
        // give a 40 by 15 bitmap taken at offset (10, 5).
        return Bitmap.createBitmap(bitmap, minX, minY, maxX - minX + 1, maxY - minY + 1);
    }
}
