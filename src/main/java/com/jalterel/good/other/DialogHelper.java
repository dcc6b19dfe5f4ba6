/*
 * Shows the network dialog fragment through the activity's support fragment manager, tagged with
 * the dialog class's simple name.
 */
package com.jalterel.good.other;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;

import com.jalterel.good.dialog.NetworkDialogFragment;

public class DialogHelper {

    public static final String TAG = DialogHelper.class.getSimpleName();

    public static void showDialog(Activity context) {
        // Throws ClassCastException unless the activity is an AppCompatActivity.
        AppCompatActivity activity = ((AppCompatActivity) context);
        NetworkDialogFragment fragment = NetworkDialogFragment.newInstance();
        fragment.show(activity.getSupportFragmentManager(),
                NetworkDialogFragment.class.getSimpleName());
    }

}
