package cn.zalrabex.baseframe.server.entity;

/**
 * 服务器返回结果：{"flag": 标志, "msg": 信息, "data": 数据}
 */
public class ServerResultBean {

    /**
     * 成功标志
     */
    public static final int FLAG_SUCCESS = 100000;

    private int flag;
    private String msg;
    private String data;

    public int getFlag() {
        return flag;
    }

    /**
     * The answer's data part as JSON text.
     */
    public String getData() {
        return data;
    }

    public boolean isSuccess() {
        return flag == FLAG_SUCCESS;
    }

    @Override
    public String toString() {
        return "ServerResultBean{flag=" + flag + ", msg='" + msg + "'}";
    }
}
