/*
 * Shows a camera's live preview on a SurfaceView. The constructor optionally installs a frame
 * callback and registers itself for surface events. Preview starts only in surfaceCreated, once
 * the surface exists. Size changes and surface destruction are ignored.
 */
package com.PeldaTro.Nature.Photoeditor.camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.PeldaTro.Nature.Photoeditor.exception.ExceptionUtility;

/** Shows the camera's preview on its surface once the surface exists. */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private final Camera camera;

    public CameraPreview(Context context, Camera camera, Camera.PreviewCallback previewCallback) {
        super(context);
        this.camera = camera;
        if (previewCallback != null) {
            // When no callback is given, the camera's existing preview callback is left unchanged.
            camera.setPreviewCallback(previewCallback);
        }
        // Without this registration, surfaceCreated never fires and the preview never starts.
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // The display must be attached before startPreview. Any failure here is logged, not
            // thrown, so the view just stays blank.
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            ExceptionUtility.logError("CameraPreview", "surfaceCreated", e);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
