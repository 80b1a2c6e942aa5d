package cn.zalrabex.statisticsproxy;

/**
 * Each constant selects one backend that StaticsProxy can enable and initialize.
 */
public enum StaticsType {

    SINO,  //Sino user分析
    UMENG,  // 友盟
    GOOGLE  //Google Analytics的跟踪
}
