package unnamed;

import android.content.Context;

import java.util.ArrayList;

// The start screen's 2-row grid of the maker's apps: the same cells as AppListAdapter
public class AppGridAdapter extends AppListAdapter {

    public AppGridAdapter(Context context, ArrayList<String> links, ArrayList<String> imageUrls, ArrayList<String> names) {
        super(context, links, imageUrls, names);
    }
}
