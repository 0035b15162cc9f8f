/*
 * Runs SdkContext.payDirect on a 100-coin order under three mixes of exclusive and balance coins.
 * It reads from the test server the recharge that each call creates. One login happens before the
 * cases, and each case pays with the session that ContextHolder holds.
 */
package com.telvovex.sdk.jobs;

import static org.junit.Assert.assertEquals;

import com.miralor.client.entity.KSAppUserExclusiveEntity;
import com.miralor.client.entity.KSBalanceEntity;
import com.miralor.client.entity.KSConsumeEntity;
import com.telvovex.example.GameSession;
import com.telvovex.sdk.account.ContextHolder;
import com.telvovex.sdk.account.SdkContext;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** SdkContext.payDirect covers an order with the exclusive coin, then the balance, and recharges the rest. */
public class PayDirectRuleTest extends GameSession {

    @Test
    public void exclusiveCoinThenBalanceThenRechargeOfTheShortfall() throws Exception {
        server.addAccount("player01", "secret1", "13800138000");
        call("Init", "init");
        login("player01", "secret1");

        assertEquals(20, recharged(30L, 50L));   // 100 - 30 exclusive - 50 balance
        assertEquals(60, recharged(null, 40L));  // 100 - 40 balance
        assertEquals(100, recharged(null, null)); // nothing applied: the whole order
    }

    /**
     * Builds a fresh order, with a nanoTime id so cases never share one, and notes the order ids
     * the server already has. It runs payDirect and waits for both its callback and one more
     * recharge. It returns orderMoney of the recharge whose id is new, or -1 if none is. A null
     * argument leaves that entity out.
     */
    private long recharged(Long exclusiveCoin, Long balanceCoin) {
        SdkContext sdk = ContextHolder.getInstance().getSession();
        KSConsumeEntity consume = new KSConsumeEntity();
        consume.setOrderId("C" + System.nanoTime());
        consume.setGoodsTitle("Gem pack");
        consume.setOrderCoin(100L);
        KSAppUserExclusiveEntity exclusive = null;
        if (exclusiveCoin != null) {
            // An exclusive coin is set up together with an exKey on the order; a null argument
            // gives neither.
            consume.setExKey("ex-1");
            exclusive = new KSAppUserExclusiveEntity();
            exclusive.setExCoin(exclusiveCoin);
        }
        KSBalanceEntity balance = null;
        if (balanceCoin != null) {
            balance = new KSBalanceEntity();
            balance.setBalanceCoin(balanceCoin);
        }
        List<String> before = new ArrayList<>();
        for (JSONObject order : server.recharges()) before.add(order.optString("orderId"));
        List<Integer> done = new ArrayList<>();
        // The callback only records each status, and its arrival is half of the wait below.
        sdk.payDirect(game, consume, balance, exclusive, 21, e -> done.add(e.getStatus()));
        ui.waitFor("the recharge", () -> !done.isEmpty() && server.recharges().size() > before.size());
        long money = -1;
        // If more than one recharge is new, the last one in the server's list wins.
        for (JSONObject order : server.recharges()) {
            if (!before.contains(order.optString("orderId"))) money = order.optLong("orderMoney");
        }
        return money;
    }
}
