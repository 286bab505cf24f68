package com.zenlanor.sports.Model;

import java.io.Serializable;

/**
 * 动量曲线数据点
 * 包含每分钟的压力值，主队和客队的压力各自独立
 */
public class MomentumPoint implements Serializable{
    private static final long serialVersionUID = 1L;
    private int minute;      // 比赛分钟
    private float percent;   // 综合压力值，小于0表示无压力值
    private float home;      // 主队压力值
    private float away;      // 客队压力值
    
    /**
     * The no-argument constructor leaves percent at 0, so hasPercent() returns true.
     */
    public MomentumPoint() {
        super();
    }
    
    public float getAway() {
        return away;
    }

    public float getHome() {
        return home;
    }

    public int getMinute() {
        return minute;
    }

    public float getPercent() {
        return percent;
    }

    /**
     * 判断是否有压力值
     */
    public boolean hasPercent() {
        // A negative percent means there is no combined value; zero counts as a real value.
        return percent >= 0;
    }

    /**
     * 构造函数（不带综合压力值）
     * @param minute 分钟
     * @param home 主队压力值
     * @param away 客队压力值
     */
    public MomentumPoint(int minute, float home, float away) {
        super();
        this.minute = minute;
        // -1 makes hasPercent() return false for points built without a combined value.
        this.percent = -1;  // 默认无压力
        this.home = home;
        this.away = away;
    }
    
    /**
     * 构造函数（带综合压力值）
     * @param minute 分钟
     * @param percent 综合压力值
     * @param home 主队压力值
     * @param away 客队压力值
     */
    public MomentumPoint(int minute, float percent, float home, float away) {
        super();
        this.minute = minute;
        this.percent = percent;
        this.home = home;
        this.away = away;
    }
}
