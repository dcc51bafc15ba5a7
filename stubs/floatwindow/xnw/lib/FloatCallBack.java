// Stand-in for a missing part of the private floatwindow library (floatwindow.xnw.lib; the rest of it is in the tree): what the float service
// does for FloatActionController. The service implements the window calls; the controller calls
// them by the names on the right of each default below.
package floatwindow.xnw.lib;

import floatwindow.xnw.lib.view.OnClickListeners;

public interface FloatCallBack {
    void showWindow();

    void hideWindow();

    void setImageUrl(String imageUrl);

    void setAnimationState(boolean isAnimation);

    void setPlayVisible(boolean isVisible);

    void setPlayProgress(int progress);

    void setClickListeners(OnClickListeners listener);

    default void show() {
        showWindow();
    }

    default void dismiss() {
        hideWindow();
    }

    default void setVisible(boolean visible) {
        setPlayVisible(visible);
    }

    default void setClickListener(OnClickListeners listener) {
        setClickListeners(listener);
    }

    default void setCoverUrl(String coverUrl) {
        setImageUrl(coverUrl);
    }

    default void setPlaying(boolean isPlaying) {
        setAnimationState(isPlaying);
    }

    default void setProgress(int progress) {
        setPlayProgress(progress);
    }
}
