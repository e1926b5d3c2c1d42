/*
 * Sends event reports and the init call to the event server. The constructor builds a JSON API
 * client. commitData flattens an event and its role fields into one map, while init starts from no
 * map. Both bodies pass through JSONNetData.getNetData, which adds device fields, a timestamp and
 * a signature, and both calls go to commonIViewReslut tagged "commitData" or "initData".
 */
package com.sdk.appsflyer;

import com.sdk.appsflyer.http.HttpClient;
import com.sdk.appsflyer.http.HttpConfig;
import com.sdk.appsflyer.http.IHttpFileTool;
import com.sdk.appsflyer.http.IView;
import com.sdk.appsflyer.http.JSONNetData;
import com.sdk.appsflyer.presenter.CommonIViewPersenter;

import java.util.HashMap;
import java.util.Map;

public class SPGameEventLogic extends CommonIViewPersenter {


    private IHttpFileTool iHttpFileTool;


    public SPGameEventLogic(IView iview) {
        super(iview);
        iHttpFileTool = HttpClient.createJsonApi("https://event-server.example", IHttpFileTool.class);
    }

    public void commitData(String event_name,
                                Map<String, Object> event_value,
                                String server_id,
                                String server_name,
                                String role_name,
                                String role_level,
                                String role_id,
                                String username,
                                String uuid) {

        Map<String, Object> map = new HashMap<>();
        map.put("event_name", event_name);

        // The event map is nested as a JSON string, not an object: {af_level: "100"} becomes the
        // string "{\"af_level\":\"100\"}".
        String event_value_str = HttpConfig.HttpConfig.getGson().toJson(event_value);

        map.put("event_value", event_value_str);
        map.put("server_id", server_id);
        map.put("server_name", server_name);
        map.put("role_name", role_name);
        map.put("role_level", role_level);
        map.put("role_id", role_id);
        map.put("username", username);
        map.put("uuid", uuid);

        commonIViewReslut(iHttpFileTool.reportRoleInfo(JSONNetData.getNetData(map)),
                "commitData");
    }

    public void init() {
        // With a null map, getNetData creates one, so the body carries only extra_params, time and
        // sign.
        commonIViewReslut(iHttpFileTool.init(JSONNetData.getNetData(null)), "initData");
    }


}
