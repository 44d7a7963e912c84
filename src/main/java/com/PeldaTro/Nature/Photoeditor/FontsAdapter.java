/*
 * Supplies font names to a dialog list and draws each row in the typeface FontProvider returns for
 * that name.
 */
package com.PeldaTro.Nature.Photoeditor;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.PeldaTro.Nature.Photoeditor.util.FontProvider;

import java.util.List;

/** Lists the font names, each written in its own font. */
public class FontsAdapter extends ArrayAdapter<String> {
    private final FontProvider fontProvider;

    public FontsAdapter(Context context, List<String> fontNames, FontProvider fontProvider) {
        super(context, android.R.layout.select_dialog_item, fontNames);
        this.fontProvider = fontProvider;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base ArrayAdapter inflates or reuses the select_dialog_item row and fills its text.
        // The typeface is then set on every call, because reused rows keep the previous font.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setTypeface(fontProvider.getTypeface(getItem(position)));
        return view;
    }
}
