/*
 * Binds feed entries to list rows for a RecyclerView and turns taps into action codes for the
 * listener the fragment passes in. setEntries replaces the whole list and redraws every row. Each
 * row shows the summary and sender, and hides the image or video button when the entry lacks that
 * link. Click handlers are attached once per holder and look up the row's position at the moment
 * of the tap.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.feeds;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.eem.colegioamadeus.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.feed.FeedEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the entries with their summary and sender. A tap is action 0 (detail), a long tap goes
 * to onItemLongClick; the image and video buttons, shown when the entry has one, are 1 and 10.
 */
class FeedAdapter extends RecyclerView.Adapter<FeedAdapter.ViewHolder> {

    private final FeedContract.ItemClickListener listener;

    /**
     * Starts empty, so getItemCount is 0 before the first setEntries.
     */
    private List<FeedEntry> entries = new ArrayList<>();

    FeedAdapter(FeedContract.ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Null, as the repository answers while nobody is signed in, lists nothing.
     */
    void setEntries(List<FeedEntry> entries) {
        // Keeps the caller's list itself, not a copy. Later changes to that list show up only at
        // the next notify.
        this.entries = entries != null ? entries : new ArrayList<>();
        // Rebinds every visible row, because the adapter does not know which entries changed.
        notifyDataSetChanged();
    }

    FeedEntry getEntry(int position) {
        return entries.get(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself. The parent is passed
        // only so the layout params resolve.
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.feed_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        FeedEntry entry = entries.get(position);
        holder.summary.setText(entry.getSummary());
        holder.sender.setText(entry.getSender());
        // Both outcomes must set the visibility: holders are recycled, so a row would otherwise
        // keep the button state of the entry it showed before.
        holder.image.setVisibility(TextUtils.isEmpty(entry.getImageUrl()) ? View.GONE : View.VISIBLE);
        // Builds a FileDescriptor only to test for a video link; an empty or null videoUrl hides
        // the button.
        holder.video.setVisibility(entry.getVideoDescriptor() == null ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        final TextView summary;

        final TextView sender;

        final View image;

        final View video;

        ViewHolder(View itemView) {
            super(itemView);
            summary = itemView.findViewById(R.id.feed_item_summary);
            sender = itemView.findViewById(R.id.feed_item_sender);
            image = itemView.findViewById(R.id.feed_item_image);
            video = itemView.findViewById(R.id.feed_item_video);
            // The position is read when the tap happens, not when the row is bound, so it follows
            // the row after moves and rebinds.
            image.setOnClickListener(v -> listener.onItemClick(v, 1, getAdapterPosition()));
            video.setOnClickListener(v -> listener.onItemClick(v, 10, getAdapterPosition()));
            itemView.setOnClickListener(v -> listener.onItemClick(v, 0, getAdapterPosition()));
            itemView.setOnLongClickListener(v -> {
                listener.onItemLongClick(v, getAdapterPosition());
                // Returning true consumes the long tap, so the plain click listener does not fire
                // as well.
                return true;
            });
        }
    }
}
