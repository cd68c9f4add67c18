/*
 * Shows a star-rating dialog that routes users by score. One to three stars reveal a feedback box
 * whose text goes to Utils.contactUs, while four or five stars hide the box and send the user to
 * Utils.rateUs. The rating listener sets isSendReview and the button text, and onClick reads that
 * flag to pick the path. The cancel button dismisses the instance stored in
 * MainActivity.ratingDialog and, when isFinish is true, also finishes the host activity, so the
 * same dialog can act as an exit prompt.
 */
package com.caltelio.statusdownloader.utilities;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.caltelio.statusdownloader.R;
import com.caltelio.statusdownloader.activity.MainActivity;

public class RatingDialog extends Dialog implements
        android.view.View.OnClickListener {

    public Activity activity;
    AlertDialog.Builder builder;
    /**
     * When true, the cancel button reads Exit, and closing the dialog also finishes the activity.
     */
    private boolean isFinish;
    private RatingBar rbRatingBar;
    private EditText etFeedback;
    private TextView tvRatingScale;
    /**
     * False until a rating of four or more is chosen, so feedback is the default path.
     */
    private boolean isSendReview;
    private TextView tvSendFeedback;
    private TextView tvCancel;
    Dialog dialog;

    public RatingDialog(Activity a, boolean isFinish) {
        super(a);
        this.activity = a;
        this.isFinish = isFinish;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_rating);

        builder = new AlertDialog.Builder(activity);
        builder.setView(R.layout.dialog_rating);
        dialog = builder.create();

        rbRatingBar = findViewById(R.id.dr_ratingBar);
        tvRatingScale = findViewById(R.id.dr_tvRatingScale);
        etFeedback = findViewById(R.id.dr_etFeedback);
        tvSendFeedback = findViewById(R.id.dr_tvSendFeedback);
        tvCancel = findViewById(R.id.dr_tvCancel);
        tvSendFeedback.setOnClickListener(this);
        tvCancel.setOnClickListener(this);

        // The feedback box starts hidden and the send label gray until a star is chosen; the
        // listener below changes both.
        etFeedback.setVisibility(View.GONE);
        tvSendFeedback.setTextColor(activity.getResources().getColor(R.color.gray));
        if (isFinish) {
            tvCancel.setText("Exit");
        } else {
            tvCancel.setText("Cancel");
        }

        // Low ratings ask for written feedback, high ratings lead to a store review
        rbRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean b) {
                // This numeric text is replaced at once, because the rating is truncated to an
                // int: 3.5 falls into case 3 and shows "Good", while 0.5 falls into the default
                // and blanks the label.
                tvRatingScale.setText(String.valueOf(rating));
                // Any change, even back to zero, colours the send label as active.
                tvSendFeedback.setTextColor(activity.getResources().getColor(R.color.colorPrimaryDark));
                switch ((int) ratingBar.getRating()) {
                    case 1:
                        tvRatingScale.setText("Very bad");
                        etFeedback.setVisibility(View.VISIBLE);
                        tvSendFeedback.setText("Send Feedback");
                        isSendReview = false;
                        break;
                    case 2:
                        tvRatingScale.setText("Need some improvement");
                        etFeedback.setVisibility(View.VISIBLE);
                        tvSendFeedback.setText("Send Feedback");
                        isSendReview = false;
                        break;
                    case 3:
                        tvRatingScale.setText("Good");
                        etFeedback.setVisibility(View.VISIBLE);
                        tvSendFeedback.setText("Send Feedback");
                        isSendReview = false;
                        break;
                    case 4:
                        tvRatingScale.setText("Great");
                        etFeedback.setVisibility(View.GONE);
                        tvSendFeedback.setText("Send Review");
                        isSendReview = true;
                        break;
                    case 5:
                        tvRatingScale.setText("Awesome. I love it");
                        etFeedback.setVisibility(View.GONE);
                        tvSendFeedback.setText("Send Review");
                        isSendReview = true;
                        break;
                    // A zero rating only blanks the label, leaving isSendReview and the feedback
                    // box as they were.
                    default:
                        tvRatingScale.setText("");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dr_tvSendFeedback:
                // Checked first, so a four- or five-star rating goes to the review without needing
                // any text.
                if (isSendReview) {
                    Utils.rateUs(activity);
                } else if (rbRatingBar.getRating() <= 0) {
                    Toast.makeText(activity, "Please select rating star", Toast.LENGTH_SHORT).show();
                } else if (etFeedback.getText().toString().isEmpty()) {
                    Toast.makeText(activity, "Please fill in feedback text box", Toast.LENGTH_LONG).show();
                } else {
                    // The recipient comes from the contact_us_email string resource.
                    Utils.contactUs(activity, activity.getString(R.string.contact_us_email), etFeedback.getText().toString());
                    etFeedback.setText("");
                    // Resetting goes through the listener's default branch, so a second tap hits
                    // the no-rating toast instead of resending the same text.
                    rbRatingBar.setRating(0);
                    Toast.makeText(activity, "Thank you for sharing your feedback", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.dr_tvCancel:
                // Dismisses the dialog held in MainActivity's static field rather than this
                // instance directly, so that field has to refer to this dialog.
                MainActivity.ratingDialog.dismiss();
                if (isFinish) {
                    activity.finish();
                }
                break;
        }
    }
}
