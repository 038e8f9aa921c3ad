/*
 * Shows one stored subject photo full screen, with its creator, description, partner icon and
 * relative creation time. onCreate reads the "selectedSubjectId" extra, fetches the subject from
 * SubjectsManager, and then runs initViews to fill and size the views, followed by initAnimations
 * to build the slide animations. Tapping the photo slides the back button and footer out or in,
 * and mControlsVisible records which way the next tap goes. Tapping the footer opens the subject's
 * link.
 */
package com.welvodex.livepics.activities;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.welvodex.livepics.R;
import com.welvodex.livepics.persistence.models.Partner;
import com.welvodex.livepics.persistence.models.PartnerSkin;
import com.welvodex.livepics.persistence.models.SubjectPhoto;
import com.welvodex.livepics.tools.subject.SubjectsManager;
import com.welvodex.livepics.utils.AnimUtils;
import com.welvodex.livepics.utils.ImageUtils;
import com.welvodex.livepics.utils.LinkUtils;

import java.util.Date;

import org.ocpsoft.prettytime.PrettyTime;

import timber.log.Timber;

/**
 * Shows fullscreen subject
 */
public class SubjectFullscreenActivity extends BaseActivity {
    @Bind(R.id.fullscreen_subject_photo)
    ImageView mFullscreenSubjectPhoto;

    @Bind(R.id.partner_icon)
    ImageView mPartnerIcon;

    @Bind(R.id.partner_name)
    TextView mPartnerName;

    @Bind(R.id.subject_desc)
    TextView mSubjectDesc;

    @Bind(R.id.creation_date)
    TextView mCreationDate;

    @Bind(R.id.back_button)
    View mBackButton;

    @Bind(R.id.fullscreen_footer)
    View mFooter;

    private Animation mSlideOutTopAnim;
    private Animation mSlideOutBottomAnim;
    private Animation mSlideInTopAnim;
    private Animation mSlideInBottomAnim;

    private SubjectsManager mSubjectsManager;

    private PrettyTime mPrettyTimeFormatter;

    /**
     * Subject shown in fullscreen
     */
    private SubjectPhoto mSubjectPhoto;

    /**
     * This flag is only set true in initViews when a subject exists, so with no subject the first
     * tap runs the slide-in pair.
     */
    private boolean mControlsVisible;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_subject_fullscreen;
    }

    @Override
    protected void initViews() {
        // When no subject was found, every view keeps its layout defaults and no image is loaded.
        if (mSubjectPhoto != null) {
            mControlsVisible = true;

            mPartnerName.setText(mSubjectPhoto.getCreator());
            mPartnerName.setTextColor(ContextCompat.getColor(this, R.color.text_light));

            mSubjectDesc.setText(mSubjectPhoto.getDescription());
            mSubjectDesc.setTextColor(ContextCompat.getColor(this, R.color.text_light));

            Partner partner = mSubjectPhoto.getPartner();
            if (partner != null) {
                PartnerSkin skin = partner.getSkin();
                if (skin != null) {
                    // Color.parseColor throws IllegalArgumentException if the skin's primary
                    // string is not a valid color.
                    setStatusBarColor(Color.parseColor(skin.getPrimary()));
                }
                // The filter is cleared first so that the multiply tint from the skin branch
                // applies only to the white fallback logo.
                mPartnerIcon.clearColorFilter();
                if (partner.hasLogo()) {
                    ImageUtils.loadPartnerIconWithPicasso(partner.getLogo(), mPartnerIcon);
                } else if (skin != null) {
                    mPartnerIcon.setImageResource(R.drawable.icon_wswipe_logo_outer_white);
                    // A MULTIPLY filter on a white drawable turns it into the skin's primary
                    // color.
                    mPartnerIcon.setColorFilter(Color.parseColor(skin.getPrimary()), PorterDuff.Mode.MULTIPLY);
                } else {
                    // Without a logo or a skin, the icon is chosen by partner id, and any other id
                    // gets the orange app logo.
                    if (partner.getPartnerId().equals("Facebook")) {
                        mPartnerIcon.setImageResource(R.drawable.icon_facebook_orange);
                    } else if (partner.getPartnerId().equals("Instagram")) {
                        mPartnerIcon.setImageResource(R.drawable.icon_instagram_orange);
                    } else {
                        mPartnerIcon.setImageResource(R.drawable.icon_wswipe_logo_outer_orange);
                    }
                }
            }

            Date subjectCreated = mSubjectPhoto.getCreated();
            if (subjectCreated != null && mPrettyTimeFormatter != null) {
                mCreationDate.setText(mPrettyTimeFormatter.format(subjectCreated));
                mCreationDate.setTextColor(ContextCompat.getColor(this, R.color.text_light));
            }

            int height = mSubjectPhoto.getHeight();
            int width = mSubjectPhoto.getWidth();

            // For example, a 1000x1500 photo gives 1.5, so a 720 px gallery width sizes the view
            // to 720x1080.
            double aspectRatio = (double) height / width;

            int galleryWidth = ImageUtils.getGallerySubjectWidth(this, R.dimen.dim_0dp);
            mFullscreenSubjectPhoto.getLayoutParams().height = (int) (galleryWidth * aspectRatio);
            mFullscreenSubjectPhoto.getLayoutParams().width = galleryWidth;

            // The request is capped at the photo's own width, so a 500x750 photo is loaded at
            // 500x750 while the view stays 720x1080.
            int galleryImageWidth = Math.min(galleryWidth, width);
            int galleryImageHeight = (int) (galleryImageWidth * aspectRatio);
            ImageUtils.loadSubjectWithPicasso(mSubjectPhoto, galleryImageWidth, galleryImageHeight, mFullscreenSubjectPhoto);
        }
    }

    private void initAnimations() {
        // The animations target mBackButton and mFooter, so this must run after those fields are
        // bound.
        mSlideOutTopAnim = AnimUtils.getSlideOutTopAnimation(this, mBackButton);
        mSlideOutBottomAnim = AnimUtils.getSlideOutBottomAnimation(this, mFooter);
        mSlideInTopAnim = AnimUtils.getSlideInTopAnimation(this, mBackButton);
        mSlideInBottomAnim = AnimUtils.getSlideInBottomAnimation(this, mFooter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mSubjectsManager = SubjectsManager.getInstance();
        mPrettyTimeFormatter = new PrettyTime();


        if (getIntent().hasExtra("selectedSubjectId")) {
            String activeSubjectId = getIntent().getStringExtra("selectedSubjectId");
            // A null or empty id leaves mSubjectPhoto null.
            if (activeSubjectId != null && !activeSubjectId.equals("")) {
                mSubjectPhoto = mSubjectsManager.getSubjectById(activeSubjectId);
            }
        }

        if (mSubjectPhoto == null) {
            // The error is only logged; the activity stays open with empty views.
            Timber.e("Error: no such subject in DB!");
        }

        initViews();
        initAnimations();
    }

    @OnClick(R.id.fullscreen_footer)
    public void onFooterClick() {
        if (mSubjectPhoto != null) {
            LinkUtils.visitLink(this, mSubjectPhoto.getLink());
        }
    }

    @OnClick(R.id.fullscreen_subject_photo)
    public void onSubjectPhotoClick() {
        // The view has to flip the flag here so that the next tap runs the opposite pair of
        // animations.
        if (mControlsVisible) {
            mControlsVisible = false;
            mBackButton.startAnimation(mSlideOutTopAnim);
            mFooter.startAnimation(mSlideOutBottomAnim);
        } else {
            mControlsVisible = true;
            mBackButton.startAnimation(mSlideInTopAnim);
            mFooter.startAnimation(mSlideInBottomAnim);
        }
    }


    private void setStatusBarColor(int color) {
        // Window.setStatusBarColor exists only from Lollipop, so older versions keep their default
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(color);
        }
    }
}
