package app.listeners;

/**
 * One match-scan task as listed on the scan records screen (m3 scan task list: u, no, rn, tw, ds,
 * de, t, s, p, st, ct, ca, nt).
 */
public final class ScanRecord {
    public String taskUid;
    public String taskNo;
    public String runName;
    public boolean twoWay;
    public String dateStart;
    public String dateEnd;
    public int total;
    public int scanned;
    public int progress;
    public String status;
    public String createdAt;
    public String completedAt;
    public String note;
}
