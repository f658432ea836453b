/*
 * Binds the loaded phrases to list cells and renders each title and content as HTML. The adapter
 * keeps the list it is given; buildListView passes PhraseLoader's static list, which later loads
 * clear and refill in place. Each holder records its bound position, and its PhraseClickListener
 * reads the phrase at that position when tapped.
 */
package app.dorbeno;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbevan.android.translator.enes.a.R;

import java.util.List;

class DorbenoAdapter extends RecyclerView.Adapter<DorbenoAdapter.PhraseViewHolder> {
    List<Phrase> phrases;

    DorbenoAdapter(List<Phrase> phrases) {
        this.phrases = phrases;
    }

    @NonNull
    @Override
    public PhraseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.dorbeno_cell, parent, false);
        return new PhraseViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull PhraseViewHolder holder, int position) {
        holder.titleView.setText(Html.fromHtml(phrases.get(position).getTitle()));
        holder.contentView.setText(Html.fromHtml(phrases.get(position).getContent()));
        // Stored at bind time, because each holder's click listener is created once and must look
        // up whichever phrase the holder shows now.
        holder.position = position;
    }

    @Override
    public int getItemCount() {
        return phrases.size();
    }

    class PhraseViewHolder extends RecyclerView.ViewHolder {
        int position;
        TextView titleView;
        TextView contentView;

        PhraseViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tvPhraseTitle);
            contentView = itemView.findViewById(R.id.tvPhraseContent);

            itemView.setOnClickListener(new PhraseClickListener(this, DorbenoAdapter.this));
        }
    }
}
