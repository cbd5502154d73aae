/*
 * Lists one kind of memo history, chosen by the static open_type that MemoFragment's menu sets to
 * 1, 2 or 3, and lets the user hard-delete selected entries or all of them. onCreate switches the
 * shared adapter state to info-panel mode and clears selections. It then finds the views, sets the
 * title, builds the adapter and loads rows, in that order. updateMemoNum, getMemoList, deleteMemo
 * and deleteAllTypeMemo each map open_type to the same flag pair for the helper: 1 to (true,
 * false), 2 to (false, true), 3 to (true, true). onDestroy and the back button restore the adapter
 * defaults that MemoFragment relies on.
 */
package com.lh.app.ui.memo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lh.app.LhApplication;
import com.lh.app.R;
import com.lh.app.RoommateDBHelper;
import com.lh.app.tool.NotificationUtil;

import java.util.ArrayList;
import java.util.List;

public class Story_activity extends AppCompatActivity {
    /**
     * Handed to the adapter by reference; add, remove and clear change it and then notify.
     */
    private List<Memo> memoList = new ArrayList<>();
    private Roommate_memo_adapter adapter;
    private RecyclerView recyclerView_story;
    private TextView tv_empty;
    private Button btn_back;
    private TextView tv_story_type;
    /**
     * Row count for the current open_type from the last updateMemoNum call; clear() reports it as
     * the number deleted.
     */
    private int memoNum = 0;
    private Button but_remove_story;
    private LinearLayout lil_showInfo;
    private Button btn_clear_story;
    /**
     * Must be set before this activity starts; values other than 1, 2 and 3 leave the title, the
     * count and the list untouched.
     */
    public static int open_type = 0;
    /**
     * The same shared helper object that MemoFragment uses.
     */
    private RoommateDBHelper mHelper = LhApplication.mHelper;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story);
        // checkList is static, so the still-null adapter field does not matter here; selections
        // made in MemoFragment are dropped.
        adapter.checkList.clear();
        // Mode 2 makes item taps open the inline info panel instead of the editor, for every
        // adapter, until it is reset.
        adapter.click_type = 2;

        // setTopPart needs tv_story_type and add() needs tv_empty, both found here; add() also
        // needs the adapter from setRecycleView, so initList comes last.
        addUI_and_listener();
        setTopPart();

        setRecycleView();

        initList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // However the screen is left (its back button, the back key or the back gesture), this
        // undoes what onCreate set, as the back button does.
        adapter.checkList.clear();
        adapter.click_type = 1;
    }


    private void addUI_and_listener() {
        btn_clear_story = findViewById(R.id.btn_clear_story);
        tv_empty = findViewById(R.id.empty_tv_story);
        btn_back = findViewById(R.id.but_back_04);
        tv_story_type = findViewById(R.id.tv_title_04);
        but_remove_story = findViewById(R.id.but_remove_story);


        btn_clear_story.setOnClickListener(this::onclick);
        btn_back.setOnClickListener(this::onclick);
        but_remove_story.setOnClickListener(this::onclick);
    }

    private void onclick(View view) {
        // There is no default branch, so ids other than these three are ignored.
        switch (view.getId()) {
            case R.id.but_back_04:
                // The same reset that onDestroy does, done before finish().
                adapter.checkList.clear();
                adapter.click_type = 1;
                finish();
                break;
            case R.id.but_remove_story:
                remove();
                break;
            case R.id.btn_clear_story:
                // clear() runs only on the positive button.
                new AlertDialog.Builder(Story_activity.this)
                        .setTitle("信息提示")
                        .setMessage("确认全删除？")
                        .setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                clear();
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("否", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
                break;
        }
    }

    private void initList() {
        // With open_type outside 1 to 3, memoNum stays 0, so getMemoList, which would return null,
        // is never called.
        updateMemoNum();
        Log.d("Roommate_activity", "文件行数:" + memoNum);
        if (memoNum != 0) {
            this.memoList.clear();
            List<Memo> memoList = getMemoList();
            for (Memo memo : memoList) {
                // Inserting at index 0 reverses the query order, as in MemoFragment.
                add(0, memo);
            }
        }
    }

    /**
     * 备忘录添加子项的函数
     *
     * @param position 添加位置
     * @param memo     添加的memo实例
     */
    private void add(int position, Memo memo) {
        Log.d("Roommate_activity", "添加子项！");
        // Hides the empty hint on every insertion.
        tv_empty.setVisibility(View.GONE);
        memoList.add(position, memo);
        adapter.notifyItemInserted(position);
    }

    private void remove() {
        List<Memo> checklist = adapter.checkList;
        // Taken before the loop empties the selection, for the notification.
        int remove_num = checklist.size();
        if (remove_num == 0) {
            Toast.makeText(this, "请选择数据！！！", Toast.LENGTH_SHORT).show();
        } else {
            // Each pass handles index 0 and removes it, so the loop stops once all selections are
            // done.
            while (checklist.size() != 0) {
                //获取第一个 checkList 里存的 memo，获得的是被选中的数据存进来的引用
                Memo memo = checklist.get(0);
                //在内存和RoommateDB数据中删除被选中的数据，采用彻底删除的方式
                memoList.remove(memo);

                // Deletes through the helper with the flag pair for open_type; for other values no
                // helper call is made.
                deleteMemo(memo);
                adapter.checkList.remove(0);
            }
            //更新rows
            updateMemoNum();
            //重新绘制列表
            adapter.notifyDataSetChanged();
            //清空存有被选中数据引用的列表
            adapter.checkList.clear();
            //判断是否恢复初始页面
            if (memoList.size() == 0) {
                tv_empty.setVisibility(View.VISIBLE);
            }
            /*
                在备忘录Fragment上显示删除备忘录信息的提示通知
               */
            show_TypeOfDeleteNotification(remove_num);
        }
    }

    /**
     * 备忘录删除全部子项的函数
     */
    private void clear() {
        // An empty list only gets a toast.
        if (memoList.size() != 0) {
            memoList.clear();
            adapter.notifyDataSetChanged();
            tv_empty.setVisibility(View.VISIBLE);
            // Uses the flag pair for open_type; with any other value no helper call is made.
            deleteAllTypeMemo();
            /*
            在备忘录Fragment上显示删除全部备忘录信息的提示通知
             */
            show_TypeOfDeleteNotification(memoNum);
            // Reset after the notification has used it; for example, 3 loaded rows give a message
            // with 3, then memoNum becomes 0.
            memoNum = 0;
        } else {
            Toast.makeText(this, "子项已被清空", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 显示删除备忘录信息的提示通知
     *
     * @param remove_num 表示删除的是多少条数据
     */
    private void show_TypeOfDeleteNotification(int remove_num) {
        // Same text and icons as MemoFragment's notification, with this activity as the context.
        NotificationUtil notificationUtil = new NotificationUtil(this,
                "删除通知", "您在备忘录中删除了" + remove_num + "条通知！！！", R.drawable.add_small_icon,
                BitmapFactory.decodeResource(getResources(), R.drawable.remove_large_icon));
        notificationUtil.notification();
    }

    /**
     * 复制一份备忘录主界面RecycleView设置
     */
    private void setRecycleView() {
        /*
        与主布局id为recycleView为垂直滑动框（RecycleView）的联系与定义
         */
        recyclerView_story = findViewById(R.id.recycleView_story);

        //给新建的recycleView组件设置一个布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);

        //给滑动框设置布局管理器
        recyclerView_story.setLayoutManager(layoutManager);

        //给RecyclerView添加适配器（adapter）的对象和真正的内容（memoList）
        adapter = new Roommate_memo_adapter(memoList);
        // This adapter shares the static checkList and click_type with MemoFragment's adapter.
        recyclerView_story.setAdapter(adapter);
    }

    /**
     * 设置该Activity顶部标题栏
     */
    private void setTopPart() {
        ActionBar actionBar = getSupportActionBar();//用于标题栏上的
        if (null != actionBar) {
            // The action bar is hidden; the title and back button come from the layout views found
            // in addUI_and_listener.
            actionBar.hide();
        }

        // Title text follows MemoFragment's menu labels; other values keep the layout's own text.
        switch (open_type) {
            case 1:
                tv_story_type.setText("删除记录");
                break;
            case 2:
                tv_story_type.setText("增加记录");
                break;
            case 3:
                tv_story_type.setText("修改记录");
                break;
        }
    }

    /**
     * 恢复更新备忘录行数
     */
    private void updateMemoNum() {
        // Values outside 1 to 3 leave memoNum as it was.
        switch (open_type) {
            case 1:
                memoNum = mHelper.query_roommateMemo_rowsNumByType(true, false);
                break;
            case 2:
                memoNum = mHelper.query_roommateMemo_rowsNumByType(false, true);
                break;
            case 3:
                memoNum = mHelper.query_roommateMemo_rowsNumByType(true, true);
                break;
        }
    }

    /**
     * 获取备忘录列表（始终获取对应select子句值的）
     */
    private List<Memo> getMemoList() {
        switch (open_type) {
            case 1:
                return mHelper.query_roommateMemoByType(true, false);
            case 2:
                return mHelper.query_roommateMemoByType(false, true);
            case 3:
                return mHelper.query_roommateMemoByType(true, true);
        }
        // Reached only for open_type outside 1 to 3, and initList skips the call then because
        // memoNum stays 0.
        return null;
    }

    /**
     * 删除备忘录子项
     *
     * @param memo 需要删除的子项
     */
    private void deleteMemo(Memo memo) {
        // Stays 0 in the log when open_type matches no case.
        long row = 0;
        switch (open_type) {
            case 1:
                row = mHelper.deleteMemoByType(memo, true, false);
                break;
            case 2:
                row = mHelper.deleteMemoByType(memo, false, true);
                break;
            case 3:
                row = mHelper.deleteMemoByType(memo, true, true);
                break;
        }
        // Logs whatever deleteMemoByType returned, with open_type in the tag.
        Log.d("delete" + open_type + "型", "删除第" + row + "行");
    }

    /**
     * 删除所有有关该类型属性的备忘录子项
     */
    private void deleteAllTypeMemo() {
        // Mirrors deleteMemo, using the helper's call for all rows of a flag pair.
        switch (open_type) {
            case 1:
                mHelper.deleteMemoAllType(true, false);
                break;
            case 2:
                mHelper.deleteMemoAllType(false, true);
                break;
            case 3:
                mHelper.deleteMemoAllType(true, true);
                break;
        }
    }
}
