/*
 * BaseTitleActivity calls the steps in order: readIntent reads the limit and the paths already
 * chosen, the view hooks find the views and set up a three-column grid, and onLoadData queries the
 * media store on a single background thread, then copies the results into the list on the UI
 * thread. A tap toggles a path in the shared selected list, which both the grid's check marks and
 * the OK label read. OK returns that list; back finishes without setting a result. onDestroy shuts
 * the executor down with shutdownNow.
 */
package com.bratetix.commonapp.widget.activity.multipick;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Picks up to COUNT local videos (newest first) from the media store. Extras: COUNT (default 1)
 * and VIDEOS (paths already chosen). The result carries VIDEOS, RESULT_OK when at least one is
 * chosen, RESULT_CANCELED otherwise.
 */
public class MultiVideoPickActivity extends BaseTitleActivity {

    /**
     * One grid row; duration is the media store's value in milliseconds.
     */
    private static class VideoItem {
        String path;
        String name;
        long duration;
    }

    private ImageView backButton;
    private TextView okButton;
    private RecyclerView videoList;

    private int maxCount = 1;
    /**
     * Holds paths, not items, so a preselected path matches a row by string equality; the order is
     * the order of picking.
     */
    private ArrayList<String> selected;
    /**
     * Changed only on the UI thread: the background query builds its own list, and the copy
     * happens inside runOnUiThread.
     */
    private final ArrayList<VideoItem> videos = new ArrayList<>();
    private VideoAdapter adapter;
    private ExecutorService executor;

    @Override
    protected void readIntent(Intent intent) {
        super.readIntent(intent);
        // A missing COUNT keeps the default of 1.
        maxCount = intent.getIntExtra("COUNT", maxCount);
        selected = intent.getStringArrayListExtra("VIDEOS");
        if (selected == null) {
            selected = new ArrayList<>();
        }
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_multivideopick);
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        backButton = (ImageView) findViewById(R.id.iv_back);
        okButton = (TextView) findViewById(R.id.tv_ok);
        videoList = (RecyclerView) findViewById(R.id.rv_videos);
    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        super.onInitViews(savedInstanceState);
        adapter = new VideoAdapter();
        videoList.setLayoutManager(new GridLayoutManager(this, 3));
        videoList.setAdapter(adapter);
        // Runs before any data arrives, so the label first shows the preselected count against the
        // limit.
        updateOkText();
    }

    @Override
    protected void onInitListener(Bundle savedInstanceState) {
        super.onInitListener(savedInstanceState);
        backButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }

    @Override
    protected void onLoadData(Bundle savedInstanceState) {
        super.onLoadData(savedInstanceState);
        executor = Executors.newSingleThreadExecutor();
        executor.submit(new Runnable() {
            @Override
            public void run() {
                final ArrayList<VideoItem> found = queryVideos();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Clear and addAll run together in one UI-thread step, so the adapter
                        // never sees half a result.
                        videos.clear();
                        videos.addAll(found);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    /**
     * Reads the media store; may find nothing when storage access is not granted.
     */
    private ArrayList<VideoItem> queryVideos() {
        ArrayList<VideoItem> list = new ArrayList<>();
        // The reads below use column indexes 0 to 2, so they depend on this order; DATE_ADDED also
        // names the sort.
        String[] projection = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.DURATION, MediaStore.Video.Media.DATE_ADDED};
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null,
                    MediaStore.Video.Media.DATE_ADDED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                VideoItem item = new VideoItem();
                item.path = cursor.getString(0);
                item.name = cursor.getString(1);
                item.duration = cursor.getLong(2);
                // Rows whose path is null or whose file is gone are skipped, so the grid lists
                // only files that existed at query time.
                if (item.path != null && new File(item.path).exists()) {
                    list.add(item);
                }
            }
        } catch (Exception e) {
            // no access to the media store: an empty list
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    private void updateOkText() {
        // The string takes the chosen count and the limit, for example 2 and 9.
        okButton.setText(getString(R.string.multipick_video_ok, selected.size(), maxCount));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_ok) {
            Intent intent = new Intent();
            intent.putExtra("VIDEOS", selected);
            // VIDEOS is always set, even when the list is empty and the result is RESULT_CANCELED.
            setResult(selected.isEmpty() ? RESULT_CANCELED : RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (executor != null) {
            executor.shutdownNow();
        }
        super.onDestroy();
    }

    private void toggle(VideoItem item) {
        // Example with maxCount 3 and two chosen: a tap on a new video adds it; a further tap on
        // another video does nothing; a tap on a chosen one removes it. With maxCount 1, a tap on
        // another video replaces the choice instead of being ignored.
        if (selected.contains(item.path)) {
            selected.remove(item.path);
        } else if (selected.size() < maxCount) {
            selected.add(item.path);
        } else if (maxCount == 1) {
            // a single choice moves to the tapped video
            selected.clear();
            selected.add(item.path);
        }
        // A full refresh, because with a single choice the video that loses its mark can be any
        // row.
        adapter.notifyDataSetChanged();
        updateOkText();
    }

    private static String formatDuration(long ms) {
        // Example: 125000 ms is 125 s, shown as 2:05. Minutes never roll into hours, so 3725000 ms
        // shows 62:05.
        long seconds = ms / 1000;
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    private class VideoHolder extends RecyclerView.ViewHolder {
        ImageView coverView;
        TextView nameView;
        TextView durationView;
        ImageView switchView;

        VideoHolder(View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.iv_cover);
            nameView = itemView.findViewById(R.id.tv_name);
            durationView = itemView.findViewById(R.id.tv_duration);
            switchView = itemView.findViewById(R.id.iv_switch);
        }
    }

    private class VideoAdapter extends RecyclerView.Adapter<VideoHolder> {
        @NonNull
        @Override
        public VideoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_multivideopick, parent, false);
            return new VideoHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull VideoHolder holder, int position) {
            final VideoItem item = videos.get(position);
            holder.nameView.setText(item.name);
            holder.durationView.setText(formatDuration(item.duration));
            holder.switchView.setSelected(selected.contains(item.path));
            // Glide draws a frame of the local video file as the cover, tied to the activity's
            // lifecycle.
            Glide.with(MultiVideoPickActivity.this).load(new File(item.path)).into(holder.coverView);
            // A new listener on each bind captures this position's item, so a recycled holder
            // never toggles a stale row.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(item);
                }
            });
        }

        @Override
        public int getItemCount() {
            return videos.size();
        }
    }
}
