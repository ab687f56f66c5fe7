/*
 * Turns a list of BackgroundItem into square thumbnail views for a list widget; the position is
 * both the index into items and the id.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

// Shows each background's thumbnail in the background list
public class BackgroundAdapter extends BaseAdapter {
    public Context context;
    public ArrayList<BackgroundItem> items;

    public BackgroundAdapter(Context context, ArrayList<BackgroundItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 70 dp in pixels, e.g. 210 at density 3.
        int size = (int) (70 * context.getResources().getDisplayMetrics().density);
        // convertView is ignored, so a new view is built on every call.
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        // Fills the whole square and crops the edges of a thumbnail that is not square.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Only the thumbnail is shown here; BackgroundItemClickListener later reads imageRes by
        // the same position.
        imageView.setImageResource(items.get(position).thumbRes);
        return imageView;
    }
}
