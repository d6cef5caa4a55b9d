/*
 * Shows a searchable word list from DatabaseAccess and a detail view for one chosen word. The full
 * list loads sorted when the view is created. Each change or submission of the search text reloads
 * the list from a keyword query. Tapping an entry hides the list, shows the word's definition and
 * example, and records the word in history when a definition exists. Only one of the list and the
 * detail scroll view is visible at a time, and every database call is wrapped in open and close.
 */
package tk.alverio.wbhouseSpellingBee.ui.miniDictionary;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import java.util.Collections;
import java.util.List;

import tk.alverio.wbhouseSpellingBee.DatabaseAccess;
import tk.alverio.wbhouseSpellingBee.R;
import tk.alverio.wbhouseSpellingBee.ui.home.HomeFragment;

public class DictionaryFragment extends Fragment {
    /**
     * heading holds the chosen word in upper case; the sound button reads it back and lowercases
     * it before passing it on.
     */
    TextView heading,headText,example;
    ListView listView;
    SearchView searchView;
    ScrollView scrollView;
    ImageView sound;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        View root = inflater.inflate(R.layout.fragment_gallery, container, false);
        heading = root.findViewById(R.id.heading);
        headText = root.findViewById(R.id.headText);
        example = root.findViewById(R.id.example);
        listView = root.findViewById(R.id.list_item);
        searchView = root.findViewById(R.id.search);
        scrollView = root.findViewById(R.id.containview);
        sound = root.findViewById(R.id.sound);
        // a thread can only be started once, so each click gets its own
        sound.setOnClickListener(v->{new Thread(()->new HomeFragment().playSound(heading.getText().toString().trim().toLowerCase(),getContext())).start();});

        listWords();
        // Both callbacks rebuild the list, so it follows each keystroke; returning true marks the
        // event as handled.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                ClicklistWords(query);

                // Submitting also drops focus from the search box, which a plain text change does
                // not.
                searchView.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                ClicklistWords(newText);
                return true;
            }
        });

        // The tapped row's text, which may be the typed keyword added in upper case, becomes the
        // detail word.
        listView.setOnItemClickListener((parent, view, position, id) -> {setView((String)listView.getItemAtPosition(position));});


        return root;
    }

    /**
     * Loads every word, sorts it in natural String order and shows the list while hiding any open
     * detail view.
     */
    private void listWords(){
        listView.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.GONE);
        DatabaseAccess databaseAccess = DatabaseAccess.getInstance(getContext());
        databaseAccess.open();
        List<String> wordsList = databaseAccess.words();
        databaseAccess.close();
        Collections.sort(wordsList);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getContext(),R.layout.list,wordsList);
        listView.setAdapter(arrayAdapter);

    }

    /**
     * Example: typing "Bee" queries selectedWords("bee"), appends "BEE", then sorts; String order
     * puts upper case first, so "BEE" lands before "apple".
     */
    private void ClicklistWords(String keyword){
        listView.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.GONE);
        DatabaseAccess databaseAccess = DatabaseAccess.getInstance(getContext());
        databaseAccess.open();
        List<String> wordsList = databaseAccess.selectedWords(keyword.toLowerCase());
        databaseAccess.close();
        // the typed word itself is listed too, unless the box is empty
        if (!keyword.isEmpty()) wordsList.add(keyword.toUpperCase());
        Collections.sort(wordsList);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getContext(),R.layout.list,wordsList);
        listView.setAdapter(arrayAdapter);

    }

    /**
     * Queries use the lowercased word while the heading shows it uppercased, so list entries that
     * differ only in case query with the same key.
     */
    private void setView(String word){
        listView.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);
        heading.setText(word.toUpperCase());
        DatabaseAccess databaseAccess = DatabaseAccess.getInstance(getContext());
        databaseAccess.open();
        List<String> header = databaseAccess.definition(word.toLowerCase());
        databaseAccess.close();
        // An empty result means no definition, and only a word that has one is written to history.
        if (header.size()>0){
            databaseAccess.open();
            databaseAccess.insertHistory(word.toLowerCase());
            databaseAccess.close();
            headText.setText(header.get(0));
            // The second element is the example; a null there shows the placeholder.
            if (header.get(1) == null){example.setText("OOPS");}else{example.setText(header.get(1));}
        }else{
        headText.setText("OOPS :) NOT AVAILABLE");
        example.setText("OOPS");
        }
    }

}
