/*
 * Binds VideoGson rows for Home and Search and, on a tap, starts PlayVideoActivity with the row's
 * id, title, image and type as extras. Its view holder and thumbnail loader are also used by
 * PlayListAdapter. Thumbnail requests share one static HTTP client, and each image view's tag
 * records the URL it was last asked to show, so an answer arriving after the view was rebound is
 * ignored.
 */
package com.sample.ytplaylist.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pphannadev.actionbollywoodmovie.R;
import com.sample.ytplaylist.gson.VideoGson;
import com.sample.ytplaylist.view.PlayVideoActivity;

import cz.msebera.android.httpclient.Header;

import java.util.List;

/**
 * Rows of Home and Search: title and thumbnail. A tap opens the video in PlayVideoActivity.
 */
public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.MyViewHolder> {

    /**
     * Static, so all adapters and rows share one client instead of creating one per image.
     */
    private static final AsyncHttpClient imageClient = new AsyncHttpClient();

    private final Context mContext;
    private final List<VideoGson> videoList;

    /**
     * Looks up name and thumbnail once per inflated row, so binding does not search the view tree
     * again.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public final TextView name;
        public final ImageView thumbnail;

        public MyViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            thumbnail = view.findViewById(R.id.thumbnail);
        }
    }

    public VideoAdapter(Context mContext, List<VideoGson> videoList) {
        this.mContext = mContext;
        this.videoList = videoList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final VideoGson video = videoList.get(position);
        holder.name.setText(video.getTitle());
        loadThumbnail(holder.thumbnail, video.getImage());

        // Set on every bind, replacing any listener a recycled holder had, so a tap opens the
        // video the row shows now; video is final so the listener can capture it.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PlayVideoActivity.class);
                intent.putExtra("PLAYLIST_ID", video.getId());
                intent.putExtra("PLAYLIST_NAME", video.getTitle());
                intent.putExtra("PLAYLIST_IMAGE", video.getImage());
                intent.putExtra("PLAYLIST_TYPE", video.getType());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }

    /**
     * Fetches the image at url and shows it in view, unless the view has been bound to another
     * URL by the time it arrives.
     */
    static void loadThumbnail(final ImageView view, final String url) {
        // Clearing first keeps a recycled view from showing the previous row's image while the new
        // one loads.
        view.setImageDrawable(null);
        view.setTag(url);
        imageClient.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                if (url.equals(view.getTag())) {
                    // decodeByteArray returns null for bytes that are not an image, which leaves
                    // the view empty; a failed request likewise leaves it empty.
                    view.setImageBitmap(BitmapFactory.decodeByteArray(response, 0, response.length));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
            }
        });
    }
}
