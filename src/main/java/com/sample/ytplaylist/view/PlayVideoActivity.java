/*
 * Shows a full-screen YouTube player above a list of videos fetched from the YouTube playlist
 * endpoint. onCreate builds the list, starts the player's asynchronous initialization and requests
 * the first page. videoId holds the intent's id until a row click replaces it, and
 * onInitializationSuccess cues whichever id is current when the player arrives. Because mPlayer
 * stays null until that callback, every use of it is null-checked. setScreen switches between a
 * portrait layout with ad containers and a landscape full-screen layout; it runs on configuration
 * changes and once more when the player becomes ready. videoType decides whether clicks and
 * full-screen changes go to the player or to the web view.
 */
package com.sample.ytplaylist.view;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pphannadev.actionbollywoodmovie.R;
import com.sample.ytplaylist.adapter.PlayListAdapter;
import com.sample.ytplaylist.api.Constant;
import com.sample.ytplaylist.listener.RecyclerItemClickListener;
import com.sample.ytplaylist.model.PlayList;
import com.sample.ytplaylist.gson.YoutubeGson;
import com.sample.ytplaylist.utils.FacebookAdsUtil;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class PlayVideoActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener,View.OnClickListener {

    private RecyclerView recyclerView;
    private PlayListAdapter mAdapter;
    private List<PlayList> playList;
    private PlayList playListItem;
    private YouTubePlayer mPlayer;

    private AsyncHttpClient asyncHttpClient;

    private Gson gson = new Gson();

    private String videoType = "";
    private String videoId = "";

    private InterstitialAd interstitialAd;
    private AdView adView1, adView2;
    private LinearLayout adContainer1, adContainer2;

    private WebView webView;
    YouTubePlayerView youTubePlayerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestFeature must run before setContentView, because the window throws if a feature is
        // requested after content has been added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_playvideo);

        adContainer1 = findViewById(R.id.adContainer1);
        adContainer2 = findViewById(R.id.adContainer2);
        FacebookAdsUtil.showFacebookInterstitial(this, interstitialAd);

        recyclerView = findViewById(R.id.fra_property_recycleview);
        webView = findViewById(R.id.webView);

        asyncHttpClient = new AsyncHttpClient();
        playList = new ArrayList<>();
        mAdapter = new PlayListAdapter(this, playList);

        youTubePlayerView = findViewById(R.id.youtube_player_view);
        // Initialization is asynchronous, so the player only becomes usable in
        // onInitializationSuccess or onInitializationFailure.
        youTubePlayerView.initialize(Constant.API_YOUTUBE_KEY, this);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // The adapter wraps the same playList instance that syncData appends to, so new rows
        // appear after notifyDataSetChanged without handing the adapter a new list.
        recyclerView.setAdapter(mAdapter);

        FacebookAdsUtil.showFacebookNativeBannerAd(this);

        Intent intent = getIntent();
        // This id is what the player cues first if no row has been clicked before initialization
        // finishes.
        videoId = intent.getStringExtra("PLAYLIST_ID");
        intent.getStringExtra("PLAYLIST_NAME");
        intent.getStringExtra("PLAYLIST_IMAGE");
        intent.getStringExtra("PLAYLIST_TYPE");

        // An empty page token requests the first page; this activity never asks for later pages.
        syncData("");

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // The row's name view must carry a List of strings as its tag, with the title at
                // index 0 and the video id at index 1; any other tag fails the cast or the index.
                String title = ((List<String>) view.findViewById(R.id.name).getTag()).get(0);
                String code = ((List<String>) view.findViewById(R.id.name).getTag()).get(1);

                System.out.println(title+" - "+code);

                // syncData sets videoType to "youtube" before it sends its request, so by the time
                // rows can be clicked they always go to playYoutube.
                if(videoType.equals("youtube")) {
                    playYoutube(title, code);
                }

            }

        }));

    }

    /**
     * Cues the given id in the player, which is shown while the web view is hidden. The title is
     * not used. cueVideo loads the video without starting
     * playback. Before the player is ready the id is kept, and onInitializationSuccess cues it.
     */
    public void playYoutube(String title, String id){
        ((RelativeLayout.LayoutParams) adContainer1.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.youtube_player_view);

        webView.setVisibility(View.GONE);
        youTubePlayerView.setVisibility(View.VISIBLE);

        System.out.println("youtubeId: "+id);
        videoId = id;
        if (mPlayer != null)
            mPlayer.cueVideo(id);

    }

    /**
     * In portrait this reloads the banners, shows their containers and leaves fullscreen. In
     * landscape it destroys the ads, hides the containers and goes fullscreen. Any other
     * orientation changes nothing. A player that is not ready yet is left as it is.
     */
    private void setScreen(Configuration newConfig) {
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                // Portrait.
                if (adView1 != null)
                    adView1.loadAd();
                if (adView2 != null)
                    adView2.loadAd();
                adContainer1.setVisibility(View.VISIBLE);
                adContainer2.setVisibility(View.VISIBLE);
                // In portrait the web view goes back to the fixed video_height dimension, while in
                // landscape it fills the parent.
                RelativeLayout.LayoutParams relParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int)getResources().getDimension(R.dimen.video_height));

                // For YouTube content the player handles its own full-screen mode, so only the web
                // view's layout params are changed by hand.
                if(videoType.equals("youtube")) {
                    if (mPlayer != null)
                        mPlayer.setFullscreen(false);
                } else {
                    webView.setLayoutParams(relParam);
                }

                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                // Landscape.
                if (interstitialAd != null)
                    interstitialAd.destroy();
                if (adView1 != null)
                    adView1.destroy();
                if (adView2 != null)
                    adView2.destroy();
                adContainer1.setVisibility(View.GONE);
                adContainer2.setVisibility(View.GONE);
                // MATCH_PARENT in both directions lets the web view take the whole screen while
                // the ad containers are gone.
                RelativeLayout.LayoutParams relParamF = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                if(videoType.equals("youtube")) {
                    if (mPlayer != null)
                        mPlayer.setFullscreen(true);
                } else {
                    webView.setLayoutParams(relParamF);
                }
                break;
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // This only runs when the activity handles orientation changes itself instead of being
        // recreated; setScreen then rebuilds the layout for the new orientation.
        super.onConfigurationChanged(newConfig);
        setScreen(newConfig);
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {

    }

    /**
     * A null player is ignored. setScreen runs here so that the player takes the orientation it
     * missed before it existed.
     */
    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
        if (youTubePlayer == null)
            return;
        // The player is kept so that playYoutube, setScreen and the lifecycle methods can control
        // it later.
        mPlayer = youTubePlayer;
        mPlayer.cueVideo(videoId);
        setScreen(getResources().getConfiguration());
    }

    private void syncPlayList(String playlist_pid, String playlist_title, String playlist_logo, String playlist_type) {

        videoType = playlist_type;
        playListItem = new PlayList(playlist_pid, playlist_title, playlist_pid, playlist_logo, playlist_logo);
        playList.add(playListItem);

        mAdapter.notifyDataSetChanged();

    }

    private void syncData(String nextPage){

        // The second format argument is the page token, and it is empty here.
        String playlistUrl = String.format(Constant.API_YOUTUBE_PLAYLIST, Constant.API_YOUTUBE_ORDER_BY_DATE, nextPage);
        // This is set at request time rather than on success, so videoType is "youtube" even if
        // the request fails.
        videoType = "youtube";

        asyncHttpClient.get(this, playlistUrl, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                // The bytes are decoded with the platform default charset before Gson parses them.
                String stringResponse = new String(response);

                YoutubeGson youtubeFeed = gson.fromJson(stringResponse, YoutubeGson.class);

                for (int x = 0 ; x < youtubeFeed.getItems().size() ; x++) {

                    // Items without a high-resolution thumbnail are skipped, so the list can hold
                    // fewer rows than the feed returned.
                    if(youtubeFeed.getItems().get(x).getSnippet().getThumbnails().getHigh() != null) {

                        String playlist_pid = youtubeFeed.getItems().get(x).getSnippet().getResourceId().getVideoId();
                        String playlist_title = youtubeFeed.getItems().get(x).getSnippet().getTitle();
                        String playlist_logo = youtubeFeed.getItems().get(x).getSnippet().getThumbnails().getHigh().getUrl();

                        // Each row gets the intent's id and the item's own video id, and the
                        // thumbnail URL is passed for both image arguments.
                        playListItem = new PlayList(videoId, playlist_title, playlist_pid, playlist_logo, playlist_logo);
                        playList.add(playListItem);

                    }

                }

                // The adapter is notified once after the loop instead of once per item. The
                // handler was created on the main thread, so this callback runs there and may
                // touch the adapter directly.
                mAdapter.notifyDataSetChanged();

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {

            }
        });

    }

    @Override
    protected void onDestroy() {
        // Ads are released and the player is paused before super.onDestroy tears down the player
        // view.
        if (interstitialAd != null)
            interstitialAd.destroy();
        if (adView1 != null)
            adView1.destroy();
        if (adView2 != null)
            adView2.destroy();
        if (mPlayer != null)
            mPlayer.pause();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Ads are destroyed on every pause and reloaded in onResume, so a banner never outlives
        // the visible activity.
        super.onPause();
        if (interstitialAd != null)
            interstitialAd.destroy();
        if (adView1 != null)
            adView1.destroy();
        if (adView2 != null)
            adView2.destroy();
        if (mPlayer != null)
            mPlayer.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView1 != null)
            adView1.loadAd();
        if (adView2 != null)
            adView2.loadAd();
        // This resumes playback of whatever the player had cued or was playing when onPause paused
        // it.
        if (mPlayer != null)
            mPlayer.play();
    }

    @Override
    public void onClick(View v) {

    }
}
