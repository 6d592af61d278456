/*
 * Shows saved TrackInfo records in a RecyclerView, one row per record. onCreateViewHolder inflates
 * a row, and the holder looks up its seven text fields and delete button once. onBindViewHolder
 * then passes the record at that index to the holder, which fills in start and end time, distance,
 * duration, altitude and speeds. A tap on a row reports its index to the caller's listener. The
 * delete button removes the record through Repository and from the list the adapter shares with
 * its caller, then redraws every row.
 */
package com.renvira.speedometer.tracklistmodule;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvira.speedometer.R;
import com.renvira.speedometer.activities.Common;
import com.renvira.speedometer.persistence.Repository;
import com.renvira.speedometer.persistence.TrackInfo;

import java.util.List;

public class TrackInfoListAdapter extends RecyclerView.Adapter<TrackInfoListAdapter.TrackInfoHolder> {

    /**
     * Held by reference, not copied, so removals here also change the caller's list; it must not
     * be null, since getItemCount calls size on it.
     */
    private List<TrackInfo> trackInfoList;
    /**
     * Receives only the row index, never the record, so the caller looks the record up in its own
     * list.
     */
    private TrackInfoListClickListener listener;

    TrackInfoListAdapter(List<TrackInfo> trackInfoList, TrackInfoListClickListener listener) {
        this.trackInfoList = trackInfoList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public TrackInfoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TrackInfoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_track_info, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TrackInfoHolder holder, int position) {
        holder.bindView(trackInfoList.get(position));
    }

    @Override
    public int getItemCount() {
        return trackInfoList.size();
    }

    /**
     * A non-static inner class, so its click handlers can reach the adapter's list, listener and
     * notifyDataSetChanged.
     */
    class TrackInfoHolder extends RecyclerView.ViewHolder {

        private TextView textViewStartTime;
        private TextView textViewEndTime;
        private TextView textViewDistance;
        private TextView textViewDuration;
        private TextView textViewAltitude;
        private TextView textViewAverageSpeed;
        private TextView textViewMaximumSpeed;

        private View buttonDelete;

        TrackInfoHolder(View itemView) {
            super(itemView);
            textViewStartTime = itemView.findViewById(R.id.textViewStartTime);
            textViewEndTime = itemView.findViewById(R.id.textViewEndTime);
            textViewDistance = itemView.findViewById(R.id.textViewDistance);
            textViewDuration = itemView.findViewById(R.id.textViewDuration);
            textViewAltitude = itemView.findViewById(R.id.textViewAltitude);
            textViewAverageSpeed = itemView.findViewById(R.id.textViewAverageSpeed);
            textViewMaximumSpeed = itemView.findViewById(R.id.textViewMaximumSpeed);

            buttonDelete = itemView.findViewById(R.id.buttonDelete);
        }

        void bindView(TrackInfo trackInfo) {
            // Listeners are reattached on every bind and read getAdapterPosition at click time, so
            // they target the row's current index, not the one it was bound at.
            // Until the next layout after a delete, the row has no position and a tap does nothing.
            itemView.setOnClickListener(view -> {
                if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.onTrackInfoClick(getAdapterPosition());
                }
            });

            buttonDelete.setOnClickListener(view -> {
                if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                // Deletes from storage before removing from memory, because the item must be read
                // at this index before remove shifts later items down by one.
                Repository.INSTANCE.deleteTrack(trackInfoList.get(getAdapterPosition()));
                trackInfoList.remove(getAdapterPosition());
                // Redraws all rows rather than only the removed one, so no per-item removal
                // animation runs.
                notifyDataSetChanged();
            });
            // Any exception here is printed and swallowed. Fields set before the failure show the
            // new record, and the rest keep whatever the recycled row showed before.
            try {
                textViewStartTime.setText(Common.getTime(trackInfo.getStartTime()));
                // Concatenating with an empty string makes each value a String, so setText shows
                // the number itself rather than treating an int as a resource id.
                textViewDistance.setText("" + trackInfo.getDistance());
                textViewDuration.setText("" + Common.differenceInSec(trackInfo));
                textViewAverageSpeed.setText("" + trackInfo.getAvgSpeed());
                textViewMaximumSpeed.setText("" + trackInfo.getMaxSpeed());
                textViewEndTime.setText(Common.getTime(trackInfo.getEndTime()));
                // A missing start location leaves the altitude field blank instead of throwing.
                textViewAltitude.setText(trackInfo.getStartLocation() == null ? "" : "" + trackInfo.getStartLocation().getAltitude());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Implemented by the host screen, which gets the adapter position of the tapped row.
     */
    public interface TrackInfoListClickListener {
        void onTrackInfoClick(int position);
    }
}
