/*
 * Binds the player screen's list rows from PlayList items, reusing Home's item_video layout,
 * VideoAdapter.MyViewHolder and VideoAdapter.loadThumbnail, so every list's thumbnails go through
 * one shared image client. Unlike VideoAdapter it sets no click listener, so taps are handled by
 * the screen.
 */
package com.sample.ytplaylist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pphannadev.actionbollywoodmovie.R;
import com.sample.ytplaylist.model.PlayList;

import java.util.Arrays;
import java.util.List;

/**
 * Rows of the player screen's list. Each row's name view carries the tag (title, video id) that
 * the screen's item click reads.
 */
public class PlayListAdapter extends RecyclerView.Adapter<VideoAdapter.MyViewHolder> {

    private final Context mContext;
    private final List<PlayList> playList;

    public PlayListAdapter(Context mContext, List<PlayList> playList) {
        this.mContext = mContext;
        this.playList = playList;
    }

    @Override
    public VideoAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoAdapter.MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_video, parent, false));
    }

    @Override
    public void onBindViewHolder(VideoAdapter.MyViewHolder holder, int position) {
        PlayList item = playList.get(position);
        holder.name.setText(item.getTitle());
        // The tag is a two-item list, title at index 0 and video id at index 1; being on the name
        // view, it never clashes with the URL tag loadThumbnail puts on the thumbnail view.
        holder.name.setTag(Arrays.asList(item.getTitle(), item.getCode()));
        VideoAdapter.loadThumbnail(holder.thumbnail, item.getThumbnail());
    }

    @Override
    public int getItemCount() {
        return playList.size();
    }
}
