/*
 * Binds each Memo to a memo_item row and handles taps and checkbox selection for both screens that
 * use it. Selection state, the memo picked for editing and the tap mode are static, so every
 * adapter instance shares them. MemoFragment and Story_activity clear checkList and set
 * click_type, which decides whether a tap opens AddMemo_activity for editing or expands an inline
 * info panel. The adapter reads the caller's list directly, so callers must notify it after every
 * change.
 */
package com.lh.app.ui.memo;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lh.app.R;

import java.util.ArrayList;
import java.util.List;

public class Roommate_memo_adapter extends RecyclerView.Adapter<Roommate_memo_adapter.ViewHolder> {

    //当选项处于被选中状态，会有Memo放入该列表中
    public static List<Memo> checkList = new ArrayList<>();

    //记录当前的被点击项，实现其跳转和在ui上显示等功能
    public static Memo jumpMemo = null;

    //表示item被点击的目的，1为修改数据，2为显示数据
    public static int click_type = 1;

    /**
     * The same list object the owning screen changes; the constructor keeps the reference without
     * copying.
     */
    private List<Memo> mMemoList;

    //用于标格的Adapter的初始化
    static class ViewHolder extends RecyclerView.ViewHolder {

        //包括getView在内的所有实例化组件，具体组件定义见memo_item.xml
        View memoView;
        ImageView memoImage;
        CheckBox isSelect;
        RelativeLayout body_rel;
        TextView memoTitle;
        TextView memoContent;
        TextView memoDate;

        //点击显示信息内容部分
        LinearLayout lil_showInfo;
        ImageView img_back_showInfo;
        TextView tv_title_showInfo;
        TextView tv_date_showInfo;
        TextView tv_content_showInfo;
        TextView tv_roommate_showInfo;

        /**
         * Looks up every child view once per holder, so binds and clicks reuse the references;
         * lil_showInfo and the views after it form the inline info panel.
         */
        public ViewHolder(View view) {
            super(view);
            memoView = view;
            memoImage = view.findViewById(R.id.memo_image);
            isSelect = view.findViewById(R.id.ck_select);
            body_rel = view.findViewById(R.id.body_rel);
            memoTitle = view.findViewById(R.id.title_tev);
            memoContent = view.findViewById(R.id.content_tev);
            memoDate = view.findViewById(R.id.date_tv);

            lil_showInfo = view.findViewById(R.id.lil_showInfo);
            img_back_showInfo = view.findViewById(R.id.img_back_showInfo);
            tv_title_showInfo = view.findViewById(R.id.tv_title_showInfo);
            tv_date_showInfo = view.findViewById(R.id.tv_date_showInfo);
            tv_content_showInfo = view.findViewById(R.id.tv_content_showInfo);
            tv_roommate_showInfo = view.findViewById(R.id.tv_roommate_showInfo);
        }
    }


    public Roommate_memo_adapter(List<Memo> memoList) {
        mMemoList = memoList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.memo_item, parent, false);
        final ViewHolder holder = new ViewHolder(view);

        // Listeners are attached once per holder rather than per bind, so the position is read
        // from the holder at click time instead of being captured.
        holder.body_rel.setOnClickListener(clickedView -> {
            // NO_POSITION means the holder no longer maps to an item, for example right after a
            // removal and before the next layout, so the tap is ignored.
            if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
            if (click_type == 1) {
                //获取该memo在memoList在的位置
                int position = holder.getAdapterPosition();
                // Stored statically together with AddMemo_activity.is_revise before the editor is
                // started.
                jumpMemo = mMemoList.get(position);
                AddMemo_activity.is_revise = true;

                // view is the inflated row, and its context starts the activity.
                Intent intent = new Intent(view.getContext(), AddMemo_activity.class);
                view.getContext().startActivity(intent);
            }
            // Mode 2 is set by Story_activity, where a tap shows details in place instead of
            // opening the editor.
            if (click_type == 2) {
                //显示布局
                holder.lil_showInfo.setVisibility(View.VISIBLE);
                //获取该memo在memoList在的位置
                int position = holder.getAdapterPosition();
                Memo memo = mMemoList.get(position);
                holder.tv_title_showInfo.setText(memo.getTitle());
                holder.tv_date_showInfo.setText(memo.getDate());
                holder.tv_content_showInfo.setText(memo.getContent());
                holder.tv_roommate_showInfo.setText(memo.getName());
                // Unchecking fires the checked-change listener, which removes the memo from
                // checkList. The box is then disabled, so a memo being shown cannot be selected
                // until the back button or the next bind re-enables it.
                if (holder.isSelect.isChecked()) {
                    holder.isSelect.setChecked(false);
                }
                holder.isSelect.setEnabled(false);
            }
        });

        //返回按钮：隐藏信息布局并恢复选择框
        holder.img_back_showInfo.setOnClickListener(backView -> {
            holder.lil_showInfo.setVisibility(View.GONE);
            holder.isSelect.setEnabled(true);
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Memo memo = mMemoList.get(position);
        holder.memoImage.setImageResource(memo.getImgID());
        holder.memoTitle.setText(memo.getTitle());
        //判断是否超过内容框最大字数
        String content = memo.getContent();
        // Content longer than 14 characters is cut: a 20-character text shows its first 14 plus
        // "...", while exactly 14 is shown whole.
        if (content.length() > 14) {
            holder.memoContent.setText(content.substring(0, 14) + "...");
        } else {
            holder.memoContent.setText(content);
        }
        holder.memoDate.setText(memo.getDate());
        // A recycled holder keeps the last memo's info panel, box state and listener, so the
        // panel is closed and the box shows whether this memo is selected before the new listener
        // goes on.
        holder.lil_showInfo.setVisibility(View.GONE);
        holder.isSelect.setEnabled(true);
        holder.isSelect.setOnCheckedChangeListener(null);
        holder.isSelect.setChecked(checkList.contains(memo));
        //如果这个选项被选中，就要在checkList中加上，否则从checkList中去除
        holder.isSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkList.add(memo);
                }
                if (isChecked == false) {
                    checkList.remove(memo);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the shared list, so the adapter sees changes only once the owner notifies it.
        return mMemoList.size();
    }
}
