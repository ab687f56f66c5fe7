// Stand-in for Google's cameraview CameraView (the camera is a device): takePicture hands out a made-up JPEG frame.
package com.google.android.cameraview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class CameraView extends FrameLayout {
    public static final int FACING_BACK = 0;
    public static final int FACING_FRONT = 1;
    public static final int FLASH_OFF = 0;
    public static final int FLASH_ON = 1;
    public static final int FLASH_AUTO = 3;

    public int facing = FACING_BACK;
    public int flash = FLASH_AUTO;
    public AspectRatio aspectRatio = AspectRatio.of(4, 3);
    public final List<Callback> callbacks = new ArrayList<>();

    public CameraView(Context context) {
        super(context);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        for (Callback callback : callbacks) {
            callback.onCameraOpened(this);
        }
    }

    public void stop() {
        for (Callback callback : callbacks) {
            callback.onCameraClosed(this);
        }
    }

    public int getFacing() {
        return facing;
    }

    public void setFacing(int facing) {
        this.facing = facing;
    }

    public void setFlash(int flash) {
        this.flash = flash;
    }

    /**
     * A fixed 4:3 and 16:9 here, where the library asks the device which ratios it supports.
     */
    public Set<AspectRatio> getSupportedAspectRatios() {
        Set<AspectRatio> ratios = new LinkedHashSet<>();
        ratios.add(AspectRatio.of(4, 3));
        ratios.add(AspectRatio.of(16, 9));
        return ratios;
    }

    public AspectRatio getAspectRatio() {
        return aspectRatio;
    }

    public void setAspectRatio(AspectRatio ratio) {
        aspectRatio = ratio;
    }

    public void addCallback(Callback callback) {
        callbacks.add(callback);
    }

    // A 640 px wide frame at the current ratio: grey ground, a light figure in the middle
    public void takePicture() {
        // Unlike the library, which captures from the device and reports later, this calls each
        // callback before returning; at 16:9 the frame is 640x360 with a 213x270 figure from (213,
        // 90).
        int width = 640;
        int height = width * aspectRatio.y / aspectRatio.x;
        Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.DKGRAY);
        int figureWidth = width / 3;
        int figureHeight = height * 3 / 4;
        int[] figure = new int[figureWidth * figureHeight];
        Arrays.fill(figure, Color.rgb(230, 190, 160));
        frame.setPixels(figure, 0, figureWidth, width / 3, height / 4, figureWidth, figureHeight);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        byte[] bytes = jpeg.toByteArray();
        for (Callback callback : callbacks) {
            callback.onPictureTaken(this, bytes);
        }
    }

    // What the camera tells its users
    public abstract static class Callback {
        public void onCameraOpened(CameraView cameraView) {
        }

        public void onCameraClosed(CameraView cameraView) {
        }

        public void onPictureTaken(CameraView cameraView, byte[] data) {
        }
    }
}
