package tk.alverio.wbhouseSpellingBee.ui.history;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import tk.alverio.wbhouseSpellingBee.DatabaseAccess;
import tk.alverio.wbhouseSpellingBee.R;

/**
 * Adapter over a flat list read two entries per row, word then date; ["bee","d1","ant","d2"] gives
 * two rows.
 */
public class HistoryViewModel extends RecyclerView.Adapter<HistoryViewModel.Model> {
    //DATA WE WOULD DISPLAY AND CLASSES THAT WOULD FORM OUR RECYCLER VIEW
    List<String> his;
    Context context;
    private DatabaseAccess databaseAccess;
    private String def;

    public HistoryViewModel(List<String> his, Context context) {
        this.his = his;
        this. context = context;
    }

    @Override
    public Model onCreateViewHolder(ViewGroup parent, int viewType) {
        //IT FINDS OUR NEEDED VIEW THEN GIVES IT TO OUR VIEWHOLDER

        //POINT TO YOUR RECYCLE VIEW LAYOUT FROM OUR JAVA FILE
        View inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.history, parent, false);
        // Each holder captures the listener present when it is created; setting a new one later
        // does not reach existing holders.
        return new Model(inflatedView, coustomeOnclicklister);
    }

    private coustomeOnclicklister coustomeOnclicklister;
    //listener handed to each row (to give it an onclick listener)

    public class Model extends RecyclerView.ViewHolder {
        //the reason we are getting the id of each view here is indeed that we want to display it on the
        // recyclerview
        TextView word , definition, date,close;
        RelativeLayout body;
        public Model(@NonNull View itemView, coustomeOnclicklister coustomeOnclicklister) {
            super(itemView);
            //THESE ARE THE VIEWS OF ONE HISTORY ROW
            body = itemView.findViewById(R.id.body);
            definition = itemView.findViewById(R.id.definition);
            word = itemView.findViewById(R.id.word);
            date = itemView.findViewById(R.id.date);
            close = itemView.findViewById(R.id.close);
            //pass the clicked position on to the listener
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (coustomeOnclicklister!=null){
                        int p = getAdapterPosition();
                        // getAdapterPosition is NO_POSITION while the row is being removed or the
                        // layout is pending, so such clicks are dropped.
                        if (p!=RecyclerView.NO_POSITION){
                            coustomeOnclicklister.onclick(p);
                        }
                    }
                }
            });
        }

    }

    public interface coustomeOnclicklister{
        //coustome onclick listening
        void onclick(int position);
    }
    public void setCoustomeOnclicklister(coustomeOnclicklister coustomeOnclicklister){
        this.coustomeOnclicklister = coustomeOnclicklister;
    }

    @Override
    public void onBindViewHolder(@NonNull Model holder, int position) {
        //You fetch the corresponding data from my database stored in a list and bind the data to the user-interface of each view
        try {
            // The row's word, date pair starts at position * 2.
            int increment = position * 2;
            //now i would be taking the data of each words
            def = his.get(0+increment);
            // A row whose date is empty is left unfilled.
            if(!his.get(1+increment).isEmpty()) {
                holder.word.setText(his.get(0+increment));
                holder.word.setText(holder.word.getText().toString().toUpperCase());
                holder.date.setText(his.get(1+increment));
                databaseAccess = DatabaseAccess.getInstance(context);
                databaseAccess.open();
                List<String> words = databaseAccess.getWord(def);
                databaseAccess.close();
                // The definition is the first entry from getWord; an empty result throws and is
                // caught below, leaving the row partly filled.
                holder.definition.setText(words.get(0));

                //deletes this word from the history
                holder.close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        databaseAccess = DatabaseAccess.getInstance(context);
                        databaseAccess.open();
                        // The shown word was upper-cased, so it is lowered again before use as the
                        // delete key; the list changes only on refresh.
                        databaseAccess.deleteHistory(holder.word.getText().toString().toLowerCase());
                        databaseAccess.close();
                        Toast.makeText(context, "ROW DELETED; REFRESH TO SEE CHANGE", Toast.LENGTH_LONG).show();
                    }
                });
                //shows the definition when the row is clicked
                holder.body.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            holder.definition.setVisibility(View.VISIBLE);
                        }catch (Exception e){
                            e.getStackTrace();
                        }
                    }
                });
                //clicking the definition hides it again
                holder.definition.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.definition.setVisibility(View.GONE);
                    }
                });
            }

        }catch (IndexOutOfBoundsException e){
            // Reached when the list changed under the row; the row keeps whatever it showed before.
            e.getStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        // Two entries per row; an odd trailing entry is dropped, so 5 entries give 2 rows.
        return his.size()/2;
    }

}
