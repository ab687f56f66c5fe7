/*
 * Lists every file in the "Auto Cut Paste" folder of external storage, newest first, as a grid of
 * thumbnails. The files list is filled once in onCreate. The inner adapter and the click listener
 * both read that list by the same index. The tapped file's path goes to ShareNewActivity through
 * the static AppLinks.savedPath, not through the Intent. Back starts a new MainActivity instead of
 * just closing.
 */
package garnotix.auto.backgroundchanger.objectremover.Appdata.Activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import garnotix.auto.backgroundchanger.objectremover.Appdata.autocut.MainActivity;
import garnotix.auto.backgroundchanger.objectremover.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

import unnamed.AppLinks;

// Lists the saved pictures ("Auto Cut Paste" in external storage), newest first; a tap opens the share screen
public class MyCreationActivity extends AppCompatActivity {

    public GridView creationGrid;
    public ArrayList<File> files = new ArrayList<>();

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_my_creation);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // listFiles returns null when the folder is missing or unreadable, which leaves the grid
        // empty. Every entry is listed, whether or not it is a picture.
        File[] found = new File(Environment.getExternalStorageDirectory(), "Auto Cut Paste").listFiles();
        if (found != null) {
            files.addAll(Arrays.asList(found));
        }
        // Long.compare on (b, a) sorts in descending order and cannot overflow the way subtracting
        // two longs can. If a was modified at 1000 and b at 2000, the result is 1, so b comes
        // first.
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });

        creationGrid = findViewById(R.id.creation_grid);
        creationGrid.setAdapter(new CreationAdapter());
        creationGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AppLinks.savedPath = files.get(position).getAbsolutePath();
                startActivity(new Intent(MyCreationActivity.this, ShareNewActivity.class));
            }
        });
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    // One thumbnail per saved picture
    public class CreationAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return files.size();
        }

        @Override
        public Object getItem(int position) {
            return files.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_creation, parent, false);
            }
            ImageView thumb = convertView.findViewById(R.id.creation_thumb);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inSampleSize 4 decodes at a quarter of each side, so a 4000x3000 photo becomes
            // 1000x750. decodeFile gives null for a file it cannot read, which leaves that cell
            // blank.
            options.inSampleSize = 4;
            thumb.setImageBitmap(BitmapFactory.decodeFile(files.get(position).getAbsolutePath(), options));
            return convertView;
        }
    }
}
