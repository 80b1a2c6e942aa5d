/*
 * Adapts the statistics report callback to a server request. It sends the JSON under the parameter
 * "data" and maps the request's success or failure onto the upload listener.
 */
package cn.zalrabex.statisticsproxy.sino;

import cn.zalrabex.baseframe.server.ServerManagerPlus;
import cn.zalrabex.baseframe.server.entity.IServerDataBean;
import cn.zalrabex.baseframe.server.entity.ServerResultBean;
import cn.zalrabex.statistics.core.IReportlistener;
import cn.zalrabex.statistics.core.IUpLoadlistener;

import java.util.HashMap;
import java.util.Map;

/**
 * Sino 统计的上传：把 JSON 报告发到服务器的 app_statistics
 */
public class SinoUpload implements IReportlistener {

    /**
     * 报告的参数名
     */
    public static final String PARAM_DATA = "data";

    @Override
    public void report(String strJson, final IUpLoadlistener aListener) {
        Map<String, String> lParams = new HashMap<>();
        lParams.put(PARAM_DATA, strJson);
        // onStart is called before the request is made, on the caller's thread.
        aListener.onStart();
        new ServerManagerPlus(new ServerManagerPlus.ICallback() {
            @Override
            public void onSuccess(String aTag, ServerResultBean aServerResultBean, IServerDataBean aIServerDataBean, Object... aObjects) {
                // Here only success or failure ends an upload. onUpLoad and onCancell are never
                // called by this class.
                aListener.onSucess();
            }

            @Override
            public void onFail(String aTag, ServerResultBean aServerResultBean, Object... aObjects) {
                aListener.onFailure();
            }
        }).request(2, lParams);
    }
}
