/*
 * Lets the user trace a freehand outline over the image held in Const.stibmp, cut that shape out,
 * and pass the result back through a callback. The constructor runs initView, which scales
 * Const.stibmp into the static freecrop and places a FreeCropView of the same size inside crop_it.
 * The reset, cut and zoom buttons switch between tracing and pan/zoom. Done masks freecrop with
 * the traced points from FreeCropView.points, trims the transparent border, writes the cutout back
 * to Const.stibmp and calls the callback. Helper methods build camera and gallery chooser intents
 * and read the image URI from their result.
 */
package com.PeldaTro.Nature.Photoeditor.view;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Parcelable;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.PeldaTro.Nature.Photoeditor.AppUtility;
import com.PeldaTro.Nature.Photoeditor.Const;
import com.PeldaTro.Nature.Photoeditor.FreeCropView;
import com.PeldaTro.Nature.Photoeditor.R;
import com.PeldaTro.Nature.Photoeditor.ZoomMultiTouchListener;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CutActivityDialog1 extends Dialog {
    static Bitmap Cutbmp;
    private static final int REQU_ACCOUNT = 112;
    private static final int REQUEST_TAKE_PHOTO = 1;
    /**
     * Working copy of Const.stibmp, scaled to the screen in initView. It is static, so every
     * instance shares it, and the traced points are taken in its pixel coordinates.
     */
    public static Bitmap freecrop;
    /**
     * The tracing view currently inside crop_it. setlayout replaces it on each call, and the
     * handlers read this static field.
     */
    public static FreeCropView freecropview;
    public static ImageView getimg;
    private static boolean rotatevalue;
    public static LinearLayout startimg;
    private ImageView CloseView;
    boolean cropInside;
    private FrameLayout adContainerView;
    private AdView adView;
    private Animation animFade;
    private Animation animFadeIn;
    private Animation animFadeIn1;
    AppUtility appUtility;
    private RelativeLayout closeView;
    private CountDownTimer countDownTimer;
    private RelativeLayout crop_it;
    private LinearLayout cut;
    /**
     * Set by cropBitmap to the trimmed cutout, or to null when nothing opaque remains.
     */
    public Bitmap cutbitmap;
    private int dh;
    private boolean dialog;
    private Dialog dialog1;
    private int dis_height;
    private int dis_width;
    private LinearLayout done;
    private int dw;
    private RelativeLayout getphotolay;
    private int height;
    private LinearLayout help;
    private String interstiaid;
    private ImageView iv_done;
    private ImageView iv_next;
    private ImageView iv_prev;
    private ImageView iv_reset;
    private ImageView iv_rotate;
    private int mBenzAppHeight;
    private int mBenzAppWidth;
    private int mBenzheight;
    private int mBenzwidth;
    /**
     * Receives the sticker view and the finished cutout when done is pressed; set only through
     * setCompleteCallBack.
     */
    private CompleteCallBack mCompleteCallBack;
    private RelativeLayout main1;
    private RelativeLayout main2;
    private Matrix matrix;
    private LinearLayout ok;
    private ImageView our_image;
    private ProgressDialog progrssdailog;
    private LinearLayout reset;
    private RelativeLayout rootRelative;
    private LinearLayout rotate;
    private ImageView show;
    private StickerView stickerview;
    private TextView text;
    private TextView tv_done;
    private TextView tv_reset;
    private TextView tv_rotate;
    int viewHeight;
    int viewWidth;
    private int width;
    private LinearLayout zoom;
    int F = 0;
    int image_height = 0;
    int final_width = 0;
    private boolean galleryphoto = false;
    boolean imagesaved = false;
    private float scale = 1.5f;
    private long timerMilliseconds = 1000;
    private Context mContext;
    /**
     * Passed to the callback unchanged, so it may stay null if the one-argument constructor is
     * used and setStickerView is never called.
     */
    private StickerView stickerView;

    /**
     * initView runs inside the constructor, so Const.stibmp must already hold the image before the
     * dialog is created.
     */
    public CutActivityDialog1(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.mContext = context;
        initView();
    }

    public CutActivityDialog1(Context context, StickerView stickerView) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.mContext = context;
        this.stickerView = stickerView;
        initView();
    }

    public void setStickerView(StickerView stickerView) {
        this.stickerView = stickerView;
    }

    /**
     * Inflates the full-screen layout and wires the buttons. The image views are looked up only
     * when Const.stibmp is non-null, so every handler checks it again before using them.
     */
    public void initView() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_cut2);
        // dw and dh hold the screen size in pixels.
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        dw = metrics.widthPixels;
        dh = metrics.heightPixels;
        main1 = findViewById(R.id.rl1);
        appUtility = new AppUtility(mContext);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            builder.detectFileUriExposure();
        }
        reset = findViewById(R.id.reset);
        // Clears every child of crop_it, then lets setlayout add one fresh FreeCropView, which
        // discards the traced outline.
        reset.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                freecropview = CutActivityDialog1.freecropview;
                zoom.setBackgroundResource(0);
                reset.setBackgroundResource(R.drawable.bgstickers);
                cut.setBackgroundResource(0);
                if (Const.stibmp != null) {
                    crop_it.removeAllViews();
                    our_image.setImageBitmap(null);
                    freecropview.resetPath();
                    setlayout();
                }
            }
        });
        cut = findViewById(R.id.cut);
        // Returns to tracing by adding a new FreeCropView through setlayout. Unlike reset, it
        // leaves the existing children in crop_it.
        cut.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                zoom.setBackgroundResource(0);
                reset.setBackgroundResource(0);
                cut.setBackgroundResource(R.drawable.bgstickers);
                if (Const.stibmp != null) {
                    our_image.setImageBitmap(null);
                    freecropview.resetPath();
                    setlayout();
                }
            }
        });
        closeView = findViewById(R.id.closeView);
        closeView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                closeView.setVisibility(View.GONE);
            }
        });
        zoom = findViewById(R.id.zoom);
        // Switches to pan/zoom. Touches stop reaching the tracing view, and ZoomMultiTouchListener
        // on crop_it handles them instead.
        zoom.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                zoom.setBackgroundResource(R.drawable.bgstickers);
                reset.setBackgroundResource(0);
                cut.setBackgroundResource(0);
                freecropview = CutActivityDialog1.freecropview;
                if (Const.stibmp != null) {
                    freecropview.setOnTouchListener(null);
                    crop_it.setOnTouchListener(new ZoomMultiTouchListener());
                }
            }
        });
        LinearLayout imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dismiss();
            }
        });
        // Without an image the editing area main1 is hidden, and only the back button does
        // anything.
        if (Const.stibmp != null) {
            freecrop = Const.stibmp;
            width = freecrop.getWidth();
            height = freecrop.getHeight();
            System.out.println("width.height" + width + "ff" + height);
            crop_it = findViewById(R.id.crop_it);
            show = findViewById(R.id.show);
            our_image = findViewById(R.id.our_image);
            rootRelative = findViewById(R.id.rootRelative);
            rootRelative.setVisibility(View.INVISIBLE);
            DisplayMetrics metrics2 = mContext.getResources().getDisplayMetrics();
            dis_width = metrics2.widthPixels;
            dis_height = metrics2.heightPixels;
            float density = mContext.getResources().getDisplayMetrics().density;
            // The longer screen side is passed in, so getResizedBitmap scales against it. On a
            // 1080x1920 portrait screen, a 1000x2000 image has ratio 0.5, so its height becomes
            // 1920/1.4 ≈ 1371 and its width (int)(0.5*1371.4) = 685.
            if (dis_width > dis_height) {
                freecrop = getResizedBitmap(freecrop, dis_width);
            } else {
                freecrop = getResizedBitmap(freecrop, dis_height);
            }
            // setlayout replaces this instance with a new one that it adds to crop_it.
            freecropview = new FreeCropView(mContext, freecrop);
            setlayout();
            main1.setVisibility(View.VISIBLE);
        } else {
            main1.setVisibility(View.GONE);
        }
        // The done button, which finishes the cut.
        ok = findViewById(R.id.done);
        ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (Const.stibmp != null) {
                    rootRelative.setVisibility(View.VISIBLE);
                    // With no traced points there is no shape to mask, so the user is asked to
                    // trace one first.
                    if (FreeCropView.points.size() == 0) {
                        Toast toast = Toast.makeText(getContext(), "Please Crop it", Toast.LENGTH_SHORT);
                        // Centers the toast, then offsets it 100 px right and 250 px down.
                        toast.setGravity(Gravity.CENTER, 100, 250);
                        toast.show();
                        return;
                    }
                    cropInside = FreeCropView.isPathClosed();
                    System.out.println("boolean_value" + cropInside);
                    // cropBitmap leaves cutbitmap null if the result is fully transparent; then
                    // there is nothing to cut either, and the photo stays.
                    cropBitmap(cropInside);
                    if (cutbitmap == null) {
                        Toast.makeText(getContext(), "Please Crop it", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Const.stibmp = cutbitmap;
                    // setCompleteCallBack must be called before this button is pressed, since
                    // mCompleteCallBack is not checked for null. The view passed is the one given
                    // to the two-argument constructor or to setStickerView.
                    mCompleteCallBack.onComplete(stickerView, Const.stibmp);
                    dismiss();
                }
            }
        });
    }

    public void setCompleteCallBack(CompleteCallBack completeCallBack) {
        this.mCompleteCallBack = completeCallBack;
    }

    /**
     * Scales the bitmap to fit inside a fraction of screenSide while keeping its aspect ratio. Landscape
     * images get a width of screenSide/1.8, and portrait or square ones get a height of screenSide/1.4. For a
     * 2000x1000 image with screenSide = 1800, the result is 1000x500.
     */
    public Bitmap getResizedBitmap(Bitmap bitmap, int screenSide) {
        // A ratio above 1 means landscape. The derived side is cast to int, so it is truncated
        // before scaling.
        float ratio = ((float) bitmap.getWidth()) / ((float) bitmap.getHeight());
        System.out.println("bitmapRatio" + ratio);
        float newWidth;
        float newHeight;
        if (ratio > 1.0f) {
            newWidth = ((float) screenSide) / 1.8f;
            newHeight = (int) (newWidth / ratio);
        } else {
            newHeight = ((float) screenSide) / 1.4f;
            newWidth = (int) (ratio * newHeight);
        }
        System.out.println("bitmawdh" + newWidth);
        System.out.println("bitmhgtt" + newHeight);
        return Bitmap.createScaledBitmap(bitmap, (int) newWidth, (int) newHeight, true);
    }

    /**
     * Builds a chooser over every activity that can handle ACTION_GET_CONTENT for images. At least
     * one must resolve, or get(size - 1) throws.
     */
    public Intent getPickImageChooserIntentgallery() {
        getCaptureImageOutputUri();
        List<Intent> arrayList = new ArrayList<>();
        PackageManager packageManager = mContext.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        for (ResolveInfo next : packageManager.queryIntentActivities(intent, 0)) {
            Intent intent2 = new Intent(intent);
            intent2.setComponent(new ComponentName(next.activityInfo.packageName, next.activityInfo.name));
            intent2.setPackage(next.activityInfo.packageName);
            arrayList.add(intent2);
        }
        Iterator<Intent> it = arrayList.iterator();
        // Defaults to the last resolved activity, but the system documents UI is preferred when
        // present. The chosen intent becomes the chooser's main target, and the rest are offered
        // as extra initial intents.
        Intent intent2 = arrayList.get(arrayList.size() - 1);
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            Intent next2 = it.next();
            if (next2.getComponent().getClassName().equals("com.android.documentsui.DocumentsActivity")) {
                intent2 = next2;
                break;
            }
        }
        // Removing the main target keeps it from appearing twice in the chooser.
        arrayList.remove(intent2);
        Intent chooser = Intent.createChooser(intent2, "Select Source");
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayList.toArray(new Parcelable[arrayList.size()]));
        return chooser;
    }

    public Intent getPickImageChooserIntent() {
        // Same chooser pattern as the gallery version, but for camera apps. Each gets EXTRA_OUTPUT
        // so the photo is written to the cache file when external cache storage exists.
        Uri captureImageOutputUri = getCaptureImageOutputUri();
        List<Intent> arrayList = new ArrayList<>();
        PackageManager packageManager = mContext.getPackageManager();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        for (ResolveInfo next : packageManager.queryIntentActivities(intent, 0)) {
            Intent intent2 = new Intent(intent);
            intent2.setComponent(new ComponentName(next.activityInfo.packageName, next.activityInfo.name));
            intent2.setPackage(next.activityInfo.packageName);
            if (captureImageOutputUri != null) {
                intent2.putExtra(MediaStore.EXTRA_OUTPUT, captureImageOutputUri);
            }
            arrayList.add(intent2);
        }
        Iterator<Intent> it = arrayList.iterator();
        Intent intent2 = arrayList.get(arrayList.size() - 1);
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            Intent next2 = it.next();
            if (next2.getComponent().getClassName().equals("com.android.documentsui.DocumentsActivity")) {
                intent2 = next2;
                break;
            }
        }
        arrayList.remove(intent2);
        Intent chooser = Intent.createChooser(intent2, "Select Source");
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayList.toArray(new Parcelable[arrayList.size()]));
        return chooser;
    }

    /**
     * Returns a file URI in the external cache directory, or null when that directory is
     * unavailable, for example when storage is not mounted.
     */
    private Uri getCaptureImageOutputUri() {
        File externalCacheDir = mContext.getExternalCacheDir();
        if (externalCacheDir == null) {
            return null;
        }
        return Uri.fromFile(new File(externalCacheDir.getPath(), " img.jpg"));
    }

    /**
     * Treats a missing intent or missing data as a camera result and returns the cache-file URI.
     * Otherwise the data URI is returned unless the action is ACTION_IMAGE_CAPTURE. A gallery pick
     * with a content URI and no action returns that URI.
     */
    public Uri getPickImageResultUri(Intent intent) {
        boolean isCapture = true;
        if (intent != null && intent.getData() != null) {
            String action = intent.getAction();
            isCapture = action != null && action.equals(MediaStore.ACTION_IMAGE_CAPTURE);
        }
        return isCapture ? getCaptureImageOutputUri() : intent.getData();
    }

    /**
     * Renders the view's current appearance into a new ARGB_8888 bitmap of the same size. The view
     * must already be laid out with a nonzero size for createBitmap to succeed.
     */
    private Bitmap getbitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Builds a mask from the points in FreeCropView.points, then draws freecrop through it. When keepInside is
     * true, the pixels inside the traced shape are kept; when it is false, the pixels outside it
     * are kept. The result is stored in cutbitmap.
     */
    public void cropBitmap(boolean keepInside) {
        System.out.println("ImageCrop=-=-=-=-=-width" + dis_width + dis_height);
        System.out.println("freecrop=-width" + freecrop.getWidth() + freecrop.getHeight());
        // Starts fully transparent and the same size as freecrop, so the mask matches the point
        // coordinates one to one.
        Bitmap cutout = Bitmap.createBitmap(freecrop.getWidth(), freecrop.getHeight(), freecrop.getConfig());
        Canvas canvas = new Canvas(cutout);
        Paint paint = new Paint();
        // The 20 px normal blur feathers the mask edge, so the cutout fades out instead of ending
        // in a hard line.
        paint.setMaskFilter(new BlurMaskFilter(20.0f, BlurMaskFilter.Blur.NORMAL));
        paint.setAntiAlias(true);
        Path path = new Path();
        // The path starts at the first point, so the shape holds only what was traced.
        for (int i = 0; i < FreeCropView.points.size(); i++) {
            if (i == 0) {
                path.moveTo(FreeCropView.points.get(i).x, FreeCropView.points.get(i).y);
            } else {
                path.lineTo(FreeCropView.points.get(i).x, FreeCropView.points.get(i).y);
            }
        }
        System.out.println("points" + FreeCropView.points.size());
        // The default fill style fills the path as if it were closed, so the mask covers the
        // traced area even though the path is never explicitly closed.
        canvas.drawPath(path, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // The CLEAR mode set just above is replaced here in both branches. SRC_IN keeps image
        // pixels where the mask has alpha, and SRC_OUT keeps them only where the mask is
        // transparent.
        if (keepInside) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        } else {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        }
        // The bitmap is drawn at the origin because crop_it is sized to exactly freecrop, so the
        // view and bitmap coordinates agree.
        canvas.drawBitmap(freecrop, 0.0f, 0.0f, paint);
        // Trimming drops the empty margin, so the result is only as large as the visible cutout.
        this.cutbitmap = CropBitmapTransparency(cutout);
    }

    public interface CompleteCallBack {
        void onComplete(View view, Bitmap bitmap);
    }

    /**
     * Finds the smallest rectangle holding every pixel with nonzero alpha. In a 10x10 bitmap
     * opaque only at (2,3) and (5,7), minX is 2, maxX 5, minY 3 and maxY 7, so a 4x5 region
     * starting at (2,3) is returned.
     */
    Bitmap CropBitmapTransparency(Bitmap sourceBitmap) {
        int minX = sourceBitmap.getWidth();
        int minY = sourceBitmap.getHeight();
        int maxX = -1;
        int maxY = -1;
        for (int y = 0; y < sourceBitmap.getHeight(); y++) {
            for (int x = 0; x < sourceBitmap.getWidth(); x++) {
                // Shifting by 24 and masking with 0xff extracts the alpha byte of the packed ARGB
                // color.
                if (((sourceBitmap.getPixel(x, y) >> 24) & 0xff) > 0) {
                    if (x < minX) {
                        minX = x;
                    }
                    if (x > maxX) {
                        maxX = x;
                    }
                    if (y < minY) {
                        minY = y;
                    }
                    if (y > maxY) {
                        maxY = y;
                    }
                }
            }
        }
        // The bounds start inverted (min at the size, max at -1) and only change when an opaque
        // pixel is found. If they are still inverted here, no pixel had alpha.
        if ((maxX < minX) || (maxY < minY)) {
            return null; // Bitmap is entirely transparent
        }

        // crop bitmap to non-transparent area and return:
        return Bitmap.createBitmap(sourceBitmap, minX, minY, (maxX - minX) + 1, (maxY - minY) + 1);
    }

    /**
     * Rotates freecrop by the given degrees and flags rotatevalue. The bitmap argument only
     * supplies the height for the translation, which setRotate then replaces, so the rotation is
     * the one in the final matrix.
     */
    public Bitmap rotateset(Bitmap bitmap, float degrees) {
        rotatevalue = true;
        Matrix rotation = new Matrix();
        rotation.postTranslate(-freecrop.getWidth() / 2, -bitmap.getHeight() / 2);
        rotation.setRotate(degrees);
        return Bitmap.createBitmap(freecrop, 0, 0, freecrop.getWidth(), freecrop.getHeight(), rotation, true);
    }

    /**
     * Scales so the height becomes targetHeight, with the width scaled by the same factor. A 400x200 bitmap
     * with targetHeight = 100 becomes 200x100.
     */
    public static Bitmap scaleToFitHeight(Bitmap bitmap, int targetHeight) {
        float scale = ((float) targetHeight) / ((float) bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, (int) (((float) bitmap.getWidth()) * scale), targetHeight, true);
    }

    /**
     * Sizes crop_it to exactly the bitmap's size and adds a fresh FreeCropView on top. Each call
     * adds another child. The reset handler clears the children first, but the cut handler does
     * not.
     */
    private void setlayout() {
        // Making crop_it exactly the bitmap's size lets traced touch points map straight onto
        // freecrop pixels in cropBitmap.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) crop_it.getLayoutParams();
        layoutParams.height = freecrop.getHeight();
        layoutParams.width = freecrop.getWidth();
        crop_it.setLayoutParams(layoutParams);
        freecropview = new FreeCropView(mContext, freecrop);
        crop_it.addView(freecropview);
    }

    /**
     * Reads only the image bounds without decoding pixels. It returns 2 when the image is taller
     * than wide and 1 otherwise, including when reading fails.
     */
    private int getOrientation(Uri uri) {
        int orientation = 1;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try {
            BitmapFactory.decodeFile(new File(uri.getPath()).getAbsolutePath(), options);
            // A 3000x4000 file gives outHeight 4000 > outWidth 3000, so 2 is returned. A square
            // image keeps 1.
            if (options.outHeight > options.outWidth) {
                orientation = 2;
            }
        } catch (Exception e) {
        }
        return orientation;
    }

    /**
     * Only asks the runtime to run pending finalizers and collect garbage. The JVM may ignore
     * these requests.
     */
    public void freeMemory() {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }
}
