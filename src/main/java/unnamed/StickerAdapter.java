/*
 * Maps a list of drawable resource ids to fixed-size image views for a list widget; getItem
 * returns the Integer id and the item id is the position.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

// Shows each sticker image in the sticker list
public class StickerAdapter extends BaseAdapter {
    public Context context;
    public ArrayList<Integer> stickerIds;

    public StickerAdapter(Context context, ArrayList<Integer> stickerIds) {
        this.context = context;
        this.stickerIds = stickerIds;
    }

    @Override
    public int getCount() {
        return stickerIds.size();
    }

    @Override
    public Object getItem(int position) {
        return stickerIds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 60 dp in pixels, e.g. 180 at density 3.
        int size = (int) (60 * context.getResources().getDisplayMetrics().density);
        // convertView is ignored, so a new view is built on every call.
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        // With the default FIT_CENTER, the whole image fits inside the square and keeps its
        // aspect.
        imageView.setImageResource(stickerIds.get(position));
        return imageView;
    }
}
