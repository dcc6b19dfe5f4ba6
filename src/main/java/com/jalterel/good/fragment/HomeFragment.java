/*
 * Builds the home screen from fragment_home and wires its two buttons. Play asks the hosting
 * MainActivity to swap in a new SlotFragment, and exit shows an ExitDialogFragment. The fragment
 * keeps no state, and each click acts on whatever activity and fragment manager it is attached to.
 */
package com.jalterel.good.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.jalterel.good.R;
import com.jalterel.good.activity.MainActivity;
import com.jalterel.good.dialog.ExitDialogFragment;

/**
 * The first screen of MainActivity: opens the slot game or asks to exit.
 */
public class HomeFragment extends Fragment {

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_home, container, false);
        Button playButton = v.findViewById(R.id.btnPlay);
        playButton.setOnClickListener(new View.OnClickListener() {
            // The cast requires the host to be MainActivity, and every click builds a fresh
            // SlotFragment.
            @Override
            public void onClick(View v1) {
                ((MainActivity) getActivity()).showFragment(new SlotFragment());
            }
        });
        Button exitButton = v.findViewById(R.id.btnExit);
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v1) {
                // The tag is the class's simple name, and MainActivityTest finds the dialog by
                // that same tag, so the two must change together.
                new ExitDialogFragment().show(getFragmentManager(),
                        ExitDialogFragment.class.getSimpleName());
            }
        });
        return v;
    }
}
