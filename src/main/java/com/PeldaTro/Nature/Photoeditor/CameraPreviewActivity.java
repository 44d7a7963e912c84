/*
 * Sets up a full-screen camera layout and stores its views in static fields. It then builds a
 * CameraPreviewViewModel on this activity and calls startCameraPreview followed by captureImage.
 */
package com.PeldaTro.Nature.Photoeditor;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.PeldaTro.Nature.Photoeditor.viewmodel.CameraPreviewViewModel;

/** The camera: preview, capture, retake, switch, and the photo handed on by Const.col. */
public class CameraPreviewActivity extends AppCompatActivity {
    /**
     * Static and overwritten on every onCreate, so they refer to the views of the most recently
     * created camera screen.
     */
    public static FrameLayout flCameraPreview;
    public static ImageView ivCapture, image2, cameracng;
    public static View close;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.camera);
        flCameraPreview = findViewById(R.id.flCameraPreview);
        ivCapture = findViewById(R.id.ivCapture);
        image2 = findViewById(R.id.image2);
        cameracng = findViewById(R.id.cameracng);
        close = findViewById(R.id.close);
        // Created only after every static view field has been filled; the preview is started
        // before captureImage is called.
        CameraPreviewViewModel viewModel = new CameraPreviewViewModel(this);
        viewModel.startCameraPreview();
        viewModel.captureImage();
    }
}
