package com.drarotix.qun;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.activity.main.HomeMsgFragment;
import com.drarotix.qun.activity.main.MainActivity;
import com.drarotix.qun.activity.qun.QunHome6Activity;
import com.drarotix.qun.activity.startup.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/** What a user does on a screen under Robolectric: build the screen a tap started, find a text, tap what holds it. */
public final class ScreenRun {
    private ScreenRun() {
    }

    /** The microphone gives silence at its real pace: 8 kHz, 16 bits, 160 bytes each 10 ms (ShadowAudioRecord.clearSource ends it). */
    public static void silentMicrophone() {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    return 0;
                }
                return Math.min(size, 160);
            }
        });
    }

    /** Builds the activity that the screen started last (as the phone would show it) and lets its requests answer. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + intent);
        }
        T screen = Robolectric.buildActivity(expected, intent).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return screen;
    }

    /** The app started as the system starts it (from the launcher or a link): the start screen, agreeing on a first start, then the screen that it opens. */
    public static <T extends Activity> T startApp(Intent intent, Class<T> expected) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Fragment agreement = splash.getSupportFragmentManager().findFragmentByTag("agree");
        if (agreement != null) {
            tap(agreement.requireView().findViewById(R.id.tv_agree));
            tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn));
        }
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return next(splash, expected);
    }

    /** The view showing exactly this text, scrolling lists until it comes into view; null when none shows it. */
    public static TextView find(View root, String text) {
        java.util.List<RecyclerView> lists = lists(root, new java.util.ArrayList<>());
        for (RecyclerView list : lists) { // from the top: a row found before a list scrolls back would be off it
            list.scrollToPosition(0);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        TextView found = inView(text(root, text), lists);
        for (RecyclerView list : lists) {
            for (int i = 0; found == null && i < 50 && (i == 0 || list.canScrollVertically(1)); i++) {
                list.scrollBy(0, Math.max(100, list.getHeight() / 2));
                shadowOf(android.os.Looper.getMainLooper()).idle();
                found = inView(text(list, text), lists);
            }
        }
        return found;
    }

    /** The text when it lies wholly within the list that holds it; null for a row half under the list's foot. */
    private static TextView inView(TextView found, java.util.List<RecyclerView> lists) {
        for (RecyclerView list : lists) {
            if (found != null && isInside(found, list) && !bounds(list).contains(bounds(found))) {
                return null;
            }
        }
        return found;
    }

    /**
     * Taps the view as a finger does: it must be shown, enabled and have a size once laid out, and a touch at its centre
     * must reach it, a parent of it or a view inside it, not another view that lies on it (see {@link #reached}); the
     * tap goes to it, or to the nearest parent that takes taps (a list row around its text).
     */
    public static void tap(View view) {
        if (!view.isShown() || !view.isEnabled() || view.getWidth() == 0 || view.getHeight() == 0) {
            throw new AssertionError("no finger can tap " + view + ": shown " + view.isShown() + ", enabled "
                    + view.isEnabled() + ", size " + view.getWidth() + "x" + view.getHeight());
        }
        View top = lyingOn(view);
        if (top != null) {
            throw new AssertionError(top + " lies on " + view + ": " + bounds(top) + " over " + bounds(view));
        }
        View target = view;
        while (target != null && !target.hasOnClickListeners() && !(target instanceof android.widget.CompoundButton)) { // a radio button or check box takes its own tap
            target = target.getParent() instanceof View ? (View) target.getParent() : null;
        }
        if (target == null || !target.isEnabled()) {
            throw new AssertionError("nothing takes a tap at " + view + (target == null ? "" : ": " + target + " is disabled"));
        }
        target.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The view that a touch at the view's centre reaches instead of it (see {@link #reached}); null when the touch reaches it. */
    public static View lyingOn(View view) {
        android.graphics.Rect at = bounds(view);
        View top = reached(view.getRootView(), at.centerX(), at.centerY());
        return top != null && !isInside(top, view) && !isInside(view, top) ? top : null;
    }

    /**
     * The view that a touch at x, y on the screen reaches, as Android hands it on: from this view to its shown children
     * (visible, with a size) that hold the point, the one drawn last first (children with elevation by their Z), to the
     * first that takes it, else to this view when it takes touches (clickable, long-clickable, a list, a scroll view or
     * a pager); null when none takes it.
     */
    private static View reached(View view, int x, int y) {
        java.util.List<View> children = new java.util.ArrayList<>();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            children.add(((ViewGroup) view).getChildAt(i));
        }
        children.sort(java.util.Comparator.comparing(View::getZ)); // stable: children of the same Z keep their order
        for (int i = children.size() - 1; i >= 0; i--) {
            View child = children.get(i);
            View found = child.getVisibility() == View.VISIBLE && child.getWidth() > 0 && child.getHeight() > 0
                    && bounds(child).contains(x, y) ? reached(child, x, y) : null;
            if (found != null) {
                return found;
            }
        }
        boolean takes = view.isClickable() || view.isLongClickable() || view instanceof android.widget.AbsListView
                || view instanceof android.widget.ScrollView || view instanceof android.widget.HorizontalScrollView
                || view instanceof androidx.core.widget.NestedScrollView || view instanceof androidx.viewpager.widget.ViewPager
                || view instanceof RecyclerView && ((RecyclerView) view).getLayoutManager() != null;
        return takes ? view : null;
    }

    /** Whether the view is this parent or lies inside it. */
    private static boolean isInside(View view, View parent) {
        while (view != null && view != parent) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view != null;
    }

    /** Taps the row of a list (ListView) that shows exactly this text, as a finger does: the row is shown and has a size. */
    public static void tapRow(android.widget.AbsListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView shown = text(row, text);
            if (shown != null && shown.isShown()) {
                if (!row.isShown() || row.getWidth() == 0 || row.getHeight() == 0) {
                    throw new AssertionError("no finger can tap the row of " + text + ": size " + row.getWidth() + "x" + row.getHeight());
                }
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                shadowOf(android.os.Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row of the list shows " + text);
    }

    /**
     * The view showing exactly this text that a finger reaches (shown, with a size); null when none does. A text that lies
     * on another shown text (their rectangles cross) can't be read: that fails.
     */
    public static TextView shown(View view, String text) {
        TextView found = reached(view, text);
        if (found != null) {
            TextView other = crossing(found.getRootView(), found);
            if (other != null) {
                throw new AssertionError("\"" + text + "\" lies on \"" + other.getText() + "\": " + bounds(found) + " and " + bounds(other));
            }
        }
        return found;
    }

    private static TextView reached(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()
                && view.getWidth() > 0 && view.getHeight() > 0) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = reached(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Another shown text under root whose rectangle crosses that of this one; null when none does. */
    private static TextView crossing(View root, TextView text) {
        if (root != text && root instanceof TextView && root.isShown() && ((TextView) root).getText().length() > 0
                && root.getWidth() > 0 && root.getHeight() > 0 && android.graphics.Rect.intersects(bounds(root), bounds(text))) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = crossing(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Whether the picture view draws a loaded picture of this width:height shape (fitted to the view), not a square placeholder. */
    public static boolean drawsPicture(View view, int width, int height) {
        android.graphics.drawable.Drawable d = ((android.widget.ImageView) view).getDrawable();
        return d instanceof android.graphics.drawable.BitmapDrawable
                && Math.abs(d.getIntrinsicWidth() * height - d.getIntrinsicHeight() * width) < width;
    }

    /** A picture the phone's camera took: 40x30, of one colour, kept in the app's files. */
    public static File photo(String name, int color) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** The phone's picture store, listing these photos of its camera, with leave to read it. */
    public static void pictureStore(File... photos) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        MatrixCursor rows = new MatrixCursor(new String[]{"_id", "bucket_id", "_data", "bucket_display_name"});
        for (int i = 0; i < photos.length; i++) {
            rows.addRow(new Object[]{String.valueOf(i + 1), "7", photos[i].getAbsolutePath(), "Camera"});
        }
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            @Override public boolean onCreate() { return true; }
            @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { rows.moveToPosition(-1); return rows; }
            @Override public String getType(Uri uri) { return null; }
            @Override public Uri insert(Uri uri, ContentValues values) { return null; }
            @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
            @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        });
    }

    /** The shown views of this id under root. */
    public static java.util.List<View> shownViews(View root, int id) {
        java.util.List<View> found = new java.util.ArrayList<>();
        if (root.getId() == id && root.isShown()) {
            found.add(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            found.addAll(shownViews(((ViewGroup) root).getChildAt(i), id));
        }
        return found;
    }

    /** Where the view lies on the screen. */
    public static android.graphics.Rect bounds(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new android.graphics.Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /** Opens the class of the name given from the main screen's groups tab: its row, then the class's home. */
    public static QunHome6Activity openClass(MainActivity main, String name) {
        tap(main.findViewById(R.id.rl_qun));
        ListView groups = main.findViewById(R.id.lv_home_group);
        ServerRun.waitFor("the groups synced", () -> showing(groups, name) != null);
        tapRow(groups, name);
        ServerRun.waitFor("the class read", () -> shadowOf(main).peekNextStartedActivity() != null);
        QunHome6Activity home = next(main, QunHome6Activity.class);
        ServerRun.waitFor("the class's title", () -> name.equals(((TextView) home.findViewById(R.id.tv_title)).getText().toString()));
        return home;
    }

    /** Opens the channel of the name given from the class home's channels tab. */
    public static <T extends Activity> T openChannel(QunHome6Activity home, String name, Class<T> expected) {
        tap(shown(home.getWindow().getDecorView(), "Channels"));
        ServerRun.waitFor("the channel " + name, () -> shown(home.findViewById(R.id.lvp_qunItemList), name) != null);
        tap(shown(home.findViewById(R.id.lvp_qunItemList), name));
        return next(home, expected);
    }

    /**
     * Taps the groups tab of the main screen, its heading "My course" (the course groups fold under it) and the row of
     * this course group, scrolled into view when it lies below the list's edge; waits for the screen it starts.
     */
    public static void openCourse(MainActivity main, String name) throws InterruptedException {
        tap(main.findViewById(R.id.rl_qun));
        ListView groups = main.findViewById(R.id.lv_home_group);
        ServerRun.waitFor("the groups synced", () -> showing(groups, "My course") != null);
        tapRow(groups, "My course");
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the heading's arrow turns, then the groups unfold
        ServerRun.waitFor("the course groups", () -> {
            if (showing(groups, name) == null && groups.canScrollList(1)) {
                groups.scrollListBy(groups.getHeight() / 2); // half a page down, as a finger does
                shadowOf(android.os.Looper.getMainLooper()).idle();
            }
            return showing(groups, name) != null;
        });
        Thread.sleep(1100); // the list takes one tap a quarter second, the openers one a second
        tapRow(groups, name);
        ServerRun.waitFor("the course group opened", () -> shadowOf(main).peekNextStartedActivity() != null);
    }

    /**
     * Searches from the messages tab as a user does: its list's "Search" entry slides the list away and shows the
     * search bar, the word is typed into the bar, and its "Search: word" row opens the search screen with the word.
     */
    public static void searchFromMessagesTab(MainActivity main, String text) {
        View tab = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            tab = fragment instanceof HomeMsgFragment ? fragment.requireView() : tab;
        }
        tap(tab.findViewById(R.id.ll_home_top_search));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the list slides up, then the bar shows
        ((EditText) tab.findViewById(R.id.search_bar).findViewById(R.id.et_search)).setText(text);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // the bar takes the word half a second after typing
        tap(tab.findViewById(R.id.tv_search_key));
    }

    /** The view whose text is exactly this one, shown or not; null when none has it. */
    public static TextView text(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = text(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The shown view whose text holds this one (inside shown parents); null when none shows it. */
    public static TextView showing(View view, String text) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = showing(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row of the list that shows this text, scrolled into view as the list shows it; null when none does. */
    public static View row(RecyclerView list, String text) {
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            if (showing(holder.itemView, text) != null) {
                list.scrollToPosition(i);
                shadowOf(android.os.Looper.getMainLooper()).idle();
                for (int c = 0; c < list.getChildCount(); c++) { // a list that wraps its adapter shifts the positions
                    if (showing(list.getChildAt(c), text) != null) {
                        return list.getChildAt(c);
                    }
                }
                return holder.itemView;
            }
        }
        return null;
    }

    private static java.util.List<RecyclerView> lists(View view, java.util.List<RecyclerView> into) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            into.add((RecyclerView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                lists(((ViewGroup) view).getChildAt(i), into);
            }
        }
        return into;
    }
}
