/*
 * Holds one row of a league standings table as public mutable fields, plus small helpers that
 * format goal figures for display and classify the row by promotionType. Callers either fill
 * fields directly after the no-arg constructor or use the full constructor. goalDifference is
 * taken as given and never derived from goalsFor and goalsAgainst.
 */
package com.zenlanor.sports.Model;

/**
 * リーグテーブルアイテムモデルクラス
 * 順位表の各チームの情報を保持
 */
public class LeagueTableItem {

    /**
     * Neither constructor sets this, so it stays 0 unless assigned directly.
     */
    public int promotionId;

    // 基本情報
    public int position;           // 順位
    public int teamId;            // チームID
    public String teamName;       // チーム名

    // 試合成績
    public int played;            // 試合数
    public int won;              // 勝利
    public int drawn;            // 引き分け
    public int lost;             // 敗北

    // 得失点
    public int goalsFor;         // 得点
    public int goalsAgainst;     // 失点
    public int goalDifference;   // 得失点差

    // ポイント
    public int points;           // 勝点

    // プロモーション情報
    public String promotionText; // プロモーションテキスト
    /**
     * Any value other than 1, 2 or 3, including the default 0, makes isPromotion, isPlayoff and
     * isRelegation all return false.
     */
    public int promotionType;    // プロモーションタイプ (1:昇格, 2:PO, 3:降格)

    // 順位変動
    public int upOrDown;         // 昇降格 (デフォルト0)

    /**
     * デフォルトコンストラクタ
     */
    public LeagueTableItem() {
    }

    /**
     * 得失点差を表示用の文字列で取得
     */
    public String getGoalDifferenceString() {
        // Only a strictly positive difference gets a plus sign: 3 gives "+3", 0 gives "0", and -2
        // gives "-2" because String.valueOf already adds the minus.
        if (goalDifference > 0) {
            return "+" + goalDifference;
        } else {
            return String.valueOf(goalDifference);
        }
    }

    /**
     * 得点/失点を "得点/失点" 形式の文字列で取得
     */
    public String getGoalsString() {
        // 12 scored and 7 conceded give "12/7", with no padding.
        return goalsFor + "/" + goalsAgainst;
    }

    /**
     * 昇格チームかどうか
     */
    public boolean isPromotion() {
        return promotionType == 1;
    }

    /**
     * プレーオフかどうか
     */
    public boolean isPlayoff() {
        return promotionType == 2;
    }

    /**
     * 降格チームかどうか
     */
    public boolean isRelegation() {
        return promotionType == 3;
    }

    /**
     * コンストラクタ
     */
    public LeagueTableItem(int position, int teamId, String teamName,
                          int played, int won, int drawn, int lost,
                          int goalsFor, int goalsAgainst, int goalDifference,
                          int points, String promotionText, int promotionType) {
        this.position = position;
        this.teamId = teamId;
        this.teamName = teamName;
        this.played = played;
        this.won = won;
        this.drawn = drawn;
        this.lost = lost;
        this.goalsFor = goalsFor;
        this.goalsAgainst = goalsAgainst;
        this.goalDifference = goalDifference;
        this.points = points;
        this.promotionText = promotionText;
        this.promotionType = promotionType;
        // Set explicitly although an int field already starts at 0; promotionId is not a parameter
        // and stays 0.
        this.upOrDown = 0;
    }
}
