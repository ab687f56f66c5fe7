/*
 * Lets the user dress up a cut-out image with backgrounds, colour effects and stickers, then
 * snapshots the result and hands it to the next editor screen. The cut-out comes from the shared
 * static BitmapHolder.bitmap and gets its touch handling from ImageTouchListener. One horizontal
 * list, smokeList, serves two purposes: it shows background thumbnails or sticker thumbnails,
 * depending on which button opened it. Each button and each tap on the frame first takes the
 * current sticker out of edit mode. The Next button draws the whole frame into a bitmap, publishes
 * it and its file path through AppLinks, writes it as a JPEG and starts ActivityImageEditor2.
 */
package garnotix.auto.backgroundchanger.objectremover.Appdata.smokeeffect;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import garnotix.auto.backgroundchanger.objectremover.R;
import garnotix.auto.backgroundchanger.objectremover.Appdata.TextDemo.StickerView;
import garnotix.auto.backgroundchanger.objectremover.Appdata.edit_activity.ActivityImageEditor2;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import unnamed.AppLinks;
import unnamed.BackgroundAdapter;
import unnamed.BackgroundItem;
import unnamed.BitmapHolder;
import unnamed.EditModeListener;
import unnamed.EffectFilters;
import unnamed.ImageTouchListener;
import unnamed.SmokeItemClickListener;
import unnamed.StickerAdapter;

/**
 * Acts as the single click listener for the frame, the toolbar buttons and the effect thumbnails,
 * so every click passes through the switch in onClick.
 */
public class Smoke_effect_Activity extends AppCompatActivity implements View.OnClickListener {

    public ArrayList<View> viewList = new ArrayList<>();

    /**
     * The two background views only ever receive drawable resources from the chosen
     * BackgroundItem, and cutImage shows the image being decorated.
     */
    public ImageView lastBgView, cutImage, topBgView;
    /**
     * effectsLayout is the effects panel and smokeList is the shared list, and the buttons toggle
     * these two so that at most one is visible after any button press.
     */
    public LinearLayout effectButton, smokeOButton, smokeBtnLayout, nextBtnLayout, effectsLayout;
    /**
     * Stays null until setStickerView assigns it, which is why editModeCallback checks for null
     * before using it.
     */
    public StickerView stickerView;
    public FrameLayout mainFrame;
    /**
     * The same list view is reused for backgrounds and stickers, and whichever code path ran last
     * owns both its adapter and its item click listener.
     */
    public HorizontalListView smokeList;

    public StickerAdapter stickerAdapter;

    // ---- Background tab state ----
    public ArrayList<BackgroundItem> backgroundItems;

    /**
     * Each thumbnail here is matched by an R.id.efN case in onClick that applies the same-numbered
     * filter to cutImage.
     */
    public ImageView effect1Image, effect2Image, effect4Image, effect5Image, effect6Image,
            effect7Image, effect9Image, effect10Image, effect11Image, effect12Image,
            effect14Image, effect15Image, effect16Image, effect17Image, effect18Image,
            effect19Image, effect20Image, effect21Image, effect22Image, noneImage;

    /**
     * Rebuilt from scratch each time the sticker list is opened, so its order (st1 to st30, then
     * st37, st48, st56) is the order the adapter shows.
     */
    public ArrayList<Integer> stickerResIds;
    public Integer selectedIndex;

    // Takes the current sticker out of edit mode
    public EditModeListener editModeCallback = new EditModeListener() {
        @Override
        public void clearEdit() {
            if (stickerView != null) {
                stickerView.setInEdit(false);
            }
        }
    };

    /**
     * Static setter that stores the view on the given activity and returns the same view, so a
     * caller outside this class can assign and use it in one expression; editModeCallback then
     * uses it.
     */
    public static StickerView setStickerView(Smoke_effect_Activity activity, StickerView stickerView) {
        activity.stickerView = stickerView;
        return stickerView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smoke_effect_);

        // Full-screen mode must be set on the window here, after the layout is set, so that this
        // screen hides the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        mainFrame = findViewById(R.id.main_frm);
        mainFrame.setOnClickListener(this);

        lastBgView = findViewById(R.id.last_bg);
        cutImage = findViewById(R.id.cut_image);
        // Shows whatever bitmap is in the shared static slot at creation time, so
        // BitmapHolder.bitmap has to be filled before this activity starts.
        cutImage.setImageBitmap(BitmapHolder.bitmap);
        cutImage.setOnTouchListener(new ImageTouchListener());
        topBgView = findViewById(R.id.top_bg);

        smokeList = findViewById(R.id.smoke_list);
        effectButton = findViewById(R.id.effect_btn);
        effectButton.setOnClickListener(this);
        smokeOButton = findViewById(R.id.smoke_o_btn);
        smokeOButton.setOnClickListener(this);
        smokeBtnLayout = findViewById(R.id.smoke_btn);
        smokeBtnLayout.setOnClickListener(this);
        nextBtnLayout = findViewById(R.id.btn_next);
        nextBtnLayout.setOnClickListener(this);
        effectsLayout = findViewById(R.id.lin_effects);

        effect1Image = findViewById(R.id.ef1);
        effect2Image = findViewById(R.id.ef2);
        effect4Image = findViewById(R.id.ef4);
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

        // Each thumbnail gets the same filter that its click later applies to cutImage, so the
        // panel works as a preview of every effect.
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


        // Handled by its own listener rather than the shared switch, so tapping it skips clearEdit
        // and only resets cutImage's effect.
        noneImage = findViewById(R.id.none);
        noneImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EffectFilters.resetEffect(cutImage);
            }
        });

        // Starts the shared list in background mode, so its adapter and click handler are set even
        // before any button is pressed.
        setupBackgroundList();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.main_frm:
                editModeCallback.clearEdit();
                break;
            case R.id.effect_btn:
                editModeCallback.clearEdit();
                // Showing one panel hides the other; pressing the effect button a second time only
                // hides the effects panel.
                smokeList.setVisibility(View.GONE);
                if (effectsLayout.getVisibility() == View.VISIBLE) {
                    effectsLayout.setVisibility(View.GONE);
                } else {
                    effectsLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.smoke_o_btn:
                editModeCallback.clearEdit();
                effectsLayout.setVisibility(View.GONE);
                // If the list is already visible, in either mode, this press only hides it;
                // otherwise it is shown and switched back to backgrounds.
                if (smokeList.getVisibility() == View.VISIBLE) {
                    smokeList.setVisibility(View.GONE);
                } else {
                    smokeList.setVisibility(View.VISIBLE);
                    // Rebuilding is required because the sticker branch may have replaced the
                    // list's adapter and item listener; without this the list would keep showing
                    // stickers.
                    setupBackgroundList();
                }
                break;
            case R.id.smoke_btn:
                editModeCallback.clearEdit();
                effectsLayout.setVisibility(View.GONE);
                // Like the background button, this toggles visibility first, so pressing it while
                // the background list is open hides the list instead of switching it to stickers.
                if (smokeList.getVisibility() == View.VISIBLE) {
                    smokeList.setVisibility(View.GONE);
                } else {
                    smokeList.setVisibility(View.VISIBLE);
                    stickerResIds = new ArrayList<>();

                    stickerResIds.add(R.drawable.st1);
                    stickerResIds.add(R.drawable.st2);
                    stickerResIds.add(R.drawable.st3);
                    stickerResIds.add(R.drawable.st4);
                    stickerResIds.add(R.drawable.st5);
                    stickerResIds.add(R.drawable.st6);
                    stickerResIds.add(R.drawable.st7);
                    stickerResIds.add(R.drawable.st8);
                    stickerResIds.add(R.drawable.st9);
                    stickerResIds.add(R.drawable.st10);
                    stickerResIds.add(R.drawable.st11);
                    stickerResIds.add(R.drawable.st12);
                    stickerResIds.add(R.drawable.st13);
                    stickerResIds.add(R.drawable.st14);
                    stickerResIds.add(R.drawable.st15);
                    stickerResIds.add(R.drawable.st16);
                    stickerResIds.add(R.drawable.st17);
                    stickerResIds.add(R.drawable.st18);
                    stickerResIds.add(R.drawable.st19);
                    stickerResIds.add(R.drawable.st20);
                    stickerResIds.add(R.drawable.st21);
                    stickerResIds.add(R.drawable.st22);
                    stickerResIds.add(R.drawable.st23);
                    stickerResIds.add(R.drawable.st24);
                    stickerResIds.add(R.drawable.st25);
                    stickerResIds.add(R.drawable.st26);
                    stickerResIds.add(R.drawable.st27);
                    stickerResIds.add(R.drawable.st28);
                    stickerResIds.add(R.drawable.st29);
                    stickerResIds.add(R.drawable.st30);
                    stickerResIds.add(R.drawable.st37);
                    stickerResIds.add(R.drawable.st48);
                    stickerResIds.add(R.drawable.st56);


                    // Replaces both the adapter and the item click listener on the shared list;
                    // SmokeItemClickListener gets the activity so it can act on this screen's
                    // state.
                    stickerAdapter = new StickerAdapter(this, stickerResIds);
                    smokeList.setAdapter(stickerAdapter);
                    smokeList.setOnItemClickListener(new SmokeItemClickListener(this));
                }
                break;
            case R.id.btn_next:
                // Edit mode is cleared before the frame is drawn, so the sticker is captured in
                // its non-editing state.
                editModeCallback.clearEdit();
                // The snapshot has the frame's current pixel size; ARGB_8888 uses 4 bytes per
                // pixel, so a 1080 by 1440 frame needs 1080*1440*4 = 6,220,800 bytes. A frame not
                // yet laid out, with width or height 0, makes createBitmap throw.
                Bitmap bitmap = Bitmap.createBitmap(mainFrame.getWidth(), mainFrame.getHeight(),
                        Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(bitmap);
                mainFrame.draw(c);

                // The bitmap is published before the file is written, so the next screen still
                // receives it if the save below fails.
                AppLinks.savedBitmap = bitmap;

                File sdcard = Environment.getExternalStorageDirectory();
                File folder = new File(sdcard.getAbsolutePath() + "/cutppotos");
                folder.mkdirs();

                // Names have one-second resolution, so two saves in the same second produce the
                // same name and the second overwrites the first.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
                String currentDateandTime = sdf.format(new Date());
                String fileName = currentDateandTime + ".jpeg";
                File file = new File(folder, fileName);

                // Builds the same path twice: as a file URI for the media-scanner broadcast, and
                // as a plain path stored in AppLinks.savedPath.
                String imgUri = "file://" + sdcard.getAbsolutePath() + "/cutppotos/" + fileName;
                AppLinks.savedPath = sdcard.getAbsolutePath() + "/cutppotos/" + fileName;

                try {
                    FileOutputStream out = new FileOutputStream(file);
                    // Quality 100 is the highest JPEG setting; flush and close must finish before
                    // the scan request so the scanner reads a complete file.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                    out.close();
                    // Asks the media scanner to index the new file so it appears in gallery apps.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.parse(imgUri)));
                } catch (Exception e) {
                    // Any write or broadcast failure is only printed, and control falls through to
                    // start the editor anyway.
                    e.printStackTrace();
                }

                // This activity is not finished, so returning from the editor shows this screen
                // again with its current state.
                startActivity(new Intent(this, ActivityImageEditor2.class));

                break;
            case R.id.ef1:
                // Each effect case passes the live cutImage to the filter with the same number as
                // the thumbnail; the cases are ordered as strings (ef1, ef10, ef11 and so on), not
                // by number.
                EffectFilters.applyEffect1(cutImage);
                break;
            case R.id.ef10:
                EffectFilters.applyEffect10(cutImage);
                break;
            case R.id.ef11:
                EffectFilters.applyEffect11(cutImage);
                break;
            case R.id.ef12:
                EffectFilters.applyEffect12(cutImage);
                break;
            case R.id.ef14:
                EffectFilters.applyEffect14(cutImage);
                break;
            case R.id.ef15:
                EffectFilters.applyEffect15(cutImage);
                break;
            case R.id.ef16:
                EffectFilters.applyEffect16(cutImage);
                break;
            case R.id.ef17:
                EffectFilters.applyEffect17(cutImage);
                break;
            case R.id.ef18:
                EffectFilters.applyEffect18(cutImage);
                break;
            case R.id.ef19:
                EffectFilters.applyEffect19(cutImage);
                break;
            case R.id.ef2:
                EffectFilters.applyEffect2(cutImage);
                break;
            case R.id.ef20:
                EffectFilters.applyEffect20(cutImage);
                break;
            case R.id.ef21:
                EffectFilters.applyEffect21(cutImage);
                break;
            case R.id.ef22:
                EffectFilters.applyEffect22(cutImage);
                break;
            case R.id.ef4:
                EffectFilters.applyEffect4(cutImage);
                break;
            case R.id.ef5:
                EffectFilters.applyEffect5(cutImage);
                break;
            case R.id.ef6:
                EffectFilters.applyEffect6(cutImage);
                break;
            case R.id.ef7:
                EffectFilters.applyEffect7(cutImage);
                break;
            case R.id.ef9:
                EffectFilters.applyEffect9(cutImage);
                break;
        }
    }

    public final void setupBackgroundList() {
        // Creates a new list on every call, so repeated opens never add duplicates; each item
        // holds a thumbnail, a back-layer drawable and a top-layer drawable.
        backgroundItems = new ArrayList<>();

        backgroundItems.add(new BackgroundItem(R.drawable.thumb_bg02, R.drawable.bg02, R.drawable.top_layer02));
        backgroundItems.add(new BackgroundItem(R.drawable.thumb_bg03, R.drawable.bg03, R.drawable.top_layer03));
        backgroundItems.add(new BackgroundItem(R.drawable.thumb_bg04, R.drawable.bg04, R.drawable.top_layer04));
        backgroundItems.add(new BackgroundItem(R.drawable.thumb_bg05, R.drawable.bg05, R.drawable.top_layer05));
        backgroundItems.add(new BackgroundItem(R.drawable.thumb_bg06, R.drawable.bg06, R.drawable.top_layer06));
        backgroundItems.add(new BackgroundItem(R.drawable.thumb_bg07, R.drawable.bg07, R.drawable.top_layer07));
        backgroundItems.add(new BackgroundItem(R.drawable.thumb_bg08, R.drawable.bg08, R.drawable.top_layer08));
        backgroundItems.add(new BackgroundItem(R.drawable.thumb_bg09, R.drawable.bg09, R.drawable.top_layer09));
        backgroundItems.add(new BackgroundItem(R.drawable.thumb_bg10, R.drawable.bg10, R.drawable.top_layer10));
        backgroundItems.add(new BackgroundItem(R.drawable.thumb_bg11, R.drawable.bg11, R.drawable.top_layer11));
        backgroundItems.add(new BackgroundItem(R.drawable.thumb_bg12, R.drawable.bg12, R.drawable.top_layer12));
        backgroundItems.add(new BackgroundItem(R.drawable.thumb_bg13, R.drawable.bg13, R.drawable.top_layer13));
        backgroundItems.add(new BackgroundItem(R.drawable.thumb_bg14, R.drawable.bg14, R.drawable.top_layer14));
        backgroundItems.add(new BackgroundItem(R.drawable.thumb_bg15, R.drawable.bg15, R.drawable.top_layer15));
        backgroundItems.add(new BackgroundItem(R.drawable.thumb_bg16, R.drawable.bg16, R.drawable.top_layer16));
        backgroundItems.add(new BackgroundItem(R.drawable.thumb_bg17, R.drawable.bg17, R.drawable.top_layer17));

        // Installing this adapter also replaces any sticker adapter that was on the shared list.
        BackgroundAdapter adapter = new BackgroundAdapter(this, backgroundItems);
        smokeList.setAdapter(adapter);

        // Reads the item at the clicked position from the list held at install time; calling this
        // method again replaces both the list and this listener together, so the positions always
        // match.
        smokeList.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                int bgLast = backgroundItems.get(position).lastBgRes;
                int bgTop = backgroundItems.get(position).topBgRes;
                // Only the two background views change; cutImage and any sticker stay as they are,
                // so picking a background keeps the subject and its effect.
                lastBgView.setBackgroundResource(bgLast);
                topBgView.setBackgroundResource(bgTop);
            }
        });
    }
}
