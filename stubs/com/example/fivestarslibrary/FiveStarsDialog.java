/*
 * A small working replacement for the five-star rating dialog library, which is not served here,
 * written from its callers in this app (MainActivity.rate, MainMenu.rate).
 */
package com.example.fivestarslibrary;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

/**
 * Asks for a rating from 1 to 5 stars. A rating above the upper bound goes to the review listener
 * (and, in force mode, to the store page); one at or below it goes to the negative review
 * listener. "Later" sets laterclickedok in the "laterclicked" preferences; "never" or a rating sets
 * dis in the "hasRunBefore_appIntro" preferences.
 */
public class FiveStarsDialog implements DialogInterface.OnClickListener {

    private static final String PREFS = "fivestarsdialog";
    private static final String SHOW_COUNT = "showCount";

    private final Context context;
    private final String supportEmail;
    private String titleText;
    private String rateText;
    private String positiveButtonText = "OK";
    private String negativeButtonText = "Later";
    private String neverButtonText = "Never";
    private boolean forceMode;
    private int starColor = Color.YELLOW;
    private int upperBound = 4;
    private ReviewListener reviewListener;
    private NegativeReviewListener negativeReviewListener;
    private RatingBar ratingBar;

    public FiveStarsDialog(Context context, String supportEmail) {
        this.context = context;
        this.supportEmail = supportEmail;
    }

    public FiveStarsDialog setRateText(String rateText) {
        this.rateText = rateText;
        return this;
    }

    public FiveStarsDialog setTitleText(String titleText) {
        this.titleText = titleText;
        return this;
    }

    public FiveStarsDialog setForceMode(boolean forceMode) {
        this.forceMode = forceMode;
        return this;
    }

    public FiveStarsDialog setStarColor(int starColor) {
        this.starColor = starColor;
        return this;
    }

    public FiveStarsDialog setUpperBound(int upperBound) {
        this.upperBound = upperBound;
        return this;
    }

    public FiveStarsDialog setNeverButtonText(String neverButtonText) {
        this.neverButtonText = neverButtonText;
        return this;
    }

    public FiveStarsDialog setNegativeButtonText(String negativeButtonText) {
        this.negativeButtonText = negativeButtonText;
        return this;
    }

    public FiveStarsDialog setPositiveButtonText(String positiveButtonText) {
        this.positiveButtonText = positiveButtonText;
        return this;
    }

    public FiveStarsDialog setReviewListener(ReviewListener reviewListener) {
        this.reviewListener = reviewListener;
        return this;
    }

    public FiveStarsDialog setNegativeReviewListener(NegativeReviewListener negativeReviewListener) {
        this.negativeReviewListener = negativeReviewListener;
        return this;
    }

    /**
     * Counts this call and shows the dialog from the numberOfAccess-th call on.
     */
    public void showAfter(int numberOfAccess) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        int count = prefs.getInt(SHOW_COUNT, 0) + 1;
        prefs.edit().putInt(SHOW_COUNT, count).apply();
        if (count >= numberOfAccess) {
            show();
        }
    }

    private void show() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(40, 20, 40, 0);
        TextView text = new TextView(context);
        text.setText(rateText);
        layout.addView(text);
        ratingBar = new RatingBar(context);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1);
        ratingBar.setProgressTintList(ColorStateList.valueOf(starColor));
        layout.addView(ratingBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        new AlertDialog.Builder(context)
                .setTitle(titleText)
                .setView(layout)
                .setPositiveButton(positiveButtonText, this)
                .setNegativeButton(negativeButtonText, this)
                .setNeutralButton(neverButtonText, this)
                .show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            int stars = (int) ratingBar.getRating();
            if (stars > upperBound) {
                if (reviewListener != null) {
                    reviewListener.onReview(stars);
                }
                if (forceMode) {
                    openMarket();
                }
            } else if (negativeReviewListener != null) {
                negativeReviewListener.onNegativeReview(stars);
            }
            disable();
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            context.getSharedPreferences("laterclicked", Context.MODE_PRIVATE).edit()
                    .putBoolean("laterclickedok", true).apply();
        } else {
            disable();
        }
        dialog.dismiss();
    }

    private void disable() {
        context.getSharedPreferences("hasRunBefore_appIntro", Context.MODE_PRIVATE).edit()
                .putBoolean("dis", true).apply();
    }

    private void openMarket() {
        String packageName = context.getPackageName();
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * Opens a mail to the support address.
     */
    public void sendEmail() {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + supportEmail));
        intent.putExtra(Intent.EXTRA_SUBJECT, "App Report (" + context.getPackageName() + ")");
        context.startActivity(intent);
    }
}
