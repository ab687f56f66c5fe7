/*
 * Composes an edited picture from several stacked layers and saves it as a JPEG. onCreate binds
 * the views, then loadImages shows AppLinks.savedBitmap, sizes the frames and the five drawee
 * layers to it after a delay, and loads the file at AppLinks.savedPath into every layer. onClick
 * dispatches every button by view id: it toggles the grayscale side layers, opens the sticker list
 * or the text screen, or draws canvasFrame into a bitmap and writes it to external storage before
 * opening ShareNewActivity. Text returns through onActivityResult to addSticker. addSticker, the
 * sticker callbacks and deselectListener share activeSticker and stickerViews.
 */
package garnotix.auto.backgroundchanger.objectremover.Appdata.edit_activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;

import garnotix.auto.backgroundchanger.objectremover.R;
import garnotix.auto.backgroundchanger.objectremover.Appdata.Activity.ShareNewActivity;
import garnotix.auto.backgroundchanger.objectremover.Appdata.TextAdd.Act_TextEffect;
import garnotix.auto.backgroundchanger.objectremover.Appdata.TextDemo.StickerView;
import garnotix.auto.backgroundchanger.objectremover.Appdata.smokeeffect.HorizontalListView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import unnamed.AppLinks;
import unnamed.EditModeListener;
import unnamed.ImageLoader;
import unnamed.StickerAdapter;
import unnamed.StickerClickListener;

/**
 * One click listener serves every button and frame, and onClick tells them apart by view id.
 */
public class ActivityImageEditor2 extends AppCompatActivity implements View.OnClickListener{
    /**
     * One-element arrays hold finalImage's measured height and width, written by the pre-draw
     * listener in loadImages; both stay 0 until it runs.
     */
    public final int[] heightHolder = new int[1];
    public final int[] widthHolder = new int[1];
    public ImageView finalImage,noneButton,saveButton;
    /**
     * Five stacked layers, each sized to finalImage and loaded from the same URI. The effect
     * buttons show or hide the four side layers, and no shown code changes centerImage's
     * visibility.
     */
    public ShapedDraweeView leftImage, bottomImage, rightImage, topImage, centerImage;
    public FrameLayout mainFrame, overlayFrame, canvasFrame;
    public ImageView blackBottomButton, blackTopButton, blackLeftButton, blackRightButton;
    public CardView bwCard;
    /**
     * The sticker now in edit mode; null until addSticker runs for the first time.
     */
    public StickerView activeSticker;
    /**
     * Stickers in stacking order, last being frontmost; onBringToFront moves an entry to the end
     * and onDelete drops it.
     */
    public ArrayList<View> stickerViews = new ArrayList<>();
    public StickerAdapter stickerAdapter;
    /**
     * Rebuilt with 30 drawable ids on each tap of the sticker button.
     */
    public ArrayList<Integer> stickerIds;
    public Integer selectedId;
    public LinearLayout textButton;
    public LinearLayout effectButton;
    public LinearLayout stickerButton, stickerPanel;
    /**
     * Takes the active sticker out of edit mode and does nothing when none exists; it runs before
     * panels change, on taps of the main frames, and before saving.
     */
    public EditModeListener deselectListener = new EditModeListener() {

        @Override
        public void clearEdit() {
            if (activeSticker != null) {
                activeSticker.setInEdit(false);
            }
        }
    };
    public HorizontalListView stickerList;

    /**
     * Shows the bitmap at once, waits 2000 ms, and then acts on finalImage's next pre-draw, when
     * its measured size is known: it copies that size to the frames and the five layers and gives
     * each layer a controller for imgUri.
     */
    public void loadImages(final Uri imgUri) {
        finalImage.setImageBitmap(AppLinks.savedBitmap);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finalImage.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // Removing the listener first makes it one-shot; left attached, it would
                        // resize the views and rebuild five controllers on every frame.
                        finalImage.getViewTreeObserver().removeOnPreDrawListener(this);
                        // Example: if finalImage measures 720 wide and 960 high, mainFrame and
                        // each layer become 720×960, and canvasFrame gets height 960 while its
                        // width stays as the layout set it.
                        heightHolder[0] = finalImage.getMeasuredHeight();
                        widthHolder[0] = finalImage.getMeasuredWidth();
                        mainFrame.requestLayout();
                        canvasFrame.requestLayout();
                        mainFrame.getLayoutParams().width = widthHolder[0];
                        canvasFrame.getLayoutParams().height = heightHolder[0];
                        mainFrame.getLayoutParams().height = heightHolder[0];
                        canvasFrame.getLayoutParams().height = heightHolder[0];
                        finalImage.getLayoutParams().width = widthHolder[0];
                        finalImage.getLayoutParams().height = heightHolder[0];
                        bottomImage.getLayoutParams().width = widthHolder[0];
                        bottomImage.getLayoutParams().height = heightHolder[0];
                        leftImage.getLayoutParams().width = widthHolder[0];
                        leftImage.getLayoutParams().height = heightHolder[0];
                        rightImage.getLayoutParams().width = widthHolder[0];
                        rightImage.getLayoutParams().height = heightHolder[0];
                        topImage.getLayoutParams().width = widthHolder[0];
                        topImage.getLayoutParams().height = heightHolder[0];
                        centerImage.getLayoutParams().width = widthHolder[0];
                        centerImage.getLayoutParams().height = heightHolder[0];
                        finalImage.buildDrawingCache();
                        // Each layer gets its own freshly built controller, because a Fresco
                        // controller is attached to one drawee view at a time.
                        PipelineDraweeControllerBuilder leftBuilder = Fresco.newDraweeControllerBuilder();
                        leftBuilder.setUri(imgUri);
                        leftImage.setController(leftBuilder.build());
                        PipelineDraweeControllerBuilder bottomBuilder = Fresco.newDraweeControllerBuilder();
                        bottomBuilder.setUri(imgUri);
                        bottomImage.setController(bottomBuilder.build());
                        PipelineDraweeControllerBuilder rightBuilder = Fresco.newDraweeControllerBuilder();
                        rightBuilder.setUri(imgUri);
                        rightImage.setController(rightBuilder.build());
                        PipelineDraweeControllerBuilder topBuilder = Fresco.newDraweeControllerBuilder();
                        topBuilder.setUri(imgUri);
                        topImage.setController(topBuilder.build());
                        PipelineDraweeControllerBuilder centerBuilder = Fresco.newDraweeControllerBuilder();
                        centerBuilder.setUri(imgUri);
                        centerImage.setController(centerBuilder.build());
                        // Returning true lets the current draw pass go ahead with the new sizes
                        // requested.
                        return true;
                    }
                });
            }
        }, 2000);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 200 && resultCode == RESULT_OK) {
            addSticker();
        }
    }

    @Override
    public void onClick(View view) {
        // Saturation 0 turns a colour filter into grayscale; the matrix is built on every click,
        // but only the four side-layer cases use it.
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(0.0f);
        ColorMatrixColorFilter colorMatrixColorFilter = new ColorMatrixColorFilter(colorMatrix);
        switch (view.getId()) {
            // Toggles the grayscale panel and hides the sticker panel, so at most one of the two
            // is open after this click.
            case R.id.effect_btn:
                deselectListener.clearEdit();
                stickerPanel.setVisibility(View.GONE);
                if (bwCard.getVisibility() == View.VISIBLE) {
                    bwCard.setVisibility(View.GONE);
                    return;
                } else {
                    bwCard.setVisibility(View.VISIBLE);
                    return;
                }
            // Each side button shows exactly one of the four side layers, hides the other three,
            // and sets the grayscale filter on the one shown. Example: tapping left then bottom
            // leaves left hidden and bottom visible in gray; the filter stays on a layer once set.
            case R.id.imgblackbottom:
                leftImage.setVisibility(View.GONE);
                topImage.setVisibility(View.GONE);
                rightImage.setVisibility(View.GONE);
                bottomImage.setVisibility(View.VISIBLE);
                bottomImage.setColorFilter(colorMatrixColorFilter);
                return;
            case R.id.imgblackleft:
                bottomImage.setVisibility(View.GONE);
                topImage.setVisibility(View.GONE);
                rightImage.setVisibility(View.GONE);
                leftImage.setVisibility(View.VISIBLE);
                leftImage.setColorFilter(colorMatrixColorFilter);
                return;
            case R.id.imgblackright:
                bottomImage.setVisibility(View.GONE);
                leftImage.setVisibility(View.GONE);
                topImage.setVisibility(View.GONE);
                rightImage.setVisibility(View.VISIBLE);
                rightImage.setColorFilter(colorMatrixColorFilter);
                return;
            case R.id.imgblacktop:
                bottomImage.setVisibility(View.GONE);
                leftImage.setVisibility(View.GONE);
                rightImage.setVisibility(View.GONE);
                topImage.setVisibility(View.VISIBLE);
                topImage.setColorFilter(colorMatrixColorFilter);
                return;
            // Hides all four side layers; their colour filters remain set, so showing one again
            // still draws it in gray.
            case R.id.imgnon:
                leftImage.setVisibility(View.GONE);
                topImage.setVisibility(View.GONE);
                rightImage.setVisibility(View.GONE);
                bottomImage.setVisibility(View.GONE);
                return;
            // Tapping either frame outside a sticker ends sticker editing.
            case R.id.main_frm:
            case R.id.main_frm1:
                deselectListener.clearEdit();
                return;
            case R.id.save_btn:
                // Sets a static flag on ActivityImageEditor before the write, and the flag stays
                // set even when the write fails below.
                ActivityImageEditor.isSaving = true;

                // Deselecting first puts the active sticker out of edit mode before canvasFrame is
                // drawn into the bitmap.
                deselectListener.clearEdit();
                // The bitmap takes canvasFrame's current size; Bitmap.createBitmap throws
                // IllegalArgumentException if the width or height is 0.
                Bitmap bitmap = Bitmap.createBitmap(canvasFrame.getWidth(), canvasFrame.getHeight(), Bitmap.Config.ARGB_8888);
                canvasFrame.draw(new Canvas(bitmap));
                // The shared bitmap is replaced by the composed picture even if writing the file
                // fails.
                AppLinks.savedBitmap = bitmap;
                File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Auto Cut Paste");
                // mkdirs returns false when the folder already exists, and its result is ignored;
                // a folder that cannot be created shows up as an exception when the stream opens.
                folder.mkdirs();
                // The name has one-second resolution, so two saves within the same second get the
                // same name and the second write replaces the first file.
                String name = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpeg";
                File imageFile = new File(folder, name);
                String imageUri = "file://" + Environment.getExternalStorageDirectory().getAbsolutePath() + "/Auto Cut Paste/" + name;
                // try-with-resources closes the stream whether or not compression succeeds;
                // quality 100 is the JPEG maximum.
                try (OutputStream fileOutputStream = new FileOutputStream(imageFile)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                    fileOutputStream.flush();
                    // set once written: savedPath is also the picture this screen reopens
                    AppLinks.savedPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Auto Cut Paste/" + name;
                    // Asks the media scanner to index the new file so gallery apps can list it.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(imageUri)));
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, "Could not save the picture", Toast.LENGTH_SHORT).show();
                    return;
                }
                // No extras go with the intent.
                startActivity(new Intent(this, ShareNewActivity.class));
                return;
            case R.id.sticker_btn:
                // Hides the grayscale panel and toggles the sticker panel; the id list and adapter
                // below are rebuilt on every tap, including the tap that closes the panel.
                bwCard.setVisibility(View.GONE);
                if (stickerPanel.getVisibility() == View.VISIBLE) {
                    stickerPanel.setVisibility(View.GONE);
                } else {
                    stickerPanel.setVisibility(View.VISIBLE);
                }
                deselectListener.clearEdit();
                this.stickerIds = new ArrayList<>();
                this.stickerIds.add(R.drawable.sticky1);
                this.stickerIds.add(R.drawable.sticky2);
                this.stickerIds.add(R.drawable.sticky3);
                this.stickerIds.add(R.drawable.sticky4);
                this.stickerIds.add(R.drawable.sticky5);
                this.stickerIds.add(R.drawable.sticky6);
                this.stickerIds.add(R.drawable.sticky7);
                this.stickerIds.add(R.drawable.sticky8);
                this.stickerIds.add(R.drawable.sticky9);
                this.stickerIds.add(R.drawable.sticky10);
                this.stickerIds.add(R.drawable.sticky11);
                this.stickerIds.add(R.drawable.sticky12);
                this.stickerIds.add(R.drawable.sticky13);
                this.stickerIds.add(R.drawable.sticky14);
                this.stickerIds.add(R.drawable.sticky15);
                this.stickerIds.add(R.drawable.sticky16);
                this.stickerIds.add(R.drawable.sticky17);
                this.stickerIds.add(R.drawable.sticky18);
                this.stickerIds.add(R.drawable.sticky19);
                this.stickerIds.add(R.drawable.sticky20);
                this.stickerIds.add(R.drawable.sticky21);
                this.stickerIds.add(R.drawable.sticky22);
                this.stickerIds.add(R.drawable.sticky23);
                this.stickerIds.add(R.drawable.sticky24);
                this.stickerIds.add(R.drawable.sticky25);
                this.stickerIds.add(R.drawable.sticky26);
                this.stickerIds.add(R.drawable.sticky27);
                this.stickerIds.add(R.drawable.sticky28);
                this.stickerIds.add(R.drawable.sticky29);
                this.stickerIds.add(R.drawable.sticky30);
                // The adapter is created over the 30 ids just listed, and a new item click
                // listener is set on each tap.
                this.stickerAdapter = new StickerAdapter(this, stickerIds);
                this.stickerList.setAdapter(this.stickerAdapter);
                this.stickerList.setOnItemClickListener(new StickerClickListener(this));
                return;
            case R.id.text_btn:
                deselectListener.clearEdit();
                bwCard.setVisibility(View.GONE);
                stickerPanel.setVisibility(View.GONE);
                // The text screen's answer comes back in onActivityResult under request code 200,
                // which then calls addSticker.
                startActivityForResult(new Intent(this, Act_TextEffect.class), 200);
                return;
            default:
                return;
        }

    }
    @Override
    public void onCreate( final Bundle savedInstanceState) {
        super.onCreate( savedInstanceState);
        ImageLoader.initialize(getApplication());
        setContentView( R.layout.activity_image_editor2);

        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        finalImage = (ImageView) findViewById(R.id.final_image);
        effectButton = (LinearLayout) findViewById(R.id.effect_btn);
        effectButton.setOnClickListener(this);
        textButton = (LinearLayout) findViewById(R.id.text_btn);
        textButton.setOnClickListener(this);
        stickerButton = (LinearLayout) findViewById(R.id.sticker_btn);
        stickerButton.setOnClickListener(this);
        mainFrame = (FrameLayout) findViewById(R.id.main_frm);
        mainFrame.setOnClickListener(this);
        // canvasFrame (main_frm2) is the view drawn into the saved bitmap; overlayFrame
        // (main_frm1) receives the sticker views.
        canvasFrame = (FrameLayout) findViewById(R.id.main_frm2);
        overlayFrame = (FrameLayout) findViewById(R.id.main_frm1);
        overlayFrame.setOnClickListener(this);
        bottomImage = (ShapedDraweeView) findViewById(R.id.imgaddb);
        leftImage = (ShapedDraweeView) findViewById(R.id.imgaddl);
        rightImage = (ShapedDraweeView) findViewById(R.id.imgaddr);
        topImage = (ShapedDraweeView) findViewById(R.id.imgaddt);
        centerImage = (ShapedDraweeView) findViewById(R.id.imgadd);
        bwCard = (CardView) findViewById(R.id.Cardbw);
        saveButton = (ImageView) findViewById(R.id.save_btn);
        saveButton.setOnClickListener(this);
        noneButton = (ImageView) findViewById(R.id.imgnon);
        noneButton.setOnClickListener(this);
        blackLeftButton = (ImageView) findViewById(R.id.imgblackleft);
        blackLeftButton.setOnClickListener(this);
        blackRightButton = (ImageView) findViewById(R.id.imgblackright);
        blackRightButton.setOnClickListener(this);
        blackBottomButton = (ImageView) findViewById(R.id.imgblackbottom);
        blackBottomButton.setOnClickListener(this);
        blackTopButton = (ImageView) findViewById(R.id.imgblacktop);
        blackTopButton.setOnClickListener(this);
        stickerList = (HorizontalListView) findViewById(R.id.hl_stickerlist);
        stickerPanel = (LinearLayout) findViewById(R.id.list_lin);
        // AppLinks.savedPath must be non-null here, because new File(null) throws
        // NullPointerException.
        File file = new File(AppLinks.savedPath);

        // FileProvider.getUriForFile needs this authority to match a provider declared in the
        // manifest, and throws IllegalArgumentException for a file outside that provider's
        // configured paths.
        loadImages(FileProvider.getUriForFile(this, "garnotix.auto.backgroundchanger.objectremover.provider", file));

    }

    /**
     * Wraps Act_TextEffect.savedBitmap in a new StickerView, adds it on top of overlayFrame,
     * records it in stickerViews and makes it the active sticker. The view's callbacks keep
     * stickerViews and activeSticker in step with later deletes, focus changes and reordering.
     */
    public void addSticker() {
        final StickerView stickerView = new StickerView(this);
        try {
            stickerView.setBitmap(Act_TextEffect.savedBitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        stickerView.setOperationListener(new StickerView.OperationListener() {
                                             @Override
                                             public void onDelete() {
                                                 // Deleting removes the sticker from both the list
                                                 // and the overlay, so the two stay in step.
                                                 stickerViews.remove(stickerView);
                                                 overlayFrame.removeView(stickerView);
                                             }

                                             @Override
                                             public void onFocus(StickerView view) {
                                                 // Focus moves edit mode from the previous active
                                                 // sticker to the tapped one.
                                                 activeSticker.setInEdit(false);
                                                 activeSticker = view;
                                                 activeSticker.setInEdit(true);
                                             }

                                             @Override
                                             public void onBringToFront(StickerView view) {
                                                 // Example: with [a, b, c], bringing a forward gives
                                                 // index 0, not 2, so remove(0) returns a and add(2,
                                                 // a) yields [b, c, a]. Only stickerViews is
                                                 // reordered here, and the overlay's child order is
                                                 // left as it is.
                                                 int indexOf = stickerViews.indexOf(view);
                                                 if (indexOf != stickerViews.size() - 1) {
                                                     stickerViews.add(stickerViews.size(), stickerViews.remove(indexOf));
                                                 }
                                             }
                                         }
        );

        // MATCH_PARENT with centre gravity makes each sticker view cover the whole overlay frame.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        overlayFrame.addView(stickerView, layoutParams);
        stickerViews.add(stickerView);
        // The previous sticker leaves edit mode before the new one becomes active and is switched
        // into edit mode.
        if (this.activeSticker != null) {
            this.activeSticker.setInEdit(false);
        }
        this.activeSticker = stickerView;
        this.activeSticker.setInEdit(true);
    }
}
