package com.PeldaTro.Nature.Photoeditor;

/** CropActivity for a photo that an editor asked for. */
public class CropActivity1 extends CropActivity {
}
