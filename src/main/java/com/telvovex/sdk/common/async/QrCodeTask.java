/*
 * Fetches QR code data with a GET request. The request string is packageName set to the entity's
 * "packetName" parameter. The reply is read as plain JSON rather than through the encrypted
 * envelope. An error_code of 0 yields one KSCommonEntity holding the qrCode value, and a missing
 * or nonzero error_code gives 1008. Any parsing exception gives status 1.
 */
package com.telvovex.sdk.common.async;

import com.telvovex.sdk.account.SdkContext;
import com.telvovex.sdk.common.result.ListResponse;
import com.telvovex.sdk.common.task.EntityHolder;
import com.telvovex.sdk.common.task.ResponseWrapper;
import com.miralor.client.entity.KSCommonEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 二维码请求对象
 */
public final class QrCodeTask extends ApiTask<KSCommonEntity, KSCommonEntity> {

    public QrCodeTask(SdkContext ltu) {
        super(ltu, "GET:http://app.vendor.example/games/qr");
    }

    @Override
    protected final ListResponse<KSCommonEntity> parseResponse(ResponseWrapper wrapper) {
        ListResponse<KSCommonEntity> response = new ListResponse<KSCommonEntity>();
        if (wrapper.getCode() != 0) {
            response.setStatus(wrapper.getCode());
        } else {
            try {
                // If parse returns null, the has call below throws and the catch sets status 1.
                JSONObject json = wrapper.parse(JSONObject.class);
                if (json.has("error_code") && json.getInt("error_code") == 0) {
                    // 成功
                    KSCommonEntity entity = new KSCommonEntity();
                    // A missing data object makes the next line throw, so that case also ends as
                    // status 1.
                    JSONObject data = json.optJSONObject("data");
                    // optString returns an empty string when qrCodeData is absent, so success can
                    // carry an empty qrCode.
                    String url = data.optString("qrCodeData");
                    entity.setParams("qrCode", url);
                    response.setStatus(0);
                    List<KSCommonEntity> list = new ArrayList<KSCommonEntity>();
                    list.add(entity);
                    response.setItems(list);
                } else {
                    response.setStatus(1008);
                }
            } catch (Exception e) {
                response.setStatus(1);
            }
        }
        return response;
    }

    @Override
    protected final String toRequestString(EntityHolder entityHolder) {
        KSCommonEntity entity = (KSCommonEntity) entityHolder.getEntity();
        // The entity is read under the key "packetName" but sent under the name packageName.
        return "packageName=" + entity.getParams("packetName");
    }
}
