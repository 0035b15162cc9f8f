/*
 * Parses user-service replies into a single KSUserEntity for the user-request subclasses. Two
 * reply shapes are handled. In one, errNum 0 means success and the user fields come from a nested
 * transdata object. In the other, a message_id marks an error that is mapped through
 * translateErrorCode, and otherwise top-level fields are copied. A transport error keeps its code,
 * any JSON failure gives status 1, and subclasses can change only the error mapping because
 * parseResponse is final.
 */
package com.telvovex.sdk.common.async;

import com.telvovex.sdk.account.SdkContext;
import com.telvovex.sdk.common.result.ListResponse;
import com.telvovex.sdk.common.task.ResponseWrapper;
import com.miralor.client.entity.KSUserEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 用户接口请求基类，解析用户相关的返回结果
 */
public abstract class UserTask extends ApiTask<KSUserEntity, KSUserEntity> {

    public UserTask(SdkContext ltu, String url) {
        super(ltu, url);
    }

    /**
     * 转接到自定义错误代码
     */
    protected int translateErrorCode(int errorCode) {
        return errorCode;
    }

    @Override
    protected final ListResponse<KSUserEntity> parseResponse(ResponseWrapper result) {
        ListResponse<KSUserEntity> response = new ListResponse<KSUserEntity>();
        if (result.getCode() != 0) {
            response.setStatus(result.getCode());
        } else {
            try {
                KSUserEntity entity = new KSUserEntity();
                JSONObject json = result.parse(JSONObject.class);
                // The errNum shape is checked first, so a reply with both errNum and message_id
                // follows the errNum path.
                if (json.has("errNum")) {
                    int errNum = json.getInt("errNum");
                    if (errNum == 0) {
                        response.setStatus(0);
                        //成功
                        JSONObject trans = json.optJSONObject("transdata");
                        // A success without transdata still returns one entity, with its fields
                        // unset.
                        if (trans != null) {
                            entity.setUserName(trans.optString("userName"));
                            entity.setPassword(trans.optString("password"));
                            // A null default leaves uid and token null when absent, where
                            // optString alone would give an empty string.
                            entity.setUid(trans.optString("uid", null));
                            entity.setAccessToken(trans.optString("access_token", null));
                            entity.setAccessTokenExpires(trans.optInt("expires", 0));
                        }
                    } else {
                        // An error returns before any items are set, so the failure response
                        // carries no entity.
                        response.setStatus(errNum);
                        response.setData(json.optString("errMsg"));
                        return response;
                    }
                } else {
                    if (json.has("message_id")) {
                        // Under AuthorizeTask, for example, message_id 5 becomes status 1103,
                        // while message_id 0 stays 0 and still returns early with no entity.
                        response.setStatus(translateErrorCode(json.getInt("message_id")));
                        response.setData(json.optString("message_content"));
                        return response;
                    } else {
                        // In the flat shape, the absence of message_id is what counts as success.
                        response.setStatus(0);
                    }

                    if (json.has("access_token")) {
                        String token = json.optString("access_token");
                        // Both tokens read the same "expires" key, so when both are present they
                        // get the same expiry.
                        int expires = json.optInt("expires");
                        entity.setAccessToken(token);
                        entity.setAccessTokenExpires(expires);
                    }
                    if (json.has("request_token")) {
                        String token = json.optString("request_token");
                        int expires = json.optInt("expires");
                        entity.setRequestToken(token);
                        entity.setRequestTokenExpires(expires);
                    }

                    if (json.has("phone")) {
                        entity.setTelephone(json.optString("phone"));
                    }
                    if (json.has("email")) {
                        entity.setEmail(json.optString("email"));
                    }
                    if (json.has("accountType")) {
                        entity.setUserType(json.optInt("accountType"));
                    }

                    if( json.has("uid")){
                        entity.setUid( json.optString("uid"));
                    }

                    if (json.has("loginName")) {
                        entity.setLoginName(json.getString("loginName"));
                    }
                    if (json.has("username")) {
                        entity.setUserName(json.optString("username"));
                    }
                    // actualUsername is applied after username, so it wins when both are present.
                    if (json.has("actualUsername")) {
                        entity.setUserName(json.optString("actualUsername"));
                    }

                    if (json.has("name")) {
                        entity.setName(json.optString("name"));
                    }
                    if (json.has("nickName")) {
                        entity.setNickName(json.getString("nickName"));
                    }
                    if (json.has("birthday")) {
                        entity.setBirthday(json.optString("birthday"));
                    }
                    if (json.has("gender")) {
                        entity.setGender(json.optString("gender"));
                    }
                    if (json.has("isvalid")) {
                        // Each later flag overwrites the status. If isvalid and is_binded are both
                        // present, only "is_binded:..." remains.
                        entity.setStatus("is_valid:" + json.optString("isvalid"));
                    }
                    if (json.has("is_success")) {
                        entity.setStatus("is_success:" + json.optString("is_success"));
                    }
                    if (json.has("is_modified")) {
                        entity.setStatus("is_modified:" + json.optString("is_modified"));
                    }
                    if (json.has("is_binded")) {
                        entity.setStatus("is_binded:" + json.optString("is_binded"));
                    }
                }
                List<KSUserEntity> list = new ArrayList<KSUserEntity>();
                list.add(entity);
                response.setItems(list);
            } catch (Exception e) {
                // Malformed JSON, a null parse result or a missing typed field all end here as
                // status 1.
                response.setStatus(1);
            }
        }
        return response;
    }
}
