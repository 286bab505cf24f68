package app.items;

/**
 * One bookmaker's odds row: European odds (win/draw/lose), the Asian handicap line with its
 * closing and current odds, and the goal line with its closing and current odds. A line of "-"
 * means the market is missing.
 */
public final class CouponItem {
    public final String label;
    /** European home, draw and away odds. */
    public final double valueOne;
    public final double valueTwo;
    public final double valueThree;
    public final double win;
    public final double draw;
    public final double lose;
    /** Asian handicap: closing line and odds, current line and odds. */
    public final String openDraw;
    public final double openHome;
    public final double openAway;
    public final String drawOdds;
    public final double homeOdds;
    public final double awayOdds;
    /** Goal line: closing line and over/under odds, current line and over/under odds. */
    public final String changeDraw;
    public final double changeHome;
    public final double changeAway;
    public final String percentDraw;
    public final double percentHome;
    public final double percentAway;

    public CouponItem(String label, double euHome, double euDraw, double euAway,
                      String closeHandicap, double closeHome, double closeAway,
                      String handicap, double ahHome, double ahAway,
                      String closeGoalLine, double closeOver, double closeUnder,
                      String goalLine, double over, double under) {
        this.label = label;
        this.valueOne = euHome;
        this.valueTwo = euDraw;
        this.valueThree = euAway;
        this.win = euHome;
        this.draw = euDraw;
        this.lose = euAway;
        this.openDraw = closeHandicap;
        this.openHome = closeHome;
        this.openAway = closeAway;
        this.drawOdds = handicap;
        this.homeOdds = ahHome;
        this.awayOdds = ahAway;
        this.changeDraw = closeGoalLine;
        this.changeHome = closeOver;
        this.changeAway = closeUnder;
        this.percentDraw = goalLine;
        this.percentHome = over;
        this.percentAway = under;
    }
}
