/*
 * Gathers the static helpers the SDK's code-built screens call for sizing, styling, drawables,
 * status toasts, validation, money formatting, rule evaluation, network and IP lookups, QR
 * pictures and reflective JSON. Most public methods are aliases that forward to one base method
 * per task, such as dpToPx, createRoundRectDrawable, applyTextStyle or createStateDrawable, so a
 * change to a base method reaches every alias. The JSON pair works by reflection: toJsonValue and
 * fromJsonValue recurse through maps, collections and beans, and both take the list of instance
 * fields from fields(). The nested ButtonStyler keeps a second, separate set of text and input
 * styles beside the top-level ones. An instance carries only display flags set by its caller.
 */
package com.telvovex.sdk.ui.display;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.miralor.client.entity.KSAppUpgradeEntity;
import com.miralor.client.entity.KSUserEntity;
import com.telvovex.sdk.ui.config.ScreenMetrics;
import com.telvovex.sdk.ui.widget.StatusMessenger;
import com.telvovex.sdk.ui.widget.StatusToast.StatusState;

import net.objecthunter.exp4j.Expression;
import net.objecthunter.exp4j.ExpressionBuilder;

import org.a.a.b.d;
import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;

/**
 * Shared helpers for the SDK's code-built screens: dp sizes, drawables, text and button styles,
 * validators, JSON of the entity beans, network state and the activity rule. An instance holds the
 * display settings the platform hands to the session.
 */
public class ViewUtils {

    /**
     * Used for title text, link text and the normal fill and stroke of stylePrimaryButton, so
     * changing it recolours all three at once.
     */
    private static final int BLUE = 0xFF247DDC;

    private boolean fullScreen;
    private boolean immersive;
    private boolean transparentStatusBar;
    /**
     * Starts true while the other flags start false; there is no setter for it in this class.
     */
    private boolean floatBallEnabled = true;
    private boolean forceBind;

    public final void setFullScreen(boolean fullScreen) { this.fullScreen = fullScreen; }
    public final void setImmersive(boolean immersive) { this.immersive = immersive; }
    public final void setTransparentStatusBar(boolean transparent) { this.transparentStatusBar = transparent; }
    public final boolean isFloatBallEnabled() { return floatBallEnabled; }
    // With binding forced, the bind-phone screens offer no way back.
    public final boolean isForceBind() { return forceBind; }

    /** Toast and title bar themes (ints handed to StatusMessenger.showMessage and TitleBar). */
    public static final class Theme {
        /**
         * LIGHT and DARK are the only two theme values; DEFAULT and DEFAULT_THEME are both DARK,
         * so code passing either gets the dark theme.
         */
        public static final int LIGHT = 1;
        public static final int DARK = 2;
        public static final int DEFAULT = DARK;
        public static final int DEFAULT_THEME = DARK;
    }

    public static final class Style {
        /**
         * STANDARD holds Theme.DARK, the int 2, so it compares equal to Theme.DEFAULT.
         */
        public static final int STANDARD = Theme.DARK;
    }

    public static final class Strings {
        /**
         * DEFAULT_STATUS holds Theme.LIGHT, the int 1.
         */
        public static final int DEFAULT_STATUS = Theme.LIGHT;
    }

    public static final class ScreenMode {
        /**
         * A mutable static shared by every caller in the process; it starts at Theme.LIGHT and
         * nothing here guards writes to it from different threads.
         */
        public static int current = Theme.LIGHT;
    }

    /** Styles of the dark login, register and upgrade screens. */
    public static final class ButtonStyler {
        /**
         * Only a Button gets FilledButtonTouchListener; a plain TextView gets the look but no
         * touch feedback.
         */
        public static void apply(TextView view, ScreenMetrics screen) {
            text(view, 16, -10066330);
            view.setGravity(Gravity.CENTER);
            // Stroke and radius are converted from dp at the screen density, e.g. density 3 gives
            // a 3 px stroke and 6 px corners.
            view.setBackgroundDrawable(createRoundRectDrawable(dpToPx(1, screen.density), 0xFFCCCCCC, -920844, dpToPx(2, screen.density)));
            if (view instanceof Button) view.setOnTouchListener(new FilledButtonTouchListener((Button) view, screen));
        }
        /**
         * style and styleButton are plain aliases of apply, while styleTrialButton below takes the
         * top-level outline style instead.
         */
        public static void style(TextView view, ScreenMetrics screen) { apply(view, screen); }
        public static void styleButton(TextView view, ScreenMetrics screen) { apply(view, screen); }
        public static void styleTrialButton(Button button, ScreenMetrics screen) { styleSecondaryButton(button, screen); }
        /**
         * Differs from the top-level styleInput: it sets text and hint colours directly and, for a
         * Button, attaches only the text-button touch listener without clearing its background.
         */
        public static void styleInput(TextView view, ScreenMetrics screen) {
            view.setTextSize(14);
            view.setTextColor(-3355444);
            view.setHintTextColor(-10066330);
            view.setGravity(Gravity.CENTER_VERTICAL);
            view.setPadding(dpToPx(8, screen.density), 0, dpToPx(8, screen.density), 0);
            // The Button check runs after the generic gravity, so a Button ends up fully centred
            // instead of centred vertically.
            if (view instanceof Button) {
                view.setGravity(Gravity.CENTER);
                view.setOnTouchListener(new TextButtonTouchListener((Button) view));
            }
        }
        public static void styleField(TextView view, ScreenMetrics screen) { styleInput(view, screen); }
        /**
         * This overload has no metrics argument, so it looks them up with
         * ScreenMetrics.getInstance on the view's context.
         */
        public static void styleEditText(EditText view) { styleInput(view, ScreenMetrics.getInstance(view.getContext())); }
        public static void styleLabel(TextView view) { text(view, 12, -6710887); }
        public static void styleText(TextView view) { applyTextStyle(view); }
        /**
         * The outer class name is needed: inside ButtonStyler an unqualified applyTextStyle(view)
         * would resolve to this nested method and call itself without end.
         */
        public static void applyTextStyle(TextView view) { ViewUtils.applyTextStyle(view); }
    }

    // ---- sizes ----

    public static int dpToPx(float dp, float density) { return (int) (dp * density + 0.5f); }
    /**
     * Aliases of dpToPx, which adds 0.5 before truncating to round to the nearest pixel: 1.5 dp at
     * density 2.75 gives 4.125 + 0.5 = 4.625, so 4 px.
     */
    public static int dp(float dp, float density) { return dpToPx(dp, density); }
    public static int dip2px(float dp, float density) { return dpToPx(dp, density); }
    public static int dp2px(float dp, float density) { return dpToPx(dp, density); }
    public static int dipToPx(float dp, float density) { return dpToPx(dp, density); }

    // ---- drawables ----

    /** A rounded box: stroke width and colour, fill colour and corner radius, all in px. */
    public static GradientDrawable createRoundRectDrawable(int stroke, int strokeColor, int fillColor, int radius) {
        // All eight radii take one value; GradientDrawable reads them as x,y pairs for the
        // top-left, top-right, bottom-right and bottom-left corners.
        return box(stroke, strokeColor, fillColor, new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
    }

    /**
     * Shared builder for every rounded shape; only the radii array decides which corners curve.
     * Each call returns a new drawable, so views styled with the same numbers never share one
     * background.
     */
    private static GradientDrawable box(int stroke, int strokeColor, int fillColor, float[] radii) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setStroke(stroke, strokeColor);
        drawable.setColor(fillColor);
        drawable.setCornerRadii(radii);
        return drawable;
    }

    /**
     * Thirteen aliases of createRoundRectDrawable with the same argument order: stroke in px,
     * stroke colour, fill colour, radius in px.
     */
    public static GradientDrawable roundRect(int s, int sc, int fc, int r) { return createRoundRectDrawable(s, sc, fc, r); }
    public static GradientDrawable roundRectDrawable(int s, int sc, int fc, int r) { return createRoundRectDrawable(s, sc, fc, r); }
    public static GradientDrawable roundedBox(int s, int sc, int fc, int r) { return createRoundRectDrawable(s, sc, fc, r); }
    public static GradientDrawable roundedBackground(int s, int sc, int fc, int r) { return createRoundRectDrawable(s, sc, fc, r); }
    public static GradientDrawable createRoundRect(int s, int sc, int fc, int r) { return createRoundRectDrawable(s, sc, fc, r); }
    public static GradientDrawable createRoundedBackground(int s, int sc, int fc, int r) { return createRoundRectDrawable(s, sc, fc, r); }
    public static GradientDrawable createRoundedBorder(int s, int sc, int fc, int r) { return createRoundRectDrawable(s, sc, fc, r); }
    public static GradientDrawable createRoundedDrawable(int s, int sc, int fc, int r) { return createRoundRectDrawable(s, sc, fc, r); }
    public static GradientDrawable createButtonBackground(int s, int sc, int fc, int r) { return createRoundRectDrawable(s, sc, fc, r); }
    public static GradientDrawable createBackground(int s, int sc, int fc, int r) { return createRoundRectDrawable(s, sc, fc, r); }
    public static GradientDrawable createBackgroundDrawable(int s, int sc, int fc, int r) { return createRoundRectDrawable(s, sc, fc, r); }
    public static GradientDrawable createBorderDrawable(int s, int sc, int fc, int r) { return createRoundRectDrawable(s, sc, fc, r); }
    public static GradientDrawable createStrokeDrawable(int s, int sc, int fc, int r) { return createRoundRectDrawable(s, sc, fc, r); }

    /**
     * With pairs in top-left, top-right, bottom-right, bottom-left order, top-rounded sets the
     * first four values and bottom-rounded the last four.
     */
    public static GradientDrawable topRoundedBox(int s, int sc, int fc, int r) { return box(s, sc, fc, new float[]{r, r, r, r, 0, 0, 0, 0}); }
    public static GradientDrawable bottomRoundedBox(int s, int sc, int fc, int r) { return box(s, sc, fc, new float[]{0, 0, 0, 0, r, r, r, r}); }
    /**
     * Tabs round one side: the left tab curves top-left and bottom-left (values 0, 1, 6 and 7),
     * the right tab top-right and bottom-right (values 2 to 5).
     */
    public static GradientDrawable createLeftTabBackground(int s, int sc, int fc, int r) { return box(s, sc, fc, new float[]{r, r, 0, 0, 0, 0, r, r}); }
    public static GradientDrawable createRightTabBackground(int s, int sc, int fc, int r) { return box(s, sc, fc, new float[]{0, 0, r, r, r, r, 0, 0}); }

    /** A plain rectangle painted in the given colour and paint style (a frame for STROKE). */
    public static ShapeDrawable createRect(int color, Paint.Style style, int strokeWidth) {
        ShapeDrawable drawable = new ShapeDrawable(new RectShape());
        drawable.getPaint().setColor(color);
        drawable.getPaint().setStyle(style);
        // The width matters only for STROKE or FILL_AND_STROKE; with FILL the rectangle is filled
        // and the width has no visible effect.
        drawable.getPaint().setStrokeWidth(strokeWidth);
        return drawable;
    }
    /**
     * These overload the GradientDrawable methods of the same names above by parameter types, so
     * the arguments given choose which kind of shape comes back.
     */
    public static ShapeDrawable createStrokeDrawable(int color, Paint.Style style, int width) { return createRect(color, style, width); }
    public static ShapeDrawable createBorderDrawable(int color, Paint.Style style, int width) { return createRect(color, style, width); }

    /** Pressed picture while held, the normal one otherwise. */
    public static StateListDrawable createStateDrawable(Drawable pressed, Drawable normal) {
        StateListDrawable drawable = new StateListDrawable();
        // The pressed entry must be added first, because a StateListDrawable takes the first entry
        // that matches; the empty state set matches everything, so placed first it would hide the
        // pressed picture.
        drawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
        drawable.addState(new int[]{}, normal);
        return drawable;
    }
    public static StateListDrawable createSelector(Drawable pressed, Drawable normal) { return createStateDrawable(pressed, normal); }
    public static StateListDrawable stateDrawable(Drawable pressed, Drawable normal) { return createStateDrawable(pressed, normal); }

    /** Checked picture when checked, the other one otherwise. */
    public static StateListDrawable createCheckDrawable(Drawable unchecked, Drawable checked) {
        StateListDrawable drawable = new StateListDrawable();
        // Same ordering rule as createStateDrawable: the checked entry first, the catch-all empty
        // set last.
        drawable.addState(new int[]{android.R.attr.state_checked}, checked);
        drawable.addState(new int[]{}, unchecked);
        return drawable;
    }
    /**
     * Arguments go off first, then on, matching createCheckDrawable's unchecked-then-checked
     * order.
     */
    public static StateListDrawable createToggleDrawable(Drawable off, Drawable on) { return createCheckDrawable(off, on); }

    // ---- colours ----

    /** "#RRGGBB" for html font tags. */
    public static String toColorString(int color) { return String.format("#%06X", color & 0xFFFFFF); }
    /**
     * Aliases of toColorString, whose mask drops the alpha byte, so BLUE (0xFF247DDC) becomes
     * "#247DDC".
     */
    public static String toHexColor(int color) { return toColorString(color); }
    public static String colorToHex(int color) { return toColorString(color); }

    // ---- text styles ----

    private static void text(TextView view, float size, int color) {
        // Size is in sp, the default unit of TextView.setTextSize.
        view.setTextSize(size);
        view.setTextColor(color);
    }

    /**
     * The only text style that also sets a bold typeface; the others leave the typeface as they
     * find it.
     */
    public static void styleTitle(TextView v) { text(v, 18, BLUE); v.setTypeface(Typeface.DEFAULT_BOLD); }
    public static void styleTitleText(TextView v) { styleTitle(v); }
    /**
     * A separate, smaller style from styleTitle, not an alias of it.
     */
    public static void applyTitleStyle(TextView v) { text(v, 16, -13421773); }
    public static void applyTitleTextStyle(TextView v) { applyTitleStyle(v); }
    /**
     * Body-text base; the eight methods that follow forward here, and so does
     * ButtonStyler.applyTextStyle.
     */
    public static void applyTextStyle(TextView v) { text(v, 14, -10066330); }
    public static void applyPrimaryText(TextView v) { applyTextStyle(v); }
    public static void applyBodyTextStyle(TextView v) { applyTextStyle(v); }
    public static void styleNormalText(TextView v) { applyTextStyle(v); }
    public static void styleBody(TextView v) { applyTextStyle(v); }
    public static void styleContent(TextView v) { applyTextStyle(v); }
    public static void styleContentText(TextView v) { applyTextStyle(v); }
    public static void styleMessage(TextView v) { applyTextStyle(v); }
    public static void setDefaultTextStyle(TextView v) { applyTextStyle(v); }
    public static void styleValueText(TextView v) { text(v, 14, -13421773); }
    public static void styleValue(TextView v) { styleValueText(v); }
    /**
     * Hint base at 12 sp; the seven methods after it forward here.
     */
    public static void applyHintStyle(TextView v) { text(v, 12, -6710887); }
    public static void styleHintText(TextView v) { applyHintStyle(v); }
    public static void applySecondaryText(TextView v) { applyHintStyle(v); }
    public static void applySecondaryTextStyle(TextView v) { applyHintStyle(v); }
    public static void styleTipText(TextView v) { applyHintStyle(v); }
    public static void styleDetailText(TextView v) { applyHintStyle(v); }
    public static void styleLabel(TextView v) { applyHintStyle(v); }
    public static void styleLabelText(TextView v) { applyHintStyle(v); }
    public static void styleLinkText(TextView v) { text(v, 12, BLUE); }

    // ---- inputs and buttons of the light screens ----

    public static void styleInput(TextView view, ScreenMetrics screen) {
        // A Button passed here is restyled as a text-only code button after the input settings, so
        // its text size, colour and gravity are overwritten.
        text(view, 14, -13421773);
        view.setHintTextColor(-6710887);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setPadding(dpToPx(8, screen.density), 0, dpToPx(8, screen.density), 0);
        if (view instanceof Button) styleCodeButton((Button) view, screen);
    }
    public static void styleEditText(TextView view, ScreenMetrics screen) { styleInput(view, screen); }
    public static void applyInputStyle(TextView view, ScreenMetrics screen) { styleInput(view, screen); }
    public static void styleView(TextView view, ScreenMetrics screen) { styleInput(view, screen); }

    /** Blue filled button, darker while pressed. */
    public static void stylePrimaryButton(Button button, ScreenMetrics screen) {
        text(button, 16, -1);
        button.setGravity(Gravity.CENTER);
        // The first drawable is the pressed state and the second the normal one, as
        // createStateDrawable takes them; each box uses one colour for both stroke and fill.
        button.setBackgroundDrawable(createStateDrawable(
                createRoundRectDrawable(dpToPx(1, screen.density), 0xFF1B64B3, 0xFF1B64B3, dpToPx(2, screen.density)),
                createRoundRectDrawable(dpToPx(1, screen.density), BLUE, BLUE, dpToPx(2, screen.density))));
    }
    public static void styleButton(Button button, ScreenMetrics screen) { stylePrimaryButton(button, screen); }
    public static void styleSubmitButton(Button button, ScreenMetrics screen) { stylePrimaryButton(button, screen); }
    public static void applyButtonStyle(Button button, ScreenMetrics screen) { stylePrimaryButton(button, screen); }

    /** Grey outline button that fills blue while pressed. */
    public static void styleSecondaryButton(Button button, ScreenMetrics screen) {
        text(button, 16, -6710887);
        button.setGravity(Gravity.CENTER);
        // The stroke width is a raw 1 px, not converted from dp, while the radius is 2 dp.
        button.setBackgroundDrawable(createButtonBackground(1, -6710887, 16777215, dpToPx(2, screen.density)));
        // The pressed look comes from OutlineButtonTouchListener rather than a state drawable, so
        // setting another touch listener later removes it.
        button.setOnTouchListener(new OutlineButtonTouchListener(button, screen));
    }

    /** Text-only button, as the send-code buttons. */
    public static void styleCodeButton(Button button, ScreenMetrics screen) {
        text(button, 14, -10066330);
        button.setGravity(Gravity.CENTER);
        // A null background drops any earlier drawable, so a button restyled here loses a box
        // applied before.
        button.setBackgroundDrawable(null);
        button.setOnTouchListener(new TextButtonTouchListener(button));
    }
    public static void styleCountdownButton(Button button, ScreenMetrics screen) { styleCodeButton(button, screen); }

    // ---- animations and icons ----

    /** A endless turn around the view's centre, one round in 2 s. */
    public static RotateAnimation createRotateAnimation() {
        // The pivot is half of the view's own width and height; the linear interpolator keeps the
        // speed even, and a repeat count of -1 is Animation.INFINITE.
        RotateAnimation animation = new RotateAnimation(0f, 359f, Animation.RELATIVE_TO_SELF, .5F, Animation.RELATIVE_TO_SELF, .5F);
        animation.setDuration(2000L);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(-1);
        animation.setRepeatMode(Animation.RESTART);
        return animation;
    }
    public static RotateAnimation rotationAnimation() { return createRotateAnimation(); }
    public static RotateAnimation createFooterAnimation() { return createRotateAnimation(); }

    public static void startRotateAnimation(View view) {
        // Clearing first drops any running animation so repeated calls do not stack; each call
        // builds a fresh RotateAnimation.
        view.clearAnimation();
        view.startAnimation(createRotateAnimation());
    }
    public static void startSpinAnimation(Context context, View view) { startRotateAnimation(view); }
    /**
     * applyIconStyle sets the scale type and starts spinning at once, while styleLoadingIcon and
     * prepareLoadingImage only set the scale type.
     */
    public static void applyIconStyle(ImageView icon) { styleLoadingIcon(icon); startRotateAnimation(icon); }
    public static void styleLoadingIcon(ImageView icon) { icon.setScaleType(ImageView.ScaleType.FIT_CENTER); }
    public static void prepareLoadingImage(ImageView icon) { styleLoadingIcon(icon); }

    // ---- status toast ----

    private static void showStatus(int state, String message, StatusMessenger messenger, TimerTask task) {
        // Without a task the toast shows as a tip; with one, showTimed gets the task and a 1000 ms
        // delay. In both cases the text is stored on the messenger afterwards.
        messenger.getToast().showStatus(state, message);
        if (task == null) messenger.getToast().showTip();
        else messenger.getToast().showTimed(task, 1000L);
        messenger.setPendingText(message);
    }
    public static void showLoading(String message, StatusMessenger m) { showStatus(StatusState.STATE_LOADING, message, m, null); }
    /**
     * showTip is an alias of showLoading, so it shows the loading state, not a separate tip state.
     */
    public static void showTip(String message, StatusMessenger m) { showLoading(message, m); }
    public static void showFailure(String message, StatusMessenger m) { showStatus(StatusState.STATE_FAILURE, message, m, null); }
    /**
     * showError is an alias of showFailure.
     */
    public static void showError(String message, StatusMessenger m) { showFailure(message, m); }
    /** Shows success, then runs the task a second later. */
    public static void showSuccess(String message, StatusMessenger m, TimerTask then) { showStatus(StatusState.STATE_SUCCESS, message, m, then); }

    // ---- keyboard and views ----

    public static void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The null check covers a context that gives no input method service.
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
    public static void hideKeyboard(View view) { hideSoftInput(view); }
    public static void shake(View view) { hideSoftInput(view); }
    public static void releaseView(View view) { hideSoftInput(view); }

    /** The SDK's pictures (assets/drawable) must be packed in the app before any screen shows. */
    public static boolean isDisplayReady(Context context) {
        try {
            // Any non-empty listing of the assets drawable folder counts as ready; an I/O or other
            // error counts as not ready.
            String[] names = context.getAssets().list("drawable");
            return names != null && names.length > 0;
        } catch (Exception e) {
            return false;
        }
    }

    // ---- validators ----

    public static boolean isValidPhone(String phone) { return phone != null && phone.matches("1\\d{10}"); }
    /**
     * isValidPhone needs exactly eleven digits starting with 1, e.g. "12345678901" passes and
     * "+8612345678901" fails; these aliases share it.
     */
    public static boolean isPhone(String phone) { return isValidPhone(phone); }
    public static boolean isPhoneNumber(String phone) { return isValidPhone(phone); }
    /**
     * Bounds are inclusive, so 6 and 32 characters pass and 5 and 33 fail; any characters are
     * allowed.
     */
    public static boolean isValidPassword(String password) { return password != null && password.length() >= 6 && password.length() <= 32; }
    /**
     * matches must cover the whole string, so four to six digits pass and "12345a" fails.
     */
    public static boolean isValidCode(String code) { return code != null && code.matches("\\d{4,6}"); }

    /** The message to show for a bad account name, or null when the name is accepted. */
    public static String checkUserName(String name) {
        // Checks run in order, so an empty name gets the first message though it also fails the
        // length rule. In Java, \w means ASCII letters, digits and underscore, so Chinese
        // characters are refused.
        if (TextUtils.isEmpty(name)) return "请输入用户名";
        if (name.length() < 6 || name.length() > 20) return "用户名长度必须为6-20";
        if (!name.matches("\\w+")) return "用户名只能包含字母、数字和下划线";
        return null;
    }

    /**
     * A blank telephone counts as not bound; isUserValid is the same test.
     */
    public static boolean hasBoundPhone(KSUserEntity user) { return user != null && !TextUtils.isEmpty(user.getTelephone()); }
    public static boolean isUserValid(KSUserEntity user) { return hasBoundPhone(user); }
    /** True when no account stands behind the user (no uid). */
    public static boolean isEmpty(KSUserEntity user) { return user == null || TextUtils.isEmpty(user.getUid()); }
    /**
     * The constant is on the left, so a null forceUpgrade value gives false.
     */
    public static boolean isForceUpgrade(KSAppUpgradeEntity upgrade) { return KSAppUpgradeEntity.TYPE_FORCE_UPGRADE.equals(upgrade.getForceUpgrade()); }

    // ---- amounts ----

    /** Money in fen shown in yuan, e.g. 1250 gives "12.5". */
    public static String formatAmount(long fen) { return BigDecimal.valueOf(fen, 2).stripTrailingZeros().toPlainString(); }
    /**
     * valueOf(fen, 2) divides by 100; stripTrailingZeros with toPlainString turns 1000 into "10"
     * instead of "1E+1", and 5 into "0.05".
     */
    public static String formatMoney(long fen) { return formatAmount(fen); }
    public static String formatRuleAmount(long fen) { return formatAmount(fen); }
    /** A whole count, shown as is. */
    public static String formatCoin(long count) { return String.valueOf(count); }

    /** Computes an activity rule expression (exp4j syntax) with the named variables bound. */
    public static Object evaluate(String rule, List<d> variables) {
        // Each variable is declared on the builder before build, which exp4j needs to accept the
        // name, and given a value afterwards. Every value must be a Number or the cast throws.
        // E.g. rule "x*2" with x = 3 returns the Double 6.0.
        ExpressionBuilder builder = new ExpressionBuilder(rule);
        for (d v : variables) builder.variable(v.name);
        Expression expression = builder.build();
        for (d v : variables) expression.setVariable(v.name, ((Number) v.value).doubleValue());
        return Double.valueOf(expression.evaluate());
    }

    // ---- network ----

    /** The ConnectivityManager type of the active network, -1 when none is connected. */
    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that is present but not connected gives -1, the same as no ConnectivityManager
        // or no active network.
        return info == null || !info.isConnected() ? -1 : info.getType();
    }
    public static boolean isNetworkAvailable(Context context) { return getNetworkType(context) != -1; }

    /** The first IPv4 address of this device that is not loopback, or "". */
    public static String getLocalIp() {
        try {
            // Interfaces and addresses are walked in the order the platform lists them and the
            // first match wins, so with several networks up the result follows that order; IPv6
            // addresses are skipped.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) return address.getHostAddress();
                }
            }
        } catch (Exception e) {
            // Errors are printed and fall through to the empty-string result.
            e.printStackTrace();
        }
        return "";
    }
    public static String getLocalIpAddress() { return getLocalIp(); }

    // ---- QR codes ----

    /** The text as a QR code picture, or null when it cannot be encoded. */
    public static Bitmap createQrCode(String content) {
        // Null or empty text returns null before any encoding.
        if (TextUtils.isEmpty(content)) return null;
        try {
            // The UTF-8 hint lets non-ASCII text such as Chinese be encoded; the 400 by 400 size
            // is a request, so the matrix sizes are read back rather than assumed.
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 400, 400,
                    Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
            int w = matrix.getWidth(), h = matrix.getHeight();
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                // Row-major: module (x, y) lands at y*w+x; set modules become opaque black, the
                // rest opaque white.
                for (int x = 0; x < w; x++) pixels[y * w + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
            return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            return null;
        }
    }
    public static Bitmap createQrBitmap(String content) { return createQrCode(content); }

    // ---- JSON of the entity beans (by their fields) ----

    public static String toJson(Object value) { return String.valueOf(toJsonValue(value)); }
    /**
     * These forward to toJson, which returns the String form of the JSON value, so null gives
     * "null" and a bare string gives its text without quotes.
     */
    public static String serialize(Object value) { return toJson(value); }
    public static String serializeList(List<?> list, Class<?> cls) { return toJson(list); }
    public static String toDebugString(Object value) { return toJson(value); }

    private static Object toJsonValue(Object value) {
        // Checks go from simple to general: values JSON holds as they are, then Character and Enum
        // as text, Date as epoch milliseconds, maps, collections, and last any other object as a
        // bean.
        if (value == null) return JSONObject.NULL;
        if (value instanceof String || value instanceof Number || value instanceof Boolean) return value;
        // Enums are written by toString, the same text fromJsonValue matches on, so the two
        // round-trip.
        if (value instanceof Character || value instanceof Enum) return value.toString();
        if (value instanceof Date) return ((Date) value).getTime();
        if (value instanceof Map) {
            JSONObject map = new JSONObject();
            try {
                // Keys pass through String.valueOf, so keys 1 and "1" map to one JSON key and one
                // value overwrites the other.
                for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) map.put(String.valueOf(e.getKey()), toJsonValue(e.getValue()));
            } catch (Exception e) {
                // The checked JSONException from put is wrapped, so callers only see unchecked
                // exceptions.
                throw new IllegalStateException(e);
            }
            return map;
        }
        if (value instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object item : (Collection<?>) value) array.put(toJsonValue(item));
            return array;
        }
        JSONObject object = new JSONObject();
        try {
            for (Field field : fields(value.getClass())) {
                Object fieldValue = field.get(value);
                // Null fields are left out of the object rather than written as JSON null.
                if (fieldValue != null) object.put(field.getName(), toJsonValue(fieldValue));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return object;
    }

    private static List<Field> fields(Class<?> cls) {
        List<Field> result = new ArrayList<Field>();
        // Walks from the given class up to but excluding Object, so inherited fields are included
        // after the class's own.
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                // Static, transient and synthetic fields are skipped, so only instance state
                // reaches JSON or is filled from it.
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()) continue;
                // Needed so private fields can be read in toJsonValue and written in
                // fromJsonValue.
                field.setAccessible(true);
                result.add(field);
            }
        }
        return result;
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        try {
            // The text must be one JSON object; a checked exception from parsing or reflection is
            // wrapped in IllegalArgumentException, while runtime exceptions pass through
            // unchanged.
            return cls.cast(fromJsonValue(new JSONObject(json), cls, cls));
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }
    public static <T> T parse(String json, Class<T> cls) { return fromJson(json, cls); }

    /** An object of cls, or a list of them when the text is a JSON array. */
    public static Object deserialize(String json, Class<?> cls) {
        // Only a leading '[' after trimming selects the list path; each element is converted to
        // cls on its own, and a JSON null element stays null in the list.
        if (!json.trim().startsWith("[")) return fromJson(json, cls);
        try {
            JSONArray array = new JSONArray(json);
            List<Object> list = new ArrayList<Object>();
            for (int i = 0; i < array.length(); i++) list.add(fromJsonValue(array.get(i), cls, cls));
            return list;
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static Object fromJsonValue(Object json, Class<?> type, Type generic) throws Exception {
        // org.json represents JSON null by the JSONObject.NULL instance, so it is compared by
        // identity; the caller keeps null out of primitive fields.
        if (json == null || json == JSONObject.NULL) return null;
        if (type == String.class) return json.toString();
        // Numbers are narrowed with the Number methods, so 3.9 becomes 3 for an int and 40000
        // becomes -25536 for a short; text is parsed, and bad text throws NumberFormatException.
        if (type == int.class || type == Integer.class) return json instanceof Number ? ((Number) json).intValue() : Integer.valueOf(json.toString());
        if (type == long.class || type == Long.class) return json instanceof Number ? ((Number) json).longValue() : Long.valueOf(json.toString());
        if (type == double.class || type == Double.class) return json instanceof Number ? ((Number) json).doubleValue() : Double.valueOf(json.toString());
        if (type == float.class || type == Float.class) return json instanceof Number ? ((Number) json).floatValue() : Float.valueOf(json.toString());
        if (type == short.class || type == Short.class) return json instanceof Number ? ((Number) json).shortValue() : Short.valueOf(json.toString());
        // Anything not already a Boolean is parsed from its text; Boolean.valueOf gives true only
        // for "true" in any case, so 1 becomes false.
        if (type == boolean.class || type == Boolean.class) return json instanceof Boolean ? json : Boolean.valueOf(json.toString());
        if (type == Object.class) return json;
        // Text goes through Timestamp.valueOf, which wants the JDBC form yyyy-mm-dd hh:mm:ss[.f];
        // a Date accepts only epoch milliseconds, as a number or as digits.
        if (type == Timestamp.class) return json instanceof Number ? new Timestamp(((Number) json).longValue()) : Timestamp.valueOf(json.toString());
        if (type == Date.class) return new Date(json instanceof Number ? ((Number) json).longValue() : Long.parseLong(json.toString()));
        if (type.isEnum()) {
            for (Object constant : type.getEnumConstants()) {
                if (constant.toString().equals(json.toString())) return constant;
            }
            // No constant whose text equals the JSON value means the input is refused rather than
            // mapped to null.
            throw new IllegalArgumentException(json.toString());
        }
        // Map values stay raw org.json values, nested JSONObject and JSONArray included; a JSON
        // value that is not an object here throws ClassCastException.
        if (Map.class.isAssignableFrom(type)) {
            Map<String, Object> map = new HashMap<String, Object>();
            JSONObject object = (JSONObject) json;
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, object.get(key));
            }
            return map;
        }
        if (List.class.isAssignableFrom(type)) {
            // The item type comes from the generic type; with no type argument, or one that is not
            // a plain class, items stay raw JSON values through the Object branch.
            Type item = generic instanceof ParameterizedType ? ((ParameterizedType) generic).getActualTypeArguments()[0] : Object.class;
            Class<?> itemClass = item instanceof Class ? (Class<?>) item : Object.class;
            JSONArray array = (JSONArray) json;
            List<Object> list = new ArrayList<Object>();
            for (int i = 0; i < array.length(); i++) list.add(fromJsonValue(array.get(i), itemClass, item));
            return list;
        }
        // A bean may arrive as a JSONObject or as text holding one, which is parsed here.
        JSONObject object = json instanceof JSONObject ? (JSONObject) json : new JSONObject(json.toString());
        // Needs a no-argument constructor, private allowed; without one getDeclaredConstructor
        // throws NoSuchMethodException.
        java.lang.reflect.Constructor<?> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        Object bean = constructor.newInstance();
        for (Field field : fields(type)) {
            // Keys missing from the JSON leave the field as the constructor set it.
            if (object.has(field.getName())) {
                Object value = fromJsonValue(object.get(field.getName()), field.getType(), field.getGenericType());
                // A JSON null is not written into a primitive field, since setting null there
                // would throw; object fields are set to null.
                if (value != null || !field.getType().isPrimitive()) field.set(bean, value);
            }
        }
        return bean;
    }
}
