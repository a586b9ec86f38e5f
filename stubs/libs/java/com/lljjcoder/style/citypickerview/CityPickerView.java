// Stand-in for com.lljjcoder.style.citypickerview.CityPickerView: a bottom sheet of province, city and district lists read from com/lljjcoder/city_data.json.
package com.lljjcoder.style.citypickerview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This stub shows plain scrolling lists in a dialog at the bottom of the screen, where the public
 * CityPickerView shows wheels.
 */
public class CityPickerView {

    /** One place of the data file: a province, a city or a district. */
    private static class Place {
        String name;
        boolean gat;
        final List<Place> list = new ArrayList<>();
    }

    private Context context;
    private CityConfig config = new CityConfig.Builder().build();
    private OnCityItemClickListener listener;
    private List<Place> provinces = Collections.emptyList();

    /** Reads the bundled data file. */
    public void init(Context context) {
        this.context = context;
        try (InputStream in = CityPickerView.class.getResourceAsStream("/com/lljjcoder/city_data.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            provinces = parse(new JSONArray(out.toString("UTF-8")));
        } catch (Exception e) {
            throw new IllegalStateException("city data unreadable", e);
        }
    }

    private static List<Place> parse(JSONArray array) throws Exception {
        List<Place> places = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            Place p = new Place();
            Object item = array.get(i);
            if (item instanceof JSONObject) {
                JSONObject o = (JSONObject) item;
                p.name = o.getString("name");
                p.gat = o.optBoolean("gat");
                JSONArray children = o.optJSONArray("list");
                if (children != null) p.list.addAll(parse(children));
            } else {
                p.name = String.valueOf(item);
            }
            places.add(p);
        }
        return places;
    }

    public void setConfig(CityConfig config) {
        this.config = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void showCityPicker() {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        if (config.titleBackground != 0) bar.setBackgroundResource(config.titleBackground);
        else bar.setBackgroundColor(Color.WHITE);
        TextView cancel = barText("取消", config.cancelTextColor, 16);
        TextView title = barText(config.title, config.titleTextColor, config.titleTextSize);
        TextView confirm = barText("确定", config.confirmTextColor, 16);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(confirm);
        root.addView(bar);

        LinearLayout lists = new LinearLayout(context);
        lists.setBackgroundColor(Color.WHITE);
        root.addView(lists);
        final Column province = new Column(lists), city = new Column(lists);
        final Column district = config.wheelType == CityConfig.WheelType.PRO_CITY ? null : new Column(lists);
        province.next = city;
        city.next = district;
        List<Place> shown = new ArrayList<>();
        for (Place p : provinces) if (config.showGAT || !p.gat) shown.add(p);
        province.set(shown, config.province, config.city, config.district);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (listener != null) listener.onCancel();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Place p = province.chosen(), c = city.chosen(), d = district == null ? null : district.chosen();
                if (listener != null && p != null && c != null) {
                    listener.onSelected(new ProvinceBean(p.name), new CityBean(c.name),
                            d == null ? null : new DistrictBean(d.name));
                }
            }
        });

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, context.getResources().getDisplayMetrics());
    }

    private TextView barText(String text, String color, int sp) {
        TextView view = new TextView(context);
        view.setPadding(dp(16), dp(14), dp(16), dp(14));
        view.setGravity(Gravity.CENTER);
        view.setTextSize(sp);
        if (color != null) view.setTextColor(Color.parseColor(color));
        view.setText(text);
        return view;
    }

    /** One list of the picker; choosing a row refills the next list with that place's children. */
    private class Column extends BaseAdapter implements AdapterView.OnItemClickListener {
        final ListView view = new ListView(context);
        List<Place> places = Collections.emptyList();
        int checked;
        Column next;

        Column(LinearLayout parent) {
            view.setAdapter(this);
            view.setOnItemClickListener(this);
            view.setDivider(null);
            View sample = getView(0, null, view);
            sample.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int rowHeight = sample.getMeasuredHeight() > 0 ? sample.getMeasuredHeight() : dp(40);
            parent.addView(view, new LinearLayout.LayoutParams(0, rowHeight * Math.max(1, config.visibleItemsCount), 1));
        }

        /** names: the preferred row of this list, then of the lists after it; an unknown name picks the first row. */
        void set(List<Place> list, String... names) {
            places = list;
            checked = 0;
            for (int i = 0; i < list.size(); i++) if (names.length > 0 && list.get(i).name.equals(names[0])) checked = i;
            notifyDataSetChanged();
            view.setSelection(Math.max(0, checked - config.visibleItemsCount / 2));
            if (next != null) {
                Place p = chosen();
                String[] rest = new String[Math.max(0, names.length - 1)];
                System.arraycopy(names, Math.min(1, names.length), rest, 0, rest.length);
                next.set(p == null ? Collections.<Place>emptyList() : p.list, rest);
            }
        }

        Place chosen() {
            return checked < places.size() ? places.get(checked) : null;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
            checked = position;
            notifyDataSetChanged();
            if (next != null) next.set(places.get(position).list);
        }

        @Override
        public int getCount() {
            return places.size();
        }

        @Override
        public Object getItem(int position) {
            return places.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View row, ViewGroup parent) {
            if (row == null) {
                if (config.customItemLayout != 0) {
                    row = LayoutInflater.from(context).inflate(config.customItemLayout, parent, false);
                } else {
                    TextView text = new TextView(context);
                    text.setGravity(Gravity.CENTER);
                    text.setTextSize(15);
                    text.setTextColor(Color.parseColor("#333333"));
                    text.setPadding(dp(4), dp(10), dp(4), dp(10));
                    row = text;
                }
            }
            TextView text = config.customItemTextViewId != 0 ? (TextView) row.findViewById(config.customItemTextViewId) : (TextView) row;
            text.setText(position < places.size() ? places.get(position).name : "");
            row.setBackgroundColor(position == checked ? Color.parseColor("#EEEEEE") : Color.TRANSPARENT);
            return row;
        }
    }
}
