/*
 * Recomputes the order amount and the gift hint each time the custom-amount field changes. It
 * reads and writes RechargePage state directly: the presenter's order money, the amount label, the
 * gift hint and the rule items. The rule items are reset so that the typed amount replaces any
 * preset choice.
 */
package com.telvovex.sdk.ui.recharge;

import android.text.Editable;
import android.text.TextWatcher;

import com.telvovex.sdk.account.ContextHolder;
import com.telvovex.sdk.ui.constants.UiConstants;
import com.telvovex.sdk.ui.display.ViewUtils;
import com.telvovex.sdk.utils.LogUtils;

/*
 * 自定义充值金额修改事件
 * 功能描述：
 * 用户输入自定义金额，更新金额显示及赠送提示
 */
final class AmountTextWatcher implements TextWatcher {
	private RechargePage owner;

	AmountTextWatcher(RechargePage owner) {
		this.owner = owner;
	}

	@Override
    public final void afterTextChanged(Editable s) {

		// The helper popup closes on every edit, including an edit that is skipped below.
		if (owner.rechargeHelper != null) {
			owner.rechargeHelper.dismiss();
		}
		// While firstRulePending is set, the first change only clears the flag and leaves the
		// amount, label and hint as they are.
		if(owner.firstRulePending) {
        	RechargePage.clearFirstRulePending(owner, false);
        	return;
        }
		// An emptied field sets the order money to 0 and refreshes the label, but leaves the
		// highlight, the rule items and the gift hint alone.
		if (owner.customAmountInput.getText().length() == 0){
			owner.presenter.setOrderMoney(0L);
			owner.amountText.setText(ViewUtils.formatAmount(owner.presenter
					.getOrderMoney()) + "元");
			return;
		}
			RechargePage.highlightCustomAmount(owner);
			RechargePage.resetRuleItems(owner, owner.ruleItems);
			String amount = owner.customAmountInput.getText().toString().trim();
			owner.presenter.setOrderMoney(RechargePage.toCents(owner, amount));
			owner.amountText.setText(ViewUtils.formatAmount(owner.presenter
					.getOrderMoney()) + "元");
			// amt starts at -1 and means "out of range". If the money is below MIN_STEP or above
			// MAX_LIMIT, calculateRebate is skipped and the hint shows the range message. A rebate
			// of -1 from calculateRebate shows the same message.
			if (owner.presenter.getGoodsType() == 1) {
				long amt = -1;
				if (owner.presenter.getOrderMoney() < UiConstants.MIN_STEP
						|| owner.presenter.getOrderMoney() > UiConstants.MAX_LIMIT) {
				} else {
					amt = ContextHolder.getInstance().getSession()
							.calculateRebate(owner.presenter.getOrderMoney());
					LogUtils.debug(RechargePage.TAG, "customActive：" + amt);
				}
				if (amt == -1) {
					owner.giftHintView.setText("输入金额不在单次充值允许的范围内");
				} else {
					owner.giftHintView.setText("送"
							+ ViewUtils.formatAmount(amt) + "夜神币");
				}
				LogUtils.debug(RechargePage.TAG, "返现金额为：" + amt);
			}
	}

	@Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
		// Only the final text matters here, so this callback does nothing.
		return;
	}

	@Override
    public final void onTextChanged(CharSequence s, int start, int before,
                              int count) {
		return;
	}
}
