/*
 * Recent form notes for a match's home and away teams, each kept as a list of text items. Both
 * lists start empty, and the setters replace null with a new empty list, so the add methods can
 * append without null checks.
 */
package com.zenlanor.sports.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * 球队最近趋势信息模型
 */
public class TeamTrend {
    
    /**
     * 趋势项类
     */
    public static class TrendItem {
        private String description;
        
        public TrendItem(String description) {
            this.description = description;
        }
        
        public String getDescription() {
            return description;
        }
        
        public void setDescription(String description) {
            this.description = description;
        }
    }
    
    private List<TrendItem> homeTrends;    // 主队最近趋势
    private List<TrendItem> awayTrends;    // 客队最近趋势
    
    public TeamTrend() {
        this.homeTrends = new ArrayList<>();
        this.awayTrends = new ArrayList<>();
    }
    
    public List<TrendItem> getHomeTrends() {
        return homeTrends;
    }
    
    public void setHomeTrends(List<TrendItem> homeTrends) {
        // The caller's list is stored as is, so later changes to it show up here.
        this.homeTrends = homeTrends != null ? homeTrends : new ArrayList<>();
    }
    
    public List<TrendItem> getAwayTrends() {
        return awayTrends;
    }
    
    public void setAwayTrends(List<TrendItem> awayTrends) {
        this.awayTrends = awayTrends != null ? awayTrends : new ArrayList<>();
    }
    
    /**
     * 添加主队趋势项
     */
    public void addHomeTrend(String description) {
        // Null or empty descriptions are dropped silently, so no blank items are added.
        if (description != null && !description.isEmpty()) {
            homeTrends.add(new TrendItem(description));
        }
    }
    
    /**
     * 添加客队趋势项
     */
    public void addAwayTrend(String description) {
        if (description != null && !description.isEmpty()) {
            awayTrends.add(new TrendItem(description));
        }
    }
    
    /**
     * 获取趋势总数
     */
    public int getTotalTrendCount() {
        // Sums both sides, e.g. two home and three away items give 5.
        int count = 0;
        if (homeTrends != null) {
            count += homeTrends.size();
        }
        if (awayTrends != null) {
            count += awayTrends.size();
        }
        return count;
    }
    
    /**
     * 是否有有效趋势信息
     */
    public boolean isValid() {
        // True when at least one side has an item, even if the other side is empty.
        return (homeTrends != null && !homeTrends.isEmpty()) ||
               (awayTrends != null && !awayTrends.isEmpty());
    }
}
