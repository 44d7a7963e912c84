/*
 * Runs a full-screen translucent dialog that edits the text and style of one BubbleTextView3.
 * setBubbleTextView copies the bubble's text, size, colour and typeface into one shared EditText.
 * The font and colour pickers restyle only that EditText. Done hands the text and the bubble to a
 * CompleteCallBack. Static getters let other code read the current style. Close and back dismiss
 * the dialog. When the bubble's string is empty, they can also remove it from one of several
 * screens, chosen by Const.textval.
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

import com.PeldaTro.Nature.Photoeditor.Const;
import com.PeldaTro.Nature.Photoeditor.Five;
import com.PeldaTro.Nature.Photoeditor.FontsAdapter;
import com.PeldaTro.Nature.Photoeditor.Four;
import com.PeldaTro.Nature.Photoeditor.R;
import com.PeldaTro.Nature.Photoeditor.Six;
import com.PeldaTro.Nature.Photoeditor.Three;
import com.PeldaTro.Nature.Photoeditor.Two;
import com.PeldaTro.Nature.Photoeditor.landframes;
import com.PeldaTro.Nature.Photoeditor.util.FontProvider;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.List;

import yuku.ambilwarna.AmbilWarnaDialog;

@SuppressWarnings("unused")
public class BubbleInputDialog3 extends Dialog {

    private BubbleTextView3 bubbleTextView;
    private final String defaultStr;
    private Context mContext;
    private CompleteCallBack mCompleteCallBack;
    /**
     * Static field replaced on each construction. Every getter and listener uses the EditText from
     * the newest dialog.
     */
    public static EditText et_bubble_input;
    private BottomNavigationView bottomNavigationView;
    private static final int MAX_COUNT = 33;
    /**
     * Seeds the colour picker's initial colour. A chosen colour goes only to the EditText, not
     * into this field.
     */
    public static int tcolor = Color.BLACK;
    private TextView tv_show_count,tv_action_done;
    private LinearLayout font_layer,done_layer,color_layer,sizedesc_layer,sizeinc_layer;
    private Button font,txtcolor,sizedesc,sizeinc;
    private FontProvider fontProvider;
    /**
     * Current size for the one-step size methods. It is copied from the bubble in
     * setBubbleTextView, so a size of 26 steps to 27 or 25.
     */
    private static float textsize;
    /**
     * Last typeface chosen from the font list, shared across instances.
     */
    private static Typeface fonttype;

    /**
     * bubbleTextView stays null here until setBubbleTextView supplies it. done and onBackPressed
     * depend on it.
     */
    public BubbleInputDialog3(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        mContext = context;
        defaultStr = "";

        initView();
    }

    public BubbleInputDialog3(Context context,BubbleTextView3 bubbleTextView) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        mContext = context;
        defaultStr = "";
        this.bubbleTextView = bubbleTextView;
        initView();
    }


    /**
     * Static accessors that read style straight from the shared EditText.
     */
    public static int getTextColor(){
       return et_bubble_input.getCurrentTextColor();
    }
    public static Typeface getTextfont(){
       return et_bubble_input.getTypeface();
    }
    /**
     * Returns pixels, as TextView.getTextSize does, whereas setTextSize(float) below is given sp
     * values.
     */
    public static float getTextSize(){
       return et_bubble_input.getTextSize();
    }
    public static String getText(){
       return et_bubble_input.getText().toString();
    }

    /**
     * Fills the editor from the bubble. An empty string resets to 26 sp, black and the default
     * typeface. Otherwise the bubble's text, size, colour and typeface are copied over.
     */
    public void setBubbleTextView(BubbleTextView3 bubbleTextView) {
        this.bubbleTextView = bubbleTextView;
        textsize = bubbleTextView.getTextSize();
        // defaultStr is fixed at "", so only a text-less bubble takes the reset branch.
        if (defaultStr.equals(bubbleTextView.getmStr())) {
            et_bubble_input.setText("");
            et_bubble_input.setTextSize(26);
            et_bubble_input.setTextColor(Color.BLACK);
            et_bubble_input.setTypeface(null);
        }else{
            et_bubble_input.setText(bubbleTextView.getmStr());
            // Moves the cursor to the end of the loaded text, for example index 5 for "hello".
            et_bubble_input.setSelection(bubbleTextView.getmStr().length());
            et_bubble_input.setTextSize(bubbleTextView.getTextSize());
            et_bubble_input.setTextColor(bubbleTextView.getTextColor());
            et_bubble_input.setTypeface(bubbleTextView.getTypeface());
        }
    }

    /**
     * Sets up the window and button listeners. It runs inside each constructor, before any call to
     * setBubbleTextView.
     */
    private void initView() {
        Window window = getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        window.setFormat(PixelFormat.TRANSLUCENT);
        // The no-title feature has to be requested before setContentView, or the window rejects
        // it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_text);

        fontProvider = new FontProvider(mContext.getResources());

        et_bubble_input = findViewById(R.id.et_bubble_input);
        et_bubble_input.requestFocus();
        LinearLayout close_layer= findViewById(R.id.close);
        LinearLayout font_layer= findViewById(R.id.font);
        LinearLayout color_layer= findViewById(R.id.color);
        LinearLayout done_layer= findViewById(R.id.done);



        // Re-focuses the field on tap and requests the keyboard, since the window opens with the
        // soft input hidden.
        et_bubble_input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_bubble_input.requestFocus();
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et_bubble_input, InputMethodManager.SHOW_IMPLICIT);
            }
        });

        // Sends close through onBackPressed, so a tap on close and the back key share the dismiss
        // and removal logic.
        close_layer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BubbleInputDialog3.this.onBackPressed();
            }
        });

        font_layer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeTextEntityFont();
            }
        });

        color_layer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeTextEntityColor();
            }
        });

        done_layer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done();
            }
        });


    }

    /**
     * Calls super.show, then schedules the keyboard toggle.
     */
    @Override
    public void show() {
        super.show();
        // The toggle waits 500 ms so the window is attached and focused. Starting from hidden
        // input, the toggle usually shows the keyboard.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) et_bubble_input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 500);
    }

    /**
     * Hides the keyboard using the field's window token, which must be read before super.dismiss
     * detaches the window.
     */
    @Override
    public void dismiss() {
        InputMethodManager imm = (InputMethodManager) et_bubble_input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_bubble_input.getWindowToken(), 0);
        super.dismiss();
    }

    public void setCompleteCallBack(CompleteCallBack completeCallBack) {
        mCompleteCallBack = completeCallBack;
    }

    /**
     * Rejects text longer than 50 characters with a toast and keeps the dialog open. Fifty
     * characters are accepted. If no callback is registered, the tap does nothing.
     */
    private void done() {
                if(et_bubble_input.getText().toString().length()>50){
                    Toast.makeText(mContext, mContext.getString(R.string.over_text_limit), Toast.LENGTH_SHORT).show();
                    return;
        }else{
            if (mCompleteCallBack != null) {
                String contentText = TextUtils.isEmpty(et_bubble_input.getText()) ?
                        "" : et_bubble_input.getText().toString();

                // Closes the dialog and the keyboard before the callback runs, so the caller works
                // with the editor already gone.
                dismiss();
                mCompleteCallBack.onComplete(bubbleTextView, contentText);
            }

        }

    }

    /**
     * Shows an AmbilWarna colour picker that starts from tcolor. Cancel only shows a toast, and OK
     * passes the colour to changeTextColor.
     */
    private void changeTextEntityColor() {

        int initialColor = tcolor;
        AmbilWarnaDialog colorPicker = new AmbilWarnaDialog(mContext, initialColor,
                new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {
                        Toast.makeText(mContext,mContext.getString(R.string.colorpic),Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        changeTextColor(color);
                    }
                });
        colorPicker.show();
    }

    private void changeTextColor(int color) {
            et_bubble_input.setTextColor(color);
    }

    /**
     * Shows the provider's fonts in a light AlertDialog. The index of the tapped row selects the
     * matching name in the same list.
     */
    private void changeTextEntityFont() {


        final List<String> fonts = fontProvider.getFontNames();
        FontsAdapter adapter = new FontsAdapter(mContext, fonts, fontProvider);

        new AlertDialog.Builder(mContext, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                .setTitle(R.string.select_font)
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Loads the typeface from assets as fonts/<name>.ttf, so the name "Serif"
                        // reads fonts/Serif.ttf.
                        fonttype = Typeface.createFromAsset(
                                mContext.getAssets(), "fonts/" +
                                        fonts.get(which) + ".ttf");

                       et_bubble_input.setTypeface(fonttype);
                    }
                })
                .show();
    }

    /**
     * Raises the editor size by one sp from textsize. descTextEntitySize lowers it the same way.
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
     * Dismisses first, then acts on Const.taxtval. A value of 1 only logs. A value of 0 with an
     * empty bubble string removes the bubble from the screen that Const.textval selects.
     */
    @Override
    public void onBackPressed() {
        dismiss();
        if (Const.taxtval == 1) {
            System.out.println("tab1");
            if (bubbleTextView.getmStr().equals("")) {
            }
        } else if (Const.taxtval == 0) {
            System.out.println("tab2");
            if (bubbleTextView.getmStr().equals("")) {
                // textval 1 to 5 map to Two through Six, and 6 maps to landframes. For any other
                // value the bubble stays in place. Each branch drops the bubble from that screen's
                // list and from its container, so the two stay consistent.
                if (Const.textval == 1) {
                    Two.mViews.remove(bubbleTextView);
                    Two.vg.removeView(bubbleTextView);
                } else if (Const.textval == 2) {
                    Three.mViews.remove(bubbleTextView);
                    Three.vg.removeView(bubbleTextView);
                } else if (Const.textval == 3) {
                    Four.mViews.remove(bubbleTextView);
                    Four.vg.removeView(bubbleTextView);
                } else if (Const.textval == 4) {
                    Five.mViews.remove(bubbleTextView);
                    Five.vg.removeView(bubbleTextView);
                } else if (Const.textval == 5) {
                    Six.mViews.remove(bubbleTextView);
                    Six.vg.removeView(bubbleTextView);
                } else if (Const.textval == 6) {
                    // landframes has no container field used here, so the bubble is removed from
                    // the parent of landframes.mBenzImage.
                    landframes.mViews.remove(bubbleTextView);
                    ((ViewGroup) landframes.mBenzImage.getParent()).removeView(bubbleTextView);

                }
            }
        }
    }

    /**
     * Callback for done. It gets the edited bubble, which may be null, and the entered text, ""
     * when the field is empty.
     */
    public interface CompleteCallBack {
        void onComplete(View view, String inputText);
    }

}
