/*
 * Binds a list of VideoItem objects to rows that show a title and a minutes:seconds duration. Taps
 * on each row's menu and share buttons go to a listener, together with the row's current adapter
 * position. The list is kept by reference, so changes the owner makes to it appear once the
 * adapter is notified.
 */
package com.dalbero.universevideomaker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbero.universevideomaker.R;
import com.dalbero.universevideomaker.model.VideoItem;

import java.util.ArrayList;
import java.util.Locale;

public class VideoAlbumAdapter extends RecyclerView.Adapter<VideoAlbumAdapter.ViewHolder> {

    public interface VideoAdapterListener {
        void onMenuClick(View view, int position);

        void onShareClick(int position);
    }

    private final Context context;
    private final ArrayList<VideoItem> videos;
    private final VideoAdapterListener listener;

    public VideoAlbumAdapter(Context context, ArrayList<VideoItem> videos, VideoAdapterListener listener) {
        this.context = context;
        this.videos = videos;
        this.listener = listener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvDuration;

        ViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tvTitle);
            tvDuration = view.findViewById(R.id.tvDuration);
            // The listeners are attached once per holder and read the position at click time, so a
            // recycled holder reports the row it currently shows.
            view.findViewById(R.id.btnMenu).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // getAdapterPosition returns NO_POSITION (-1) while the item is being removed,
                    // and the listener receives that value unchanged.
                    listener.onMenuClick(v, getAdapterPosition());
                }
            });
            view.findViewById(R.id.btnShare).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    listener.onShareClick(getAdapterPosition());
                }
            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_video_album, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        VideoItem video = videos.get(position);
        holder.tvTitle.setText(video.title);
        // Duration is in milliseconds, and integer division drops the remainder: 65999 ms gives 65
        // s.
        long seconds = video.duration / 1000;
        // 65 s prints as 1:05. Minutes are not capped, so 3725 s gives 62:05, and seconds are
        // always padded to two digits.
        holder.tvDuration.setText(String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60));
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }
}
