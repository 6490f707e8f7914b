/*
 * Rating prompt built around a SmileRating widget. Picking any smiley marks the app as rated in
 * private shared preferences. Smileys 0 to 2 then open an email chooser for feedback, and smileys
 * 3 and 4 open the store listing, with a web fallback; each of these paths dismisses the dialog.
 * Two plain buttons either record the rated flag and close, or just close. launchMarket and
 * sendFeedback are public helpers that reuse the stored activity and optional callback.
 */
package com.privimex.landareacalculator.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.privimex.landareacalculator.R;
import com.hsalf.smilerating.SmileRating;

public class DialogRating extends AlertDialog {
    /**
     * The activity serves as the dialog's context and also supplies the preferences, strings,
     * package name and activity launches.
     */
    private Activity mActivity;
    private View rootView;
    /**
     * May be null; only sendFeedback reads it, and it checks for null first.
     */
    private ExitAppCallBack mExitAppCallBack;

    public DialogRating(Activity activity, ExitAppCallBack exitAppCallBack) {
        super(activity);
        rootView = LayoutInflater.from(activity).inflate(R.layout.dialog_rating_app, null);
        setView(rootView);
        mActivity = activity;
        mExitAppCallBack = exitAppCallBack;
        initViews();
    }

    private void initViews() {
        SmileRating smileRating = rootView.findViewById(R.id.smile_rating);
        smileRating.setOnSmileySelectionListener(new SmileRating.OnSmileySelectionListener() {
            @Override
            public void onSmileySelected(int smiley, boolean reselected) {
                // Written before the switch, so the flag is set even if the chosen intent fails or
                // the value matches no case. apply() saves asynchronously, and reselected is
                // ignored, so reselecting repeats the whole path.
                mActivity.getSharedPreferences("COMPP_PASS", Context.MODE_PRIVATE).edit().putBoolean("RATED_IN_STORE", true).apply();
                // Cases 0, 1 and 2 build identical feedback emails, and cases 3 and 4 build
                // identical store intents; any other value only sets the flag.
                switch (smiley) {
                    case 0:
                        Intent emailIntent = new Intent(Intent.ACTION_SEND);
                        // The message/rfc822 type limits the chooser to apps that handle email
                        // messages.
                        emailIntent.setType("message/rfc822");
                        emailIntent.putExtra(Intent.EXTRA_EMAIL,
                                new String[]{"feedback@app.example"});
                        emailIntent.putExtra(Intent.EXTRA_SUBJECT,
                                mActivity.getString(R.string.send_feedback));
                        // The body is prefilled with the app name, the version label and a
                        // hard-coded version string, followed by a blank line for the user's text.
                        emailIntent.putExtra(Intent.EXTRA_TEXT, mActivity.getResources()
                                .getString(R.string.app_name) + "\n" + mActivity.getString(R.string.version) + "1.0.5"
                                + "\n\n");
                        try {
                            mActivity.startActivity(
                                    Intent.createChooser(emailIntent, mActivity.getString(R.string.send_email)));
                        } catch (ActivityNotFoundException ex) {
                            Toast.makeText(mActivity,
                                    "There are no email clients installed.",
                                    Toast.LENGTH_SHORT).show();
                        }
                        // Dismissed whether or not the chooser started.
                        dismiss();
                        break;
                    case 1:
                        Intent intentFeedback = new Intent(Intent.ACTION_SEND);
                        intentFeedback.setType("message/rfc822");
                        intentFeedback.putExtra(Intent.EXTRA_EMAIL,
                                new String[]{"feedback@app.example"});
                        intentFeedback.putExtra(Intent.EXTRA_SUBJECT,
                                mActivity.getString(R.string.send_feedback));
                        intentFeedback.putExtra(Intent.EXTRA_TEXT, mActivity.getResources()
                                .getString(R.string.app_name) + "\n" + mActivity.getString(R.string.version) + "1.0.5"
                                + "\n\n");
                        try {
                            mActivity.startActivity(
                                    Intent.createChooser(intentFeedback, mActivity.getString(R.string.send_email)));
                        } catch (ActivityNotFoundException ex) {
                            Toast.makeText(mActivity,
                                    "There are no email clients installed.",
                                    Toast.LENGTH_SHORT).show();
                        }
                        dismiss();
                        break;
                    case 2:
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("message/rfc822");
                        intent.putExtra(Intent.EXTRA_EMAIL,
                                new String[]{"feedback@app.example"});
                        intent.putExtra(Intent.EXTRA_SUBJECT,
                                mActivity.getString(R.string.send_feedback));
                        intent.putExtra(Intent.EXTRA_TEXT, mActivity.getResources()
                                .getString(R.string.app_name) + "\n" + mActivity.getString(R.string.version) + "1.0.5"
                                + "\n\n");
                        try {
                            mActivity.startActivity(
                                    Intent.createChooser(intent, mActivity.getString(R.string.send_email)));
                        } catch (ActivityNotFoundException ex) {
                            Toast.makeText(mActivity,
                                    "There are no email clients installed.",
                                    Toast.LENGTH_SHORT).show();
                        }
                        dismiss();
                        break;
                    case 3:
                        // The market: scheme targets an installed store app. The flags keep it out
                        // of the back history and open it as a separate task document.
                        Uri uri = Uri.parse("market://details?id=" + mActivity.getPackageName());
                        Intent intentMarket = new Intent(Intent.ACTION_VIEW, uri);
                        intentMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        try {
                            mActivity.startActivity(intentMarket);
                        } catch (ActivityNotFoundException e) {
                            // Falls back to the store's web page when nothing handles the market:
                            // scheme.
                            mActivity.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id=" + mActivity.getPackageName())));
                        }
                        dismiss();
                        break;
                    case 4:
                        Uri uriStore = Uri.parse("market://details?id=" + mActivity.getPackageName());
                        Intent intentStore = new Intent(Intent.ACTION_VIEW, uriStore);
                        intentStore.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        try {
                            mActivity.startActivity(intentStore);
                        } catch (ActivityNotFoundException e) {
                            mActivity.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id=" + mActivity.getPackageName())));
                        }
                        dismiss();
                        break;
                }
            }
        });

        TextView rateLat = (TextView) rootView.findViewById(R.id.btn_ask);
        rateLat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the app as rated and closes, without launching any intent.
                mActivity.getSharedPreferences("COMPP_PASS", Context.MODE_PRIVATE).edit().putBoolean("RATED_IN_STORE", true).apply();
                dismiss();
            }
        });

        TextView rateLat1 = (TextView) rootView.findViewById(R.id.btn_remid);
        rateLat1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without touching preferences, so RATED_IN_STORE keeps its previous value.
                dismiss();
            }
        });
    }

    /**
     * Uses the same market-then-web fallback as cases 3 and 4, but with an https link and no extra
     * intent flags, and it does not dismiss the dialog.
     */
    public void launchMarket() {
        Uri uri = Uri.parse("market://details?id=" + mActivity.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            mActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            uri = Uri.parse("https://play.google.com/store/apps/details?id="
                    + mActivity.getPackageName());
            intent = new Intent(Intent.ACTION_VIEW, uri);
            mActivity.startActivity(intent);
        }
    }

    /**
     * Shows a thank-you toast, then asks the callback, if one was given, to exit the app; the
     * dialog itself stays open.
     */
    public void sendFeedback() {
        Toast.makeText(mActivity, "Thanks you!", Toast.LENGTH_SHORT).show();
        if (mExitAppCallBack != null) {
            mExitAppCallBack.exitApp();
        }
    }
}
