/*
 * Lets the user edit the text, color and font of a bubble text view in a full-screen translucent
 * dialog. setBubbleTextView copies the bubble's string and style into the shared static EditText.
 * The font and color buttons restyle that field, and done closes the dialog and passes the bubble
 * and the typed text to the registered CompleteCallBack. The static getters read that same
 * EditText, so callers see whatever style was applied here last. Backing out of an empty bubble
 * removes it from the page picked by the Const flags.
 */
package com.PeldaTro.Nature.Photoeditor.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.PeldaTro.Nature.Photoeditor.Const;
import com.PeldaTro.Nature.Photoeditor.Five;
import com.PeldaTro.Nature.Photoeditor.FontsAdapter;
import com.PeldaTro.Nature.Photoeditor.Four;
import com.PeldaTro.Nature.Photoeditor.R;
import com.PeldaTro.Nature.Photoeditor.Six;
import com.PeldaTro.Nature.Photoeditor.Three;
import com.PeldaTro.Nature.Photoeditor.Two;
import com.PeldaTro.Nature.Photoeditor.util.FontProvider;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.List;

import yuku.ambilwarna.AmbilWarnaDialog;

public class BubbleInputDialogclg extends Dialog {

    private Context mContext;
    private BubbleTextViewclg bubbleTextView;
    private Button font, txtcolor;
    /**
     * A bubble whose stored string equals this value is treated as new and gets the default
     * styling in setBubbleTextView.
     */
    private final String defaultStr = "";
    /**
     * Static, so it is shared by every instance. It is seeded from the bubble in setBubbleTextView
     * and stepped by one in the size methods.
     */
    private static float textsize = 0;
    private static final int MAX_COUNT = 33;
    private Button sizeinc, sizedesc;
    private TextView tv_action_done, tv_show_count;
    private LinearLayout color_layer, done_layer, font_layer, sizedesc_layer, sizeinc_layer;
    private static Typeface fonttype = null;
    private FontProvider fontProvider;
    /**
     * Reassigned by each initView, so the static getters and every listener act on the EditText of
     * the dialog built most recently. Before any dialog is built it is null, and the getters would
     * throw NullPointerException.
     */
    public static EditText et_bubble_input;
    private BottomNavigationView bottomNavigationView;
    String interstiaid;

    public static int getTextColor() {
        return et_bubble_input.getCurrentTextColor();
    }

    public static Typeface getTextfont() {
        return et_bubble_input.getTypeface();
    }

    /**
     * EditText.getTextSize reports pixels, while the setTextSize(float) calls in this class take
     * scaled pixels.
     */
    public static float getTextSize() {
        return et_bubble_input.getTextSize();
    }

    public static String getText() {
        return et_bubble_input.getText().toString();
    }

    private CompleteCallBack mCompleteCallBack;
    public static int tcolor = Color.BLACK;

    /**
     * Leaves bubbleTextView null until setBubbleTextView is called. That call must happen before a
     * back press, which reads the bubble's string.
     */
    public BubbleInputDialogclg(final Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        mContext = context;
        initView();
    }

    public BubbleInputDialogclg(Context context, BubbleTextViewclg bubbleTextView) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        mContext = context;
        this.bubbleTextView = bubbleTextView;
        initView();
    }

    /**
     * An empty bubble string resets the field to 26sp, black and the default typeface. Otherwise
     * the field copies the bubble's string, size, color and typeface.
     */
    public void setBubbleTextView(BubbleTextViewclg bubbleTextView) {
        this.bubbleTextView = bubbleTextView;

        textsize = bubbleTextView.getTextSize();

        if (defaultStr.equals(bubbleTextView.getmStr())) {
            et_bubble_input.setText("");
            et_bubble_input.setTextSize(26);
            et_bubble_input.setTextColor(Color.BLACK);
            et_bubble_input.setTypeface(null);
        } else {
            et_bubble_input.setText(bubbleTextView.getmStr());
            // Puts the caret after the existing text so typing appends to it.
            et_bubble_input.setSelection(bubbleTextView.getmStr().length());
            et_bubble_input.setTextSize(bubbleTextView.getTextSize());
            et_bubble_input.setTextColor(bubbleTextView.getTextColor());
            et_bubble_input.setTypeface(bubbleTextView.getTypeface());
        }
    }

    private void initView() {
        // Keeps the keyboard hidden when the window opens. show() brings it up after a delay.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        // Window features must be requested before setContentView, or Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams
                .FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_text);
        fontProvider = new FontProvider(mContext.getResources());
        et_bubble_input = findViewById(R.id.et_bubble_input);
        et_bubble_input.requestFocus();

        LinearLayout close = findViewById(R.id.close);
        LinearLayout font = findViewById(R.id.font);
        LinearLayout color = findViewById(R.id.color);
        LinearLayout done = findViewById(R.id.done);

        // A tap refocuses the field and asks for the keyboard again, in case it was dismissed
        // while the dialog stayed open.
        et_bubble_input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_bubble_input.requestFocus();
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et_bubble_input, InputMethodManager.SHOW_IMPLICIT);
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        font.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeTextEntityFont();
            }
        });

        color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeTextEntityColor();
            }
        });

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // The 500 ms delay gives the window time to attach before the keyboard is toggled.
        // toggleSoftInput flips the current state, so a keyboard that is hidden at that moment is
        // shown.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) et_bubble_input.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 500);
    }

    @Override
    public void dismiss() {
        // Hides the keyboard while the window token is still valid, before super.dismiss detaches
        // the view.
        InputMethodManager imm = (InputMethodManager) et_bubble_input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_bubble_input.getWindowToken(), 0);
        super.dismiss();
    }

    public void setCompleteCallBack(CompleteCallBack completeCallBack) {
        this.mCompleteCallBack = completeCallBack;
    }

    /**
     * Rejects more than 50 characters with a toast and keeps the dialog open: 51 characters are
     * refused, 50 are accepted. When no callback is registered, nothing happens and the dialog
     * stays up.
     */
    private void done() {
        if (et_bubble_input.getText().toString().length() > 50) {
            Toast.makeText(mContext, mContext.getString(R.string.over_text_limit), Toast
                    .LENGTH_SHORT).show();
        } else {
            if (mCompleteCallBack != null) {
                // Reads the text before dismiss so the value does not depend on dismissal.
                // TextUtils.isEmpty maps an empty Editable to "".
                String contentText = TextUtils.isEmpty(et_bubble_input.getText()) ? "" : et_bubble_input.getText().toString();
                dismiss();

                // The callback gets the bubble held by this dialog, which is null if the
                // one-argument constructor was used and setBubbleTextView was never called.
                mCompleteCallBack.onComplete(bubbleTextView, contentText);
            }
        }

    }

    private void changeTextEntityColor() {
        // The picker always opens at white, whatever the field's current color is. Cancelling only
        // shows a toast and leaves the color unchanged.
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(getContext(), Color.WHITE, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
                Toast.makeText(getContext(), getContext().getString(R.string.colorpic), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                changeTextColor(color);
                // Clears the shared Const.dr after a color is chosen.
                Const.dr=null;
            }
        });
        dialog.show();

    }

    private void changeTextColor(int color) {
        et_bubble_input.setTextColor(color);
    }

    private void changeTextEntityFont() {
        // The index of the tapped row selects the font name, which is loaded from the assets as
        // fonts/<name>.ttf. For example, tapping row 2 loads fonts.get(2) plus ".ttf". The
        // typeface is also kept in the static fonttype.
        final List<String> fonts = fontProvider.getFontNames();
        final FontsAdapter fontsAdapter = new FontsAdapter(mContext, fonts, fontProvider);
        new AlertDialog.Builder(mContext,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                .setTitle(R.string.select_font)
                .setAdapter(fontsAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        fonttype = Typeface.createFromAsset(mContext.getAssets(), "fonts/" + fonts.get(which) + ".ttf");
                        et_bubble_input.setTypeface(fonttype);

                    }
                })
                .show();
    }


    /**
     * Steps the shared size by one scaled pixel. For example, a bubble whose size was read as 30
     * becomes 31.
     */
    private void increaseTextEntitySize() {
        textsize++;
        et_bubble_input.setTextSize(textsize);
    }

    private void descTextEntitySize() {
        textsize--;
        et_bubble_input.setTextSize(textsize);
    }

    /**
     * Receives the bubble being edited and the final text. Implementations decide how to apply it.
     */
    public interface CompleteCallBack {
        void onComplete(View view, String comment);
    }

    @Override
    public void onBackPressed() {
        // Dismisses first so the keyboard is hidden whatever branch follows. When Const.taxtval is
        // 1, the bubble is only logged and left in place.
        dismiss();
        if (Const.taxtval == 1) {

            System.out.println("tab1");
            if (bubbleTextView.getmStr().equals("")) {

            } else {

            }

        } else if (Const.taxtval == 0) {
            System.out.println("tab2");
            // An empty bubble is removed from the page it was added to
            if (bubbleTextView.getmStr().equals("")) {
                // Const.textval 1 to 5 selects pages Two to Six. Any other value keeps the bubble.
                // The bubble is dropped from both that page's mViews list and its vg container, so
                // the list and the on-screen layout stay in step.
                if (Const.textval == 1) {

                    Two.mViews.remove(bubbleTextView);
                    Two.vg.removeView(bubbleTextView);
                }
                else if (Const.textval == 2) {
                    Three.mViews.remove(bubbleTextView);
                    Three.vg.removeView(bubbleTextView);
                }
                else if (Const.textval == 3) {
                    Four.mViews.remove(bubbleTextView);
                    Four.vg.removeView(bubbleTextView);
                }
                else if (Const.textval == 4) {
                    Five.mViews.remove(bubbleTextView);
                    Five.vg.removeView(bubbleTextView);
                }
                else if (Const.textval == 5) {
                    Six.mViews.remove(bubbleTextView);
                    Six.vg.removeView(bubbleTextView);
                }
            }
        }
    }

}
