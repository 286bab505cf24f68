package app.guide;

/**
 * Told when a GuideOverlayView has shown its last step or was skipped.
 */
public interface GuideFinishListener {
    void onGuideFinished();
}
