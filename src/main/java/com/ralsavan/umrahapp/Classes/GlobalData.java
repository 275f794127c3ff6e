/*
 * Keeps one progress dialog in a static field and builds it lazily for the activity that asks for
 * it. When another activity asks, the old dialog is dropped first, so the dialog's owner is always
 * the latest caller. dismissProgress clears the field every time, so the next show builds a fresh
 * dialog. The alert helpers return without doing anything for a null or finishing activity.
 * alertSuccess reports the OK press back through DCallBack, and the remaining helpers hold no
 * state.
 */
package com.ralsavan.umrahapp.Classes;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.Window;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import com.ralsavan.umrahapp.Network.Api.DCallBack;

/**
 * Static helpers shared by the screens: the progress dialog, message dialogs, toasts and small
 * checks.
 */
public class GlobalData {

    /**
     * The one progress dialog of the app; showing it for another activity replaces it.
     */
    private static Dialog progressDialog;

    /**
     * Shows (show true) or hides the progress dialog. Calls for an activity that is gone, or for a
     * null activity, are ignored.
     */
    public static void progressDialogKH(Activity activity, boolean show) {
        if (show) {
            // Showing a window on an activity that is finishing or gone can fail, so such a show
            // request is dropped without error.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            // A dialog built for an earlier activity would appear on that activity's window. It is
            // dropped here so that the block below builds one for the current caller.
            if (progressDialog != null && progressDialog.getOwnerActivity() != activity) {
                dismissProgress();
            }
            if (progressDialog == null) {
                progressDialog = new Dialog(activity);
                // The owner is recorded so that the check above and dismissProgress can later tell
                // which activity the dialog belongs to.
                progressDialog.setOwnerActivity(activity);
                progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                progressDialog.setContentView(new ProgressBar(activity));
                // Back cannot close it, so it stays up until the caller hides it with show false.
                progressDialog.setCancelable(false);
                Window window = progressDialog.getWindow();
                // getWindow can return null, and then the default background is kept.
                if (window != null) {
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
            }
            // Repeated show calls while the dialog is up do nothing, so overlapping requests still
            // share one dialog.
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        } else {
            dismissProgress();
        }
    }

    private static void dismissProgress() {
        if (progressDialog != null) {
            Activity owner = progressDialog.getOwnerActivity();
            // A dialog is dismissed only while it is showing and its owner is not destroyed,
            // because dismissing a window whose activity is gone can throw.
            if (progressDialog.isShowing() && owner != null && !owner.isDestroyed()) {
                progressDialog.dismiss();
            }
            // The field is cleared even when nothing was dismissed, so a dialog of a destroyed
            // activity is never reused.
            progressDialog = null;
        }
    }

    /**
     * Shows a message with an OK button; an empty title shows none.
     */
    public static void alertError(Activity activity, String title, String msg) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // TextUtils.isEmpty is true for both null and "", so either of them leaves the dialog
        // without a title.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(msg);
        // Back or a tap outside also closes this alert, and no callback runs either way.
        builder.setCancelable(true);
        builder.setPositiveButton(activity.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Shows a message that stays until OK is pressed; OK calls back Result(msg, "", true).
     */
    public static void alertSuccess(Activity activity, String title, final String msg, final DCallBack dCallBack) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(msg);
        // The dialog cannot be cancelled, so the OK button is the only way to close it and the
        // callback below always runs when it closes.
        builder.setCancelable(false);
        builder.setPositiveButton(activity.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                // With a null callback, OK only closes the dialog.
                if (dCallBack != null) {
                    dCallBack.Result(msg, "", true);
                }
            }
        });
        builder.show();
    }

    public static void Toast(Activity activity, String msg) {
        // A null or empty message shows no toast. The activity is not checked for finishing here.
        if (activity == null || TextUtils.isEmpty(msg)) {
            return;
        }
        android.widget.Toast.makeText(activity, msg, android.widget.Toast.LENGTH_SHORT).show();
    }

    public static boolean isEmailValid(String email) {
        // A null address gives false. The whole string must match the pattern, so for example
        // "sara@" fails.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Opens the address in the browser.
     */
    public static void openWebUrl(Activity activity, String url) {
        // The string is handed to the system as parsed, and the system chooses which app opens it.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
