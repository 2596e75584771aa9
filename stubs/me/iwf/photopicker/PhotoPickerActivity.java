/*
 * Stand-in for PhotoPicker (me.iwf.photopicker, not served): lists the device's images (newest
 * first), at most MAX_COUNT of them checked; done returns their paths. With SHOW_CAMERA a button
 * takes a photo with the device's camera app instead, and OPEN_CAMERA does so at once; the photo's
 * path is returned.
 */
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;

public class PhotoPickerActivity extends Activity {
    ListView list;
    File photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra("OPEN_CAMERA", false)) {
            takePhoto();
            return;
        }
        final ArrayList<String> paths = new ArrayList<>();
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) paths.add(cursor.getString(0));
        }
        final int maxCount = getIntent().getIntExtra("MAX_COUNT", 9);
        list = new ListView(this);
        list.setChoiceMode(maxCount == 1 ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_MULTIPLE);
        // Rows show each image's path as text, with no thumbnails or folders as in the library's
        // grid; PREVIEW_ENABLED is never read here.
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, paths));
        Button done = new Button(this);
        done.setText("完成");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> selected = new ArrayList<>();
                SparseBooleanArray checked = list.getCheckedItemPositions();
                // Unlike the library, which refuses a check past MAX_COUNT, any number of rows can
                // be checked here. Only the first maxCount in list order are kept: with 2 allowed
                // and rows 0, 3 and 5 checked, rows 0 and 3 return.
                for (int i = 0; i < paths.size() && selected.size() < maxCount; i++) {
                    if (checked.get(i)) selected.add(paths.get(i));
                }
                setResult(RESULT_OK, new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, selected));
                finish();
            }
        });
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(done);
        if (getIntent().getBooleanExtra("SHOW_CAMERA", true)) {
            Button camera = new Button(this);
            camera.setText("拍照");
            camera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    takePhoto();
                }
            });
            root.addView(camera);
        }
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    private void takePhoto() {
        File pictures = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        photo = new File(pictures, "IMG_" + System.currentTimeMillis() + ".jpg");
        Uri output = FileProvider.getUriForFile(this, getPackageName() + ".provider", photo);
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, output)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && photo.exists()) {
            ArrayList<String> taken = new ArrayList<>();
            taken.add(photo.getPath());
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, taken));
            finish();
        } else if (list == null) {
            finish();
        }
    }
}
