package com.PeldaTro.Nature.Photoeditor;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

/** Shows the new photo; Done goes back to the screen that asked for it. */
public class CropActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop);
        ((ImageView) findViewById(R.id.photo)).setImageBitmap(Const.bmp_view);
        // Done only finishes. The photo stays in Const.bmp_view, and the caller's show() picks it
        // up on resume.
        findViewById(R.id.done).setOnClickListener(v -> finish());
    }
}
