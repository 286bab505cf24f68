package app.listeners;

/**
 * One country of a picker: ISO code (empty for the "recommended" row), display name and flag
 * drawable (0 for none).
 */
public final class CountryItem {
    public final String code;
    public final String name;
    public final int flagRes;

    public CountryItem(String code, String name, int flagRes) {
        this.code = code;
        this.name = name;
        this.flagRes = flagRes;
    }
}
