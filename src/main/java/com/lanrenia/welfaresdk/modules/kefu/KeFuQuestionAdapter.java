/*
 * Adapts a list of question groups to an ExpandableListView, with one expandable title per group
 * and its children shown as rich-text answers. Group and child rows come from the fold or normal
 * layouts, chosen by the isFold flag fixed at construction, and are recycled through holder
 * objects stored as view tags. Titles go straight to Html.fromHtml. Child content is first passed
 * through Jsoup's basic whitelist and then made link-clickable. upDate swaps in a new list and
 * refreshes the view.
 */
package com.lanrenia.welfaresdk.modules.kefu;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.lanrenia.welfaresdk.data.bean.KeFuBean;
import com.lanrenia.welfaresdk.helper.RHelper;
import com.lanrenia.welfaresdk.utils.LxcAnimationUtil;

import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.safety.Whitelist;

public class KeFuQuestionAdapter extends BaseExpandableListAdapter {

    /**
     * Read live by every count and getter, and a null list reports zero groups. A caller that
     * keeps a reference to the same list can mutate it and call notifyDataSetChanged instead of
     * upDate.
     */
    private List<KeFuBean.KeFuListBean> mData;
    Context mContext;
    ExpandableListView eListView;
    /**
     * Selects the fold layouts for both row types; it is set only through the four-argument
     * constructor and is false otherwise.
     */
    private boolean isFold = false;

    public KeFuQuestionAdapter(Context context, List<KeFuBean.KeFuListBean> dataList, ExpandableListView view) {
        mData = dataList;
        mContext = context;
        eListView = view;
    }

    public KeFuQuestionAdapter(Context context, List<KeFuBean.KeFuListBean> dataList, ExpandableListView view, boolean isFold) {
        mData = dataList;
        mContext = context;
        eListView = view;
        this.isFold = isFold;
    }

    @Override
    public int getGroupCount() {
        if (mData != null) {
            return mData.size();
        } else {
            return 0;
        }
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose children list is null counts as having no children, so it shows only its
        // title.
        if (mData != null && mData.get(groupPosition).children != null) {
            return mData.get(groupPosition).children.size();
        } else {
            return 0;
        }
    }

    @Override
    public KeFuBean.KeFuListBean getGroup(int groupPosition) {
        if (mData != null) {
            return mData.get(groupPosition);
        }
        return null;
    }

    @Override
    public KeFuBean.ChildrenBean getChild(int groupPosition, int childPosition) {
        if (mData != null) {
            return mData.get(groupPosition).children.get(childPosition);
        }
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder = null;
        // Only a freshly inflated row gets a new holder; a recycled row reuses the holder in its
        // tag, so each layout variant must contain kf_text_group and kf_text_arrows_group.
        if (convertView == null) {
            if (isFold) {
                convertView = View.inflate(mContext, RHelper.layout("sdk7477_item_kefu_group_fold"), null);
            } else {
                convertView = View.inflate(mContext, RHelper.layout("sdk7477_item_kefu_group"), null);
            }
            holder = new GroupHolder();
            holder.tv = convertView.findViewById(RHelper.id("kf_text_group"));
            holder.kf_text_arrows_group = convertView.findViewById(RHelper.id("kf_text_arrows_group"));

            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        holder.tv.setText(Html.fromHtml(getGroup(groupPosition).title));
        if (isExpanded) {//展开
            // Expanded rows point the arrow to -90 degrees and collapsed rows to 90. Because this
            // runs on every rebind, the current rotation is checked first so an arrow already in
            // place is not animated again. For example, expanding a collapsed group animates the
            // arrow from 90 to -90 over 200 ms.
            if (holder.kf_text_arrows_group.getRotation() != -90.00f) {
                new LxcAnimationUtil(holder.kf_text_arrows_group)
                        .addAnimation(LxcAnimationUtil.AnimaType.ROTATION, 90.0f, -90.0f)
                        .setDuration(200)
                        .start();
            }
        } else {
            if (holder.kf_text_arrows_group.getRotation() != 90.00f) {
                new LxcAnimationUtil(holder.kf_text_arrows_group)
                        .addAnimation(LxcAnimationUtil.AnimaType.ROTATION, -90.0f, 90.0f)
                        .setDuration(200)
                        .start();
            }
        }

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder = null;
        if (convertView == null) {
            if (isFold) {
                convertView = View.inflate(mContext, RHelper.layout("sdk7477_item_kefu_child_fold"), null);
            } else {
                convertView = View.inflate(mContext, RHelper.layout("sdk7477_item_kefu_child"), null);
            }
            holder = new ChildHolder();
            holder.tv = convertView.findViewById(RHelper.id("kf_text_child"));

            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }
        String content = getChild(groupPosition, childPosition).content;
        // Jsoup's basic whitelist keeps simple text formatting and links and drops other tags
        // before the HTML is rendered. The movement method set next makes those remaining links
        // tappable.
        String clean = Jsoup.clean(content, Whitelist.basic());
        holder.tv.setText(Html.fromHtml(clean));
        holder.tv.setMovementMethod(LinkMovementMethod.getInstance());


        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows report themselves as unselectable; link taps inside them are handled by the
        // text view's movement method.
        return false;
    }


    class GroupHolder {
        public TextView tv;
        public View kf_text_arrows_group;
    }

    class ChildHolder {
        public TextView tv;
    }

    /**
     * 更新列表
     *
     * @param dataList 新的列表数据
     */
    public void upDate(List<KeFuBean.KeFuListBean> dataList) {
        // Replaces the list reference, so later changes to the old list no longer reach the
        // adapter.
        mData = dataList;
        notifyDataSetChanged();
    }


}
