/*
 * Stand-in for MVPArms (me.jessyan:arms, not served): loads images with Glide (served).
 */
package com.jess.arms.http.imageloader;

import android.content.Context;

import com.bumptech.glide.Glide;

public class ImageLoader {
    public <T extends ImageConfig> void loadImage(Context context, T config) {
        Glide.with(context).load(config.getUrl()).into(config.getImageView());
    }
}
