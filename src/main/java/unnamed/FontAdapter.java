/*
 * Supplies one spinner row per entry in fonts, each a TextView with the same text in that
 * typeface; getItem returns the Typeface and the id is the position. BaseAdapter's drop-down list
 * uses getView too, so both the closed and open spinner look alike.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

// Rows of the font spinner: the same sample text shown in each typeface
public class FontAdapter extends BaseAdapter {
    public Context context;
    public ArrayList<Typeface> fonts;
    public String text;

    public FontAdapter(Context context, ArrayList<Typeface> fonts, String text) {
        this.context = context;
        this.fonts = fonts;
        this.text = text;
    }

    @Override
    public int getCount() {
        return fonts.size();
    }

    @Override
    public Object getItem(int position) {
        return fonts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its old typeface and text, so every property below is set again for
        // each position.
        TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // 8 dp in pixels, e.g. 24 at density 3.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        // Plain setTextSize takes sp.
        textView.setTextSize(18);
        textView.setText(text);
        textView.setTypeface(fonts.get(position));
        return textView;
    }
}
