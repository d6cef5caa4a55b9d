/*
 * Binds one review row per recorded answer. Each row shows the expected word, its definition and
 * the player's choice, coloured by whether they match. Answers come one per row, while the
 * definition list is flat, holding a record of rate entries per row with the word first and the
 * definition second.
 */
package tk.alverio.wbhouseSpellingBee.ui.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import tk.alverio.wbhouseSpellingBee.R;

public class RecycleViewAdapter extends RecyclerView.Adapter<RecycleViewAdapter.ReViewHolder>{
    private final ArrayList<CharSequence>selected;
    /**
     * Flat list of records, rate entries each; entry 0 of a record is the word and entry 1 its
     * definition.
     */
    private final ArrayList<CharSequence> definition;
    private final Context context;
    /**
     * Record length in the flat definition list; Review sends 6 unless an extra says otherwise.
     */
    private final Integer rate;

    public RecycleViewAdapter(ArrayList<CharSequence> selected, ArrayList<CharSequence> definition, Context context, Integer rate) {
        this.selected = selected;
        this.definition = definition;
        this.context=context;
        this.rate=rate;
    }

    @NonNull
    @Override
    public ReViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext())
                .inflate(R.layout.reviewlist,parent, false);
        return new ReViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ReViewHolder holder, int position) {
        try {
            // The row's record starts at position * rate, so a rebound row keeps its own record.
            int increment = position * rate;
            // With rate 6 and position 2, increment is 12, so the word is entry 12 and its
            // definition entry 13.
            String defn=definition.get(increment).toString().toUpperCase();
            String select = selected.get(position).toString().toUpperCase();
            holder.word.setText(defn);
            holder.definition.setText(definition.get(increment + 1));
            holder.selected.setText(select);
            // Both sides are already upper-cased, so this check ignores case; a match colours the
            // answer as correct, anything else as wrong.
            if (defn.toLowerCase().equals(select.toLowerCase())) {
                holder.selected.setTextColor(context.getColor(R.color.correct));
            } else {
                holder.selected.setTextColor(context.getColor(R.color.wrong));
            }
            // a new thread per click, since a thread can only be started once
            holder.sound.setOnClickListener(v -> new Thread(() -> new HomeFragment().playSound(defn.toLowerCase(),context)).start());
        }catch (Exception e){
            e.getStackTrace();
        }


    }

    @Override
    public int getItemCount() {
        // One row per recorded answer; the size of the definition list plays no part, so it must
        // reach index position * rate + 1 for every row.
        return selected.size();
    }

    public static class ReViewHolder extends RecyclerView.ViewHolder{
        TextView word, definition, selected;
        ImageView sound;

        public ReViewHolder(@NonNull View itemView) {
            super(itemView);
            word=itemView.findViewById(R.id.word);
            definition=itemView.findViewById(R.id.definition);
            selected=itemView.findViewById(R.id.selected);
            sound=itemView.findViewById(R.id.sound);
        }
    }
}
