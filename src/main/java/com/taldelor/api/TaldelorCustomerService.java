/*
 * Chat target for a customer-service conversation. The constructors fix the inherited type to the
 * customer-service kind. The group id lives in the inherited Id field and the service id in the
 * inherited name field, while nickname is a field of its own. The static helpers build an instance
 * from JSON text or from a parsed object.
 */
package com.taldelor.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 维护客服的基本信息
 */
public class TaldelorCustomerService extends TaldelorChatTarget {
    private static final long serialVersionUID = 7231374233786348824L;

    public TaldelorCustomerService(long groupId) {
        super();
        this.Id = groupId;
        type = TaldelorChatTargetType.TaldelorChatTargetTypeCustomerService;
    }

    public TaldelorCustomerService() {
        super();
        type = TaldelorChatTargetType.TaldelorChatTargetTypeCustomerService;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNickname() {
        return nickname;
    }

    public void setGroupId(long groupId) {
        this.Id = groupId;
    }

    public long getGroupId() {
        return Id;
    }

    public void setCSId(String csId) {
        this.name = csId;
    }

    public String getCSId() {
        return this.name;
    }

    private String nickname;

    /**
     * Returns null when the text is not valid JSON; the stack trace is printed instead of thrown.
     */
    static TaldelorCustomerService jsonToCustomerService(String customerServices) {
        TaldelorCustomerService cs = null;
        try {
            JSONObject object = new JSONObject(customerServices);
            cs = jsonToCustomerService(object);
        } catch (JSONException e) {
            e.printStackTrace();

        }

        return cs;
    }

    static TaldelorCustomerService jsonToCustomerService(JSONObject object) {
        TaldelorCustomerService cs = new TaldelorCustomerService();
        // Absent keys do not fail: optLong yields 0 and optString an empty string.
        cs.setGroupId(object.optLong("groupId"));
        cs.setCSId(object.optString("csId"));
        cs.setNickname(object.optString("nickname"));
        return cs;
    }
}
