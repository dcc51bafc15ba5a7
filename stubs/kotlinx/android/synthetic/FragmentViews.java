// Stand-in for the lookup behind the kotlin-android-extensions view accessors (kotlinx.android.synthetic,
// a compiler plugin that no longer exists): finds a view of a fragment's layout by id, or null
// while the fragment has no view. Java, so that the accessors keep the plugin's platform types.
package kotlinx.android.synthetic;

import android.view.View;

import androidx.fragment.app.Fragment;

public final class FragmentViews {
    private FragmentViews() {
    }

    public static <T extends View> T find(Fragment fragment, int id) {
        View root = fragment.getView();
        return root == null ? null : root.findViewById(id);
    }
}
