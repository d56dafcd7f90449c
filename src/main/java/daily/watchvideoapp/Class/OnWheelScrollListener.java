package daily.watchvideoapp.Class;

/**
 * Wheel scrolled listener interface.
 * <p>onScrollingStarted() is called when a scroll of the wheel begins, onScrollingFinished() when it has stopped.
 */
public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
