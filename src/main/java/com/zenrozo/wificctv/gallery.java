/*
 * Lists the images saved in the "CCTV Images" folder on external storage in a grid, and lets the
 * user open one full screen, step through them with vertical swipes, select all, delete or share.
 * onResume checks the storage permissions on API 23 and up, creates the folder and starts
 * FileListTask. That task rebuilds files, the static selection array and the adapter in the
 * background, then shows either the grid or the empty message. The touch handler, confirmDelete
 * and shareSelected all read files, selection, currentIndex and viewing. While viewing is true,
 * delete and share act on the image on screen instead of on the selection.
 */
package com.zenrozo.wificctv;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import app.ui.DeleteConfirmListener;
import app.ui.DismissDialogListener;
import app.ui.GalleryAdapter;
import app.ui.GalleryDismissListener;
import app.ui.GalleryPermissionListener;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class gallery extends Activity {

    /**
     * Saved images in the order listFiles returned them; null until the first refresh, and indexes
     * line up with selection.
     */
    public File[] files;


    /**
     * Position in files of the image shown full screen, set on tap and moved by swipes.
     */
    public int currentIndex = 0;
    /**
     * Y position recorded on ACTION_DOWN and compared on ACTION_UP to decide the swipe direction.
     */
    public int touchStartY = 0;

    /**
     * True while the full-screen viewer is open; back closes the viewer instead of the activity,
     * and delete and share use currentIndex.
     */
    public boolean viewing = false;


    public GalleryAdapter adapter;

    /**
     * One flag per entry in files, by the same index; static, so it outlives a single activity
     * instance and is rebuilt on each refresh.
     */
    public static boolean[] selection;

    /**
     * Value every selection flag gets on the next refresh; reset to false once that refresh is
     * shown.
     */
    public boolean selectAll = false;


    public ProgressBar progressBar;
    public GridView gridView;



    public RelativeLayout fullLayout;

    public ImageView fullImage;

    public TextView emptyText;

    public CheckBox selectAllBox;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        //Full screen
        super.onCreate(savedInstanceState);

        // Set before setContentView so the layout is drawn without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);


        setContentView(R.layout.gallery);

        // The completion callback does nothing, and the ad request below goes out without waiting
        // for it.
        MobileAds.initialize(
                this,
                new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {

                    }

                });


        AdView mAdView = findViewById(R.id.adview);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // Cleared because a static array left from an earlier instance would not match this
        // instance's files.
        selection = null;
        emptyText = findViewById(R.id.plztxt);
       progressBar = findViewById(R.id.probarb);
        gridView = findViewById(R.id.grid);

        fullLayout = findViewById(R.id.rvimg);
         fullImage = findViewById(R.id.fullimg);
        ImageButton closFull = findViewById(R.id.close);
        selectAllBox = findViewById(R.id.sltall);
        ImageButton deleteButton = findViewById(R.id.dlt);
        ImageButton shareButton = findViewById(R.id.shr);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // files and selection are null until the first refresh finishes, and a refresh
                // swaps them one after the other, so a press meanwhile shows the retry message
                // instead of crashing.
                try {
                    confirmDelete(gallery.this);
                }catch (NullPointerException | ArrayIndexOutOfBoundsException e){
                    Toast.makeText(gallery.this,getText(R.string.rettry),Toast.LENGTH_LONG).show();
                }

            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    shareFromButton(gallery.this);
                }catch (NullPointerException | ArrayIndexOutOfBoundsException e){
                    Toast.makeText(gallery.this,getText(R.string.rettry),Toast.LENGTH_LONG).show();
                }
            }
        });


        closFull.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //button to close full View

                fullLayout.setVisibility(View.INVISIBLE);
                // Dropping the bitmap lets the decoded full-size image be reclaimed once the
                // viewer is hidden.
                fullImage.setImageBitmap(null);
                viewing = false;

            }
        });

        gridView.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        try {

                            viewing = true;
                            //Start  the full screen
                            fullLayout.setVisibility(View.VISIBLE);
                            // Fades the image in over 500 ms each time a new one is shown.
                            Animation in = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.abc_fade_in);
                            in.setDuration(500);
                            fullImage.startAnimation(in);

                            currentIndex = position;

                            // Decodes the file at full resolution, which is what can raise
                            // OutOfMemoryError; the viewer stays open with viewing true when that
                            // happens.
                            Bitmap bitmap = BitmapFactory.decodeFile(files[position].getAbsolutePath());

                            fullImage.setImageBitmap(bitmap);

                        } catch (OutOfMemoryError e) {

                            Toast.makeText(gallery.this, getString(R.string.rettry), Toast.LENGTH_LONG).show();

                        }

                    }
                }
        );


        fullLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Example: a press at y=100 and a release at y=300 counts as a downward swipe;
                // with 5 files and currentIndex 4, 5 <= 5 holds, so nothing changes.
                int y = Math.round(event.getY());
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchStartY = y;
                        break;
                    case MotionEvent.ACTION_UP:
                        if (y > touchStartY) {
                            //Downward swipe: next image

                            //if no more images
                            if (files.length <= currentIndex + 1) {

                                return true;

                            }

                            currentIndex += 1;

                        } else if (y < touchStartY) {
                            //Upward swipe: previous image
                            if (!(currentIndex - 1 < 0)) {
                                if (files.length > 0){
                                currentIndex -= 1;

                            }else{
                                    return true;
                                }
                            }else{
                                return  true;
                            }


                        } else {
                            //No vertical movement
                            return true;
                        }

                        // Only reached when currentIndex actually moved, so unchanged swipes don't
                        // replay the fade.
                        Animation in = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.abc_fade_in);
                        in.setDuration(500);
                        fullImage.startAnimation(in);
                        // As on tap, a large image that exhausts memory shows the retry message.
                        try {
                            Bitmap bitmap = BitmapFactory.decodeFile(files[currentIndex].getAbsolutePath());
                            fullImage.setImageBitmap(bitmap);
                        } catch (OutOfMemoryError e) {
                            Toast.makeText(gallery.this, getString(R.string.rettry), Toast.LENGTH_LONG).show();
                        }

                        break;
                }


                // Returning true for ACTION_DOWN is what makes Android deliver the matching
                // ACTION_UP here, and it keeps touches from reaching the grid underneath.
                return true;
            }
        });

        selectAllBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                selectAll = isChecked;
                // Rebuilds the whole list with every flag set to isChecked; the "refresh" argument
                // is not read by the task.
                new FileListTask().execute("refresh");
            }
        });

    }

    @Override
    public void onResume() {


        //Updates image list
        //Check permission
        if (Build.VERSION.SDK_INT > 22) {

            // Both permissions are required because the gallery reads images and may also delete
            // them.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                // The folder is created before listing so the task finds a directory even on first
                // use.
                File createpath = new File(Environment.getExternalStorageDirectory() + "/CCTV Images");
                if (!createpath.exists()) {
                    createpath.mkdirs();

                   }


                new FileListTask().execute("refresh");
            } else {
                //if permission not granted
                //Alert dialog
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setCancelable(false);
                AlertDialog alertDialog = builder.create();
                LayoutInflater li = getLayoutInflater();
                View content = li.inflate(R.layout.permissionexp, null);
                alertDialog.setView(content);

                ImageView img = content.findViewById(R.id.img);
                TextView typ = content.findViewById(R.id.typ);
                TextView exp = content.findViewById(R.id.exp);

                Button ok = content.findViewById(R.id.ok);
                Button cancel = content.findViewById(R.id.cancel);

                img.setImageDrawable(getResources().getDrawable(R.drawable.save));
                typ.setText(getString(R.string.storg));
                exp.setText(getString(R.string.storgexp));

                cancel.setOnClickListener(new GalleryDismissListener(this, alertDialog));

                ok.setOnClickListener(new GalleryPermissionListener(this, alertDialog));

                alertDialog.show();
            }
        } else {
            File createpath = new File(Environment.getExternalStorageDirectory() + "/CCTV Images");
            if (!createpath.exists()) {

                createpath.mkdirs();

            }

            new FileListTask().execute("refresh");
        }

        super.onResume();
    }

     /**
      * Inner AsyncTask: doInBackground writes the outer fields off the UI thread, and
      * onPostExecute then applies them to the views on the UI thread.
      */
     public class FileListTask extends AsyncTask<String,Void,Void>{
        @Override
        protected Void doInBackground(String... strings) {
            try {
                //List the saved images
                File path = new File(Environment.getExternalStorageDirectory() + "/CCTV Images/");
                if (path.exists()) {
                    // listFiles gives null for an unreadable folder, so files.length below throws
                    // the NullPointerException handled at the end.
                    files = path.listFiles();
                    selection = new boolean[files.length];

                    // Every file starts unselected unless the select-all box requested a full
                    // selection.
                    Arrays.fill(selection, selectAll);

                    if (files.length > 0) {
                        adapter = new GalleryAdapter(gallery.this, files);
                    } else {
                        adapter = null;
                    }
                } else {
                    adapter = null;
                }
            }catch (NullPointerException e){
                // An unreadable folder lists null; the grid shows the empty state, not old images.
                adapter = null;
            }
            return  null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // setAdapter resets the scroll position, so the grid's state is saved first and
            // restored after the new adapter is set.
            Parcelable stateOfGridView = gridView.onSaveInstanceState();
            if (adapter != null) {
                emptyText.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                gridView.setAdapter(adapter);
                if (stateOfGridView != null) {
                    gridView.onRestoreInstanceState(stateOfGridView);
                }
                selectAllBox.setVisibility(View.VISIBLE);


            } else {
                // no images
                emptyText.setVisibility(View.VISIBLE);
                emptyText.setText(getString(R.string.noflsvd));
                // Passing null clears any images the grid was still showing.
                gridView.setAdapter(adapter);
                selectAllBox.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
            }
            // Later refreshes, such as the one from onResume, go back to an empty selection.
            selectAll = false;
        }

    }










    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        //If image is being viewed
        if (viewing) {
            viewing = false;
            fullImage.setImageBitmap(null);

            fullLayout.setVisibility(View.INVISIBLE);
        } else {

            finish();
        }
    }

    @Override
    public void onDestroy() {
        finish();
        super.onDestroy();
    }

    /**
     * Static entry point that receives the activity: it looks for the first selected flag and asks
     * for confirmation if something is selected or the viewer is open. The dialog buttons hand the
     * activity to DeleteConfirmListener and DismissDialogListener.
     */
    public static void confirmDelete(final gallery gallery) {
        boolean haveFilesToDelete = false;
        // Bounded by files.length but indexing the static selection, so a mismatch between the two
        // during a refresh ends in the exception the button handler catches.
        for (int i = 0; i < gallery.files.length; i++) {
            if (selection[i]) {
                //Something is selected
                haveFilesToDelete = true;
                //stop the loop
                i = gallery.files.length;
            }
        }
        if (haveFilesToDelete || gallery.viewing) {
            //Something should be deleted

            //AlertDialog
            AlertDialog.Builder ab = new AlertDialog.Builder(gallery);
            String message = gallery.getString(R.string.downtdlt);
            ab.setTitle(message);
            ab.setPositiveButton(gallery.getString(R.string.dlt), new DeleteConfirmListener(gallery));
            ab.setNegativeButton(gallery.getString(R.string.cancel), new DismissDialogListener(gallery));
            ab.show();

        } else {
            Toast.makeText(gallery, gallery.getString(R.string.noflslt), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Static wrapper so the share button handler can pass the activity in, as confirmDelete does.
     */
    public static void shareFromButton(gallery gallery) {

        gallery.shareSelected();
    }

    /**
     * Builds the share list from the checked files, or from the image on screen while viewing. One
     * file goes out as ACTION_SEND and several as ACTION_SEND_MULTIPLE. Both use FileProvider
     * content URIs, so the receiving app needs the read grant added below. With nothing to share,
     * only a toast is shown.
     */
    public final void shareSelected() {


        ArrayList<File> filesSelected = new ArrayList<>();

        /*Check array or current file*/
        if (!viewing) {
            //Array selected

            for (int i = 0; i < files.length; i++) {
                if (selection[i]) {
                    filesSelected.add(files[i]);
                }
            }
        } else {
            //Just that current file
            if ((files.length > currentIndex) && files[currentIndex].exists()) {
                //file exists
                filesSelected.add(files[currentIndex]);

            }
        }

        // Zero files falls through to the toast, one takes the single-item intent, and two or more
        // take the list intent.
        if (filesSelected.size() > 0) {

            if (filesSelected.size() == 1) {
                Uri uris = null;
                try {
                    String cred = getString(R.string.packname);
                    //One file selected
                    File permitfile = filesSelected.get(0);
                    // The authority string must match a FileProvider declared by the app whose
                    // paths include the images folder.
                    uris = FileProvider.getUriForFile(this, cred, permitfile);

                    Intent share = new Intent();
                    share.setAction(Intent.ACTION_SEND);
                    share.putExtra(Intent.EXTRA_STREAM, uris);
                    share.setType("image/*");
                    // Lets the receiving app read the content URI without holding storage
                    // permission itself.
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // The chooser makes the user pick a target app; with no app that can take it,
                    // the exception is caught and nothing is shown.
                    Intent onepic = Intent.createChooser(share, getString(R.string.shrto));
                    startActivity(onepic);

                } catch (android.content.ActivityNotFoundException ex) {

                }

            } else {

                ArrayList<Uri> uris = null;
                try {
                    String cred = getString(R.string.packname);
                    uris = new ArrayList<Uri>();
                    for (int i = 0; i < filesSelected.size(); i++) {
                        File permitfile = filesSelected.get(i);
                        // One content URI per file, in the same order as filesSelected.
                        uris.add(FileProvider.getUriForFile(this, cred, permitfile));
                    }
                    Intent sharem = new Intent();
                    sharem.setAction(Intent.ACTION_SEND_MULTIPLE);
                    sharem.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                    sharem.setType("image/*");
                    sharem.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Intent mpic = Intent.createChooser(sharem, getString(R.string.shrto));
                    startActivity(mpic);

                } catch (android.content.ActivityNotFoundException ex) {

                }
            }

        } else {

            Toast.makeText(this, getString(R.string.noflslt), Toast.LENGTH_LONG).show();

        }

    }
}
