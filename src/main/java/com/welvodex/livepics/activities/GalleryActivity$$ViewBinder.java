/*
 * Binds GalleryActivity's layout views to its fields and click handlers, after the base binder has
 * bound the inherited ones. bind looks each id up in source and casts it where the field has a
 * narrower type than View. It attaches click listeners to the refresh, filters and options buttons
 * and to the new-images overlay. unbind nulls every field that bind set. Both methods call super
 * first, so base-class bindings come before the gallery-specific ones in both directions.
 */
package com.welvodex.livepics.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.welvodex.livepics.R;

public class GalleryActivity$$ViewBinder<T extends com.welvodex.livepics.activities.GalleryActivity> extends BaseActivity$$ViewBinder<T> {
  /**
   * findRequiredView fails with an error naming the field when an id is absent from source, so
   * every id here must exist in the layout. The quoted description is used only in that error
   * message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.gallery_root, "field 'mGalleryRoot'");
    target.mGalleryRoot = finder.castView(view, R.id.gallery_root, "field 'mGalleryRoot'");
    view = finder.findRequiredView(source, R.id.gallery_list, "field 'mGalleryList'");
    target.mGalleryList = finder.castView(view, R.id.gallery_list, "field 'mGalleryList'");
    view = finder.findRequiredView(source, R.id.gallery_empty_container, "field 'mGalleryEmptyContainer'");
    target.mGalleryEmptyContainer = finder.castView(view, R.id.gallery_empty_container, "field 'mGalleryEmptyContainer'");
    view = finder.findRequiredView(source, R.id.gallery_empty_description, "field 'mGalleryEmptyDescription'");
    target.mGalleryEmptyDescription = finder.castView(view, R.id.gallery_empty_description, "field 'mGalleryEmptyDescription'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_container, "field 'mSwipeRefresh'");
    target.mSwipeRefresh = finder.castView(view, R.id.swipe_refresh_container, "field 'mSwipeRefresh'");
    view = finder.findRequiredView(source, R.id.refresh_button, "field 'mRefreshButton' and method 'onRefreshClick'");
    // Fields typed as plain View take the found view directly, so no castView call is needed.
    target.mRefreshButton = view;
    // The debouncing listener ignores further clicks until the first has been handled, so a quick
    // double tap reaches onRefreshClick once rather than starting two refreshes.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onRefreshClick();
        }
      });
    view = finder.findRequiredView(source, R.id.filters_button, "field 'mFiltersButton' and method 'onFiltersClick'");
    target.mFiltersButton = view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onFiltersClick();
        }
      });
    view = finder.findRequiredView(source, R.id.options_button, "field 'mOptionsButton' and method 'onOptionsClick'");
    target.mOptionsButton = view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onOptionsClick();
        }
      });
    view = finder.findRequiredView(source, R.id.gallery_new_images_overlay, "field 'mNewImagesOverlay' and method 'onNewImagesOverlayClick'");
    target.mNewImagesOverlay = view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onNewImagesOverlayClick();
        }
      });
    view = finder.findRequiredView(source, R.id.selected_filter_icon, "field 'mSelectedFilterIcon'");
    target.mSelectedFilterIcon = finder.castView(view, R.id.selected_filter_icon, "field 'mSelectedFilterIcon'");
  }

  /**
   * Takes the same target that was bound. Afterwards the gallery's view fields are null, so
   * activity code that reads them after this point gets null.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mGalleryRoot = null;
    target.mGalleryList = null;
    target.mGalleryEmptyContainer = null;
    target.mGalleryEmptyDescription = null;
    target.mSwipeRefresh = null;
    target.mRefreshButton = null;
    target.mFiltersButton = null;
    target.mOptionsButton = null;
    target.mNewImagesOverlay = null;
    target.mSelectedFilterIcon = null;
  }
}
