/*
 * Posts an app upgrade query and turns the reply into a ListResponse that holds at most one
 * upgrade entity. Instances come only from create, which switches encryption off before the task
 * is handed to a request. parseResponse then maps transport failures, unreadable replies and
 * parsed content onto the response's status, message and items.
 */
package com.telvovex.sdk.upgrade.fetch;

import com.telvovex.sdk.account.SdkContext;
import com.telvovex.sdk.common.async.ApiTask;
import com.telvovex.sdk.common.task.ResponseWrapper;
import com.telvovex.sdk.common.result.ListResponse;
import com.telvovex.sdk.ui.display.ViewUtils;
import com.miralor.client.entity.KSAppUpgradeEntity;
import com.miralor.client.entity.KSResponseResult;

import java.util.ArrayList;
import java.util.List;

public final class UpgradeFetcher extends ApiTask<KSAppUpgradeEntity, KSAppUpgradeEntity> {
   private UpgradeFetcher(SdkContext context) {
      super(context, "POST:https://pay.vendor.example/ws/app/upgrade/");
   }

   public static UpgradeFetcher create(SdkContext context) {
      UpgradeFetcher fetcher = new UpgradeFetcher(context);
      // The upgrade query and its reply go unencoded: parseResponse reads the content body as
      // plain JSON.
      fetcher.disableEncryption();
      return fetcher;
   }

   @Override
   protected final ListResponse<KSAppUpgradeEntity> parseResponse(ResponseWrapper wrapper) {
      ListResponse<KSAppUpgradeEntity> response = new ListResponse<>();
      // A non-zero wrapper code is passed through as the status, with no data or items.
      if(wrapper.getCode() != 0) {
         response.setStatus(wrapper.getCode());
         return response;
      } else {
         KSResponseResult result = wrapper.parse(KSResponseResult.class);
         // A reply that does not parse as KSResponseResult yields status 4 with a fixed
         // server-busy message.
         if(result == null) {
            response.setStatus(4);
            response.setData("服务器繁忙，请稍后再试！");
            return response;
         } else {
            String contentBody = result.getContentBody();

            List<KSAppUpgradeEntity> items;
            // If the content body fails to parse, the break skips setItems, but the status and
            // message below are still copied from the reply.
            parse: {
               try {
                  KSAppUpgradeEntity entity = ViewUtils.fromJson(contentBody, this.getResponseClass());
                  items = new ArrayList<>();
                  items.add(entity);
               } catch (Exception e) {
                  break parse;
               }

               try {
                  response.setItems(items);
               } catch (Exception e) {
               }
            }

            response.setStatus(result.getErrNum());
            response.setData(result.getMessage());
            return response;
         }
      }
   }
}
