/*
 * Surface view that shows a camera preview. It registers itself for its own surface callbacks,
 * binds the camera to the surface and starts the preview when the surface is created or changes,
 * and stops the preview when the surface is destroyed.
 */
package app.ui;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    public Camera camera = null;
    public SurfaceHolder surfaceHolder;

    public CameraPreview(Context context, Camera camera) {
        super(context);
        this.camera = camera;
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
        // Older Android versions need push buffers for camera preview.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        try {
            // Rebinding on every format or size change restarts the preview on the current
            // surface, and any exception is ignored.
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {}
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {}
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        try {
            camera.stopPreview();
        } catch (Exception e) {}
        // This runs even if stopPreview threw, so after a destroy this view gets no more events
        // from the holder.
        surfaceHolder.removeCallback(this);
    }
}
