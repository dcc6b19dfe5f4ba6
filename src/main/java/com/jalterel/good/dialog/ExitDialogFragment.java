/*
 * Shows an exit confirmation dialog whose two buttons, wired through ButterKnife, either finish
 * the host activity or just close the dialog.
 */
package com.jalterel.good.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalterel.good.R;

public class ExitDialogFragment extends AppCompatDialogFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set once the activity exists, when the dialog and its window are available; the style
        // gives the window its show and hide animations.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimationWithoutOffset;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_fragment_exit, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @OnClick(R.id.btnExitYes)
    public void exitApp() {
        // Closes the whole host activity, not only this dialog.
        getActivity().finish();
    }

    @OnClick(R.id.btnExitNo)
    public void dismissDialog() {
        dismiss();
    }
}
