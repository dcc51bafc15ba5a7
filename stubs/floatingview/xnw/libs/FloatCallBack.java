// Stand-in for the private floatingview library (floatingview.xnw.libs; only OnClickListeners and BuildConfig are in the tree): what the audio service does for the float controller.
package floatingview.xnw.libs;

public interface FloatCallBack {
    void setImageUrl(String imageUrl);

    void setAnimationState(boolean state);

    void setPlayVisible(boolean state);

    void onCloseClick();

    void onPlayClick();

    void setClickListeners(OnClickListeners listener);

    void setPlayProgress(int progress);
}
