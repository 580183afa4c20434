/*
 * Backs the kids list with a raw List that must hold only KidInfo objects, since getItemId and
 * getView cast each element. Rows are inflated once and reused. Each bind resets the icon, name,
 * current mark and click listener, so nothing carries over from a row's previous kid. The current
 * mark compares the kid's id with BleTempApplication's current kid id at bind time, so it changes
 * only when the list is redrawn.
 */
package com.brasavel.bletemp.ui.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasavel.bletemp.BleTempApplication;
import com.brasavel.bletemp.R;
import com.brasavel.bletemp.model.KidInfo;
import com.brasavel.bletemp.ui.activity.KidsChangeListener;

import java.util.List;

/**
 * A row per kid: its head icon, its name and a mark on the current kid. Tapping a row hands its
 * kid to the KidsChangeListener.
 */
public class KidsAdapter extends BaseAdapter {

    private Context context;

    private List kids;

    /**
     * Must be set through setKidsChangeListener before any row is tapped, because the click
     * handler calls it without a null check.
     */
    private KidsChangeListener kidsChangeListener;

    public KidsAdapter(Context context, List kids) {
        this.context = context;
        this.kids = kids;
    }

    public void setKidsChangeListener(KidsChangeListener kidsChangeListener) {
        this.kidsChangeListener = kidsChangeListener;
    }

    @Override
    public int getCount() {
        return this.kids.size();
    }

    @Override
    public Object getItem(int position) {
        return this.kids.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the kid's database id, not the position, so a kid keeps its id when the list
        // reorders.
        return ((KidInfo) this.kids.get(position)).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.layout_kids_item, parent, false);
        }
        final KidInfo kidInfo = (KidInfo) this.kids.get(position);
        byte[] headIcon = kidInfo.getHeadIcon();
        // Without a head icon the image is cleared, so a reused row shows only its background.
        ((ImageView) convertView.findViewById(R.id.kid_item_head)).setImageBitmap(
                headIcon == null ? null : BitmapFactory.decodeByteArray(headIcon, 0, headIcon.length));
        ((TextView) convertView.findViewById(R.id.kid_item_name)).setText(kidInfo.getName());
        boolean current = kidInfo.getId() == BleTempApplication.getCurrentKidId();
        convertView.findViewById(R.id.kid_item_current).setVisibility(current ? View.VISIBLE : View.GONE);
        // A new listener is set on every bind, so a reused row always reports the kid it now
        // shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                kidsChangeListener.onKidChanged(kidInfo);
            }
        });
        return convertView;
    }
}
