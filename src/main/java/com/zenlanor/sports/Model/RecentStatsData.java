/*
 * Tallies each team's recent win, draw and loss results and its over, push and under outcomes for
 * goal and corner lines, kept separately for the home and away sides. Counts grow through the
 * increment methods or are set outright. Percentages are worked out by integer division on every
 * read, so nothing is cached. totalMatches is stored on its own and is not derived from the result
 * counters, while the goal and corner totals are sums of their three counters.
 */
package com.zenlanor.sports.Model;

import java.io.Serializable;

public class RecentStatsData implements Serializable{
    
    private static final long serialVersionUID = 1L;

    private TeamStats awayStats;    // 客队统计

	private TeamStats homeStats;    // 主队统计
    
    public TeamStats getAwayStats() {
		return awayStats;
	}

	public TeamStats getHomeStats() {
		return homeStats;
	}

	public void setAwayStats(TeamStats awayStats) {
		this.awayStats = awayStats;
	}

	public void setHomeStats(TeamStats homeStats) {
		this.homeStats = homeStats;
	}

	/**
	 * Both sides start with zeroed stats, so the getters return non-null objects unless a setter
	 * stores null.
	 */
	public RecentStatsData() {
        super();
        this.homeStats = new TeamStats();
        this.awayStats = new TeamStats();
    }
    
    /**
     * 单队近期战绩统计
     */
    public static class TeamStats implements Serializable {
		private static final long serialVersionUID = 1L;
		
        private int wins = 0;           // 胜
        private int draws = 0;          // 平
        private int losses = 0;         // 负
        private int totalMatches = 0;   // 总场次
        
        // 盘口统计（大小球）
        private int goalOvers = 0;      // 大球数量
        private int goalPushes = 0;     // 走盘数量
        private int goalUnders = 0;     // 小球数量
        
        // 盘口统计（角球）
        private int cornerOvers = 0;    // 角球大数量
        private int cornerPushes = 0;   // 角球走盘数量
        private int cornerUnders = 0;   // 角球小数量
		
		/**
		 * Truncating integer percentage over all corner outcomes: 2 overs out of 3 gives 200 / 3 =
		 * 66. Zero recorded outcomes gives 0 instead of dividing by zero. Because each corner
		 * percentage truncates, the three can sum to less than 100.
		 */
		public int getCornerOverPercentage() {
            int total = getTotalCornerHandicapMatches();
            return total > 0 ? (cornerOvers * 100 / total) : 0;
        }
		
		public int getCornerOvers() {
			return cornerOvers;
		}
		
		public int getCornerPushPercentage() {
            int total = getTotalCornerHandicapMatches();
            return total > 0 ? (cornerPushes * 100 / total) : 0;
        }
		
		public int getCornerPushes() {
			return cornerPushes;
		}
		
		public int getCornerUnderPercentage() {
            int total = getTotalCornerHandicapMatches();
            return total > 0 ? (cornerUnders * 100 / total) : 0;
        }
		
		public int getCornerUnders() {
			return cornerUnders;
		}
        
        /**
         * Divides by the separately stored totalMatches, not by wins + draws + losses; 1 draw with
         * totalMatches 3 gives 33.
         */
        public int getDrawPercentage() {
            return totalMatches > 0 ? (draws * 100 / totalMatches) : 0;
        }
        
        public int getDraws() {
            return draws;
        }
        
        /**
         * Same rule as the corner percentages, taken over goalOvers + goalPushes + goalUnders; 1
         * over, 1 push and 2 unders give 25, 25 and 50.
         */
        public int getGoalOverPercentage() {
            int total = getTotalGoalHandicapMatches();
            return total > 0 ? (goalOvers * 100 / total) : 0;
        }
        
        public int getGoalOvers() {
			return goalOvers;
		}
        
        public int getGoalPushPercentage() {
            int total = getTotalGoalHandicapMatches();
            return total > 0 ? (goalPushes * 100 / total) : 0;
        }
		
		public int getGoalPushes() {
			return goalPushes;
		}
		public int getGoalUnderPercentage() {
            int total = getTotalGoalHandicapMatches();
            return total > 0 ? (goalUnders * 100 / total) : 0;
        }
		
		public int getGoalUnders() {
			return goalUnders;
		}
        public int getLossPercentage() {
            return totalMatches > 0 ? (losses * 100 / totalMatches) : 0;
        }
        
        public int getLosses() {
            return losses;
        }
		
        /**
         * Denominator for all three corner percentages.
         */
        public int getTotalCornerHandicapMatches() {
            return cornerOvers + cornerPushes + cornerUnders;
        }
        // 大小球盘口相关方法
        public int getTotalGoalHandicapMatches() {
            return goalOvers + goalPushes + goalUnders;
        }
        public int getTotalMatches() {
            return totalMatches;
        }
        
        public int getWinPercentage() {
            return totalMatches > 0 ? (wins * 100 / totalMatches) : 0;
        }
        
        public int getWins() {
            return wins;
        }
		public void incrementCornerOvers() {
			this.cornerOvers += 1;
		}
		
		public void incrementCornerPushes() {
			this.cornerPushes += 1;
		}
		public void incrementCornerUnders() {
			this.cornerUnders += 1;
		}
		/**
		 * Result increments leave totalMatches unchanged, so the win, draw and loss percentages
		 * only reflect new results once setTotalMatches is also called.
		 */
		public void incrementDraws() {
			this.draws += 1;
		}
		public void incrementGoalOvers() {
			this.goalOvers += 1;
		}
		public void incrementGoalPushes() {
			this.goalPushes += 1;
		}
		public void incrementGoalUnders() {
			this.goalUnders += 1;
		}
        public void incrementLosses() {
            this.losses += 1;
        }
        // 快捷方法
        public void incrementWins() {
            this.wins += 1;
        }
        public void setCornerOvers(int cornerOvers) {
			this.cornerOvers = cornerOvers;
		}
		public void setCornerPushes(int cornerPushes) {
			this.cornerPushes = cornerPushes;
		}
		public void setCornerUnders(int cornerUnders) {
			this.cornerUnders = cornerUnders;
		}
        
        public void setDraws(int draws) {
            this.draws = draws;
        }
        
        // 赋值方法
        public void setGoalOvers(int goalOvers) {
			this.goalOvers = goalOvers;
		}
		public void setGoalPushes(int goalPushes) {
			this.goalPushes = goalPushes;
		}
		public void setGoalUnders(int goalUnders) {
			this.goalUnders = goalUnders;
		}
		
        public void setLosses(int losses) {
            this.losses = losses;
        }
        
        public void setTotalMatches(int totalMatches) {
            this.totalMatches = totalMatches;
        }
        
        // 基础setter方法
        public void setWins(int wins) {
            this.wins = wins;
        }
    }
}
