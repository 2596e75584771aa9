/*
 * Stand-in for PhotoPicker (me.iwf.photopicker, not served): one picture at a time, from the
 * current item; a tap shows the next.
 */
package me.iwf.photopicker;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class PhotoPagerActivity extends Activity {
    ImageView image;
    int current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ArrayList<String> photos = getIntent().getStringArrayListExtra("photos");
        current = getIntent().getIntExtra("current_item", 0);
        image = new ImageView(this);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap steps forward and wraps round; the library's pager swipes instead, and
                // has a delete option, which is absent here.
                current = (current + 1) % photos.size();
                Glide.with(PhotoPagerActivity.this).load(photos.get(current)).into(image);
            }
        });
        setContentView(image);
        Glide.with(this).load(photos.get(current)).into(image);
    }
}
