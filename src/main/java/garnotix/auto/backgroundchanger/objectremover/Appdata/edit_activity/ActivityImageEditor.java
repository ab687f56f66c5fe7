/*
 * Runs the photo editing screen. It shows the bitmap held in AppLinks.initialBitmap, then lets the
 * user change the background, apply colour filters, mirror the image, and layer stickers and text
 * on top. Every button click goes through a single onClick switch that opens or closes one of
 * three panels (background list, sticker list, effect panel) and hides the other two. Before
 * almost every action, the focused sticker leaves edit mode through editModeListener. Saving draws
 * the whole frame into a JPEG, stores the bitmap and path in AppLinks for the share screen, then
 * opens that screen.
 */
package garnotix.auto.backgroundchanger.objectremover.Appdata.edit_activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import garnotix.auto.backgroundchanger.objectremover.R;
import garnotix.auto.backgroundchanger.objectremover.Appdata.Activity.ShareNewActivity;
import garnotix.auto.backgroundchanger.objectremover.Appdata.TextAdd.Act_TextEffect;
import garnotix.auto.backgroundchanger.objectremover.Appdata.TextDemo.StickerView;
import garnotix.auto.backgroundchanger.objectremover.Appdata.smokeeffect.HorizontalListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import unnamed.AppLinks;
import unnamed.BackgroundAdapter;
import unnamed.BackgroundItem;
import unnamed.BackgroundItemClickListener;
import unnamed.EditModeListener;
import unnamed.EffectFilters;
import unnamed.ImageTouchListener;
import unnamed.StickerAdapter;
import unnamed.StickerItemClickListener;

/**
 * The activity is the click listener for every button, effect thumbnail and the main frame, so one
 * switch handles them all.
 */
public class ActivityImageEditor extends AppCompatActivity implements View.OnClickListener {


    /**
     * This is static, so other classes can read it without a reference to the activity. It is set
     * to true at the start of a save, before the frame is captured.
     */
    public static boolean isSaving = false;

    //------Arraylist--------
    public ArrayList<BackgroundItem> backgroundItems;
    /**
     * The list is rebuilt with the same 30 drawable ids on every click of the sticker button.
     */
    public ArrayList<Integer> stickerIds;
    /**
     * Holds the stickers in the order they were added. onBringToFront reorders it, and onDelete
     * removes entries from it.
     */
    public ArrayList<View> stickerViews = new ArrayList<>();

    //--------Image View--------
    public ImageView backgroundImage, finalImage, saveButton, noneImage,
            effect1Image,effect2Image,effect4Image,effect5Image,effect6Image,effect7Image,
            effect9Image,effect10Image,effect11Image,effect12Image,effect14Image,effect15Image,
            effect16Image,effect17Image,effect18Image,effect19Image,effect20Image,effect21Image,
            effect22Image;

    //--------Variables--------
    public StickerAdapter stickerAdapter;
    /**
     * The sticker currently shown in edit mode. It stays null until addSticker runs for the first
     * time.
     */
    public StickerView currentSticker;
    /**
     * Tracks whether finalImage is shown normally (true) or mirrored about its vertical axis
     * (false).
     */
    public boolean isFacingFront = true;
    public Integer selectedStickerId;

    //--------List Views--------
    public FrameLayout mainFrame;
    /**
     * effectPanel is the container of effect thumbnails that the effect button shows or hides. The
     * other five are the toolbar buttons.
     */
    public LinearLayout bgButton, effectButton, flipButton, textButton, stickerButton,effectPanel;
    public HorizontalListView bgList, stickerList;

    /**
     * Shared by every click branch that changes mode, so a sticker left in edit mode is switched
     * off before another panel, the text screen or a save takes over.
     */
    public EditModeListener editModeListener = new EditModeListener() {
        @Override
        public void clearEdit() {
            if (currentSticker != null) {
                currentSticker.setInEdit(false);
            }
        }
    };



    /**
     * Only the result of the text screen started with request code 200 is handled. When it returns
     * with RESULT_OK, its rendered text bitmap is added as a sticker.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 200 && resultCode == RESULT_OK) {
            addSticker();
        }
    }

    @Override
    public void onClick(View view) {
        // Cases for the three panels follow one pattern: hide the other two panels, then toggle
        // this one. At most one panel is visible after any panel click.
        switch (view.getId()) {
            case R.id.bg_btn:
                editModeListener.clearEdit();

                stickerList.setVisibility(View.GONE);
                effectPanel.setVisibility(View.GONE);

                if (bgList.getVisibility() == View.VISIBLE) {
                    bgList.setVisibility(View.GONE);
                } else {
                    bgList.setVisibility(View.VISIBLE);

                    // Built fresh each time the list opens. Each item pairs two drawable
                    // resources, and BackgroundItemClickListener receives the activity to act on
                    // the selection.
                    backgroundItems = new ArrayList<>();
                    backgroundItems.add(new BackgroundItem(R.drawable.tm_natural_1, R.drawable.natural_1));
                    backgroundItems.add(new BackgroundItem(R.drawable.tm_natural_2, R.drawable.natural_2));
                    backgroundItems.add(new BackgroundItem(R.drawable.tm_natural_3, R.drawable.natural_3));
                    backgroundItems.add(new BackgroundItem(R.drawable.tm_natural_4, R.drawable.natural_4));
                    backgroundItems.add(new BackgroundItem(R.drawable.tm_natural_5, R.drawable.natural_5));
                    backgroundItems.add(new BackgroundItem(R.drawable.tm_natural_6, R.drawable.natural_6));
                    backgroundItems.add(new BackgroundItem(R.drawable.tm_natural_7, R.drawable.natural_7));

                    BackgroundAdapter backgroundAdapter = new BackgroundAdapter(getApplicationContext(), backgroundItems);
                    bgList.setAdapter(backgroundAdapter);

                    bgList.setOnItemClickListener(new BackgroundItemClickListener(this));
                }
                return;

            case R.id.effect_btn:
                editModeListener.clearEdit();

                stickerList.setVisibility(View.GONE);
                bgList.setVisibility(View.GONE);

                if (effectPanel.getVisibility() == View.VISIBLE) {
                    effectPanel.setVisibility(View.GONE);
                } else {
                    effectPanel.setVisibility(View.VISIBLE);
                }

                return;

            case R.id.main_frm:
                editModeListener.clearEdit();
                return;

            case R.id.flip_btn:
                editModeListener.clearEdit();

                // Mirrors finalImage by rotating it around the Y axis. Tapping again rotates to
                // 360, which looks the same as 0, so the image returns to its normal orientation.
                if (isFacingFront) {
                    finalImage.setRotationY(180);
                    isFacingFront = false;
                } else {
                    finalImage.setRotationY(360);
                    isFacingFront = true;
                }
                return;

            case R.id.save_btn:
                // The flag is raised and edit mode is cleared before drawing, so the focused
                // sticker is captured out of edit mode.
                isSaving = true;
                editModeListener.clearEdit();
                // The capture matches the frame's current pixel size at 4 bytes per pixel. For
                // example, a 1080x1920 frame needs about 8.3 MB. Everything drawn in mainFrame is
                // included: background, image and stickers.
                Bitmap bitmap = Bitmap.createBitmap(mainFrame.getWidth(), mainFrame.getHeight(), Bitmap.Config.ARGB_8888);
                mainFrame.draw(new Canvas(bitmap));
                // The bitmap is published to AppLinks before the file write, so it is set even if
                // writing fails.
                AppLinks.savedBitmap = bitmap;
                File storage = Environment.getExternalStorageDirectory();
                // mkdirs returns false when the folder already exists. Its result is ignored and
                // the write below decides success.
                File folder = new File(storage.getAbsolutePath() + "/Auto Cut Paste");
                folder.mkdirs();
                // The name is a timestamp in the form yyyyMMdd_HHmmss with a .jpeg extension, so
                // names change once per second.
                String name = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpeg";
                File imageFile = new File(folder, name);
                String imageUri = "file://" + storage.getAbsolutePath() + "/Auto Cut Paste/" + name;
                AppLinks.savedPath = storage.getAbsolutePath() + "/Auto Cut Paste/" + name;

                // Try-with-resources closes the stream on both paths. JPEG quality 100 is the
                // highest the compressor accepts.
                try (OutputStream fileOutputStream = new FileOutputStream(imageFile)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                    fileOutputStream.flush();
                    // Asks the media scanner to index the new file so it can appear in gallery
                    // apps.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(imageUri)));
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, "Could not save the picture", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Reached only after a successful write. The share screen is expected to read
                // AppLinks.savedBitmap and savedPath.
                startActivity(new Intent(this, ShareNewActivity.class));
                return;

            case R.id.sticker_btn:
                editModeListener.clearEdit();

                effectPanel.setVisibility(View.GONE);
                bgList.setVisibility(View.GONE);

                if (stickerList.getVisibility() == View.VISIBLE) {
                    stickerList.setVisibility(View.GONE);
                } else {
                    stickerList.setVisibility(View.VISIBLE);
                }
                // The id list and adapter are rebuilt on every click, including the click that
                // hides the list.
                stickerIds = new ArrayList<>();
                stickerIds.add(R.drawable.sticky1);
                stickerIds.add(R.drawable.sticky2);
                stickerIds.add(R.drawable.sticky3);
                stickerIds.add(R.drawable.sticky4);
                stickerIds.add(R.drawable.sticky5);
                stickerIds.add(R.drawable.sticky6);
                stickerIds.add(R.drawable.sticky7);
                stickerIds.add(R.drawable.sticky8);
                stickerIds.add(R.drawable.sticky9);
                stickerIds.add(R.drawable.sticky10);
                stickerIds.add(R.drawable.sticky11);
                stickerIds.add(R.drawable.sticky12);
                stickerIds.add(R.drawable.sticky13);
                stickerIds.add(R.drawable.sticky14);
                stickerIds.add(R.drawable.sticky15);
                stickerIds.add(R.drawable.sticky16);
                stickerIds.add(R.drawable.sticky17);
                stickerIds.add(R.drawable.sticky18);
                stickerIds.add(R.drawable.sticky19);
                stickerIds.add(R.drawable.sticky20);
                stickerIds.add(R.drawable.sticky21);
                stickerIds.add(R.drawable.sticky22);
                stickerIds.add(R.drawable.sticky23);
                stickerIds.add(R.drawable.sticky24);
                stickerIds.add(R.drawable.sticky25);
                stickerIds.add(R.drawable.sticky26);
                stickerIds.add(R.drawable.sticky27);
                stickerIds.add(R.drawable.sticky28);
                stickerIds.add(R.drawable.sticky29);
                stickerIds.add(R.drawable.sticky30);
                stickerAdapter = new StickerAdapter(this, stickerIds);
                stickerList.setAdapter(stickerAdapter);
                // StickerItemClickListener receives the activity, giving it access to this
                // screen's fields and methods.
                stickerList.setOnItemClickListener(new StickerItemClickListener(this));
                return;

            case R.id.text_btn:
                editModeListener.clearEdit();
                // The result comes back through onActivityResult with the same request code, 200.
                startActivityForResult(new Intent(this, Act_TextEffect.class), 200);
                return;
            // Each effect case applies its filter to finalImage only. The filter replaces the
            // previous one rather than stacking, as far as these calls show, and edit mode is not
            // cleared first.
            case R.id.ef1:
                EffectFilters.applyEffect1(finalImage);
                return;
            case R.id.ef21:
                EffectFilters.applyEffect21(finalImage);
                return;
            case R.id.ef2:
                EffectFilters.applyEffect2(finalImage);
                return;
            case R.id.ef4:
                EffectFilters.applyEffect4(finalImage);
                return;
            case R.id.ef5:
                EffectFilters.applyEffect5(finalImage);
                return;
            case R.id.ef6:
                EffectFilters.applyEffect6(finalImage);
                return;
            case R.id.ef7:
                EffectFilters.applyEffect7(finalImage);
                return;
            case R.id.ef9:
                EffectFilters.applyEffect9(finalImage);
                return;
            case R.id.ef10:
                EffectFilters.applyEffect10(finalImage);
                return;
            case R.id.ef11:
                EffectFilters.applyEffect11(finalImage);
                return;
            case R.id.ef12:
                EffectFilters.applyEffect12(finalImage);
                return;
            case R.id.ef22:
                EffectFilters.applyEffect22(finalImage);
                return;
            case R.id.ef14:
                EffectFilters.applyEffect14(finalImage);
                return;
            case R.id.ef15:
                EffectFilters.applyEffect15(finalImage);
                return;
            case R.id.ef16:
                EffectFilters.applyEffect16(finalImage);
                return;
            case R.id.ef17:
                EffectFilters.applyEffect17(finalImage);
                return;
            case R.id.ef18:
                EffectFilters.applyEffect18(finalImage);
                return;
            case R.id.ef19:
                EffectFilters.applyEffect19(finalImage);
                return;
            case R.id.ef20:
                EffectFilters.applyEffect20(finalImage);
                return;

            // Order inside a switch does not change matching, so the none case below is still
            // reached for its id.
            default:
                return;
            case R.id.none:
                // Removes any filter from finalImage, matching the call made in onCreate.
                EffectFilters.resetEffect(finalImage);
                return;
        }
    }


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_image_editor);
        // Hides the status bar for this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        backgroundImage = findViewById(R.id.background_img);

        finalImage = findViewById(R.id.final_image);
        // AppLinks.initialBitmap must already hold the image before this activity starts, because
        // nothing else here loads it.
        finalImage.setImageBitmap(AppLinks.initialBitmap);
        // ImageTouchListener handles touch gestures on the main image, separately from the click
        // switch.
        finalImage.setOnTouchListener(new ImageTouchListener());

        mainFrame = findViewById(R.id.main_frm);
        mainFrame.setOnClickListener(this);
        bgButton = findViewById(R.id.bg_btn);
        bgButton.setOnClickListener(this);
        effectButton = findViewById(R.id.effect_btn);
        effectButton.setOnClickListener(this);
        flipButton = findViewById(R.id.flip_btn);
        flipButton.setOnClickListener(this);
        textButton = findViewById(R.id.text_btn);
        textButton.setOnClickListener(this);
        stickerButton = findViewById(R.id.sticker_btn);
        stickerButton.setOnClickListener(this);

        bgList = findViewById(R.id.bg_list);
        stickerList = findViewById(R.id.hl_stickerlist);
        effectPanel = findViewById(R.id.lin_effects);

        effect1Image = findViewById(R.id.ef1);
        effect2Image = findViewById(R.id.ef2);
        effect4Image= findViewById(R.id.ef4);
        effect5Image = findViewById(R.id.ef5);
        effect6Image = findViewById(R.id.ef6);
        effect7Image = findViewById(R.id.ef7);
        effect9Image = findViewById(R.id.ef9);
        effect10Image = findViewById(R.id.ef10);
        effect11Image = findViewById(R.id.ef11);
        effect12Image = findViewById(R.id.ef12);
        effect14Image = findViewById(R.id.ef14);
        effect15Image = findViewById(R.id.ef15);
        effect16Image = findViewById(R.id.ef16);
        effect17Image = findViewById(R.id.ef17);
        effect18Image = findViewById(R.id.ef18);
        effect19Image = findViewById(R.id.ef19);
        effect20Image = findViewById(R.id.ef20);
        effect21Image = findViewById(R.id.ef21);
        effect22Image = findViewById(R.id.ef22);

        noneImage = findViewById(R.id.none);

        effect1Image.setOnClickListener(this);
        effect2Image.setOnClickListener(this);
        effect4Image.setOnClickListener(this);
        effect5Image.setOnClickListener(this);
        effect6Image.setOnClickListener(this);
        effect7Image.setOnClickListener(this);
        effect9Image.setOnClickListener(this);
        effect10Image.setOnClickListener(this);
        effect11Image.setOnClickListener(this);
        effect12Image.setOnClickListener(this);
        effect14Image.setOnClickListener(this);
        effect15Image.setOnClickListener(this);
        effect16Image.setOnClickListener(this);
        effect17Image.setOnClickListener(this);
        effect18Image.setOnClickListener(this);
        effect19Image.setOnClickListener(this);
        effect20Image.setOnClickListener(this);
        effect21Image.setOnClickListener(this);
        effect22Image.setOnClickListener(this);
        noneImage.setOnClickListener(this);

        // Effect numbers 3, 8 and 13 do not exist, and the preview order matches the field list.
        EffectFilters.applyEffect1(effect1Image);
        EffectFilters.applyEffect2(effect2Image);
        EffectFilters.applyEffect4(effect4Image);
        EffectFilters.applyEffect5(effect5Image);
        EffectFilters.applyEffect6(effect6Image);
        EffectFilters.applyEffect7(effect7Image);
        EffectFilters.applyEffect9(effect9Image);
        EffectFilters.applyEffect10(effect10Image);
        EffectFilters.applyEffect11(effect11Image);
        EffectFilters.applyEffect12(effect12Image);
        EffectFilters.applyEffect14(effect14Image);
        EffectFilters.applyEffect15(effect15Image);
        EffectFilters.applyEffect16(effect16Image);
        EffectFilters.applyEffect17(effect17Image);
        EffectFilters.applyEffect18(effect18Image);
        EffectFilters.applyEffect19(effect19Image);
        EffectFilters.applyEffect20(effect20Image);
        EffectFilters.applyEffect21(effect21Image);
        EffectFilters.applyEffect22(effect22Image);

        // Starts the main image with no filter, in the same state the none button produces.
        EffectFilters.resetEffect(finalImage);


        // The save button is wired last, after all previews are prepared.
        saveButton = findViewById(R.id.save_btn);
        saveButton.setOnClickListener(this);


    }


    /**
     * Wraps the bitmap from the text screen in a new StickerView, adds it to the frame and the
     * list, and makes it the only sticker in edit mode.
     */
    public void addSticker() {
        final StickerView stickerView = new StickerView(this);
        try {
            // Reads the static bitmap left by Act_TextEffect. An exception is only logged, and the
            // sticker is still added to the frame.
            stickerView.setBitmap(Act_TextEffect.savedBitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The callbacks capture this stickerView, so onDelete always removes the sticker it was
        // created for.
        stickerView.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDelete() {
                // Removing from both the list and the frame keeps the two in step.
                stickerViews.remove(stickerView);
                mainFrame.removeView(stickerView);
            }

            @Override
            public void onFocus(StickerView stickerView) {
                // Turns off the old sticker's edit mode, then enables the newly touched one, so
                // only one sticker is in edit mode at a time.
                currentSticker.setInEdit(false);
                currentSticker = stickerView;
                currentSticker.setInEdit(true);
            }

            @Override
            public void onBringToFront(StickerView stickerView) {
                // For example, with three stickers, touching index 0 removes it and appends it, so
                // it ends at index 2. Touching index 2 is already last and returns at once. Only
                // the list order changes here, not the child order in mainFrame.
                int indexOf = stickerViews.indexOf(stickerView);
                if (indexOf == stickerViews.size() - 1) {
                    return;
                }
                StickerView removed = (StickerView) stickerViews.remove(indexOf);
                stickerViews.add(stickerViews.size(), removed);
            }
        });
        // Each sticker fills the frame and is centred, so its own view handles placement inside
        // that area.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        mainFrame.addView(stickerView, layoutParams);
        // New stickers are appended, making them last in both the frame's children and the list.
        stickerViews.add(stickerView);
        // The null check covers the first sticker, when there is no previous one to take out of
        // edit mode.
        if (currentSticker != null) {
            currentSticker.setInEdit(false);
        }
        currentSticker = stickerView;
        currentSticker.setInEdit(true);
    }
}
