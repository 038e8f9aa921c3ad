/*
 * Opens a share chooser that invites people to install the app from its store listing. The main
 * intent is typed as email, and every other app that handles plain-text sends is added as a
 * labeled extra target with its own copy of the text. The chooser is started from the application
 * context, which is why it needs a new task.
 */
package com.welvodex.livepics.utils;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.text.Html;
import android.util.Log;

import com.welvodex.livepics.R;
import com.welvodex.livepics.application.WSwipeApplication;

import java.util.ArrayList;
import java.util.List;

public class ShareUtils {

    public static void invite(){
        Resources res=WSwipeApplication.getContext().getResources();
        // The leading space separates the link from the share text it is appended to.
        String url=" https://play.google.com/store/apps/details?id=com.welvodex.wswipe";
        String shareBody=res.getString(R.string.share_text)+url;

        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        // The main intent gets the text as HTML-parsed styled text, while the extra targets below
        // get the raw shareBody string.
        sharingIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(shareBody));
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, res.getString(R.string.share_text_subject));
        sharingIntent.setType("message/rfc822");

        PackageManager pm = WSwipeApplication.getContext().getPackageManager();
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");

        Intent openInChooser;
        LabeledIntent[] extraIntents;

        // When no single default handler resolves, defaultMailPkgName is null, equals(null) is
        // false, and no candidate is skipped below.
        ResolveInfo defaultMailInfo = pm.resolveActivity(sharingIntent,PackageManager.MATCH_DEFAULT_ONLY);
        String defaultMailPkgName = defaultMailInfo != null ? defaultMailInfo.activityInfo.packageName : null;

        // Candidates come from a plain text/plain send, not from the email-typed intent, so
        // messaging and social apps are included.
        List<ResolveInfo> resInfo = pm.queryIntentActivities(sendIntent, 0);
        List<LabeledIntent> intentList = new ArrayList<LabeledIntent>();
        for (int i = 0; i < resInfo.size(); i++) {
            // Extract the label and repackage it in a LabeledIntent
            ResolveInfo ri = resInfo.get(i);
            String packageName = ri.activityInfo.packageName;
            // Debug log of every candidate app and its resolve info.
            Log.d("horr","app: "+packageName+" ri = "+ri.toString());

            // The default mail app is already the chooser's own target
            if(!packageName.equals(defaultMailPkgName)) {
                if(packageName.contains("android.email")){
                    // An android.email package is not added as an extra; it pins the main intent
                    // to that package, and if several match, the last one in the list wins.
                    sharingIntent.setPackage(packageName);
                }
                else {
                    Intent targetIntent = new Intent();
                    // An explicit component makes each extra open exactly that activity rather
                    // than going through resolution again.
                    targetIntent.setComponent(new ComponentName(packageName,ri.activityInfo.name));
                    targetIntent.setAction(Intent.ACTION_SEND);
                    targetIntent.setType("text/plain");
                    // Every branch puts the same text; only the Gmail branch also adds a subject
                    // and switches the type to message/rfc822.
                    if(packageName.contains("twitter")) {
                        targetIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    } else if(packageName.contains("facebook")) {
                        targetIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    } else if(packageName.contains("mms")) {
                        targetIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    } else if(packageName.contains("android.gm")) {
                        // google mail
                        targetIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                        targetIntent.putExtra(Intent.EXTRA_SUBJECT, res.getString(R.string.share_text_subject));
                        targetIntent.setType("message/rfc822");
                    }
                    else {
                        targetIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    }

                    // Label and icon are loaded from the resolve info so that the chooser shows
                    // each extra under its app's own name.
                    intentList.add(new LabeledIntent(targetIntent, packageName, ri.loadLabel(pm), ri.icon));

                }
            }

        }

        extraIntents = intentList.toArray( new LabeledIntent[ intentList.size() ]);

        openInChooser = Intent.createChooser(sharingIntent, res.getString(R.string.share_chooser_text));
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, or
        // startActivity throws.
        openInChooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Add the other share targets as extra intents
        openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);

        // The chooser lists the extra intents next to the email target; with no extras it shows
        // only the targets of the main intent.
        WSwipeApplication.getContext().startActivity(openInChooser);
    }


}
