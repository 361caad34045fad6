package feed.reader.app.ui.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.app.brazilnoticias.R;

import app.dialogs.RadioPlayerFragment;

/** Hosts the radio player; the radio's notification opens it with action SHOW_PLAYER and extra STATION_ID. */
public class RadioPlayerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radio_player);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.radio_player_container, RadioPlayerFragment.newInstance(getIntent().getIntExtra("STATION_ID", 0)))
                    .commit();
        }
    }
}
