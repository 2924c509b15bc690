/*
 * Grid adapter over image files. It fills each new or recycled row with a checkbox tied to the
 * static gallery.selection array and a thumbnail scaled to 100 by 160. Inline decoding and
 * ThumbnailLoader tasks take turns, and a task writes back to its image view only while the view's
 * tag still holds the task's position.
 */
package app.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.zenrozo.wificctv.R;
import com.zenrozo.wificctv.gallery;

import java.io.File;

public class GalleryAdapter extends ArrayAdapter<File> {
    public Activity activity;
    public File[] files;
    /**
     * Flips on each getView call that reaches it, starting false. For example, rows 0, 1 and 2
     * decode inline, in a task, and inline again.
     */
    public boolean busy = false;

    /**
     * Raw AsyncTask whose only parameter is an Integer array holding the row position.
     */
    public class ThumbnailLoader extends AsyncTask {
        public int position;
        public Bitmap decoded;
        public Bitmap scaled;
        public ImageView view;

        public ThumbnailLoader(ImageView view) { this.view = view; }

        @Override
        public Object doInBackground(Object[] params) {
            Integer[] typedParams = (Integer[]) params;
            position = typedParams[0];
            try {
                // If decoding fails, decodeFile returns null and scaling it throws; that error, or
                // running out of memory, leaves scaled null.
                decoded = BitmapFactory.decodeFile(files[typedParams[0]].getAbsolutePath());
                scaled = Bitmap.createScaledBitmap(decoded, 100, 160, false);
            } catch (OutOfMemoryError | NullPointerException e) {}
            return null;
        }

        @Override
        public void onPostExecute(Object result) {
            // A row recycled for another position meanwhile keeps the thumbnail it shows now.
            if (Integer.valueOf(position).equals(view.getTag())) {
                // A null scaled bitmap clears the image instead of showing a thumbnail.
                view.setImageBitmap(scaled);
            }
            // This drops the task's references to both bitmaps; the view keeps the scaled one.
            decoded = null;
            scaled = null;
        }
    }

    public GalleryAdapter(Activity activity, File[] files) {
        super(activity, R.layout.custgallerygrid, files);
        this.activity = activity;
        this.files = files;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = activity.getLayoutInflater().inflate(R.layout.custgallerygrid, parent, false);
        }
        // Missing views, a null or short selection array, a position past files, or running out of
        // memory are caught, and the row is returned as it stands.
        try {
            ImageView imgview = view.findViewById(R.id.img);
            CheckBox chkBox = view.findViewById(R.id.chbox);
            // Removing the old listener first stops setChecked from writing this row's state into
            // the position the recycled row showed before.
            chkBox.setOnCheckedChangeListener(null);
            chkBox.setChecked(gallery.selection[position]);
            chkBox.setOnCheckedChangeListener(
                    new CompoundButton.OnCheckedChangeListener() {
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            try {
                                // The listener captures this call's position, so a toggle writes
                                // to the slot of the row shown now.
                                gallery.selection[position] = isChecked;
                            } catch (NullPointerException ignored) {}
                        }
                    });
            // Thumbnails alternate between a background task and inline decoding. The tag names
            // the position that the row shows.
            imgview.setTag(position);
            if (busy) {
                busy = false;
                ThumbnailLoader loader = new ThumbnailLoader(imgview);
                loader.execute(new Integer[]{position});
            } else {
                busy = true;
                Bitmap thumbBitmap = Bitmap.createScaledBitmap(
                        BitmapFactory.decodeFile(files[position].getAbsolutePath()), 100, 160, false);
                imgview.setImageBitmap(thumbBitmap);
            }
        } catch (NullPointerException | ArrayIndexOutOfBoundsException | OutOfMemoryError ignored) {}

        return view;
    }
}
