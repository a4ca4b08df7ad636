/*
 * Shows home rows in a RecyclerView: setItems supplies the list, onBindViewHolder fills title,
 * details and icon per position, and each row's ViewHolder reports clicks with its adapter
 * position to the listener set by setOnItemClickListener.
 */
package zalrinix.com.germanarticlebuster.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalrinix.germanarticlebuster_next.R;

import java.util.Collections;
import java.util.List;

import zalrinix.com.germanarticlebuster.common.ItemClickListener;

public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.ViewHolder> {
    /**
     * Empty until setItems is called, so the list draws no rows rather than failing on a null
     * list.
     */
    private List<HomeItem> items= Collections.emptyList();
    private Context context;

    private ItemClickListener listener;
    private LayoutInflater inflater;

    public HomeAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Keeps the caller's list reference rather than a copy, then redraws every row.
     */
    public void setItems(List<HomeItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView titleView;
        TextView detailsView;
        ImageView iconView;

        ViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.title);
            detailsView = view.findViewById(R.id.details);
            iconView = view.findViewById(R.id.icon);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Without a listener a tap does nothing.
            if (listener != null) {
                listener.onItemClick(view, getAdapterPosition());
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.home_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        HomeItem item = items.get(position);

        holder.titleView.setText(item.getTitle());
        holder.detailsView.setText(item.getDetails());

        // Both branches set the icon, so a recycled holder never keeps the icon of the row it
        // showed before; a locked row shows the lock instead of its own icon.
        if (item.isLocked()) {
            holder.iconView.setImageResource(R.drawable.ic_lock);
        } else {
            holder.iconView.setImageDrawable(context.getResources().getDrawable(item.getIconRes()));
        }
    }
}
