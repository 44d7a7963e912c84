/*
 * A full-screen translucent dialog for editing the text, font and colour of a BubbleTextView1. The
 * constructor builds the views, so setBubbleTextView can only copy a bubble's text, size, colour
 * and typeface into the EditText after that. Done hands the typed text and the bubble to a
 * CompleteCallBack, while back or close removes an empty bubble from ColorsView1. The EditText is
 * held in a static field, so the static getters let other classes read the current text and style
 * from whichever dialog was constructed last.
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.PeldaTro.Nature.Photoeditor.ColorsView1;
import com.PeldaTro.Nature.Photoeditor.Const;
import com.PeldaTro.Nature.Photoeditor.FontsAdapter;
import com.PeldaTro.Nature.Photoeditor.R;
import com.PeldaTro.Nature.Photoeditor.util.FontProvider;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.List;

import yuku.ambilwarna.AmbilWarnaDialog;

public class BubbleInputDialog1 extends Dialog {
    public static String ADMOB_AD_UNIT_ID;
    private final String defaultStr;
    public static int tcolor = Color.BLACK;
    /**
     * Static and reassigned by every initView, so it always refers to the EditText of the most
     * recently constructed dialog.
     */
    public static EditText et_bubble_input;
    private CompleteCallBack mCompleteCallBack;
    private BubbleTextView1 bubbleTextView;
    private Context mContext;
    private static final int MAX_COUNT = 33;

    private TextView tv_action_done;
    private TextView tv_show_count;

    private BottomNavigationView bottomNavigationView;

    private String interstiaid;
    private LinearLayout sizeinc_layer, sizedesc_layer, font_layer, color_layer, done_layer;
    private Button sizeinc;
    private Button sizedesc;
    private Button font, txtcolor;
    /**
     * These static getters read et_bubble_input directly, so a dialog must have been constructed
     * before any of them is called.
     */
    public static int getTextColor() {
        return et_bubble_input.getCurrentTextColor();
    }
    public static Typeface getTextfont() {
        return et_bubble_input.getTypeface();
    }

    /**
     * EditText.getTextSize reports pixels, while setTextSize(float) elsewhere in this class takes
     * scaled points.
     */
    public static float getTextSize() {
        return et_bubble_input.getTextSize();
    }
    public static String getText() {
        return et_bubble_input.getText().toString();
    }
    private static Typeface fonttype;
    /**
     * Both constructors call initView, so the views and et_bubble_input are ready before
     * setBubbleTextView or show is used.
     */
    public BubbleInputDialog1(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.mContext=context;
        defaultStr = "";
        initView();
    }

    public BubbleInputDialog1(Context context, BubbleTextView1 sv) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.mContext=context;
        defaultStr = "";
        this.bubbleTextView = sv;
        initView();
    }

    private static float textsize;
    /**
     * A bubble whose string equals defaultStr (an empty string) counts as new: the field is reset
     * to 26sp, black and the default typeface. Otherwise the bubble's text, size, colour and
     * typeface are copied and the cursor is placed after the last character. The bubble's size is
     * also kept in textsize as the base for the size steps.
     */
    public void setBubbleTextView(BubbleTextView1 sv) {
        this.bubbleTextView = sv;
        textsize=sv.getTextSize();
        if (defaultStr.equals(sv.getmStr())) {
            et_bubble_input.setText("");
            et_bubble_input.setTextSize(26);
            et_bubble_input.setTextColor(Color.BLACK);
            et_bubble_input.setTypeface(null);
        } else {
            et_bubble_input.setText(sv.getmStr());
            et_bubble_input.setSelection(sv.getmStr().length());
        et_bubble_input.setTextSize(sv.getTextSize());
        et_bubble_input.setTextColor(sv.getTextColor());
        et_bubble_input.setTypeface(sv.getTypeface());
        }

    }

    /**
     * requestWindowFeature has to run before setContentView, because the window rejects feature
     * requests once content has been added.
     */
    private void initView() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_text);
        fontProvider = new FontProvider(this.mContext.getResources());

        et_bubble_input = findViewById(R.id.et_bubble_input);
        et_bubble_input.requestFocus();

        LinearLayout close = findViewById(R.id.close);
        LinearLayout font = findViewById(R.id.font);
        LinearLayout color = findViewById(R.id.color);
        LinearLayout done = findViewById(R.id.done);

        // Tapping the field refocuses it and asks for the keyboard, which may have been hidden
        // earlier.
        et_bubble_input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_bubble_input.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(et_bubble_input, InputMethodManager.SHOW_IMPLICIT);
            }
        });

        // Close goes through onBackPressed rather than dismiss, so the empty-bubble cleanup there
        // also runs.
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

    private FontProvider fontProvider;

    /**
     * The window opens with the keyboard hidden. After a 500 ms delay, toggleSoftInput flips the
     * keyboard's state, which brings it up once the dialog is on screen.
     */
    @Override
    public void show() {
        super.show();
        new Handler().postDelayed(new Runnable() {
            public void run() {
                InputMethodManager mgr = (InputMethodManager) et_bubble_input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                mgr.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 500);
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden using the EditText's window token before the dialog closes.
        InputMethodManager imm = (InputMethodManager) et_bubble_input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_bubble_input.getWindowToken(), 0);
        super.dismiss();

    }

    /**
     * set CompleteCallBack
     * @param callBack CompleteCallBack
     */
    public void setCompleteCallBack(CompleteCallBack callBack) {
        // The callback is needed for done to do anything; without one, pressing done leaves the
        // dialog open.
        this.mCompleteCallBack = callBack;
    }

    /**
     * Passes the entered text to the callback, unless it is longer than 50 characters.
     */
    private void done() {
        // The limit counts characters: 50 is accepted, while 51 shows the over-limit toast and
        // keeps the dialog open for editing.
        if(et_bubble_input.getText().toString().length()>50)
        {
            Toast.makeText(this.mContext, this.mContext.getString(R.string.over_text_limit),Toast.LENGTH_SHORT).show();

        }
        else
            {
                if (mCompleteCallBack != null) {
                    // An empty field yields "" rather than null, so the callback always receives a
                    // string.
                    String contentText = TextUtils.isEmpty(et_bubble_input.getText()) ? "" : et_bubble_input.getText().toString();
                    // Dismissing first hides the keyboard before the callback updates the bubble.
                    dismiss();
                    mCompleteCallBack.onComplete(bubbleTextView, contentText);
                }
            }
    }

    private void changeTextEntityColor() {
        // The picker always opens at black, not at the field's current colour. Only onOk applies a
        // colour, so cancelling leaves the text unchanged.
        int initialColor = Color.BLACK;
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(this.getContext(), initialColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                changeTextColor(color);
            }

            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }
        });
        dialog.show();
    }

    private void changeTextColor(int color) {
        et_bubble_input.setTextColor(color);
    }

    private void changeTextEntityFont() {
        // The adapter and the click handler share the same fonts list, so a clicked position maps
        // to the same name that was displayed.
        final List<String> fonts =  fontProvider.getFontNames();
        final FontsAdapter fontsAdapter = new FontsAdapter(mContext, fonts, fontProvider);

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setTitle(R.string.select_font);
        builder.setAdapter(fontsAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int position) {
                // The chosen name is loaded as assets/fonts/<name>.ttf and also kept in the static
                // fonttype.
                fonttype = Typeface.createFromAsset(mContext.getAssets(), "fonts/" + fonts.get(position) + ".ttf");
                et_bubble_input.setTypeface(fonttype);

            }
        });


        builder.show();
    }
    /**
     * Each step changes the size by one unit from textsize, which setBubbleTextView sets. For
     * example, a bubble at 20 becomes 21.
     */
    private void increaseTextEntitySize() {
        textsize++;
        et_bubble_input.setTextSize(textsize);
    }

    private void descTextEntitySize() {
       textsize--;

        et_bubble_input.setTextSize(textsize);
    }

    @Override
    public void onBackPressed() {
        // The dialog is dismissed, and the keyboard hidden, before any bubble cleanup.
        dismiss();
        // Const.taxtval chooses the branch: only the value 0 removes an empty bubble, and any
        // value other than 0 or 1 does nothing further.
        if(Const.taxtval==1)
        {
            System.out.println("tab1");
            bubbleTextView.getmStr().equals("");
        }
        else if(Const.taxtval==0){
            System.out.println("tab2");
        // an untouched new bubble is removed from the editor
        if(bubbleTextView.getmStr().equals("")){
            // The bubble is removed both from the shared ColorsView1.mViews list and from the
            // layout that holds mBenzImage, so it is neither tracked nor drawn.
            ColorsView1.mViews.remove(bubbleTextView);
            ((ViewGroup) ColorsView1.mBenzImage.getParent()).removeView(bubbleTextView);
        }}

    }

    /**
     * Receives the edited bubble view and its final text when done succeeds.
     */
    public interface CompleteCallBack{
        void onComplete(View view, String contentText);
    }

}
