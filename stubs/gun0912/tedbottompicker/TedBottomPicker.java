// Stand-in for the TedBottomPicker library, which no registry here serves: picks one image
// through Android's own picker (ACTION_GET_CONTENT, image/*) and hands back its Uri.
package gun0912.tedbottompicker;

import androidx.fragment.app.FragmentActivity;

public class TedBottomPicker {

    private final FragmentActivity activity;
    private String title;

    private TedBottomPicker(FragmentActivity activity) {
        this.activity = activity;
    }

    public static TedBottomPicker with(FragmentActivity activity) {
        return new TedBottomPicker(activity);
    }

    public TedBottomPicker setTitle(String title) {
        this.title = title;
        return this;
    }

    /** Adds a headless fragment to the activity; it opens the picker and reports the chosen image. */
    public void show(TedBottomSheetDialogFragment.OnImageSelectedListener listener) {
        TedBottomSheetDialogFragment picker = TedBottomSheetDialogFragment.newInstance(title, listener);
        activity.getSupportFragmentManager()
                .beginTransaction()
                .add(picker, TedBottomSheetDialogFragment.TAG)
                .commitAllowingStateLoss();
    }
}
