/*
 * Fills a list of disabled rows, one per Show, each with the show's name, the weekday or weekday
 * range of its start and end dates, its time as a 12-hour label, and its image loaded through
 * Glide. getView inflates a new row on every call, points the single shared Viewholder at that
 * row's views, and writes the texts through it. Dates are read as MM/dd/yyyy, and a date that does
 * not parse is shown as its raw string.
 */
package com.dravimex.sbi;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Adapter extends BaseAdapter {

    Context context;
    ArrayList<Show> shows;
    LayoutInflater inflater;
    /**
     * One holder serves every row: each getView call overwrites its four view references first, so
     * it only points at the row currently being built.
     */
    Viewholder holder;

    public Adapter(Context context, ArrayList<Show> shows) {
        this.context = context;
        this.shows = shows;
        inflater = LayoutInflater.from(context);
        holder = new Viewholder();
    }

    @Override
    public int getCount() {
        return shows.size();
    }

    @Override
    public Object getItem(int position) {
        return shows.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order.
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // Every row is disabled, so rows take no taps or selection.
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = inflater.inflate(R.layout.list_item, parent, false);
        holder.image = convertView.findViewById(R.id.image);
        holder.name = convertView.findViewById(R.id.name);
        holder.time = convertView.findViewById(R.id.time);
        holder.day = convertView.findViewById(R.id.day);
        convertView.setTag(holder);
        holder.name.setText(shows.get(position).getName());

        String fdate = shows.get(position).getFdate();
        String ldate = shows.get(position).getLdate();
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
        Date firstDate = null;
        Date lastDate;
        // If fdate fails, ldate is never parsed and both stay null, so the two raw strings are
        // compared; if only ldate fails, the day text becomes the first weekday, a dash and the
        // raw ldate.
        try {
            firstDate = dateFormat.parse(fdate);
            Log.d("mydate", firstDate.toString());
            lastDate = dateFormat.parse(ldate);
        } catch (ParseException pe) {
            Log.d("mydate1", "yes");
            pe.printStackTrace();
            lastDate = null;
        }

        // Show the weekday of the first date, or a "first-last" weekday range. A date that does
        // not parse is shown as given.
        SimpleDateFormat dayFormat = new SimpleDateFormat("EEE");
        String firstDay = firstDate == null ? fdate : dayFormat.format(firstDate);
        String lastDay = lastDate == null ? ldate : dayFormat.format(lastDate);

        // Only weekday names are compared, so a span that starts and ends on Mondays a week apart
        // still shows just "Mon", while Mon to Fri shows "Mon-Fri"; names follow the default
        // locale.
        if (firstDay.equals(lastDay)) {
            holder.day.setText(firstDay);
        } else {
            holder.day.setText(firstDay + "-" + lastDay);
        }

        // Time must be "H:mm" or "HH:mm" in 24-hour form. Hours above 12 lose 12 and are
        // zero-padded, so "15:30" becomes "03:30 PM" and "22:05" becomes "10:05 PM". Hour 12 is
        // PM and hour 0 is shown as 12 AM.
        String time = shows.get(position).getTime();
        String[] split = time.split(":");
        // Hours from 1 to 11 keep the stored text, so "9:05" becomes "9:05 AM" with no padding,
        // while "13:05" becomes "01:05 PM".
        if (Integer.valueOf(split[0]) > 12) {
            String lp = String.valueOf(Integer.valueOf(split[0]) - 12);
            if (Integer.valueOf(lp) < 10) {
                lp = "0" + lp + ":" + split[1];
            } else {
                lp = lp + ":" + split[1];
            }
            holder.time.setText(lp + " PM");
        } else if (Integer.valueOf(split[0]) == 12) {
            holder.time.setText(time + " PM");
        } else if (Integer.valueOf(split[0]) == 0) {
            holder.time.setText("12:" + split[1] + " AM");
        } else {
            holder.time.setText(time + " AM");
        }

        Glide.with(context).load(shows.get(position).getImage()).into(holder.image);
        return convertView;
    }

    public class Viewholder {

        TextView day, name, time;
        ImageView image;

    }
}
