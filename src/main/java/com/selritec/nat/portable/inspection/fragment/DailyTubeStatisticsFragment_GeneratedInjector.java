package com.selritec.nat.portable.inspection.fragment;

public interface DailyTubeStatisticsFragment_GeneratedInjector {
  /**
   * Fills the injected fields of the given DailyTubeStatisticsFragment instance.
   */
  void injectDailyTubeStatisticsFragment(DailyTubeStatisticsFragment dailyTubeStatisticsFragment);
}
