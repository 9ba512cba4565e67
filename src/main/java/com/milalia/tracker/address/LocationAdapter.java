/*
 * Shows one day per row in a horizontal list, with day and weekday text and a mark when that day
 * has locations. The item at currentPosition binds as selected. A click moves the selection
 * straight to the tapped view and reports that day to the item listener.
 */
package com.milalia.tracker.address;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milalia.tracker.R;
import com.milalia.tracker.data.DayLocation;
import com.milalia.tracker.data.Location;
import com.welrevo.mvpbase.presentation.BaseRecyclerAdapter;
import com.welrevo.mvpbase.presentation.SimpleViewHolder;

import java.util.List;

public class LocationAdapter extends BaseRecyclerAdapter<DayLocation> {

    /**
     * The view last marked selected, kept so a click can deselect it without rebinding the list.
     */
    private View lastCurrentView;

    /**
     * Set by the fragment before the data is refreshed, and by a click on a day. Only the item at
     * this position binds as selected.
     */
    public int currentPosition;

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SimpleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_location, parent, false));
    }

    @Override
    public void onBindViewHolder(SimpleViewHolder holder, final int position) {

        final DayLocation location = getItem(position);
        holder.getView(R.id.day, TextView.class).setText(location.getDay());
        holder.getView(R.id.week, TextView.class).setText(location.getWeek());

        View hasView = holder.getView(R.id.has_location_view);

        List<Location> locations = location.getLocations();
        // The mark shows only when the day has a non-null, non-empty location list.
        hasView.setVisibility(locations != null && !location.getLocations().isEmpty() ? View.VISIBLE : View.GONE);

        // Remembers the selected row's view so a later click can clear its selection.
        if (currentPosition == position) {
            holder.itemView.setSelected(true);
            lastCurrentView = holder.itemView;
        } else {
            holder.itemView.setSelected(false);

        }

        holder.itemView.setSelected(currentPosition == position);

        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The previous row is deselected and the tapped one selected at once, with no
                // rebind.
                if (lastCurrentView != null)
                    lastCurrentView.setSelected(false);
                v.setSelected(true);
                lastCurrentView = v;
                // getAdapterPosition gives the row's current position, which can differ from the
                // position it was bound at if the list has changed since.
                currentPosition = holder.getAdapterPosition();
                if (hasItemListener())
                    LocationAdapter.this.adapterItemListener.onItemClickListener(location, holder.getAdapterPosition(), 0, v);

            }
        });
    }
}
