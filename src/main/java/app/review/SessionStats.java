package app.review;

/**
 * Foreground time of the current session, kept by ActivityLifecycleTracker: started activities,
 * when the app came to the front and was last left, the total time in front, and which of the
 * review asks were made in this session.
 */
public final class SessionStats {
    public int startCount;
    public long foregroundStart;
    public long totalForeground;
    public long lastStop;
    public boolean active;
    public boolean newSession;
    public boolean askedFirst;
    public boolean askedSecond;
    public boolean askedThird;
}
