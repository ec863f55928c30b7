package com.sample.ytplaylist.view.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.pphannadev.actionbollywoodmovie.R;
import com.sample.ytplaylist.adapter.VideoAdapter;
import com.sample.ytplaylist.api.Constant;
import com.sample.ytplaylist.gson.VideoGson;
import com.sample.ytplaylist.gson.YoutubeGson;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link SearchFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link SearchFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SearchFragment extends Fragment {

    private RecyclerView recyclerViewAuto;
    private VideoAdapter adapter;
    private List<VideoGson> videoList;
    private VideoGson videoGson;
    private AsyncHttpClient asyncHttpClient;
    private Gson gson = new Gson();
    private String searchText = "";

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private OnFragmentInteractionListener mListener;
    private EditText et_search;
    private ImageView iv_back;
    private ProgressWheel progressWheel;

    public SearchFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment SearchFragment.
     */
    public static SearchFragment newInstance(String param1, String param2) {
        SearchFragment fragment = new SearchFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_search, container, false);

        et_search = rootView.findViewById(R.id.fra_et_search);
        iv_back = rootView.findViewById(R.id.fra_iv_back);
        progressWheel = rootView.findViewById(R.id.progress_wheel);

        recyclerViewAuto = rootView.findViewById(R.id.tab_fragment_complete_recycleview);
        recyclerViewAuto.setHasFixedSize(true);

        asyncHttpClient = new AsyncHttpClient();

        videoList = new ArrayList<>();
        adapter = new VideoAdapter(getContext(), videoList);

        recyclerViewAuto.setAdapter(adapter);

        // This constructor takes absolute pivot coordinates, so the icon turns about the point
        // 15,15 pixels from its top-left corner. Each 0–350 degree sweep takes 700 ms and repeats
        // indefinitely, but setAnimation(null) clears it at once, so the icon stays still.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 350, 15f, 15f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(RotateAnimation.INFINITE);// animation repeat count
        rotateAnimation.setDuration(700);
        iv_back.startAnimation(rotateAnimation);
        iv_back.setAnimation(null);

        // Every editor action runs a new search on the current text. Returning false leaves the
        // default action handling in place.
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                searchText = v.getText().toString();
                syncData(searchText);

                return false;
            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = null;
                try {
                    // A new HomeFragment starts with an empty list and loads the feed again from
                    // its first page.
                    fragment = HomeFragment.class.newInstance();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.flContent, fragment)
                        .commit();
            }
        });

        return rootView;

    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnFragmentInteractionListener. Attaching to any other
        // context throws a RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Filters the first page of the playlist feed on the client side rather than querying the API
     * with the text. Previous results are cleared when a response arrives, so only its matches remain.
     * An empty search text matches every title.
     */
    private void syncData(final String searchText){

        // The page token is always empty, so only the first page of the feed is ever searched.
        String playlistUrl = String.format(Constant.API_YOUTUBE_PLAYLIST, Constant.API_YOUTUBE_ORDER_BY_DATE, "");

        asyncHttpClient.get(getContext(), playlistUrl, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {

                progressWheel.stopSpinning();

                String stringResponse = new String(response);

                YoutubeGson youtubeFeed = gson.fromJson(stringResponse, YoutubeGson.class);

                videoList.clear();

                for (int x = 0 ; x < youtubeFeed.getItems().size() ; x++) {

                    // Thumbnails is checked for null before getHigh is read, and items without a
                    // high-resolution thumbnail are left out.
                    if(youtubeFeed.getItems().get(x).getSnippet().getThumbnails() != null
                            && youtubeFeed.getItems().get(x).getSnippet().getThumbnails().getHigh() != null) {

                        String playlist_pid = youtubeFeed.getItems().get(x).getSnippet().getResourceId().getVideoId();
                        String playlist_title = youtubeFeed.getItems().get(x).getSnippet().getTitle();
                        String playlist_logo = youtubeFeed.getItems().get(x).getSnippet().getThumbnails().getHigh().getUrl();

                        // The match is a case-insensitive substring test. For example, "action"
                        // matches "Best Action Scenes".
                        if(playlist_title.toLowerCase().contains(searchText.toLowerCase())) {

                            videoGson = new VideoGson(playlist_pid, "", playlist_title, "", playlist_logo, "", "youtube", "", "", "", "", "");
                            videoList.add(videoGson);

                        }

                    }

                }

                adapter.notifyDataSetChanged();

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {

                progressWheel.stopSpinning();

            }
        });

    }

}
