/*
 * Sizes gallery images and loads pictures through the application's shared Picasso instance.
 * getGallerySubjectWidth subtracts a margin on each side from the display width. Each load method
 * requests RGB_565 bitmaps at high priority and logs through Timber when loading fails.
 * loadSubjectWithPicasso also resizes and uses a local file instead of the remote URL when a path
 * is set.
 */
package com.welvodex.livepics.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.DimenRes;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.ImageView;

import com.welvodex.livepics.application.WSwipeApplication;
import com.welvodex.livepics.persistence.models.SubjectPhoto;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;

import timber.log.Timber;

public class ImageUtils {

	public static int getGallerySubjectWidth(Context aContext, @DimenRes int marginDimenId) {
		// getDimension already returns pixels and COMPLEX_UNIT_PX leaves the value unchanged, so
		// px is the margin in pixels.
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, aContext.getResources().getDimension(marginDimenId), aContext.getResources().getDisplayMetrics());
		// The doubled margin is truncated: a 1080px display with a 16.5px margin gives 1080 -
		// (int)33.0 = 1047.
		return DeviceUtils.getDisplayWidth(aContext) - (int) (px * 2);
	}

    public static void loadFeedPictureWithPicasso(final String pictureUrl, ImageView imageView) {
        // RGB_565 stores two bytes per pixel with no alpha channel, half of ARGB_8888, so
        // transparent parts of an image lose their transparency.
        WSwipeApplication.getAppInstance()
                .getPicassoInstance()
                .load(pictureUrl)
                .config(Bitmap.Config.RGB_565)
                .priority(Picasso.Priority.HIGH)
                .into(imageView, new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError() {
                        Timber.e("Picasso onError can not load icon: %s", pictureUrl);
                    }
                });
    }

	public static void loadSubjectWithPicasso(SubjectPhoto subjectPhoto, int width, int height, ImageView into) {
		// A null or empty local path falls back to the photo URL; any other path is loaded as a
		// File.
		if(TextUtils.isEmpty(subjectPhoto.getLocalPath())) {
			// resize on its own scales to exactly width by height, so the aspect ratio can change.
			WSwipeApplication.getAppInstance()
					.getPicassoInstance()
					.load(subjectPhoto.getPhotoUrl())
					.resize(width, height)
					.config(Bitmap.Config.RGB_565)
					.priority(Picasso.Priority.HIGH)
					.into(into, new Callback() {

						@Override
						public void onSuccess() {
						}

						@Override
						public void onError() {
							Timber.e("Picasso onError can not load subject");
						}
					});
		} else {
			WSwipeApplication.getAppInstance()
					.getPicassoInstance()
					.load(new File(subjectPhoto.getLocalPath()))
					.resize(width, height)
					.config(Bitmap.Config.RGB_565)
					.priority(Picasso.Priority.HIGH)
					.into(into, new Callback() {

						@Override
						public void onSuccess() {
						}

						@Override
						public void onError() {
							Timber.e("Picasso onError can not load subject");
						}
					});
		}
	}
	
	public static void loadPartnerIconWithPicasso(final String logoUrl, ImageView imageView) {
		WSwipeApplication.getAppInstance()
		.getPicassoInstance()
		.load(logoUrl)
		.config(Bitmap.Config.RGB_565)
		.priority(Picasso.Priority.HIGH)
		.into(imageView, new Callback() {

            @Override
            public void onSuccess() {

            }
            
            @Override
            public void onError() {
                Timber.e("Picasso onError can not load icon");
            }
        });
	}
	
}
