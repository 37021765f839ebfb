package com.android.duongnk.library.baseAplication;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.android.duongnk.library.util.FragmentNavigation;
import com.android.duongnk.library.util.FragmentNavigationProvider;

/**
 * Base fragment: holds the navigation of the container it was added to, once it is attached to a
 * FragmentNavigationProvider.
 */
public class BaseFragmentApplication extends Fragment {
    protected FragmentNavigation mFragmentNavigation;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof FragmentNavigationProvider) {
            // getId() is the container id the fragment was added with.
            mFragmentNavigation = ((FragmentNavigationProvider) context).provideNavigation(getId());
        }
    }
}
