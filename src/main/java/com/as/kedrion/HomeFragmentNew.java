package com.as.kedrion;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * The home tab: the shop list when the stored multishop flag is not "0", else the menu
 * categories.
 */
public class HomeFragmentNew extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A restored fragment manager brings the hosted fragment back by itself.
        if (savedInstanceState == null) {
            Fragment fragment;
            if (AppPersistance.getInstance(getActivity()).getIsMultishop().equals("0")) {
                fragment = new MenuFragment();
            } else {
                fragment = new MultishopFragment();
            }
            getChildFragmentManager().beginTransaction().replace(R.id.home_container, fragment).commit();
        }
    }
}
