/*
 * Builds and drives a recharge screen as a Page backed by a RechargePresenter. createView lays out
 * a fixed view tree. onInit fills ruleContainer with one tappable card per presenter rule, wraps
 * the cards into rows, highlights the first card and wires the listeners. Tapping a card sets the
 * presenter's order money, and trySubmit range-checks that amount, disables the page and submits
 * it. onRechargeFinish re-enables the page, and onRechargeSuccess either builds a QR bitmap for a
 * WalletPage or pushes a success page. The static helpers take the page as a parameter so they can
 * reach its package-private and private fields.
 */
package com.telvovex.sdk.ui.recharge;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telvovex.sdk.common.listener.NoxEvent;
import com.telvovex.sdk.common.log.SessionTracker;
import com.telvovex.sdk.common.ui.BaseHandler;
import com.telvovex.sdk.config.listener.OnConfigListener;
import com.telvovex.sdk.account.ContextHolder;
import com.telvovex.sdk.payment.listener.OnActiveRuleListener;
import com.telvovex.sdk.payment.listener.OnRechargeListener;
import com.telvovex.sdk.ui.common.page.LoadingPage;
import com.telvovex.sdk.ui.common.page.Page;
import com.telvovex.sdk.ui.common.page.PageManager;
import com.telvovex.sdk.ui.common.page.ResultPage;
import com.telvovex.sdk.ui.common.page.RechargeSuccessPage;
import com.telvovex.sdk.ui.config.InputFilters;
import com.telvovex.sdk.ui.config.ScreenMetrics;
import com.telvovex.sdk.ui.constants.UiConstants;
import com.telvovex.sdk.ui.display.AmountHints;
import com.telvovex.sdk.ui.display.DrawableLoader;
import com.telvovex.sdk.ui.display.ViewUtils;
import com.telvovex.sdk.ui.presenter.RechargePresenter;
import com.telvovex.sdk.ui.widget.PayTypeList;
import com.telvovex.sdk.ui.widget.StatusToast;
import com.telvovex.sdk.ui.widget.StatusMessenger;
import com.telvovex.sdk.ui.widget.TitleBar;
import com.telvovex.sdk.utils.LogUtils;
import com.miralor.client.entity.KSAppActiveRuleEntity;
import com.miralor.client.entity.KSRechargeEntity;

import java.math.BigDecimal;
import java.util.ArrayList;

public class RechargePage extends Page<RechargePresenter> {
    static final String TAG = RechargePage.class.getName();
    LinearLayout rootLayout;
    StatusMessenger rechargeHelper;
    TextView amountText;
    EditText customAmountInput;
    LinearLayout customAmountRow;
    TextView giftHintView;
    /**
     * Holds one card per presenter rule, in rule order, and is rebuilt as a new list on every
     * onInit. Each card is a LinearLayout whose child 0 is the price TextView and child 1 is the
     * bonus TextView, and highlightRule and resetRuleItems rely on that shape.
     */
    ArrayList<LinearLayout> ruleItems;
    ScreenMetrics screenInfo;
    /**
     * Built lazily by whichever of showLoading or startRecharge runs first and reused after that,
     * so its title and loading text stay those of the first builder.
     */
    LoadingPage progressDialog;
    /**
     * Kept so onStart and reload can detach it before onInit attaches a fresh one; otherwise each
     * rebuild would leave another watcher on customAmountInput.
     */
    private TextWatcher amountTextWatcher;
    private LinearLayout ruleContainer;
    private PayTypeList rechargeGrid;
    /**
     * Set true by highlightRule, and set false by bindListeners right after the first card is
     * highlighted and by clearFirstRulePending.
     */
    boolean firstRulePending = true;


    public RechargePage(PageManager navigator, Activity activity) {
        super(navigator, activity);
    }

    @Override
    protected View createView(PageManager manager, Activity owner) {
        // The presenter is created before anything else because the layout below and every later
        // callback read it.
        presenter = new RechargePresenter(this);

        DrawableLoader.getInstance(owner);
        screenInfo = ScreenMetrics.refresh(owner);
        // Starting goods type. onInit overwrites it with each rule's actStatus, so after the rule
        // loop it holds the last rule's value, or stays unchanged when there are no rules.
        presenter.setGoodsType(3);
        rechargeHelper = new StatusMessenger(owner);
        rechargeHelper.showMessage(ViewUtils.Strings.DEFAULT_STATUS);

        // Tree built here: rootLayout holds the title bar and a scroll view. The scroll view's
        // contentPanel holds, top to bottom, the amount label, ruleContainer, the custom amount
        // row, the range hint, the amount summary row and the pay-type list.
        rootLayout = new LinearLayout(activity);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Colors throughout are packed ARGB ints.
        rootLayout.setBackgroundColor(-920844);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setLayoutParams(layoutParams);

        TitleBar titleBar = new TitleBar(activity);
        titleBar.setCallback(this.getPageContainer());
        titleBar.addBackButton();
        titleBar.setLoadingTitle("\u591c\u795e\u5e01\u5145\u503c");
        titleBar.attachViews();

        ScrollView rootScrollView = new ScrollView(activity);
        LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootScrollView.setLayoutParams(scrollParams);

        LinearLayout contentPanel = new LinearLayout(activity);
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentPanel.setOrientation(LinearLayout.VERTICAL);
        // 16dp padding on every side. onInit subtracts twice this from the screen width when
        // wrapping rule cards, so the two values must change together.
        contentPanel.setPadding(ViewUtils.dpToPx(16.0F, screenInfo.density), ViewUtils.dpToPx(16.0F, screenInfo.density), ViewUtils.dpToPx(16.0F, screenInfo.density), ViewUtils.dpToPx(16.0F, screenInfo.density));
        contentPanel.setLayoutParams(contentParams);

        TextView selectAmountLabel = new TextView(activity);
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ViewUtils.applyTextStyle(selectAmountLabel);
        selectAmountLabel.setText("\u8bf7\u9009\u62e9\u5145\u503c\u91d1\u989d\uff081\u5143=1\u591c\u795e\u5e01\uff09");
        selectAmountLabel.setLayoutParams(labelParams);

        // Left empty here; onInit fills it with rows of rule cards, and onStart and reload empty
        // it first.
        ruleContainer = new LinearLayout(activity);

        LinearLayout.LayoutParams ruleContainerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        ruleContainer.setOrientation(LinearLayout.VERTICAL);
        ruleContainer.setLayoutParams(ruleContainerParams);

        customAmountRow = new LinearLayout(activity);
        LinearLayout.LayoutParams customAmountRowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        customAmountRowParams.topMargin = ViewUtils.dpToPx(12.0F, screenInfo.density);


        customAmountRow.setOrientation(LinearLayout.VERTICAL);
        customAmountRow.setLayoutParams(customAmountRowParams);

        customAmountInput = new EditText(activity);
        LinearLayout.LayoutParams customAmountInputParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(44.0F, screenInfo.density));
        ViewUtils.applyInputStyle(customAmountInput, screenInfo);

        // Top-rounded box so the input joins giftHintView below it. When goods type is not 1,
        // onInit hides the hint and swaps this for a fully rounded box.
        customAmountInput.setBackgroundDrawable(ViewUtils.topRoundedBox(ViewUtils.dpToPx(1.0F, screenInfo.density), -3355444, -1, ViewUtils.dpToPx(2.0F, screenInfo.density)));
        customAmountInput.setHint("\u8f93\u5165\u5176\u4ed6\u91d1\u989d");

        customAmountInput.setSingleLine(true);
        customAmountInput.setImeOptions(33554438);
        customAmountInput.setFilters(new InputFilter[]{InputFilters.createDecimalFilter()});
        customAmountInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        customAmountInput.setLayoutParams(customAmountInputParams);

        giftHintView = new TextView(activity);
        LinearLayout.LayoutParams giftHintParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(20.0F, screenInfo.density));
        giftHintView.setPadding(ViewUtils.dpToPx(10.0F, screenInfo.density), 0, ViewUtils.dpToPx(10.0F, screenInfo.density), 0);

        giftHintView.setBackgroundDrawable(ViewUtils.bottomRoundedBox(ViewUtils.dpToPx(1.0F, screenInfo.density), -3355444, -3355444, ViewUtils.dpToPx(2.0F, screenInfo.density)));
        giftHintView.setTextColor(-1);
        giftHintView.setTextSize(12);
        // Placeholder gift text; highlightRule restores this same text whenever a rule card is
        // picked.
        giftHintView.setText("\u9001 ? \u591c\u795e\u5e01");
        giftHintView.setGravity(Gravity.CENTER_VERTICAL);
        giftHintView.setLayoutParams(giftHintParams);

        customAmountRow.addView(customAmountInput);
        customAmountRow.addView(giftHintView);

        TextView amountRangeHint = new TextView(activity);
        LinearLayout.LayoutParams amountRangeHintParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        amountRangeHintParams.topMargin = ViewUtils.dpToPx(8.0F, screenInfo.density);


        amountRangeHint.setText(AmountHints.NUMBER_RANGE_HINT);
        amountRangeHint.setTextSize(14);
        amountRangeHint.setTextColor(-6710887);
        amountRangeHint.setLayoutParams(amountRangeHintParams);


        LinearLayout amountSummaryRow = new LinearLayout(activity);
        LinearLayout.LayoutParams amountSummaryRowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        amountSummaryRowParams.topMargin = ViewUtils.dpToPx(24.0F, screenInfo.density);
        amountSummaryRow.setLayoutParams(amountSummaryRowParams);

        TextView amountLabel = new TextView(activity);
        LinearLayout.LayoutParams amountLabelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        amountLabelParams.rightMargin = ViewUtils.dpToPx(8.0F, screenInfo.density);


        amountLabel.setText("\u5145\u503c\u91d1\u989d\uff1a");
        ViewUtils.applyTextStyle(amountLabel);
        amountLabel.setLayoutParams(amountLabelParams);

        amountText = new TextView(activity);
        LinearLayout.LayoutParams amountTextParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Shows the selected order amount; highlightRule rewrites it from the chosen rule.
        amountText.setText("0\u5143");
        amountText.setTextSize(16);
        amountText.setTextColor(-675775);
        amountText.setLayoutParams(amountTextParams);

        amountSummaryRow.addView(amountLabel);
        amountSummaryRow.addView(amountText);


        // Pay-type list. onInit feeds it the presenter's config, refreshes it and sets its item
        // click listener.
        rechargeGrid = new PayTypeList(activity);
        LinearLayout.LayoutParams rechargeGridParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rechargeGridParams.topMargin = ViewUtils.dpToPx(12.0F, screenInfo.density);
        rechargeGrid.setLayoutParams(rechargeGridParams);

        contentPanel.addView(selectAmountLabel);
        contentPanel.addView(ruleContainer);
        contentPanel.addView(customAmountRow);
        contentPanel.addView(amountRangeHint);
        contentPanel.addView(amountSummaryRow);
        contentPanel.addView(rechargeGrid);

        rootScrollView.addView(contentPanel);
        rootLayout.addView(titleBar);
        rootLayout.addView(rootScrollView);

        return rootLayout;
    }

    @Override
    public Page recreate() {
        // Returns a fresh, unbuilt page on the same navigator and activity rather than reusing
        // this instance's views.
        return new RechargePage(navigator, activity);
    }

    @Override
    public void onEvent(NoxEvent event) {
        // Ends loading by closing the progress page if it was ever built, then records an event
        // whose name ends in the event's status.
        LogUtils.debug(TAG, "onLoadFinish");
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        SessionTracker.getInstance().recordEvent("ui_recharge_load_" + event.getStatus());
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        LogUtils.debug(TAG, "onActivityResult");
        // Forwards the result intent to the session's result handler when one is set. The method
        // returns true whether or not a handler exists.
        BaseHandler session = ContextHolder.getInstance().getSession().getResultHandler();
        if (session != null) {
            session.onActivityResult(intent);
        }
        return true;
    }

    @Override
    public void onDestroy() {
        rechargeHelper.dismiss();
    }

    public void showLoading() {
        LogUtils.debug(TAG, "onLoadPrepare");
        if (progressDialog == null) {
            progressDialog = new LoadingPage(this.navigator, activity);
            progressDialog.setTitle("\u591c\u795e\u5e01\u5145\u503c");
            progressDialog.setLoadingText("\u52aa\u529b\u52a0\u8f7d\u4e2d...");
        }

        // Pushed on every call, even when the same instance is reused.
        this.navigator.pushPage(progressDialog);
    }

    public OnActiveRuleListener activeRuleListener() {
        return new ActiveRuleListener(this);
    }

    @Override
    public void onStart() {
        // Metrics are refreshed because the screen may have rotated, and onInit sizes the rows
        // from widthPixels and density.
        screenInfo = ScreenMetrics.refresh(activity);
        // Clears the old rows and detaches the old watcher before onInit builds new cards and
        // attaches a new watcher; reload repeats these same steps.
        ruleContainer.removeAllViews();
        customAmountInput.removeTextChangedListener(amountTextWatcher);
        this.onInit();
    }

    public void startRecharge() {

        LogUtils.debug(TAG, "onRechargePrepare");

        if (progressDialog == null) {
            progressDialog = new LoadingPage(this.navigator, activity);
            progressDialog.setTitle("\u591c\u795e\u5145\u503c");
            progressDialog.setLoadingText("\u8ba2\u5355\u5904\u7406\u4e2d...");
        }
        this.navigator.pushPage(progressDialog);

        // Saves the current orientation in the session before submitting. restoreOrientation later
        // compares the session's screen orientation with the live one.
        ContextHolder.getInstance().getSession().setOrientation(screenInfo.orientation);
        SessionTracker.getInstance().recordEvent("ui_recharge_submit_begin");
    }

    public OnRechargeListener rechargeListener() {
        return new RechargeListener(this);
    }

    @Override
    public void onInit() {
        super.onInit();

        ruleItems = new ArrayList<>();
        // The row width budget is the screen width minus the panel's 16dp left and right padding,
        // and the shift by one doubles the padding. Example: widthPixels 1080 at density 3, with
        // 16dp as 48px, gives 1080 - 96 = 984.
        int availableWidth = screenInfo.widthPixels - (ViewUtils.dpToPx(16.0F, screenInfo.density) << 1);
        LinearLayout.LayoutParams gridChildParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout lastRow = new LinearLayout(activity);
        LinearLayout.LayoutParams lastRowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lastRow.setOrientation(LinearLayout.HORIZONTAL);
        lastRow.setLayoutParams(lastRowParams);
        // rowIndex walks the rules, rowWidth sums the widths placed in the current row, and i
        // counts the next slot in that row, starting at 1.
        int rowIndex = 0;
        int rowWidth = rowIndex;
        for (int i = 1; rowIndex < this.presenter.getRules().size(); rowIndex++) {
            LinearLayout ruleItem = new LinearLayout(activity);
            LinearLayout.LayoutParams ruleItemParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ruleItemParams.rightMargin = ViewUtils.dpToPx(12.0F, screenInfo.density);
            ruleItemParams.topMargin = ViewUtils.dpToPx(12.0F, screenInfo.density);

            ruleItem.setOrientation(LinearLayout.VERTICAL);
            ruleItem.setTag(this.presenter.getRules().get(rowIndex));
            ruleItem.setLayoutParams(ruleItemParams);


            TextView priceText = new TextView(activity);
            LinearLayout.LayoutParams priceTextParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(44.0F, screenInfo.density));

            priceText.setBackgroundDrawable(ViewUtils.topRoundedBox(ViewUtils.dpToPx(1.0F, screenInfo.density), -3355444, -1, ViewUtils.dpToPx(2.0F, screenInfo.density)));
            priceText.setPadding(ViewUtils.dpToPx(16.0F, screenInfo.density), 0, ViewUtils.dpToPx(16.0F, screenInfo.density), 0);
            ViewUtils.applyTextStyle(priceText);
            priceText.setText(ViewUtils.formatRuleAmount(this.presenter.getRules().get(rowIndex).getRechargeMoney()) + "\u5143");
            priceText.setGravity(Gravity.CENTER);
            priceText.setLayoutParams(priceTextParams);


            TextView bonusText = new TextView(activity);
            LinearLayout.LayoutParams bonusTextParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(20.0F, screenInfo.density));
            bonusText.setPadding(ViewUtils.dpToPx(16.0F, screenInfo.density), 0, ViewUtils.dpToPx(16.0F, screenInfo.density), 0);
            bonusText.setBackgroundDrawable(ViewUtils.bottomRoundedBox(ViewUtils.dpToPx(1.0F, screenInfo.density), -3355444, -3355444, ViewUtils.dpToPx(2.0F, screenInfo.density)));
            bonusText.setTextColor(-1);
            bonusText.setTextSize(12);
            bonusText.setText("\u9001" + ViewUtils.formatRuleAmount(this.presenter.getRules().get(rowIndex).getGiftMoney()) + "\u591c\u795e\u5e01");
            bonusText.setGravity(Gravity.CENTER);
            bonusText.setLayoutParams(bonusTextParams);
            // Goods type follows each rule's actStatus. Any value other than 1 hides the bonus
            // line and gives the price a fully rounded box instead of a top-rounded one.
            presenter.setGoodsType(this.presenter.getRules().get(rowIndex).getActStatus());
            if (presenter.getGoodsType() != 1) {
                bonusText.setVisibility(View.GONE);
                priceText.setBackgroundDrawable(ViewUtils.roundedBox(ViewUtils.dpToPx(1.0F, screenInfo.density), -3355444, -1, ViewUtils.dpToPx(2.0F, screenInfo.density)));
            }
            ruleItem.addView(priceText);
            ruleItem.addView(bonusText);
            // Measuring with spec 0 (unspecified, size 0) gives the card's natural width before it
            // is stretched, and the row fit test uses that width.
            ruleItem.measure(0, 0);
            int measuredWidth = ruleItem.getMeasuredWidth();
            // Each card reserves its measured width plus its 12dp right margin.
            int usedWidth = measuredWidth + ViewUtils.dpToPx(12.0F, screenInfo.density);


            // start a new row when the item does not fit or the row already holds three items
            if (!(usedWidth + rowWidth <= availableWidth && i <= 3)) {
                // Trace with 984px available and cards of 316px: the first three give rowWidth
                // 316, 632 and 948 while i goes from 1 to 4. The fourth card then fails i <= 3 and
                // flushes the row, even if it would fit by width.
                ruleContainer.addView(lastRow);
                lastRow = new LinearLayout(activity);
                lastRow.setOrientation(LinearLayout.HORIZONTAL);
                lastRow.setLayoutParams(lastRowParams);
                rowWidth = 0;
                // the last item of the finished row loses its right margin
                gridChildParams.rightMargin = 0;
                i = 1;
            }

            rowWidth += usedWidth;
            i++;
            // After the fit test the card is stretched with weight 1, so the cards in a row split
            // its width equally whatever their measured size.
            ruleItemParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            ruleItemParams.weight = 1.0F;
            // The very last rule also drops its right margin, since no later card will clear it.
            if (rowIndex == this.presenter.getRules().size() - 1) {
                ruleItemParams.rightMargin = 0;
            }

            lastRow.addView(ruleItem);
            ruleItems.add(ruleItem);
            // Remembers this card's params so the next row break can zero its right margin.
            gridChildParams = ruleItemParams;
        }

        // Adds the final row, which holds the cards left after the last break.
        ruleContainer.addView(lastRow);
        // Uses the goods type left by the last rule in the loop to style the custom amount input
        // and hide its gift hint.
        if (presenter.getGoodsType() != 1) {
            giftHintView.setVisibility(View.GONE);
            customAmountInput.setBackgroundDrawable(ViewUtils.roundedBox(ViewUtils.dpToPx(1.0F, screenInfo.density), -3355444, -1, ViewUtils.dpToPx(2.0F, screenInfo.density)));

        }
        // Runs after the cards exist so the first one can be highlighted. The watcher is attached
        // only after that highlight, so the new watcher does not see the highlight clearing the
        // input text.
        bindListeners();
        long billTemplateId = 0L;
        if (billTemplateId > billTemplateId) {
            String nicknameInput = ViewUtils.formatMoney(billTemplateId);
            LogUtils.debug(TAG, "setChargeNumberInput");

            customAmountInput.setText(nicknameInput);
            customAmountInput.setSelection(nicknameInput.length());
            customAmountInput.requestFocus();
        }
        // The pay-type list is refreshed from the presenter's config on every rebuild and gets a
        // new click listener each time.
        this.rechargeGrid.setStats(this.presenter.getConfig());
        this.rechargeGrid.refresh();
        this.rechargeGrid.setItemClickListener(new CouponSelectClickListener(this));

    }


    /**
     * Marks one rule card as chosen. It paints the card's price and bonus lines with the highlight
     * color -675775 and sets the order money and amount text from the rule stored as the card's
     * tag. It then returns the custom input and gift hint to the normal look and clears the input.
     * Other cards are not touched here; resetRuleItems restores their normal look.
     */
    private void highlightRule(LinearLayout rule) {
        View ruleTag = rule.getChildAt(0);
        if (ruleTag instanceof TextView) {
            if (this.presenter.getGoodsType() == 1) {
                ruleTag.setBackgroundDrawable(ViewUtils.topRoundedBox(ViewUtils.dpToPx(1.0F, screenInfo.density), -675775, -1, ViewUtils.dpToPx(2.0F, screenInfo.density)));

            } else {
                ruleTag.setBackgroundDrawable(ViewUtils.roundedBox(ViewUtils.dpToPx(1.0F, screenInfo.density), -675775, -1, ViewUtils.dpToPx(2.0F, screenInfo.density)));
            }
            ((TextView) ruleTag).setTextColor(-675775);
        }
        View promoBadge1 = rule.getChildAt(1);
        if (promoBadge1 instanceof TextView) {
            promoBadge1.setBackgroundDrawable(ViewUtils.bottomRoundedBox(ViewUtils.dpToPx(1.0F, screenInfo.density), -675775, -675775, ViewUtils.dpToPx(2.0F, screenInfo.density)));
        }
        Object ruleTagData = rule.getTag();
        // Only a tag of type KSAppActiveRuleEntity changes the order money; a card with any other
        // tag keeps the previous amount.
        if (ruleTagData instanceof KSAppActiveRuleEntity) {
            KSAppActiveRuleEntity ruleData = (KSAppActiveRuleEntity) ruleTagData;
            this.presenter.setOrderMoney(ruleData.getRechargeMoney());
            amountText.setText(ViewUtils.formatMoney(ruleData.getRechargeMoney()) + "\u5143");
        }
        if (presenter.getGoodsType() == 1) {
            customAmountInput.setBackgroundDrawable(ViewUtils.topRoundedBox(ViewUtils.dpToPx(1.0F, screenInfo.density), -3355444, -1, ViewUtils.dpToPx(2.0F, screenInfo.density)));
        } else {
            customAmountInput.setBackgroundDrawable(ViewUtils.roundedBox(ViewUtils.dpToPx(1.0F, screenInfo.density), -3355444, -1, ViewUtils.dpToPx(2.0F, screenInfo.density)));
        }

        promoBadge1 = customAmountRow.getChildAt(1);
        if (promoBadge1 instanceof TextView) {
            promoBadge1.setBackgroundDrawable(ViewUtils.bottomRoundedBox(ViewUtils.dpToPx(1.0F, screenInfo.density), -3355444, -3355444, ViewUtils.dpToPx(2.0F, screenInfo.density)));
        }
        // The flag is set true here; bindListeners resets it to false straight after highlighting
        // the first card.
        this.firstRulePending = true;
        customAmountInput.setText("");
        giftHintView.setText("\u9001 ? \u591c\u795e\u5e01");
    }

    /**
     * Pushes a result page that shows the event's message, with a RechargeShortcutListener built
     * on this page.
     */
    final void showRechargeError(NoxEvent<KSRechargeEntity> event) {
        ResultPage dialog = new ResultPage(this.navigator, activity);
        dialog.showDualButton("\u591c\u795e\u5145\u503c", "\u5145\u503c\u5931\u8d25",
                event.getMessage(), "\u53d6\u6d88\u5145\u503c", new RechargeShortcutListener(this), "\u7ee7\u7eed\u5145\u503c");
        this.navigator.pushPage(dialog);
    }

    private void bindListeners() {
        // Only index 0 is highlighted, so the first rule becomes the default choice whenever the
        // cards are rebuilt. With no rules nothing is highlighted, and the order money is not set
        // here.
        for (int i = 0; i < this.ruleItems.size(); i++) {
            if (i == 0) {
                highlightRule(ruleItems.get(i));
                firstRulePending = false;
            }
            ruleItems.get(i).setClickable(true);
            ruleItems.get(i).setOnClickListener(new CouponItemClickListener(this));
        }

        amountTextWatcher = new AmountTextWatcher(this);
        customAmountInput.addTextChangedListener(amountTextWatcher);

        customAmountInput.setOnEditorActionListener(new KeyboardDoneListener(this));
    }

    /**
     * Reads the session's screen orientation and asks the activity to switch only when it differs
     * from the orientation ScreenMetrics reports now; a matching orientation leaves the request
     * unchanged.
     */
    static void restoreOrientation(RechargePage page) {
        int orientation = ContextHolder.getInstance().getSession().getScreenOrientation();
        if (ScreenMetrics.refresh(page.activity).orientation != ContextHolder.getInstance().getSession().getScreenOrientation()) {
            // 2 is landscape: request landscape (0), otherwise portrait (1)
            if (orientation == 2) {
                page.activity.setRequestedOrientation(0);
            } else {
                page.activity.setRequestedOrientation(1);
            }
        }
    }

    /**
     * Turns a decimal amount string into a long of hundredths with BigDecimal, so "12.34" becomes
     * 1234 with no floating-point rounding. longValue drops any further fraction, so "1.005" gives
     * 100, and text BigDecimal cannot parse throws NumberFormatException. The page argument is not
     * used.
     */
    static Long toCents(RechargePage page, String amount) {
        return new BigDecimal(amount).multiply(new BigDecimal("100")).longValue();
    }

    /**
     * Static bridge to the private highlightRule.
     */
    static void selectRule(RechargePage page, LinearLayout rule) {
        page.highlightRule(rule);
    }

    /**
     * Rebuilds the cards the same way onStart does, then pushes this page onto the navigator
     * again.
     */
    static void reload(RechargePage page, NoxEvent event) {
        page.ruleContainer.removeAllViews();
        page.customAmountInput.removeTextChangedListener(page.amountTextWatcher);
        page.onInit();
        page.navigator.pushPage(page);
    }

    /**
     * Returns every card in items to the unselected look, using the same border and fill colors
     * the cards start with and price text color -10066330. The raw list's items must be
     * LinearLayouts, or the cast throws ClassCastException.
     */
    static void resetRuleItems(RechargePage page, ArrayList items) {
        for (int i = 0; i < items.size(); i++) {
            LinearLayout ruleItem = (LinearLayout) items.get(i);
            View priceView = ruleItem.getChildAt(0);
            if (priceView instanceof TextView) {
                if (page.presenter.getGoodsType() == 1) {
                    priceView.setBackgroundDrawable(ViewUtils.topRoundedBox(ViewUtils.dpToPx(1.0F, page.screenInfo.density),
                            -3355444, -1, ViewUtils.dpToPx(2.0F, page.screenInfo.density)));
                } else {
                    priceView.setBackgroundDrawable(ViewUtils.roundedBox(ViewUtils.dpToPx(1.0F, page.screenInfo.density),
                            -3355444, -1, ViewUtils.dpToPx(2.0F, page.screenInfo.density)));
                }
                ((TextView) priceView).setTextColor(-10066330);
            }
            View bonusView = ruleItem.getChildAt(1);
            if (bonusView instanceof TextView) {
                bonusView.setBackgroundDrawable(ViewUtils.bottomRoundedBox(ViewUtils.dpToPx(1.0F, page.screenInfo.density),
                        -3355444, -3355444, ViewUtils.dpToPx(2.0F, page.screenInfo.density)));
            }
        }
    }

    /**
     * Always clears the flag and returns false; the value argument is ignored.
     */
    static boolean clearFirstRulePending(RechargePage page, boolean value) {
        page.firstRulePending = false;
        return false;
    }

    static void trySubmit(RechargePage page) {
        String hint;
        // The order amount must be within the inclusive range MIN_STEP to MAX_LIMIT before
        // anything is sent.
        if (page.presenter.getOrderMoney() >= UiConstants.MIN_STEP && page.presenter.getOrderMoney() <= UiConstants.MAX_LIMIT) {
            hint = null;
        } else {
            hint = AmountHints.AMOUNT_RANGE_HINT;
        }
        // A valid amount is submitted only while the page is enabled. Disabling first blocks a
        // second submit until onRechargeFinish enables the page again.
        if (hint == null) {
            if (page.isEnabled()) {
                page.disable();
                page.rechargeHelper.dismiss();
                page.presenter.submitRecharge();
            }
        } else if (!hint.equals(page.rechargeHelper.getPendingText())) {
            page.rechargeHelper.getToast().showStatus(StatusToast.StatusState.STATE_FAILURE, hint);
            page.rechargeHelper.getToast().showTip();
            page.rechargeHelper.setPendingText(hint);
        }
    }

    /**
     * Direct pay builds a QR bitmap and hands it, with the recharge data, to a new WalletPage's
     * presenter. Otherwise the event's object fills a two-row success page; it is cast without a
     * check, so it must be a KSRechargeEntity on that path.
     */
    static void onRechargeSuccess(RechargePage page, NoxEvent event) {
        if (page.presenter.isDirectPay()) {
            LogUtils.debug(TAG, "\u8fdb\u5165\u626b\u7801\u9875\u9762");
            KSRechargeEntity entity = page.presenter.getRecharge();
            String note;
            // pay types 25 and 26 carry the QR payload in the note
            if (entity != null && (entity.getPayedType().intValue() == 26 || entity.getPayedType().intValue() == 25)) {
                note = entity.getNote();
            } else {
                note = null;
            }
            LogUtils.debug(TAG, "qrString=" + note);
            // For other pay types or a missing entity, note is null and is still passed to
            // createQrCode. Whenever no bitmap comes back, the failure dialog is shown instead.
            Bitmap qrCode = ViewUtils.createQrCode(note);
            if (qrCode == null) {
                page.showRechargeError(event);
            } else {
                new WalletPage(page.navigator, page.activity).getPresenter().setRechargeData(page.presenter.getRecharge(), qrCode);
            }
        } else {
            KSRechargeEntity recharge = (KSRechargeEntity) event.getObject();
            String[][] rows = {{"\u672c\u6b21\u5145\u503c", ViewUtils.formatMoney(recharge.getOrderMoney()) + "\u5143"},
                    {"\u94b1\u5305\u5165\u8d26", ViewUtils.formatMoney(recharge.getOrderCoin()) + "\u591c\u795e\u5e01"}};
            RechargeSuccessPage successPage = new RechargeSuccessPage(page.navigator, page.activity);
            successPage.showRows("\u591c\u795e\u5145\u503c", "\u5145\u503c\u6210\u529f", rows, new RechargeButtonListener(page));
            page.navigator.pushPage(successPage);
        }
    }

    /**
     * Removes the progress page from the navigator instead of dismissing it; the event is not
     * used.
     */
    static void dismissLoading(RechargePage page, NoxEvent event) {
        page.navigator.removePage(page.progressDialog);
    }

    /**
     * Closes the progress page if it was built, re-enables the page and records an event suffixed
     * with the event's status.
     */
    static void onRechargeFinish(RechargePage page, NoxEvent event) {
        LogUtils.debug(TAG, "onRechargeFinish");
        if (page.progressDialog != null) {
            page.progressDialog.dismiss();
        }
        // enable runs whatever the outcome, pairing with disable in trySubmit.
        page.enable();
        SessionTracker.getInstance().recordEvent("ui_recharge_submit_" + event.getStatus());
    }

    /**
     * Gives the custom amount input and its gift hint the highlight color. It picks the
     * top-rounded or fully rounded box by goods type, just as highlightRule does for cards.
     */
    static void highlightCustomAmount(RechargePage page) {
        if (page.presenter.getGoodsType() == 1) {
            page.customAmountInput.setBackgroundDrawable(ViewUtils.topRoundedBox(ViewUtils.dpToPx(1.0F, page.screenInfo.density), -675775, -1,
                    ViewUtils.dpToPx(2.0F, page.screenInfo.density)));
        } else {
            page.customAmountInput.setBackgroundDrawable(ViewUtils.roundedBox(ViewUtils.dpToPx(1.0F, page.screenInfo.density), -675775, -1,
                    ViewUtils.dpToPx(2.0F, page.screenInfo.density)));
        }
        View giftView = page.customAmountRow.getChildAt(1);
        if (giftView instanceof TextView) {
            giftView.setBackgroundDrawable(ViewUtils.bottomRoundedBox(ViewUtils.dpToPx(1.0F, page.screenInfo.density), -675775,
                    -675775, ViewUtils.dpToPx(2.0F, page.screenInfo.density)));
        }
    }

    static OnConfigListener createConfigListener(RechargePage page) {
        return new ConfigFinishListener(page);
    }


}
