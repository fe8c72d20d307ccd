package com.fx.reader.accountmodule.camera.view;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.camera2.CameraCharacteristics;

/**
 * Maps rectangles of the preview (view pixels) onto the camera sensor's active array, for focus
 * and metering regions.
 */
public class SensorCoordinateMapper {
    final Matrix matrix = new Matrix();

    public SensorCoordinateMapper(CameraCharacteristics characteristics, RectF previewRect) {
        Rect sensor = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        Integer orientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
        RectF sensorRect = sensor == null ? new RectF(previewRect) : new RectF(sensor);
        // The preview is shown rotated by the sensor orientation; undo that rotation first.
        RectF rotated = new RectF(previewRect);
        Matrix rotate = new Matrix();
        rotate.setRotate(-(orientation == null ? 0 : orientation), previewRect.centerX(), previewRect.centerY());
        rotate.mapRect(rotated);
        matrix.set(rotate);
        Matrix scale = new Matrix();
        scale.setRectToRect(rotated, sensorRect, Matrix.ScaleToFit.FILL);
        matrix.postConcat(scale);
    }

    public RectF toSensorRect(RectF previewRect) {
        RectF result = new RectF();
        matrix.mapRect(result, previewRect);
        return result;
    }
}
