package cn.zalrabex.statistics;

public final class R {
}
