/*
 * Adapts a list of items to list rows or grid cells, with an optional header view at position 0.
 * Subclasses only say how to get an item's name and image. Positions map to list indexes by
 * subtracting the header count. Layout type 1 uses item_list and any other type item_grid, with
 * grid cells fixed at itemWidth. Glide loads images with itemOption as the placeholder.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenrafen.indonesiatipik.R;

import java.util.ArrayList;

/**
 * Items with an image and a name, as a list (layout type 1) or as grid cells itemWidth wide,
 * after an optional header row of view type -1. itemOption is the image placeholder.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Kept apart from the layout types, which getItemViewType returns for every position after the
     * header.
     */
    public static final int TYPE_HEADER = -1;

    public interface OnItemClickListener<T> {
        void onItemClick(T item);
    }

    protected final Context context;
    /**
     * The list is held as given, not copied, so changes to it show after the adapter is notified.
     */
    protected final ArrayList<T> items;
    private final int layoutType;
    private final int itemWidth;
    private final int itemOption;
    private final View headerView;
    private OnItemClickListener<T> onItemClickListener;

    public BaseRecyclerAdapter(Context context, ArrayList<T> items, int layoutType, int itemWidth,
                               int itemOption, View headerView) {
        this.context = context;
        this.items = items;
        this.layoutType = layoutType;
        this.itemWidth = itemWidth;
        this.itemOption = itemOption;
        this.headerView = headerView;
    }

    protected abstract String getName(T item);

    protected abstract String getImage(T item);

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.onItemClickListener = listener;
    }

    private int headerCount() {
        return headerView != null ? 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return position < headerCount() ? TYPE_HEADER : layoutType;
    }

    @Override
    public int getItemCount() {
        // With a header, three items give 4 positions, position 0 being the header.
        return items.size() + headerCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header is the one view passed in, not inflated, so it gets RecyclerView params to
        // span the list's width.
        View view = headerView;
        if (viewType == TYPE_HEADER) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            view = LayoutInflater.from(context).inflate(viewType == 1 ? R.layout.item_list : R.layout.item_grid, parent, false);
            // Grid cells take the fixed itemWidth; list rows keep item_list's own width.
            if (viewType != 1) view.getLayoutParams().width = itemWidth;
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position < headerCount()) return;
        // With a header, position 2 reads items.get(1).
        T item = items.get(position - headerCount());
        ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(getName(item));
        Glide.with(context).load(getImage(item)).placeholder(itemOption)
                .into((ImageView) holder.itemView.findViewById(R.id.img));
        holder.itemView.setOnClickListener(v -> {
            // The listener is read at click time, so one set after binding still gets clicks.
            if (onItemClickListener != null) onItemClickListener.onItemClick(item);
        });
    }
}
