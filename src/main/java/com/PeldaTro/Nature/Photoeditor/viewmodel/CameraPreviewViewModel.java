/*
 * Runs a camera screen. It opens a camera, shows the live preview in the activity's shared frame
 * layout, captures a JPEG still, turns it upright and hands the bitmap on. mCamera and face track
 * which camera is open, and bitmap holds the last capture. Static views on CameraPreviewActivity
 * are read and written directly, so they must be set before startCameraPreview or captureImage
 * runs. Whether image2 is visible decides what two buttons do: during the live preview, capture
 * shoots and the switch button flips cameras; once a photo is shown, capture retakes and the
 * switch button delivers the photo according to Const.col.
 */
package com.PeldaTro.Nature.Photoeditor.viewmodel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.widget.FrameLayout;

import com.PeldaTro.Nature.Photoeditor.CameraPreviewActivity;
import com.PeldaTro.Nature.Photoeditor.ColorsView;
import com.PeldaTro.Nature.Photoeditor.ColorsView1;
import com.PeldaTro.Nature.Photoeditor.Const;
import com.PeldaTro.Nature.Photoeditor.CropActivity;
import com.PeldaTro.Nature.Photoeditor.CropActivity1;
import com.PeldaTro.Nature.Photoeditor.Echo;
import com.PeldaTro.Nature.Photoeditor.Five;
import com.PeldaTro.Nature.Photoeditor.Four;
import com.PeldaTro.Nature.Photoeditor.R;
import com.PeldaTro.Nature.Photoeditor.Six;
import com.PeldaTro.Nature.Photoeditor.Three;
import com.PeldaTro.Nature.Photoeditor.Two;
import com.PeldaTro.Nature.Photoeditor.camera.CameraPreview;
import com.PeldaTro.Nature.Photoeditor.exception.ExceptionUtility;
import com.PeldaTro.Nature.Photoeditor.landView;
import com.PeldaTro.Nature.Photoeditor.landframes;

public class CameraPreviewViewModel {

    private String TAG = "FullScreenPreviewViewModel";
    private Context context;
    private Bitmap bitmap;
    private Camera mCamera;
    /**
     * Holds a CameraInfo facing constant and is updated each time this class opens a camera.
     * saveImage reads it to choose rotation and mirroring. It starts at 0, which equals
     * CAMERA_FACING_BACK.
     */
    private int face;
    private int came = 0;
    /**
     * Static, so the preview most recently built by any instance replaces the one held here.
     */
    private static CameraPreview maPreview;

    public CameraPreviewViewModel(Context context) {
        this.context = context;
    }


    public void startCameraPreview() {
        try {
            ((Activity) context).getIntent().getExtras();

            // Create an instance of Camera
            mCamera = getCameraInstance();

            maPreview = new CameraPreview(context, mCamera, null);
            // A camera that fails to open throws from Camera.open, which is caught below and
            // logged; nothing is added in that case. A restart after a discarded photo replaces
            // the earlier preview.
            CameraPreviewActivity.flCameraPreview.removeAllViews();
            CameraPreviewActivity.flCameraPreview.addView(maPreview);
            mCamera.startPreview();
            // addView gives the preview default FrameLayout params when it has none, so this cast
            // holds after the add. The params object is changed in place to center the preview.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) maPreview.getLayoutParams();
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        } catch (Exception e) {
            ExceptionUtility.logError(TAG, "startCameraPreview", e);
        }
    }

    /**
     * Reuses an open camera if there is one, keeping its face, so a retake on the front camera is
     * still turned and mirrored as the front one.
     */
    private Camera getCameraInstance() {
        // Create an instance of Camera
        if (mCamera == null) {
            mCamera = Camera.open(CameraInfo.CAMERA_FACING_BACK);
            face = CameraInfo.CAMERA_FACING_BACK;
        }
        return mCamera;
    }


    /**
     * Toggles between the back and front cameras. The current camera is released and the preview
     * views are removed before the other camera is opened, so only one camera is held at a time.
     */
    public void setCameraInstance() {
        try {
            releaseCameraAndPreview();

            // Switch between the back and front camera
            if (face == CameraInfo.CAMERA_FACING_BACK) {
                mCamera = Camera.open(CameraInfo.CAMERA_FACING_FRONT);
                face = CameraInfo.CAMERA_FACING_FRONT;

            } else {
                mCamera = Camera.open(CameraInfo.CAMERA_FACING_BACK);
                face = CameraInfo.CAMERA_FACING_BACK;
            }

            maPreview = new CameraPreview(context, mCamera, null);
            CameraPreviewActivity.flCameraPreview.addView(maPreview);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) maPreview.getLayoutParams();
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;

        } catch (Exception e) {
            e.printStackTrace();
            // The screen is not left blank: the preview starts again, on the back camera if none
            // is open.
            startCameraPreview();
        }
    }

    /**
     * Read by saveImage. This is the facing of the camera last opened here.
     */
    public int getFacing() {
        return face;
    }

    public void captureImage() {
        // The same button both shoots and retakes, and image2's visibility decides which.
        CameraPreviewActivity.ivCapture.setOnClickListener(view -> {
                // A photo is on show, so this tap discards it, restarts the preview and puts back
                // the switch-camera icon.
                if(CameraPreviewActivity.image2.getVisibility() == View.VISIBLE){
                    startCameraPreview();
                    CameraPreviewActivity.cameracng.setImageResource(R.drawable.camch);
                    CameraPreviewActivity.image2.setVisibility(View.GONE);
                }else {
                    try {
                        // The shutter callback is empty and no raw callback is given. Only the
                        // JPEG callback receives data.
                        mCamera.takePicture(() -> {

                        }, null, (data, camera) -> {
                            try {
                                // The preview is stopped before decoding. saveImage stops it again
                                // at its end.
                                mCamera.stopPreview();
                                saveImage(data);
                            } catch (Exception e) {
                                ExceptionUtility.logError(TAG, "takePicture", e);
                            }
                        });
                    } catch (Exception e) {
                        ExceptionUtility.logError(TAG, "capturePhoto", e);
                    }
                }
        });

        // Ends the screen without returning a result.
        CameraPreviewActivity.close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                  ((Activity) context).finish();
            }
        });

        // While a photo is shown, this button delivers it. Otherwise it switches cameras.
        CameraPreviewActivity.cameracng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(CameraPreviewActivity.image2.getVisibility() == View.VISIBLE) {
                    // Const.col names where the photo goes. Each numbered branch resets it to 0
                    // afterwards, so the next visit takes the default path. Example: col 2 with
                    // ColorsView1.stick false delivers nothing, keeps the activity open and resets
                    // col. A second tap then reaches the else branch and opens CropActivity.
                    if (Const.col ==1) {
                        if (ColorsView.stick) {
                            // Sticker case: the bitmap is placed in Const.stibmp and RESULT_OK
                            // goes back to the calling screen.
                            Const.stibmp = bitmap;
                            ((Activity)context).setResult(Activity.RESULT_OK, new Intent());
                            ((Activity)context).finish();
                        } else {
                            // Non-sticker case: the bitmap is passed to CropActivity1 with imgsts
                            // 1. imguri is cleared so no earlier URI stays with it.
                            Const.bmp_view = bitmap;
                            Const.imguri = null;
                            Const.imgsts = 1;
                            ((Activity) context).startActivity(new Intent(context, CropActivity1.class));
                            ((Activity) context).finish();
                        }
                        Const.col = 0;
                    }
                    else if (Const.col == 2) {
                        if (ColorsView1.stick) {
                            Const.stibmp = bitmap;
                            ((Activity) context).setResult(Activity.RESULT_OK, new Intent());
                            ((Activity) context).finish();
                        }
                        Const.col = 0;
                    }
                    else if (Const.col == 3) {
                        if (landframes.stick) {
                            Const.stibmp = bitmap;
                            ((Activity) context).setResult(Activity.RESULT_OK, new Intent());
                            ((Activity) context).finish();
                        }
                        Const.col = 0;
                    }
                    else if (Const.col == 4) {
                        if (landView.stick) {
                            Const.stibmp = bitmap;
                            ((Activity) context).setResult(Activity.RESULT_OK, new Intent());
                            ((Activity) context).finish();
                        } else {
                            Const.bmp_view = bitmap;
                            Const.imguri = null;
                            // Same hand-off to CropActivity1 as for col 1, but imgsts is 2.
                            Const.imgsts = 2;
                            ((Activity) context).startActivity(new Intent(context, CropActivity1.class));
                            ((Activity) context).finish();
                        }
                        Const.col = 0;
                    }
                    else if (Const.col == 5) {
                        // Cases 5 to 10 each put the bitmap in a different static field and return
                        // RESULT_OK, with no cropping step.
                        Echo.bitmap = bitmap;
                        ((Activity) context).setResult(Activity.RESULT_OK, new Intent());
                        ((Activity) context).finish();
                        Const.col = 0;

                    }else if (Const.col == 6) {
                        Two.bgbit = bitmap;
                        ((Activity) context).setResult(Activity.RESULT_OK, new Intent());
                        ((Activity) context).finish();


                        Const.col = 0;
                    }
                    else if (Const.col == 7) {
                        Three.bgbit = bitmap;
                        ((Activity) context).setResult(Activity.RESULT_OK, new Intent());
                        ((Activity) context).finish();


                        Const.col = 0;
                    }
                    else if (Const.col == 8) {
                        Four.bgbit = bitmap;
                        ((Activity) context).setResult(Activity.RESULT_OK, new Intent());
                        ((Activity) context).finish();


                        Const.col = 0;
                    }
                    else if (Const.col == 9) {
                        Five.bgbit = bitmap;
                        ((Activity) context).setResult(Activity.RESULT_OK, new Intent());
                        ((Activity) context).finish();


                        Const.col = 0;
                    }
                    else if (Const.col == 10) {
                        Six.bgbit = bitmap;
                        ((Activity) context).setResult(Activity.RESULT_OK, new Intent());
                        ((Activity) context).finish();


                        Const.col = 0;
                    }

                    else {

                        // Default for col 0 or any value not listed above: the bitmap goes to
                        // CropActivity with imgsts 0. col is not reset here.
                        Const.bmp_view = bitmap;
                        Const.imguri = null;
                        Const.imgsts = 0;
                        ((Activity) context).startActivity(new Intent(context, CropActivity.class));
                        ((Activity) context).finish();

                    }
                }else {
                    // No photo is shown, so this tap flips between the front and back cameras.
                    setCameraInstance();
                }

            }
        });

    }

    private void releaseCameraAndPreview() {
        // Views are removed before the release, so the preview is not left attached to a camera
        // that has been freed.
        CameraPreviewActivity.flCameraPreview.removeAllViews();
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
        }
    }

    private void saveImage(byte[] data) {
        // decodeByteArray returns null for data it cannot decode. The getWidth call below then
        // throws, and the catch in the picture callback logs the error.
        bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);


        Matrix matrix = new Matrix();

        // A rotation is applied only when the decoded image is wider than tall. Display rotations
        // not listed below leave it unrotated.
        if (getFacing() == CameraInfo.CAMERA_FACING_FRONT) {
            int rotation = ((Activity) context).getWindowManager().getDefaultDisplay().getRotation();
            System.out.println("camBenzyl_Id112" + rotation);
            if (bitmap.getWidth() > bitmap.getHeight()) {
                //landscape mode
                if (rotation == Surface.ROTATION_0) {
                    // Front camera held upright: a 4000x3000 capture is turned 270 degrees into
                    // 3000x4000.
                    matrix.postRotate(270);
                } else if (rotation == Surface.ROTATION_270) {
                    matrix.postRotate(180);
                }
            }
            // Mirror the front camera image
            matrix.postScale(-1, 1);
        } else {
            int rotation = ((Activity) context).getWindowManager().getDefaultDisplay().getRotation();
            System.out.println("camBenzyl_Id1" + rotation);
            // Back camera: landscape-shaped data at ROTATION_0 is turned 90 degrees. For example,
            // 4000x3000 becomes 3000x4000. At ROTATION_270 it is turned 180 degrees.
            if (bitmap.getWidth() > bitmap.getHeight()) {
                if (rotation == Surface.ROTATION_270 ) {
                    matrix.postRotate(180);
                }
                else  if (rotation == Surface.ROTATION_0 ) {
                    matrix.postRotate(90);
                }
            }
        }
        // The matrix is applied over the whole bitmap with filtering. The new bitmap's size
        // follows the transformed bounds.
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // Showing image2 and the done icon switches both buttons into their photo-review roles.
        CameraPreviewActivity.image2.setImageBitmap(bitmap);
        CameraPreviewActivity.image2.setVisibility(View.VISIBLE);
        CameraPreviewActivity.cameracng.setImageResource(R.drawable.done);
        mCamera.stopPreview();

    }

}
