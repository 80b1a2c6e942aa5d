package cn.zalrabex.statisticsproxy;

public final class R {
}
