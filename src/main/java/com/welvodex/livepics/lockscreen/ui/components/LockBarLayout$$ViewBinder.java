/*
 * Copies four child views of the lock bar into the matching fields of a LockBarLayout and clears
 * them again. bind looks each view up by its resource id in the source, casts it to the field's
 * type and assigns it. A missing id makes findRequiredView fail, and the quoted field name is used
 * to describe that view.
 */
package com.welvodex.livepics.lockscreen.ui.components;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.welvodex.livepics.R;

public class LockBarLayout$$ViewBinder<T extends LockBarLayout> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_lock_bar_transparent, "field 'mTransparentLayout'");
    target.mTransparentLayout = finder.castView(view, R.id.id_lock_bar_transparent, "field 'mTransparentLayout'");
    view = finder.findRequiredView(source, R.id.id_bar_lock_website_link, "field 'mWebSiteLinkImageView'");
    target.mWebSiteLinkImageView = finder.castView(view, R.id.id_bar_lock_website_link, "field 'mWebSiteLinkImageView'");
    view = finder.findRequiredView(source, R.id.id_bar_lock_handle_lock_screen, "field 'mCircleImageView'");
    target.mCircleImageView = finder.castView(view, R.id.id_bar_lock_handle_lock_screen, "field 'mCircleImageView'");
    view = finder.findRequiredView(source, R.id.id_bar_lock_unlock, "field 'mUnlockImageView'");
    target.mUnlockImageView = finder.castView(view, R.id.id_bar_lock_unlock, "field 'mUnlockImageView'");
  }

  /**
   * Nulls every bound field, so any later use of these views on the target fails until bind is
   * called again.
   */
  @Override public void unbind(T target) {
    target.mTransparentLayout = null;
    target.mWebSiteLinkImageView = null;
    target.mCircleImageView = null;
    target.mUnlockImageView = null;
  }
}
