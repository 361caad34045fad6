/*
 * Builds a player screen for one station, chosen by index from Station.readAll. Its play state is
 * kept in default shared preferences under PlayerService.PREF_PLAYING_STATION_ID, where -1 means
 * no station. onCreate must run before onCreateView, because the view reads station.
 * updatePlayButton needs the button that onCreateView sets. Clicks are handed to a
 * RadioPlayClickListener that holds this fragment.
 */
package app.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.app.brazilnoticias.R;
import com.bumptech.glide.Glide;

import app.radio.RadioPlayClickListener;
import player.PlayerService;
import player.Station;

/** The radio player: the station's image and name, and a button that plays or stops it. */
public class RadioPlayerFragment extends Fragment {

    public boolean isPlaying;
    public int stationId;
    /**
     * The last stored playing station id, or -1 when none is recorded.
     */
    public int playingStationId;
    public PlayerService playerService;
    public Station station;
    private ImageButton playButton;

    public static RadioPlayerFragment newInstance(int stationId) {
        RadioPlayerFragment fragment = new RadioPlayerFragment();
        Bundle args = new Bundle();
        args.putInt("STATION_ID", stationId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        stationId = requireArguments().getInt("STATION_ID", 0);
        // A missing STATION_ID argument reads as 0, and an index outside the array throws.
        station = Station.readAll(requireContext())[stationId];
        playerService = new PlayerService();
        playingStationId = PreferenceManager.getDefaultSharedPreferences(requireContext())
                .getInt(PlayerService.PREF_PLAYING_STATION_ID, -1);
        // Example: a stored id of 3 with stationId 3 gives isPlaying true, and a stored -1 gives
        // false.
        isPlaying = playingStationId == stationId;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_radio_player, container, false);
        ((TextView) view.findViewById(R.id.radio_player_name)).setText(station.name);
        Glide.with(this).load(station.imageUrl).placeholder(R.drawable.ic_radio_tower)
                .into((ImageView) view.findViewById(R.id.radio_player_image));
        playButton = view.findViewById(R.id.radio_player_play);
        playButton.setOnClickListener(new RadioPlayClickListener(this));
        updatePlayButton(requireContext());
        return view;
    }

    /** Shows stop while this player plays, play otherwise. */
    public void updatePlayButton(Context context) {
        playButton.setImageDrawable(ContextCompat.getDrawable(context,
                isPlaying ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play));
    }

    /** Records which station plays, for this player and the next one opened. */
    public void updatePlaybackState(Context context) {
        // Writes stationId while playing and -1 otherwise. apply updates the in-memory preferences
        // at once and writes to disk in the background, so the next player's onCreate reads the
        // new value.
        playingStationId = isPlaying ? stationId : -1;
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt(PlayerService.PREF_PLAYING_STATION_ID, playingStationId).apply();
    }
}
