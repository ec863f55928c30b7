/*
 * Launcher activity that puts a HomeFragment into flContent on first creation; the fragments'
 * interaction callback does nothing.
 */
package com.sample.ytplaylist.view;

import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.pphannadev.actionbollywoodmovie.R;
import com.sample.ytplaylist.view.fragment.HomeFragment;
import com.sample.ytplaylist.view.fragment.SearchFragment;

/**
 * The launcher activity: hosts Home and Search in flContent, starting with Home.
 */
public class MainActivity extends FragmentActivity implements HomeFragment.OnFragmentInteractionListener,
        SearchFragment.OnFragmentInteractionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // On recreation the fragment manager restores whichever fragment was showing, so adding
        // Home then would replace, for instance, an open Search.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.flContent, new HomeFragment())
                    .commit();
        }
    }

    @Override
    public void onFragmentInteraction(Uri uri) {
    }
}
