/*
 * Shows a non-cancelable dialog whose single button restarts the flow from SplashActivity,
 * finishing the current activity and closing the dialog; newInstance marks the fragment
 * non-cancelable before it is shown.
 */
package com.jalterel.good.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.jalterel.good.R;
import com.jalterel.good.activity.SplashActivity;

public class NetworkDialogFragment extends AppCompatDialogFragment {

    public static NetworkDialogFragment newInstance() {
        NetworkDialogFragment dialogFragment = new NetworkDialogFragment();
        // Without this the dialog could be closed by a back press or an outside tap, removing the
        // only button that leads on.
        dialogFragment.setCancelable(false);
        return dialogFragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimationWithoutOffset;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_fragment_network, container, false);
        Button tryButton = v.findViewById(R.id.btnNetworkDialog);
        tryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v1) {
                // Starts SplashActivity before finishing the host, so the new screen is queued
                // before the old one goes away.
                startActivity(new Intent(getActivity(), SplashActivity.class));
                getActivity().finish();
                getDialog().dismiss();
            }
        });

        // Also sets the Dialog's own flag, which stops back presses and outside taps from
        // cancelling it.
        getDialog().setCancelable(false);

        return v;
    }
}
