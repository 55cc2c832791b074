/*
 * Feeds a RecyclerView with knowledge-article rows followed by one load-more footer. The list
 * passed to the constructor is held by reference; addMoreItem grows it and then redraws
 * everything. getItemCount and getItemViewType together reserve the last position for the footer.
 * Binding an article row wires a click that logs statistics and opens the article in
 * FeoWebViewActivity. The footer holder is remembered when it is bound, so setFootText and
 * setFootTextDefault can change its label later, which means the footer must have been bound at
 * least once before they are called.
 */
package cn.belvatix.android.thermometer.ui.knowledge.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.statistics.BelvatixStatistics;
import cn.belvatix.android.thermometer.ui.FeoWebViewActivity;
import cn.belvatix.android.thermometer.ui.knowledge.widget.ArticleLayout;
import cn.belvatix.be.model.web.KnowledgeInfo;

import java.util.List;

public class KnowledgeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ITEM = 0;//普通Item View
    private static final int TYPE_FOOTER = 1;//底部FootView

    /**
     * Shared with the caller, because addMoreItem appends to this same list object.
     */
    private List<KnowledgeInfo> knowledgeInfoList;
    private Context context;

    private FootHolder footHolder;

    public KnowledgeAdapter(Context context, List<KnowledgeInfo> list) {
        this.context = context;
        this.knowledgeInfoList = list;
    }

    /***
     * 重新添加数据进集合
     */
    public void addMoreItem(List<KnowledgeInfo> newDatas) {
        knowledgeInfoList.addAll(newDatas);
        // Redraws the whole list instead of inserting a range, so every visible row is rebound.
        notifyDataSetChanged();
    }



    @Override
    public int getItemCount() {
        // One extra slot holds the footer: 3 articles give a count of 4, with positions 0 to 2 as
        // rows and 3 as the footer; an empty list shows the footer alone.
        return knowledgeInfoList.size() + 1;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            View layout = LayoutInflater.from(context).inflate(R.layout.recyclerview_item, parent, false);
            holder = new MyHolder(layout);
            return holder;
        } else if (viewType == TYPE_FOOTER) {
            View layout = LayoutInflater.from(context).inflate(R.layout.load_more_layout, parent, false);
            holder = new FootHolder(layout);
            return holder;
        }
        // Reached only for a view type other than the two this adapter produces, and
        // getItemViewType never returns another one.
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyHolder) {
            // Here position is always below the list size, because getItemViewType gives the last
            // position to the footer.
            final KnowledgeInfo itemText = knowledgeInfoList.get(position);
            ((MyHolder) holder).articleLayout.setData(itemText);
            ((MyHolder) holder).articleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BelvatixStatistics.onEvent("PageBlog_ButtonKnowledge_Click");
                    Intent intent = new Intent(context, FeoWebViewActivity.class);
                    intent.putExtra("WEBVIEW_URL", itemText.getContentSrc());
                    intent.putExtra("WEBVIEW_TITLE", itemText.getTitle());
                    intent.putExtra("WEBVIEW_SUMMARY", itemText.getSummary());
                    intent.putExtra("WEBVIEW_SHARE", false);
                    intent.putExtra("ANALYTICS_LIKE", "PageArticle_ButtonLike_Click");
                    intent.putExtra("ANALYTICS_SHARE", "ArticleSharedSuccessful");
                    BelvatixStatistics.onEvent("PageArticle_Enter");
                    context.startActivity(intent);
                }
            });


        } else if (holder instanceof FootHolder) {
            // Keeps the most recently bound footer holder, which setFootText and
            // setFootTextDefault act on.
            footHolder = (FootHolder) holder;
            // Rebinding the footer resets its label to the loading text, even after setFootText
            // has shown completion.
            footHolder.tv.setText(context.getString(R.string.knowledge_loading_text));
        }

    }

    @Override
    public int getItemViewType(int position) {
        // With 3 items, position 3 gives 3 + 1 == 4, which equals the count, so it becomes the
        // footer; positions 0 to 2 become article rows.
        return position + 1 == getItemCount() ? TYPE_FOOTER : TYPE_ITEM;
    }

    /**
     * 自定义holde
     */
    class MyHolder extends RecyclerView.ViewHolder {
        TextView tv;
        ArticleLayout articleLayout;

        public MyHolder(View itemView) {
            super(itemView);
            articleLayout = (ArticleLayout) itemView.findViewById(R.id.article_item);
        }
    }


    class FootHolder extends RecyclerView.ViewHolder {
        TextView tv;

        public FootHolder(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.foot_view_item_tv);
        }
    }


    public void setFootText() {
        // Shows the completion string on the footer holder that was bound last.
        footHolder.tv.setText(context.getString(R.string.knowledge_loading_complete));
    }

    public void setFootTextDefault() {
        footHolder.tv.setText(context.getString(R.string.knowledge_loading_text));
    }

}
