/*
 * Callback for a tap on a gallery image, receiving the bound subject's id.
 */
package com.welvodex.livepics.ui.adapters.gallery;

public interface GalleryItemClickListener {

    void onGalleryItemClick(String subjectId);
}
