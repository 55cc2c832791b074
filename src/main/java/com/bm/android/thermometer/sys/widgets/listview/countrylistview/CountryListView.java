/*
 * Builds a search EditText above a ListView in code. The full, cached country groups are flattened
 * into rows, each heading string followed by its countries, and RowAdapter shows them as two view
 * types. Each text change rebuilds the rows by running filter over the full groups. Taps on
 * country rows go to the listener, while headings are disabled. The shared groups are never
 * changed, because filter makes new group objects.
 */
package com.bm.android.thermometer.sys.widgets.listview.countrylistview;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.basic.util.CommonUtil;
import com.bm.android.thermometer.sys.widgets.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Searchable list of countries and regions under letter headings. Typing filters it by name or by
 * calling code; tapping a country hands it to the OnCountryItemClickListener.
 */
public class CountryListView extends LinearLayout {

    public interface OnCountryItemClickListener {
        void onClick(View item, CountryList.DataBean.ChildrenBean bean);
    }

    /**
     * The list that CountryCodeList caches is shared with its other users, so it is only read
     * here. The first read runs on the calling thread unless initCountryCodeList ran earlier.
     */
    private final List<CountryList.DataBean> groups;
    /** Rows shown now: a String is a heading, a ChildrenBean a country. */
    private final List<Object> rows = new ArrayList<>();
    private final RowAdapter adapter = new RowAdapter();
    private OnCountryItemClickListener onCountryItemClickListener;

    public CountryListView(Context context) {
        this(context, null);
    }

    public CountryListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        groups = CountryCodeList.getCountryList(context);

        int padding = CommonUtil.dpToPx(15);
        EditText search = new EditText(context);
        search.setSingleLine(true);
        search.setHint(R.string.country_list_search_hint);
        search.setPadding(padding, padding, padding, padding);
        addView(search, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        ListView listView = new ListView(context);
        listView.setAdapter(adapter);
        // A height of 0 with weight 1 makes the list fill the space the search box leaves.
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions index rows, which showRows keeps in step with the adapter; heading
                // rows are skipped.
                Object row = rows.get(position);
                if (row instanceof CountryList.DataBean.ChildrenBean && onCountryItemClickListener != null) {
                    onCountryItemClickListener.onClick(view, (CountryList.DataBean.ChildrenBean) row);
                }
            }
        });
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filters from the full groups each time, not from the rows shown, so deleting
                // characters widens the list again.
                showRows(filter(groups, s.toString()));
            }
        });
        showRows(groups);
    }

    /**
     * Groups holding only the countries whose name contains the query, ignoring case, or whose
     * calling code starts with its digits (a leading "+" is allowed). Empty groups are left out;
     * an empty query keeps everything.
     */
    static List<CountryList.DataBean> filter(List<CountryList.DataBean> groups, String query) {
        // Lowercased with Locale.ROOT so matching doesn't depend on the device language.
        String q = query.trim().toLowerCase(Locale.ROOT);
        if (q.isEmpty()) {
            return groups;
        }
        // A query of digits, with or without one leading plus, matches codes by prefix: +86 and 86
        // both find 86 and any code starting with 86. A plus alone, or 8a, falls back to a name
        // search for the whole query.
        String digits = q.startsWith("+") ? q.substring(1) : q;
        boolean byCode = !digits.isEmpty() && digits.matches("\\d+");
        List<CountryList.DataBean> result = new ArrayList<>();
        for (CountryList.DataBean group : groups) {
            List<CountryList.DataBean.ChildrenBean> children = new ArrayList<>();
            for (CountryList.DataBean.ChildrenBean child : group.getChildren()) {
                boolean match = byCode ? String.valueOf(child.getCode()).startsWith(digits)
                        : child.getName().toLowerCase(Locale.ROOT).contains(q);
                if (match) {
                    children.add(child);
                }
            }
            if (!children.isEmpty()) {
                // A new group object keeps the cached groups untouched.
                result.add(new CountryList.DataBean(group.getGroup(), children));
            }
        }
        return result;
    }

    /**
     * Each heading string is followed by its countries, so row positions are the adapter
     * positions.
     */
    private void showRows(List<CountryList.DataBean> shown) {
        rows.clear();
        for (CountryList.DataBean group : shown) {
            rows.add(group.getGroup());
            rows.addAll(group.getChildren());
        }
        adapter.notifyDataSetChanged();
    }

    public void setCountryItemClistener(OnCountryItemClickListener listener) {
        this.onCountryItemClickListener = listener;
    }

    private class RowAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Two view types stop recycled heading views, which are styled only when created, from
            // being reused for countries, and the reverse.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return rows.get(position) instanceof String ? 0 : 1;
        }

        @Override
        public boolean isEnabled(int position) {
            // Heading rows can't be clicked or highlighted.
            return getItemViewType(position) == 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // ListView only passes back views this adapter made for the same type, so the cast
            // holds.
            TextView textView = (TextView) convertView;
            if (textView == null) {
                textView = new TextView(parent.getContext());
                int padding = CommonUtil.dpToPx(getItemViewType(position) == 0 ? 6 : 15);
                textView.setPadding(CommonUtil.dpToPx(15), padding, CommonUtil.dpToPx(15), padding);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, getItemViewType(position) == 0 ? 13 : 16);
                if (getItemViewType(position) == 0) {
                    textView.setBackgroundColor(0xfff2f2f2);
                }
            }
            Object row = rows.get(position);
            if (row instanceof String) {
                textView.setText((String) row);
            } else {
                CountryList.DataBean.ChildrenBean bean = (CountryList.DataBean.ChildrenBean) row;
                // A country row reads like Name  +86, with two spaces before the plus.
                textView.setText(bean.getName() + "  +" + bean.getCode());
            }
            return textView;
        }
    }
}
