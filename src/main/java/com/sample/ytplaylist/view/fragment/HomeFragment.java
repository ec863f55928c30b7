/*
 * Shows an endlessly scrolling list of videos from the YouTube playlist endpoint. onCreateView
 * builds the adapter, requests the first page and attaches a scroll listener that asks for the
 * next page once the last row is visible. syncData appends the rows from each response and stores
 * the response's next-page token in nextPage, which the following request sends back. The loading
 * flag is shared between the scroll listener and the response callbacks, so scrolling starts at
 * most one request at a time. The search icon swaps this fragment for a SearchFragment, and the
 * host activity must implement OnFragmentInteractionListener, which onAttach enforces.
 */
package com.sample.ytplaylist.view.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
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
import com.sample.ytplaylist.utils.FacebookAdsUtil;
import com.sample.ytplaylist.utils.NotificationUtil;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link HomeFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link HomeFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class HomeFragment extends Fragment {

    /**
     * These are the keys under which newInstance stores its two strings in the fragment's
     * arguments bundle.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * This is set in onAttach and cleared in onDetach, so onButtonPressed forwards only while the
     * fragment is attached.
     */
    private OnFragmentInteractionListener mListener;

    private ImageView iv_notification,iv_search;
    private ProgressWheel progressWheel;

    private RecyclerView recyclerViewAuto;
    private VideoAdapter adapter;
    private List<VideoGson> videoList;
    private VideoGson videoGson;
    private AsyncHttpClient asyncHttpClient;

    /**
     * This starts as true, so scrolling cannot request a page before the first response arrives.
     * Each response, or failure, sets it to false, so the next scroll to the end asks again.
     */
    private boolean loading = true;
    /**
     * These three values are refreshed on every downward scroll and then compared to decide
     * whether the end of the list has been reached.
     */
    private int firstVisibleItem = 0;
    private int visibleItemCount = 0;
    private int totalItemCount = 0;
    private int indexPage = 0;
    /**
     * The page token sent with the next request. It is empty for the first page and is replaced by
     * each successful response.
     */
    private String nextPage = "";

    private Gson gson = new Gson();

    public HomeFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment HomeFragment.
     */
    public static HomeFragment newInstance(String param1, String param2) {
        HomeFragment fragment = new HomeFragment();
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
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);

        iv_notification = rootView.findViewById(R.id.fra_home_notification);
        iv_search = rootView.findViewById(R.id.fra_home_search);

        progressWheel = rootView.findViewById(R.id.progress_wheel);

        recyclerViewAuto = rootView.findViewById(R.id.tab_fragment_latest_recycleview);
        // This tells the RecyclerView that adapter changes never alter its own size, which lets it
        // skip relayout of its parent.
        recyclerViewAuto.setHasFixedSize(true);

        asyncHttpClient = new AsyncHttpClient();

        videoList = new ArrayList<>();
        adapter = new VideoAdapter(getContext(), videoList);

        recyclerViewAuto.setAdapter(adapter);

        FacebookAdsUtil.showFacebookNativeBannerAd(getContext());

        // loading is already true here, so no scroll event can start a second request before this
        // one answers.
        syncData(nextPage);

        recyclerViewAuto.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls (positive dy) can trigger paging; upward scrolls and
                // zero-delta layout passes are ignored.
                if (dy > 0) { //check for scroll down
                    visibleItemCount = recyclerView.getLayoutManager().getChildCount();
                    totalItemCount = recyclerView.getLayoutManager().getItemCount();
                    // This cast requires the RecyclerView's layout manager to be a
                    // LinearLayoutManager.
                    firstVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();

                    if (!loading) {

                        // For example, with 10 rows visible starting at position 40 out of 50, 40
                        // + 10 = 50 >= 50 and a page is requested. Starting at position 39, 49 <
                        // 50 and nothing happens.
                        if ((visibleItemCount + firstVisibleItem) >= totalItemCount) {

                            // The flag is raised before the request, so further scroll events
                            // during the request cannot fire duplicates.
                            loading = true;
                            syncData(nextPage);

                        }
                    }
                }
            }
        });

        iv_notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                NotificationUtil.getNotification(getContext());

            }
        });

        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = null;
                try {
                    fragment = SearchFragment.class.newInstance();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // replace discards this fragment, with its list and page token, and the
                // transaction is not added to the back stack. Coming back from search creates a
                // fresh HomeFragment that starts again from the first page.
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
        // The host must implement the interface; any other context makes attachment fail with a
        // RuntimeException.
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

    private void syncData(String nextPage){

        String playlistUrl = String.format(Constant.API_YOUTUBE_PLAYLIST, Constant.API_YOUTUBE_ORDER_BY_DATE, nextPage);

        asyncHttpClient.get(getContext(), playlistUrl, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {

                progressWheel.stopSpinning();

                String stringResponse = new String(response);

                YoutubeGson youtubeFeed = gson.fromJson(stringResponse, YoutubeGson.class);

                // The field is qualified because the method parameter of the same name shadows it.
                HomeFragment.this.nextPage = youtubeFeed.getNextPageToken();

                for (int x = 0 ; x < youtubeFeed.getItems().size() ; x++) {

                    // Only items with a high-resolution thumbnail become rows; the rest of the
                    // page is dropped.
                    if(youtubeFeed.getItems().get(x).getSnippet().getThumbnails().getHigh() != null) {

                        String playlist_pid = youtubeFeed.getItems().get(x).getSnippet().getResourceId().getVideoId();
                        String playlist_title = youtubeFeed.getItems().get(x).getSnippet().getTitle();
                        String playlist_logo = youtubeFeed.getItems().get(x).getSnippet().getThumbnails().getHigh().getUrl();

                        System.out.println("playlist_pid: "+playlist_pid );

                        // Each row keeps the video id, title and thumbnail URL and is tagged with
                        // the type "youtube"; every other field is an empty string.
                        videoGson = new VideoGson(playlist_pid, "", playlist_title, "", playlist_logo, "", "youtube", "", "", "", "", "");
                        videoList.add(videoGson);

                    }

                }

                // Paging is re-enabled once the response has been appended.
                loading = false;
                adapter.notifyDataSetChanged();

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {

                progressWheel.stopSpinning();
                // Clearing the flag on failure lets the next scroll to the end retry with the
                // same, unchanged page token.
                loading = false;

            }
        });

    }


}
