package cn.zalrabex.baseframe.server.entity;

/**
 * 服务器返回的 data 部分的 Bean 标记接口
 */
public interface IServerDataBean {
}
