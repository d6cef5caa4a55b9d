package tk.alverio.wbhouseSpellingBee.ui.history;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.List;

import tk.alverio.wbhouseSpellingBee.DatabaseAccess;
import tk.alverio.wbhouseSpellingBee.R;

/**
 * Lists saved history words; the adapter is rebuilt from the database on every reload.
 */
public class HistoryFragment extends Fragment {

    private HistoryViewModel historyViewModel;
    RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        //TELLING JAVA FRAGMENT TO USE my layout
        View root = inflater.inflate(R.layout.fragment_slideshow, container, false);
        //HERE WE WOULD DISPLAY USING THE recycle view
        recyclerView = root.findViewById(R.id.historyRecycle);
        checkChange();

        swipeRefreshLayout = root.findViewById(R.id.swipe_refresh_layout);
        //tell the refresh view how to behave
        swipeRefreshLayout.setOnRefreshListener(() -> {
            //code run during refresh
            checkChange();
            // The swipe gesture is turned off after the first refresh, so later reloads come only
            // from row clicks.
            swipeRefreshLayout.setEnabled(false);
        });
        //return the view
        return root;
    }

    /**
     * Reads history and replaces the adapter; the entry list is flat word, date pairs.
     */
    public void checkChange(){
        //HERE WE RUN THE DATABASE
        DatabaseAccess databaseAccess = DatabaseAccess.getInstance(requireContext());
        databaseAccess.open();
        List<String> words = databaseAccess.getHistory();
        databaseAccess.close();
        //LINKING YOUR RECYCLE VIEW LAYOUT TO OUR JAVA FILE
        historyViewModel = new HistoryViewModel(words, requireContext());
        // Every adapter built here reloads on a row click.
        historyViewModel.setCoustomeOnclicklister(position -> checkChange());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(historyViewModel);
        historyViewModel.notifyDataSetChanged();
    }
}
