/*
 * Builds and shows a two-button confirmation dialog with a grey title and a red message, made by
 * wrapping string resources in HTML font markup. The positive button hands the context to a new
 * Initial_Google_Gps object, calling initGoogleAPIClient and then checkPermissions. The negative
 * button only cancels the dialog.
 */
package com.renvira.speedometer.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.text.Html;

import com.renvira.speedometer.R;

public class GpsSetting {

    public static void showSettingsAlert(final Context context) {
        // Created before the dialog is built so the positive button's handler can capture it; only
        // that handler uses it.
        final Initial_Google_Gps initial_google_gps = new Initial_Google_Gps();
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        // From Android N onward, fromHtml takes a flags argument, and 0 selects legacy mode. Older
        // versions only have the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            alertDialog.setTitle(Html.fromHtml("<font color='#4c4c4c'>" + context.getResources().getString(R.string.dialogsetting) + "</font>", 0));
            alertDialog.setMessage(Html.fromHtml("</font><font color='#FF0000'>" + context.getResources().getString(R.string.dialogmassage) + "</font>"));
        } else {
            alertDialog.setTitle(Html.fromHtml("<font color='#4c4c4c'>" + context.getResources().getString(R.string.dialogsetting) + "</font>"));
            alertDialog.setMessage(Html.fromHtml("</font><font color='#FF0000'>" + context.getResources().getString(R.string.dialogmassage) + "</font>"));
        }
        alertDialog.setPositiveButton(context.getResources().getString(R.string.yes_cardview), new DialogInterface.OnClickListener() {

            @SuppressWarnings("deprecation")
            public void onClick(DialogInterface dialog, int which) {
                // The client is set up before permissions are checked, in that order, with the
                // dialog's context.
                initial_google_gps.initGoogleAPIClient(context);
                initial_google_gps.checkPermissions(context);
            }
        });
        alertDialog.setNegativeButton(context.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.show();
    }

}
