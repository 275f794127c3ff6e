// Stand-in for the TedBottomPicker library, which no registry here serves: a headless fragment
// that starts Android's image picker intent and passes the picked image to the listener as a file
// Uri, since the callers read it as a file.
package gun0912.tedbottompicker;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TedBottomSheetDialogFragment extends Fragment {

    public interface OnImageSelectedListener {
        void onImageSelected(Uri uri);
    }

    static final String TAG = "TedBottomPicker";
    private static final String ARG_TITLE = "title";
    private static final String STATE_STARTED = "started";

    private final ActivityResultLauncher<Intent> picker =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onPicked);
    private OnImageSelectedListener listener;
    private boolean started;

    static TedBottomSheetDialogFragment newInstance(String title, OnImageSelectedListener listener) {
        TedBottomSheetDialogFragment fragment = new TedBottomSheetDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        fragment.setArguments(args);
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        started = savedInstanceState != null && savedInstanceState.getBoolean(STATE_STARTED);
        if (!started) {
            started = true;
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            pick.addCategory(Intent.CATEGORY_OPENABLE);
            String title = getArguments() != null ? getArguments().getString(ARG_TITLE) : null;
            picker.launch(Intent.createChooser(pick, title));
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_STARTED, started);
    }

    private void onPicked(ActivityResult result) {
        Intent data = result.getData();
        if (result.getResultCode() == Activity.RESULT_OK && data != null && data.getData() != null && listener != null) {
            listener.onImageSelected(toFile(data.getData()));
        }
        getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }

    /** Copies an image that a content provider hands over into the cache, as a file. */
    private Uri toFile(Uri uri) {
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return uri;
        }
        File file = new File(requireContext().getCacheDir(),
                uri.getLastPathSegment().replaceAll("[^\\w.-]", "_") + ".jpg");
        try (InputStream in = requireContext().getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            return uri;
        }
        return Uri.fromFile(file);
    }
}
