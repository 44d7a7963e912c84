package com.PeldaTro.Nature.Photoeditor;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.PeldaTro.Nature.Photoeditor.view.CutActivityDialog1;
import com.PeldaTro.Nature.Photoeditor.view.StickerView;

import java.util.List;

/**
 * What the editor screens share: the canvas (background, photo, frame and sticker, with the text
 * bubbles on top), a row of buttons, the camera and the sticker cut.
 */
public abstract class EditorActivity extends AppCompatActivity {
    /**
     * This request code is matched in onActivityResult.
     */
    private static final int CAMERA = 1;
    protected ViewGroup canvas;
    protected ImageView background, photo, frame;
    protected StickerView stickerView;
    private LinearLayout buttons;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.editor);
        canvas = findViewById(R.id.canvas);
        background = findViewById(R.id.background);
        photo = findViewById(R.id.photo);
        frame = findViewById(R.id.frame);
        stickerView = findViewById(R.id.sticker);
        buttons = findViewById(R.id.buttons);
    }

    /**
     * Shows the screen's pictures, the user's photo unless the screen says otherwise; runs on
     * every return, after the camera or the crop too.
     */
    protected void show() {
        // This runs from onResume, so pictures other screens put in Const appear on return.
        photo.setImageBitmap(Const.bmp_view);
    }

    /** Whether the camera's photo is for a sticker. */
    protected boolean sticking() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        show();
    }

    protected void button(String label, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(label);
        button.setOnClickListener(listener);
        // Buttons appear in the order the subclass adds them.
        buttons.addView(button);
    }

    /** Opens the camera, which hands its photo on by Const.col. */
    protected void openCamera(int col) {
        // Const.col is set before the camera starts, because the camera reads it to know where its
        // photo goes.
        Const.col = col;
        startActivityForResult(new Intent(this, CameraPreviewActivity.class), CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // onActivityResult runs before onResume, so show() follows. Only a successful result on a
        // sticking screen opens the cut.
        if (requestCode == CAMERA && resultCode == RESULT_OK && sticking()) {
            CutActivityDialog1 dialog = new CutActivityDialog1(this, stickerView);
            // The view handed back must be a StickerView.
            dialog.setCompleteCallBack((view, bitmap) -> ((StickerView) view).setImageBitmap(bitmap));
            dialog.show();
        }
    }

    /** Puts a new text bubble on the canvas; a tap on it edits it again. */
    protected void addBubble(TextView bubble, List<View> views, Runnable edit) {
        // The bubble joins the screen's list before it goes on the canvas.
        views.add(bubble);
        canvas.addView(bubble, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        bubble.setOnClickListener(v -> edit.run());
    }

    /** What a text dialog hands back; the size is in pixels. */
    protected static void setText(TextView bubble, String text, int color, Typeface font, float size) {
        bubble.setText(text);
        bubble.setTextColor(color);
        bubble.setTypeface(font);
        // The size is taken as pixels, not sp. For example, 48f is 48 px whatever the font scale.
        bubble.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
