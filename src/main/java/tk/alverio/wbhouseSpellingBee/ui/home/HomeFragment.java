/*
 * Home screen fragment that opens the level list or the settings screen, shows and hides a policy
 * panel, and warns with a dialog when no network is available at view creation. It also holds two
 * sound helpers that take their own Context: MediaPlayerFunction plays a bundled raw sound, and
 * playSound pronounces a word either by streaming the audio address returned by
 * DatabaseAccess.getSound or, when offline, with text-to-speech. Both the dialog and playSound ask
 * isNetworkAvailable at the moment they run, so the same word may be streamed or spoken depending
 * on the network at that moment.
 */
package tk.alverio.wbhouseSpellingBee.ui.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;

import java.util.List;

import tk.alverio.wbhouseSpellingBee.DatabaseAccess;
import tk.alverio.wbhouseSpellingBee.R;
import tk.alverio.wbhouseSpellingBee.ui.Settings.Settings;

public class HomeFragment extends Fragment {

    private TextView HomePoText;
    private LinearLayout displayPolicy;
    /**
     * Held in a field because the init callback passed to the TextToSpeech constructor has to
     * reach the engine being built; each offline playSound call replaces it with a new engine.
     */
    private TextToSpeech textToSpeechSystem;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        //TELLING JAVA FRAGMENT TO USE my layout
        View root = inflater.inflate(R.layout.fragment_home, container, false);
        //my views
        TextView nextLevel = root.findViewById(R.id.nextLevel);
        TextView closePolicy = root.findViewById(R.id.closePolicy);
        HomePoText = root.findViewById(R.id.trophy);
        TextView home = root.findViewById(R.id.home);
        displayPolicy = root.findViewById(R.id.displayPolicy);

        //to diaply the ***PO***
        HomePoText.setOnClickListener(view -> {
            // A view only receives taps while visible, so copying the trophy text's visibility
            // here shows the panel.
            displayPolicy.setVisibility(HomePoText.getVisibility());
        });
        //to close the ***PO***
        closePolicy.setOnClickListener(view -> {
            displayPolicy.setVisibility(View.GONE);
        });
        //to begin the quiz
        nextLevel.setOnClickListener(view -> {
            // The start sound plays on its own MediaPlayer, which releases itself on completion,
            // so it can keep playing while LevelActivity opens.
            MediaPlayerFunction(R.raw.startting, getContext());
            startActivity(new Intent(getContext(),LevelActivity.class));
        });
        //to know the state of network
        if(!isNetworkAvailable(requireContext())) {
            //when network is not available
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            // This check runs on each view creation, so the dialog appears again every time the
            // fragment is rebuilt while offline; the OK button only closes it.
            builder.setTitle("OFFLINE")
                    .setMessage("NOT RECOMMENDED\n \n" +
                            " Service will use \n" +
                            " TEXT TO SPEECH\n" +
                            " To  pronounce the words.")
                    .setIcon(R.drawable.ic_baseline_warning_24)
                    // 확인 버튼 리스너
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                        // 확인 버튼 클릭시 .
                    });
            // 다이얼로그 생성
            AlertDialog alertDialog = builder.create();
            // 다이얼로그 보여주기
            alertDialog.show();
        }
        //directing the user to the setting page
        home.setOnClickListener(view -> {
            startActivity(new Intent(getContext(), Settings.class));
        });
        return root;
    }
    /**
     * Plays the click sound first, then pronounces word. Online, the first string from getSound is
     * parsed as a URI and played on a fresh MediaPlayer; prepare is synchronous, so it blocks the
     * calling thread until the source is ready. Offline, the Snackbar needs context to be an
     * Activity because of the cast, and a new TextToSpeech engine speaks the word once it is
     * ready.
     */
    public void playSound(String word, Context context){
        //playing sound
        MediaPlayerFunction(R.raw.soundclick, context);
        if (isNetworkAvailable(context)) {
            //if you have network
            DatabaseAccess databaseAccess = DatabaseAccess.getInstance(context);
            databaseAccess.open();
            List<String> words = databaseAccess.getSound(word);
            databaseAccess.close();
            // declare the MediaPlayer object variable
            final MediaPlayer mp = new MediaPlayer();
            try {
                mp.setAudioAttributes(new AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .setUsage(AudioAttributes.USAGE_MEDIA).build());
                // The first entry from getSound is used as the audio address; an empty result
                // throws, is caught, and the player is released without playing.
                mp.setDataSource(context,Uri.parse(words.get(0)));
                mp.prepare();
                mp.start();
                mp.setOnCompletionListener(mediaPlayer1 -> {
                    mediaPlayer1.release();
                });
            } catch (Exception e) {
                mp.release();
                e.printStackTrace();
            }
        }else {
            //in case if you do not have internet
            Snackbar.make(((Activity)context).findViewById(android.R.id.content), "OFFLINE\n USING TEXT-TO-SPEECH\n" +
                            " 😩️.",
                    Snackbar.LENGTH_SHORT).show();
            // TextToSpeech initialises asynchronously, so speak is called inside the init
            // callback; on any status other than SUCCESS nothing is spoken.
            textToSpeechSystem = new TextToSpeech(context, status -> {
                if (status == TextToSpeech.SUCCESS) {
                    textToSpeechSystem.setSpeechRate(1.0f);
                    textToSpeechSystem.speak(word, TextToSpeech.QUEUE_ADD, null);
                }
            });
        }
    }
    //media pkayer function
    public void MediaPlayerFunction(int sound, Context context){
        //playing audio
        try {
            // MediaPlayer.create returns a player that is already prepared, so start can follow
            // directly. If creation fails it returns null, the next call throws, and the catch
            // ends the method without sound. Each call creates its own player, so overlapping
            // calls play over each other.
            MediaPlayer mp = MediaPlayer.create(context, sound);
            if (mp.isPlaying()) {
                mp.stop();
                mp.release();
            }
            // From API 24 up the player is routed with AudioAttributes for media playback; older
            // versions get the legacy music stream type instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                AudioAttributes aa = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build();
                mp.setAudioAttributes(aa);
            } else {
                mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
            }
            mp.start();
            // No reference to mp survives this method, so the completion listener is what frees
            // the player once the sound ends.
            mp.setOnCompletionListener(MediaPlayer::release);
        } catch (Exception ex) {
            ex.getStackTrace();
        }
    }
    //let us check the status of our network
    private boolean isNetworkAvailable(Context context) {
        // getActiveNetworkInfo returns null when no network is active, hence the null test before
        // isConnected; a connected network does not mean the audio address is reachable.
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
