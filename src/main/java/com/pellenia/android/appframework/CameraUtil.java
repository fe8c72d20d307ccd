/*
 * Static helpers that derive camera settings from Camera.Parameters: the preview frame-rate range
 * with the highest maximum, and the byte size of one preview frame for callback buffers.
 */
package com.pellenia.android.appframework;

import android.graphics.ImageFormat;
import android.hardware.Camera;

import java.util.List;

class CameraUtil {
    public static int[] findBestFpsRange(Camera.Parameters params) {
        List<int[]> supportedPreviewFpsRanges = params.getSupportedPreviewFpsRange();
        int maxFps = -1;
        int index = 0;
        for (int i = 0; i < supportedPreviewFpsRanges.size(); i++) {
            // Only a strictly greater maximum replaces the current pick, so for [15000,30000] then
            // [30000,30000] the first range wins. An empty list makes get(0) throw.
            if (supportedPreviewFpsRanges.get(i)[1] > maxFps) {
                index = i;
                maxFps = supportedPreviewFpsRanges.get(index)[1];
            }
        }
        return new int[] {supportedPreviewFpsRanges.get(index)[0], supportedPreviewFpsRanges.get(index)[1]};
    }

    public static int getPreviewBufferSize(Camera.Parameters params) {
        int bufferSize;
        Camera.Size previewSize = params.getPreviewSize();
        int bitsPerPixel = ImageFormat.getBitsPerPixel(params.getPreviewFormat());
        // For NV21 at 12 bits per pixel, 640x480 gives 640*480*1.5 = 460800 bytes.
        bufferSize = (int)(previewSize.width * previewSize.height * (bitsPerPixel / 8f));

        return bufferSize;
    }
}
