package com.fx.reader.accountmodule.camera.view;

import android.app.Activity;
import android.util.Size;
import android.view.Surface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** Choice of preview and picture sizes among those the camera offers. */
public class CameraSizeUtils {
    static final Comparator<Size> byArea = new Comparator<Size>() {
        @Override
        public int compare(Size a, Size b) {
            return Long.signum((long) a.getWidth() * a.getHeight() - (long) b.getWidth() * b.getHeight());
        }
    };

    /**
     * The smallest size that covers the view (turned to the sensor's orientation when the display
     * and sensor are at right angles), else the largest one.
     */
    public static Size choosePreviewSize(Activity activity, int sensorOrientation, int displayRotation,
                                         int viewWidth, int viewHeight, List<Size> choices) {
        boolean swapped;
        if (displayRotation == Surface.ROTATION_0 || displayRotation == Surface.ROTATION_180) {
            swapped = sensorOrientation == 90 || sensorOrientation == 270;
        } else {
            swapped = sensorOrientation == 0 || sensorOrientation == 180;
        }
        int width = swapped ? viewHeight : viewWidth;
        int height = swapped ? viewWidth : viewHeight;
        List<Size> bigEnough = new ArrayList<>();
        for (Size option : choices) {
            if (option.getWidth() >= width && option.getHeight() >= height) {
                bigEnough.add(option);
            }
        }
        return bigEnough.isEmpty() ? getLargestSize(choices) : Collections.min(bigEnough, byArea);
    }

    /** The largest picture size with the preview's aspect ratio, else the largest size. */
    public static Size choosePictureSize(List<Size> choices, Size previewSize) {
        List<Size> sameRatio = new ArrayList<>();
        for (Size option : choices) {
            if ((long) option.getWidth() * previewSize.getHeight() == (long) option.getHeight() * previewSize.getWidth()) {
                sameRatio.add(option);
            }
        }
        return sameRatio.isEmpty() ? getLargestSize(choices) : Collections.max(sameRatio, byArea);
    }

    public static Size getLargestSize(List<Size> choices) {
        return Collections.max(choices, byArea);
    }
}
