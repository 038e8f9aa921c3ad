/*
 * Writes one downloaded bitmap to the preloaded cache directory as a JPEG named after its subject
 * or ad ID. It then stores that path on the matching database record and reports the file size to
 * PreloadingManager. PreloadedTarget starts each instance on its own thread. If the file already
 * exists, nothing is written or counted.
 */
package com.welvodex.livepics.tools.subject.preloading;

import android.graphics.Bitmap;

import com.welvodex.livepics.application.WSwipeApplication;
import com.welvodex.livepics.persistence.models.CampaignPhoto;
import com.welvodex.livepics.persistence.models.SubjectPhoto;
import com.welvodex.livepics.tools.subject.SubjectsManager;

import java.io.File;
import java.io.FileOutputStream;

import timber.log.Timber;

public class TargetRunnable implements Runnable {

    private Bitmap mBitmap;
    private String mSubjectId;
    private TargetRunnableType mType;

    public TargetRunnable(Bitmap bitmap, String subjectId, TargetRunnableType type) {
        this.mBitmap = bitmap;
        this.mSubjectId = subjectId;
        this.mType = type;
    }

    @Override
    public synchronized void run() {
        // The directory name must match the one PreloadingManager creates at startup.
        File file = new File(WSwipeApplication.getContext().getCacheDir() + File.separator + "wswipe_preloaded_cache" + File.separator + mSubjectId + ".jpg");
        boolean isFileCreated;

        if(!file.exists()) {
            try {
                // createNewFile returns false if another run created the file after the exists
                // check. In that case nothing is written.
                isFileCreated = file.createNewFile();
                if(isFileCreated) {
                    FileOutputStream ostream = new FileOutputStream(file);
                    try {
                        // Quality 100 keeps full JPEG quality. The finally block closes the stream
                        // even if compress throws.
                        mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, ostream);
                    } finally {
                        ostream.close();
                    }

                    // The type chooses whether an ad or a subject record receives the path. Both
                    // lookups use the same ID.
                    if(mType == TargetRunnableType.AD_RUNNABLE) {
                        saveAd(file);
                    } else if(mType == TargetRunnableType.SUBJECT_RUNNABLE) {
                        saveSubject(file);
                    }

                    // This runs after the path is stored. An exception before this point is only
                    // logged, the size is not counted and the file is removed, so a later run
                    // writes it again.
                    PreloadingManager.getInstance().increaseCurrentCacheSize(file.length());
                } else {
                    Timber.e("Cannot create file for preloaded subject.");
                }
            } catch (Exception e) {
                Timber.e(e, "Error while preloading subject");
                file.delete();
            }
        } else {
            Timber.d("Preloaded subject already exists");
        }
    }

    /**
     * If no subject has this ID, the file stays on disk and is still counted by run, but no record
     * points to it.
     */
    private void saveSubject(File file) {
        SubjectPhoto photo = SubjectsManager.getInstance().getSubjectById(mSubjectId);

        if(photo != null) {
            photo.setLocalPath(file.getPath());
            photo.update();
        } else {
            Timber.e("Wrong! Preloading subject for NULL subject !!!");
        }
    }

    private void saveAd(File file) {
        CampaignPhoto campaignPhoto = SubjectsManager.getInstance().getAdById(mSubjectId);

        if(campaignPhoto != null) {
            campaignPhoto.setLocalPath(file.getPath());
            campaignPhoto.update();
        } else {
            Timber.e("Wrong! Preloading subject for NULL ad !!!");
        }
    }

    /**
     * Selects whether the saved path is stored on a subject record or an ad record.
     */
    public enum TargetRunnableType {
        AD_RUNNABLE,
        SUBJECT_RUNNABLE
    }
}
