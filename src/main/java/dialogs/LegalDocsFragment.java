package dialogs;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.app.brazilnoticias.R;

/**
 * A dialog showing the YouTube terms of service, or with is_privacy the Google privacy policy,
 * that the YouTube screens are used under.
 */
public final class LegalDocsFragment extends DialogFragment {

    public static LegalDocsFragment newInstance(boolean isPrivacy) {
        LegalDocsFragment fragment = new LegalDocsFragment();
        Bundle args = new Bundle();
        args.putBoolean("is_privacy", isPrivacy);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        boolean isPrivacy = requireArguments().getBoolean("is_privacy", false);
        return new AlertDialog.Builder(requireContext())
                .setTitle(isPrivacy ? R.string.youtube_privacy_title : R.string.youtube_terms)
                .setMessage(getString(isPrivacy ? R.string.youtube_privacy_text : R.string.youtube_terms_text))
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
