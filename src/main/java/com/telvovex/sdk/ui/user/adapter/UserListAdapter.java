/*
 * Adapts a list of user entities to a ListView, building a styled TextView per row that shows the
 * user name. Each row carries its user as the view tag, so UserClickListener can read it back and
 * hand it to the page kept in the package-visible listener field, while TouchHighlighter tints the
 * text during a press.
 */
package com.telvovex.sdk.ui.user.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvovex.sdk.ui.common.page.Page;
import com.telvovex.sdk.ui.config.ScreenMetrics;
import com.telvovex.sdk.ui.display.ViewUtils;
import com.miralor.client.entity.KSUserEntity;

import java.util.List;

public class UserListAdapter extends BaseAdapter {
    private Context context;
    Page listener;
    private ScreenMetrics metrics;
    private List<KSUserEntity> users;

    static {
        UserListAdapter.class.getName();
    }

    public UserListAdapter(Context context, List<KSUserEntity> users, Page page) {
        this.users = users;
        this.context = context;
        this.metrics = ScreenMetrics.getInstance(context);
        this.listener = page;
    }

    private KSUserEntity getUser(int position) {
        return this.users.get(position);
    }

    @Override
    public int getCount() {
        // The list is read directly as passed to the constructor, not copied, so it must be
        // non-null.
        return this.users.size();
    }

    @Override
    public Object getItem(int position) {
        return getUser(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        KSUserEntity user = getUser(position);
        // convertView is never reused; every call builds a new row with new listeners.
        TextView textView = new TextView(this.context);
        textView.setTag(user);
        // -1 is MATCH_PARENT width; the height is 44 dp converted to pixels with the screen
        // density.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(-1, ViewUtils.dpToPx(44.0F, metrics.density));
        textView.setBackgroundDrawable(ViewUtils.createBorderDrawable(-13882575, Paint.Style.STROKE, ViewUtils.dpToPx(1.0F, metrics.density)));
        textView.setText(user.getUserName());
        ViewUtils.ButtonStyler.applyTextStyle(textView);
        textView.setPadding(ViewUtils.dpToPx(44.0F, metrics.density), 0, 0, 0);
        textView.setLayoutParams(layoutParams);
        textView.setClickable(true);
        textView.setOnTouchListener(new TouchHighlighter(this, textView));
        textView.setOnClickListener(new UserClickListener(this));
        return textView;
    }
}
