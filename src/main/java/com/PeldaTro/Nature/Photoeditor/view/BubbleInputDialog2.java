/*
 * Runs a full-screen translucent dialog where the user edits the text and style of one
 * BubbleTextView2. setBubbleTextView copies the bubble's text, size, colour and typeface into a
 * single EditText. The font and colour buttons restyle only that EditText. Done hands the typed
 * text and the bubble to a CompleteCallBack. Other code reads the chosen style through static
 * getters. Close and back dismiss the dialog, and an empty bubble can also be removed from
 * landView's list and its parent layout.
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
import com.PeldaTro.Nature.Photoeditor.FontsAdapter;
import com.PeldaTro.Nature.Photoeditor.R;
import com.PeldaTro.Nature.Photoeditor.landView;
import com.PeldaTro.Nature.Photoeditor.util.FontProvider;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.List;

import yuku.ambilwarna.AmbilWarnaDialog;

@SuppressWarnings("unused")
public class BubbleInputDialog2 extends Dialog {

    public static String ADMOB_AD_UNIT_ID;
    private BubbleTextView2 bubbleTextView;
    private final String defaultStr;
    private Context mContext;
    private CompleteCallBack mCompleteCallBack;
    /**
     * Static, so each new dialog replaces it. The static getters and every listener act on the
     * EditText of the most recently built dialog.
     */
    public static EditText et_bubble_input;
    private BottomNavigationView bottomNavigationView;
    private static final int MAX_COUNT = 33;
    /**
     * Starting colour for the colour picker. onOk recolours only the EditText and leaves this
     * field as it is.
     */
    public static int tcolor = Color.BLACK;
    private TextView tv_show_count,tv_action_done;
    private LinearLayout font_layer,done_layer,color_layer,sizedesc_layer,sizeinc_layer;
    private Button font,txtcolor,sizedesc,sizeinc;
    private FontProvider fontProvider;
    private String interstiaid;
    /**
     * Running size used by the step methods. It is seeded from the bubble in setBubbleTextView,
     * and each step changes it by one (26 becomes 27 or 25).
     */
    private static float textsize;
    /**
     * Holds the last typeface picked from the font list, shared by all instances.
     */
    private static Typeface fonttype;

    /**
     * Leaves bubbleTextView null, so setBubbleTextView must run before done or onBackPressed use
     * it.
     */
    public BubbleInputDialog2(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        mContext = context;
        defaultStr = "";

        initView();
    }

    public BubbleInputDialog2(Context context,BubbleTextView2 bubbleTextView) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        mContext = context;
        defaultStr = "";
        this.bubbleTextView = bubbleTextView;
        initView();
    }


    /**
     * Static reads of the shared EditText's current style, with no reference to a dialog instance.
     */
    public static int getTextColor(){
       return et_bubble_input.getCurrentTextColor();
    }
    public static Typeface getTextfont(){
       return et_bubble_input.getTypeface();
    }
    /**
     * TextView.getTextSize returns pixels, while setTextSize(float) takes sp, so this value is not
     * in the unit setBubbleTextView writes.
     */
    public static float getTextSize(){
       return et_bubble_input.getTextSize();
    }
    public static String getText(){
       return et_bubble_input.getText().toString();
    }

    /**
     * Loads the bubble into the editor. An empty bubble string counts as a new bubble and resets
     * to 26 sp, black and the default typeface. Any other string copies the bubble's text and
     * style.
     */
    public void setBubbleTextView(BubbleTextView2 bubbleTextView) {
        this.bubbleTextView = bubbleTextView;
        textsize = bubbleTextView.getTextSize();
        // defaultStr is always "", so this branch runs only for a bubble with no text.
        if (defaultStr.equals(bubbleTextView.getmStr())) {
            et_bubble_input.setText("");
            et_bubble_input.setTextSize(26);
            et_bubble_input.setTextColor(Color.BLACK);
            et_bubble_input.setTypeface(null);
        }else{
            et_bubble_input.setText(bubbleTextView.getmStr());
            // Places the cursor after the last character, so typing continues the existing text.
            et_bubble_input.setSelection(bubbleTextView.getmStr().length());
            et_bubble_input.setTextSize(bubbleTextView.getTextSize());
            et_bubble_input.setTextColor(bubbleTextView.getTextColor());
            et_bubble_input.setTypeface(bubbleTextView.getTypeface());
        }
    }

    /**
     * Builds the window and wires the buttons. The constructors call it before any setter, so the
     * shared EditText exists by the time setBubbleTextView runs.
     */
    private void initView() {
        Window window = getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        window.setFormat(PixelFormat.TRANSLUCENT);
        // Window features must be requested before setContentView, which installs the content and
        // fixes the decor.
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

        // Tapping the field focuses it again and asks for the keyboard, because the window starts
        // with the soft input hidden.
        et_bubble_input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_bubble_input.requestFocus();
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et_bubble_input, InputMethodManager.SHOW_IMPLICIT);
            }
        });

        // Close goes through onBackPressed, so it follows the same dismiss and empty-bubble
        // removal path as the back key.
        close_layer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BubbleInputDialog2.this.onBackPressed();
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

    @Override
    public void show() {
        super.show();
        // The 500 ms delay lets the window attach and gain focus before the toggle. Because the
        // window starts with input hidden, toggling normally opens the keyboard.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) et_bubble_input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 500);
    }

    /**
     * The window token is read before super.dismiss(), while the window still holds it.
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
     * Accepts at most 50 characters. With 51 a toast appears and the dialog stays open, and 50
     * passes. With no callback set, nothing happens and the dialog stays open.
     */
    private void done() {
                if(et_bubble_input.getText().toString().length()>50){
                    Toast.makeText(mContext, mContext.getString(R.string.over_text_limit), Toast.LENGTH_SHORT).show();
                    return;
        }else{
            if (mCompleteCallBack != null) {
                String contentText = TextUtils.isEmpty(et_bubble_input.getText()) ?
                        "" : et_bubble_input.getText().toString();

                // Dismissing first hides the keyboard and closes the window before the callback
                // updates the bubble.
                dismiss();

                mCompleteCallBack.onComplete(bubbleTextView, contentText);
            }

        }

    }

    /**
     * Opens an AmbilWarna picker that starts at tcolor. Cancelling only shows a toast, and OK
     * recolours the EditText.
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
     * Lists the provider's font names in a themed AlertDialog. The tapped row index selects the
     * name at the same position.
     */
    private void changeTextEntityFont() {


        final List<String> fonts = fontProvider.getFontNames();
        FontsAdapter adapter = new FontsAdapter(mContext, fonts, fontProvider);

        new AlertDialog.Builder(mContext, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                .setTitle(R.string.select_font)
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Builds the asset path from the name, so "Serif" loads fonts/Serif.ttf
                        // from the app assets.
                        fonttype = Typeface.createFromAsset(
                                mContext.getAssets(), "fonts/" +
                                        fonts.get(which) + ".ttf");

                       et_bubble_input.setTypeface(fonttype);
                    }
                })
                .show();
    }

    /**
     * Steps the editor size up by one sp from textsize. descTextEntitySize below mirrors it
     * downward.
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
     * Always dismisses first. Further work depends on Const.taxtval: 1 only logs, and 0 removes a
     * bubble whose string is still empty.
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
                // Removes the bubble from both the tracking list and the parent of
                // landView.mBenzImg1, so the list and the layout stay in step.
                landView.mViews.remove(bubbleTextView);
                ((ViewGroup) landView.mBenzImg1.getParent()).removeView(bubbleTextView);
            }
        }
    }

    /**
     * Receives the edited bubble, which is null if none was set, and the entered text, "" when the
     * field is empty.
     */
    public interface CompleteCallBack {
        void onComplete(View view, String inputText);
    }

}
