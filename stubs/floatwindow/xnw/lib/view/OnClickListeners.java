// Stand-in for a missing part of the private floatwindow library (floatwindow.xnw.lib; the rest of it is in the tree): the floating player's clicks.
// The player reports onFloatClick, onPlayClick and onCloseClick; the app handles onClick,
// onClickPlay and onClickClose, so each of the first defaults to the second.
package floatwindow.xnw.lib.view;

public interface OnClickListeners {
    default void onClick() {
    }

    default void onClickPlay() {
    }

    default void onClickClose() {
    }

    default void onFloatClick() {
        onClick();
    }

    default void onPlayClick() {
        onClickPlay();
    }

    default void onCloseClick() {
        onClickClose();
    }
}
