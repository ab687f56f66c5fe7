/*
 * Binds each position to entries in three parallel lists: the name, the icon URL and the link
 * opened on tap. The row count comes from names, so links and imageUrls need at least as many
 * entries. Each bind downloads its icon on a new thread and posts the result back to the UI
 * thread. The ImageView's tag records which URL the cell currently wants, so a late download for a
 * recycled cell is dropped. Nothing is cached, so a cell that scrolls back into view downloads its
 * icon again.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import garnotix.auto.backgroundchanger.objectremover.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

// Cells of the maker's apps: name and icon; a tap opens the app's link
public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.ViewHolder> {
    public final Context context;
    public final ArrayList<String> links;
    public final ArrayList<String> imageUrls;
    public final ArrayList<String> names;

    public AppListAdapter(Context context, ArrayList<String> links, ArrayList<String> imageUrls, ArrayList<String> names) {
        this.context = context;
        this.links = links;
        this.imageUrls = imageUrls;
        this.names = names;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.app_icon);
            name = itemView.findViewById(R.id.app_name);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_app, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final String link = links.get(position);
        final String imageUrl = imageUrls.get(position);
        holder.name.setText(names.get(position));
        // Clears the icon a recycled cell showed for its previous app while the new one loads.
        holder.icon.setImageDrawable(null);
        holder.icon.setTag(imageUrl); // the icon this cell waits for
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(imageUrl).openConnection();
                    // getInputStream throws for an error status, and decodeStream gives null for
                    // data it cannot read. Either way the icon stays empty.
                    InputStream is = connection.getInputStream();
                    final Bitmap bitmap;
                    try {
                        bitmap = BitmapFactory.decodeStream(is);
                    } finally {
                        is.close();
                        connection.disconnect();
                    }
                    // Views may only be changed on the UI thread, so the result is posted to the
                    // icon's own queue.
                    holder.icon.post(new Runnable() {
                        @Override
                        public void run() {
                            // a recycled cell may have been bound to another app since
                            if (imageUrl.equals(holder.icon.getTag())) {
                                holder.icon.setImageBitmap(bitmap);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public int getItemCount() {
        return names.size();
    }
}
