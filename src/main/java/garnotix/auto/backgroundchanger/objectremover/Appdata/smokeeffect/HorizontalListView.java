/*
 * Builds one horizontal LinearLayout, the scroll view's only child, with one adapter view per
 * position, and wires each to the shared item click listener. The row is built only inside
 * setAdapter, so adapter changes show only after setAdapter is called again.
 */
package garnotix.auto.backgroundchanger.objectremover.Appdata.smokeeffect;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

// A horizontally scrolling row of the adapter's item views; a tap on an item goes to the item click listener.
public class HorizontalListView extends HorizontalScrollView {

    public LinearLayout row;
    public AdapterView.OnItemClickListener onItemClickListener;

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row);
    }

    public void setAdapter(ListAdapter adapter) {
        // Clears the views of any earlier setAdapter call so the new adapter replaces them.
        row.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            // Passing null as convertView means no recycling: every item is built up front.
            View child = adapter.getView(i, null, row);
            child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is read at tap time, so it may be set before or after
                    // setAdapter but must be set before a tap; the parent is null and the id
                    // equals the position.
                    onItemClickListener.onItemClick(null, view, position, position);
                }
            });
            row.addView(child);
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
