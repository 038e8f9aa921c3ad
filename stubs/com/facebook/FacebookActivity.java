package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Stand-in for the Facebook SDK's login screen (not the real one), built in code. It shows a token
 * field and a user id field, prefilled from the starting Intent's EXTRA_TOKEN / EXTRA_USER_ID when
 * present, otherwise with generated values. "Log in" finishes with RESULT_OK and both values as
 * EXTRA_TOKEN / EXTRA_USER_ID (an emptied field is generated again); "Cancel" and back finish
 * with RESULT_CANCELED.
 */
public class FacebookActivity extends Activity {

    /** Result (and optional input) extra: the access token string. */
    public static final String EXTRA_TOKEN = "com.facebook.stub.EXTRA_TOKEN";
    /** Result (and optional input) extra: the user id the token belongs to. */
    public static final String EXTRA_USER_ID = "com.facebook.stub.EXTRA_USER_ID";
    /** Input extra set by LoginManager: the requested permissions. */
    public static final String EXTRA_PERMISSIONS = "com.facebook.stub.EXTRA_PERMISSIONS";

    /** View tags, for finding the views with findViewWithTag. */
    public static final String TAG_TOKEN_FIELD = "facebook_token";
    public static final String TAG_USER_ID_FIELD = "facebook_user_id";
    public static final String TAG_LOGIN_BUTTON = "facebook_login";
    public static final String TAG_CANCEL_BUTTON = "facebook_cancel";

    private EditText mTokenField;
    private EditText mUserIdField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);

        Intent intent = getIntent();
        int padding = (int) (16 * getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(this);
        title.setText("Facebook login (stand-in)");
        root.addView(title);

        ArrayList<String> permissions = intent.getStringArrayListExtra(EXTRA_PERMISSIONS);
        if (permissions != null && !permissions.isEmpty()) {
            TextView permissionsView = new TextView(this);
            permissionsView.setText("Permissions: " + TextUtils.join(", ", permissions));
            root.addView(permissionsView);
        }

        mTokenField = addField(root, "Access token", TAG_TOKEN_FIELD, valueOrGenerated(intent.getStringExtra(EXTRA_TOKEN)));
        mUserIdField = addField(root, "User id", TAG_USER_ID_FIELD, valueOrGenerated(intent.getStringExtra(EXTRA_USER_ID)));

        Button loginButton = new Button(this);
        loginButton.setText("Log in");
        loginButton.setTag(TAG_LOGIN_BUTTON);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithLogin();
            }
        });
        root.addView(loginButton);

        Button cancelButton = new Button(this);
        cancelButton.setText("Cancel");
        cancelButton.setTag(TAG_CANCEL_BUTTON);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        root.addView(cancelButton);

        setContentView(root);
    }

    private EditText addField(LinearLayout root, String label, String tag, String value) {
        TextView labelView = new TextView(this);
        labelView.setText(label);
        root.addView(labelView);

        EditText field = new EditText(this);
        field.setSingleLine(true);
        field.setTag(tag);
        field.setText(value);
        root.addView(field);
        return field;
    }

    private void finishWithLogin() {
        Intent data = new Intent();
        data.putExtra(EXTRA_TOKEN, valueOrGenerated(mTokenField.getText().toString().trim()));
        data.putExtra(EXTRA_USER_ID, valueOrGenerated(mUserIdField.getText().toString().trim()));
        setResult(RESULT_OK, data);
        finish();
    }

    private static String valueOrGenerated(String value) {
        return TextUtils.isEmpty(value) ? UUID.randomUUID().toString().replace("-", "") : value;
    }
}
