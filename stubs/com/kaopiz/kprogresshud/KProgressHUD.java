/*
 * Replacement for KProgressHUD (not served): a dialog with a spinning ProgressBar, a label and a
 * details label over the dimmed screen, with the members that the app calls.
 */
package com.kaopiz.kprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Builds one title-less Dialog with a ProgressBar and two labels in the constructor. The chained
 * setters change that dialog or its views, and show starts an endless linear turn of 1000 /
 * animationSpeed ms before showing the dialog.
 */
public class KProgressHUD {
    public enum Style { SPIN_INDETERMINATE }

    private final Dialog dialog;
    private final ProgressBar spinner;
    private final TextView label;
    private final TextView detailsLabel;
    private int animationSpeed = 1;

    private KProgressHUD(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(48, 48, 48, 48);
        spinner = new ProgressBar(context);
        spinner.setIndeterminate(true);
        label = new TextView(context);
        detailsLabel = new TextView(context);
        layout.addView(spinner);
        layout.addView(label);
        layout.addView(detailsLabel);
        dialog.setContentView(layout);
    }

    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    /** SPIN_INDETERMINATE, the one style, is the spinner built above. */
    public KProgressHUD setStyle(Style style) {
        return this;
    }

    public KProgressHUD setLabel(String text) {
        label.setText(text);
        return this;
    }

    public KProgressHUD setDetailsLabel(String text) {
        detailsLabel.setText(text);
        return this;
    }

    public KProgressHUD setDimAmount(float dimAmount) {
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.getWindow().setDimAmount(dimAmount);
        return this;
    }

    public KProgressHUD setCancellable(boolean cancellable) {
        dialog.setCancelable(cancellable);
        return this;
    }

    /** Turns per second of the spinner. */
    public KProgressHUD setAnimationSpeed(int scale) {
        animationSpeed = scale;
        return this;
    }

    public KProgressHUD show() {
        RotateAnimation spin = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        spin.setDuration(1000 / animationSpeed);
        spin.setRepeatCount(Animation.INFINITE);
        spin.setInterpolator(new LinearInterpolator());
        spinner.startAnimation(spin);
        dialog.show();
        return this;
    }

    /** Safe when the dialog is not showing. */
    public void dismiss() {
        dialog.dismiss();
    }
}
