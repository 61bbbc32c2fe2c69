/*
 * Lets the user pick a reason for a report and submit it. The list holds five fixed reasons plus
 * an "other" row; tapping a row makes it the only selected one, and the row records its name or
 * clears the text. For the "other" row the user types the reason, up to 100 characters, into a
 * field that appears once the row is selected. Submit needs a non-empty reasonText. It then sends
 * the report through DynamicManager when report_type is "0", or through PublishReportSender
 * otherwise, and closes the screen. A keyboard listener resizes a placeholder view so the list
 * stays above the keyboard.
 */
package com.bratetix.commonapp.widget.activity.report;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.module.dynamic.DynamicManager;
import com.bratetix.commonapp.module.dynamic.activity.publish.PublishReportSender;
import com.bratetix.commonapp.util.KeyboardHeightUtil;
import com.bratetix.commonbase.adapter.base.BaseRecyclerAdapter;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.util.StringUtil;

public class ReportReasonActivity extends BaseTitleActivity {
    private ImageView backImage;
    private MyRecyclerView recyclerView;
    private TextView submitView;
    private View placeHolderView;
    private ReasonAdapter adapter;
    private ArrayList<ReportItem> items;
    private PublishReportSender publishSender;
    private DynamicManager dynamicSender;

    /**
     * Text that will be submitted, set by the row click listener or by the text watcher of the
     * "other" row; it stays null until a row is tapped.
     */
    private String reasonText;

    /**
     * Limit the watcher applies to the typed reason; also shown as the maximum in the character
     * counter.
     */
    private int maxTextLength = 100;

    /**
     * Type of the last tapped row, 1 for the "other" row; checkReason uses it to pick the right
     * empty-input message.
     */
    private int reasonType;

    private String reportType;
    private String reportId;

    private String[] reasons;

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        backImage = (ImageView) findViewById(R.id.iv_back);
        recyclerView = (MyRecyclerView) findViewById(R.id.rv_list);
        submitView = (TextView) findViewById(R.id.tv_submit);
        placeHolderView = findViewById(R.id.v_place_holder);
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_report_reason);
    }

    @Override
    protected void onInitListener(Bundle savedInstanceState) {
        super.onInitListener(savedInstanceState);
        backImage.setOnClickListener(this);
        submitView.setOnClickListener(this);

        //键盘弹出时用占位视图撑开键盘高度，收起时隐藏
        KeyboardHeightUtil.register(this, new KeyboardHeightUtil.KeyboardHeightListener() {
            @Override
            public void onKeyboardHidden(int height) {
                // The list is adjusted on both show and hide, so its layout follows the keyboard
                // either way.
                recyclerView.adjustForKeyboard();
                placeHolderView.setVisibility(View.GONE);
            }

            @Override
            public void onKeyboardShown(int height) {
                recyclerView.adjustForKeyboard();
                ViewGroup.LayoutParams params = placeHolderView.getLayoutParams();
                params.height = height;
                placeHolderView.setLayoutParams(params);
                placeHolderView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_submit) {
            if (checkReason()) {
                submitReport();
            }
        }
    }

    /**
     * With no row tapped, reasonType is 0 and reasonText null, so this shows message 12; with
     * "other" selected but nothing typed, reasonText is "" and message 13 is shown.
     */
    private boolean checkReason() {
        if (StringUtil.isEmptyOrNull(reasonText)) {
            if (reasonType == 1) {
                showToast(R.string.activity_report_reason_13);
            } else {
                showToast(R.string.activity_report_reason_12);
            }
            return false;
        }
        return true;
    }

    @Override
    protected void onReadIntent(Intent intent) {
        super.onReadIntent(intent);
        // report_type picks the sending path in submitReport; report_id is sent unchanged with the
        // reason.
        reportType = intent.getStringExtra("report_type");
        reportId = intent.getStringExtra("report_id");
    }

    @Override
    protected void onLoadData(Bundle savedInstanceState) {
        initList();
    }

    /**
     * The fixed reasons are built without setting type, and only the last entry gets type 1, which
     * gives it the "other" layout and the text field.
     */
    private ArrayList<ReportItem> buildReasons() {
        reasons = new String[]{getString(R.string.activity_report_reason_3),
                getString(R.string.activity_report_reason_4),
                getString(R.string.activity_report_reason_5),
                getString(R.string.activity_report_reason_6),
                getString(R.string.activity_report_reason_7)};
        ArrayList<ReportItem> tmp = new ArrayList<>();
        for (String s : reasons) {
            ReportItem r = new ReportItem();
            r.name = s;
            tmp.add(r);
        }
        ReportItem item = new ReportItem();
        item.name = getString(R.string.activity_report_reason_8);
        item.type = 1;
        tmp.add(item);
        return tmp;
    }

    private void initList() {
        items = buildReasons();
        if (adapter == null) {
            adapter = new ReasonAdapter(this, items);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }

    private void submitReport() {
        // A missing type falls back to "1", so such reports go through PublishReportSender.
        if (StringUtil.isEmptyOrNull(reportType)) {
            reportType = "1";
        }
        if ("0".equals(reportType)) {
            if (dynamicSender == null) {
                dynamicSender = new DynamicManager(getApplication());
            }
            dynamicSender.reportPostWithReason(this, reportId, reasonText);
        } else {
            if (publishSender == null) {
                publishSender = new PublishReportSender(getApplication());
                // The sender's requests are tagged with this activity's hash code.
                publishSender.setRequestCode(this.hashCode());
            }
            publishSender.send(this, reportType, reportId, reasonText);
        }
        // The screen closes right after the send is started and does not wait for its result.
        finish();
    }

    private class ReasonAdapter extends BaseRecyclerAdapter<ReasonViewHolder, ReportItem> {

        public ReasonAdapter(Context context, ArrayList<ReportItem> datas) {
            super(context, datas);
        }

        @Override
        protected ReasonViewHolder createViewHolder(ViewGroup parent, View item, int viewType) {
            return new ReasonViewHolder(item);
        }

        @Override
        protected void afterBindViewHolder(ReasonViewHolder holder, int position) {
            // Rebinding after each click runs this again, so only the selected row keeps the
            // selected icon and an open text field.
            ReportItem item = getItem(position);
            View.OnClickListener listener = new ReasonClickListener(item);
            holder.nameView.setText(item.name);
            holder.statusView.setSelected(item.selected);
            // contentEdit is null when the inflated row has no et_content view, so only those rows
            // skip the field and counter handling.
            if (holder.contentEdit != null) {
                if (item.selected) {
                    holder.contentEdit.setVisibility(View.VISIBLE);
                    holder.numView.setVisibility(View.VISIBLE);
                    holder.contentEdit.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            String text = holder.contentEdit.getText().toString();
                            // Text over the limit is cut to its first 100 characters; for example,
                            // pasting 120 characters leaves 100 and shows a toast. The setText
                            // call runs this watcher again with the shorter text, and that second
                            // pass updates the counter.
                            if (text.length() > maxTextLength) {
                                showToast(String.format(getString(R.string.et_txt_num_hint), maxTextLength));
                                holder.contentEdit.setText(text.substring(0, ReportReasonActivity.this.maxTextLength));
                                holder.contentEdit.requestFocus();
                            } else {
                                holder.numView.setText(String.format(getString(R.string.et_txt_num), text.length(), ReportReasonActivity.this.maxTextLength));
                            }
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // Each edit copies the whole field into reasonText, so submit sends
                            // what is typed now, including an empty string once the field is
                            // cleared.
                            reasonText = s.toString();
                        }
                    });
                } else {
                    holder.contentEdit.setVisibility(View.GONE);
                    holder.numView.setVisibility(View.GONE);
                }
            }
            holder.itemView.setOnClickListener(listener);
        }

        @Override
        public int getItemViewType(int position) {
            ReportItem item = getItem(position);
            // Row type 1 maps to view type 1, which createItemView inflates with the layout that
            // contains the text field.
            if (item.type == 1) {
                return 1;
            }
            return 0;
        }

        @Override
        public View createItemView(ViewGroup p, int type) {
            if (type == 1) {
                return LayoutInflater.from(getContext())
                        .inflate(R.layout.item_report_other_reason_list, p, false);
            }
            return LayoutInflater.from(getContext())
                    .inflate(R.layout.item_report_reason_list, p, false);
        }
    }

    private class ReasonViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public ImageView statusView;
        public EditText contentEdit;
        public TextView numView;


        public ReasonViewHolder(@NonNull View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            statusView = (ImageView) view.findViewById(R.id.iv_status);
            contentEdit = (EditText) view.findViewById(R.id.et_content);
            numView = (TextView) view.findViewById(R.id.tv_num);
        }
    }

    private class ReasonClickListener implements View.OnClickListener {

        private ReportItem item;


        public ReasonClickListener(ReportItem item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            // Stored before rows are rebound so that checkReason knows whether the "other" row is
            // the selected one.
            reasonType = item.type;
            int id = v.getId();
            // Every row is cleared before this one is marked, so exactly one row is selected after
            // a tap.
            for (ReportItem i : adapter.getDatas()) {
                i.selected = false;
            }
            item.selected = true;
            if (item.type == 0) {//不是其他类型记录原因，其他类型在输入时再记录
                reasonText = item.name;
            } else {
                // Choosing "other" empties reasonText, so a reason picked earlier can't be
                // submitted until the user types something.
                reasonText = "";
            }
            // A full rebind refreshes every row's icon and shows or hides the text field of the
            // "other" row.
            adapter.notifyDataSetChanged();
        }
    }
}
