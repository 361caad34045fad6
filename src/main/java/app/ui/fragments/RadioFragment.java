/*
 * Builds the radio page from the first station that Station.readAll returns. onCreate stores it,
 * and onCreateView then reads its name and logo URL, so creation must come first. The name titles
 * the toolbar and labels the listen button, and Glide loads the logo with a tower placeholder. The
 * share button gets ActionClickListener kind 1, and the listen button opens RadioPlayerActivity.
 */
package app.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.app.brazilnoticias.R;
import com.bumptech.glide.Glide;

import app.ui.listeners.ActionClickListener;
import feed.reader.app.ui.activities.RadioPlayerActivity;
import player.Station;

/** The main screen's radio page: the app's station, shared from the toolbar, and a button that opens the player. */
public class RadioFragment extends Fragment {

    public Station radio;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // readAll must return at least one station, or reading index 0 throws
        // ArrayIndexOutOfBoundsException.
        radio = Station.readAll(requireContext())[0];
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_radio, container, false);
        ((Toolbar) view.findViewById(R.id.radio_toolbar)).setTitle(radio.name);
        view.findViewById(R.id.radio_share).setOnClickListener(new ActionClickListener(1, this));
        Glide.with(this).load(radio.logoUrl).placeholder(R.drawable.ic_radio_tower)
                .into((ImageView) view.findViewById(R.id.radio_logo));
        Button listen = view.findViewById(R.id.radio_listen);
        listen.setText(getString(R.string.radio_listen_to, radio.name));
        listen.setOnClickListener(v -> {
            Intent intent = new Intent(requireContext(), RadioPlayerActivity.class);
            // The action and the STATION_ID extra of 0 ask the player to show the station at index
            // 0, the same one held in radio.
            intent.setAction("org.example.transistor.action.SHOW_PLAYER");
            intent.putExtra("STATION_ID", 0);
            startActivity(intent);
        });
        return view;
    }
}
