/*
 * Shows the users received as a JSON array in the "data" extra. The tapped user goes back as JSON
 * in the result's "data" extra with RESULT_OK. Two recycler views use the same adapter class:
 * rvTotal holds every user and rvSearch holds the filtered subset. Each change in the search box
 * picks which list is visible and filters again; empty text shows the full list and disables the
 * clear button.
 */
package bug.report.bugreport;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bug.report.R;

import cn.belvatix.be.model.phabricator.PhabricatorUser;

import com.basic.util.CommonUtil;
import com.basic.util.GsonUtil;

import java.util.ArrayList;
import java.util.List;

public class SelectAssignerActivity extends AppCompatActivity {

    AppCompatTextView tvClear;
    AppCompatEditText edtSearch;
    RecyclerView rvTotal;
    RecyclerView rvSearch;
    /**
     * The full list is parsed once from the intent. loadSearch filters it without changing it.
     */
    private List<PhabricatorUser> phabricatorUsers;
    /**
     * Kept as a field because loadSearch replaces its data on every query.
     */
    private AssignerAdapter searchAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_assigner);
        findViews();
        initData();
    }

    private void findViews() {
        tvClear = (AppCompatTextView) findViewById(R.id.tv_clear);
        edtSearch = (AppCompatEditText) findViewById(R.id.edt_search);
        rvTotal = (RecyclerView) findViewById(R.id.rv_total);
        rvSearch = (RecyclerView) findViewById(R.id.rv_search);
    }

    protected void initData() {
        String users = getIntent().getStringExtra("data");
        phabricatorUsers = GsonUtil.fromJsonArray(users, PhabricatorUser.class);
        AssignerAdapter totalAdapter = new AssignerAdapter();
        LinearLayoutManager totalManager = new LinearLayoutManager(this);
        DividerItemDecoration totalDivider = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        totalDivider.setDrawable(getResources().getDrawable(R.drawable.divider_black_04));
        rvTotal.setAdapter(totalAdapter);
        rvTotal.setLayoutManager(totalManager);
        rvTotal.addItemDecoration(totalDivider);
        totalAdapter.setData(phabricatorUsers);
        searchAdapter = new AssignerAdapter();
        LinearLayoutManager searchManager = new LinearLayoutManager(this);
        DividerItemDecoration searchDivider = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        searchDivider.setDrawable(getResources().getDrawable(R.drawable.divider_black_04));
        rvSearch.setAdapter(searchAdapter);
        rvSearch.setLayoutManager(searchManager);
        rvSearch.addItemDecoration(searchDivider);

        tvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires onTextChanged, which brings the full list back.
                edtSearch.setText("");
            }
        });

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s.toString())) {
                    tvClear.setEnabled(false);
                    rvSearch.setVisibility(View.GONE);
                    rvTotal.setVisibility(View.VISIBLE);
                } else {
                    tvClear.setEnabled(true);
                    rvSearch.setVisibility(View.VISIBLE);
                    rvTotal.setVisibility(View.GONE);
                    // Each keystroke filters the full list again, not the previous result.
                    loadSearch(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void loadSearch(String search) {
        List<PhabricatorUser> searchList = new ArrayList();
        for (PhabricatorUser p : phabricatorUsers) {
            // A case-sensitive substring match on either name. For example, "an" matches "dan" but
            // not "Anna".
            if (p.getUsername().contains(search) || p.getRealName().contains(search)) {
                searchList.add(p);
            }
        }
        searchAdapter.setData(searchList);
    }

    public class AssignerAdapter extends RecyclerView.Adapter<AssignerAdapter.ViewHolder> {

        /**
         * Starts empty so getItemCount works before setData is called. setData keeps the list it
         * is given, not a copy.
         */
        private List<PhabricatorUser> data = new ArrayList<>();

        public void setData(List<PhabricatorUser> data) {
            this.data = data;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView textView = new TextView(parent.getContext());
            // Each row is as wide as the screen, so the centered gravity centers the text across
            // the screen.
            textView.setWidth(CommonUtil.getScreenWidth(parent.getContext()));
            textView.setPadding(15, 15, 15, 15);
            textView.setTextSize(16);
            textView.setGravity(Gravity.CENTER);
            return new ViewHolder(textView);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
            TextView textView = (TextView) holder.itemView;
            textView.setText(data.get(position).getUsername() + "(" + data.get(position).getRealName() + ")");
            // The listener is set again on every bind, so the captured position matches the
            // current data.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String select = GsonUtil.getGson().toJson(data.get(position));
                    Intent intent = new Intent();
                    intent.putExtra("data", select);
                    // BugReportActivity reads the "data" extra and parses it back into a
                    // PhabricatorUser.
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        /**
         * The holder adds nothing; onBindViewHolder reads the row's TextView back from itemView.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public ViewHolder(View itemView) {
                super(itemView);
            }
        }
    }
}
