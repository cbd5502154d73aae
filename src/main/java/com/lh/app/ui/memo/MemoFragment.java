/*
 * Shows the memo list held by the shared database helper. The user can select and soft-delete
 * memos, clear them all, open the editor, or open the history screen. onCreateView sets up the
 * RecyclerView, the buttons and the list in a fixed order. add, remove and clear keep memoList,
 * the adapter and the empty-state text in step, and each delete path also updates the database and
 * posts a notification with the count. Selections live in the adapter's static checkList, which
 * Story_activity also uses, so it is cleared whenever this view is rebuilt. The options menu sets
 * Story_activity.open_type before starting that activity, which reads it in onCreate.
 */
package com.lh.app.ui.memo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lh.app.LhApplication;
import com.lh.app.R;
import com.lh.app.RoommateDBHelper;
import com.lh.app.tool.NotificationUtil;

import java.util.ArrayList;
import java.util.List;

public class MemoFragment extends Fragment {
    private View view;
    private Context context;
    /**
     * Created by setRecycleView on every onCreateView; before the first call it is null.
     */
    private Roommate_memo_adapter adapter;
    private TextView tv_empty;
    /**
     * The same application-wide helper object that Story_activity uses, taken when the fragment is
     * constructed.
     */
    private RoommateDBHelper mHelper = LhApplication.mHelper;
    /**
     * Handed to the adapter by reference, so add, remove and clear change it directly and then
     * notify the adapter.
     */
    private List<Memo> memoList = new ArrayList<>();
    /**
     * Row count from the last query with flags (false, false); clear() reports it as the number
     * deleted.
     */
    private int memoNum = 0;
    /**
     * Menu item ids added in onCreateOptionsMenu and matched in onOptionsItemSelected; as final
     * ints with constant initializers they are valid switch case labels.
     */
    private final int REMOVE = 110;
    private final int ADD = 111;
    private final int REVISE = 112;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d("fragment_memo", "onCreate");
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);//设置fragment生成运行了这个方法后，其所处的activity将会同时获得对该类中一些方法的调用以生成一些标题栏的附加部分。
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("fragment_memo", "onCreateView");
        view = inflater.inflate(R.layout.fragment_memo, container, false);
        context = getActivity();
        // checkList is static, so this reaches it through the class even while adapter is still
        // null on the first pass; it drops selections left from an earlier view or from
        // Story_activity.
        adapter.checkList.clear();
        // Order matters: setRecycleView creates the adapter and addUI_and_Listener finds tv_empty,
        // and initList's add() needs both.
        setRecycleView();
        addUI_and_Listener();
        initList();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d("fragment_memo", "onActivityCreated");
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d("fragment_memo", "onStart");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("fragment_memo", "onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d("fragment_memo", "onStop");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d("fragment_memo", "onDestroyView");
    }

    /**
     * 整合了为相应组件添加监听器、添加UI以及详细设置的功能
     */
    private void addUI_and_Listener() {
        //与主布局id为add_but的按钮的联系与定义
        Button but_add = view.findViewById(R.id.add_but);
        //底部的删除按钮
        Button remove_btn = view.findViewById(R.id.remove_btn);
        //底部的清空按钮
        Button clear_btn = view.findViewById(R.id.clear_btn);
        //无数据时的提示语
        tv_empty = view.findViewById(R.id.empty_tv);

        but_add.setOnClickListener(this::onClick);
        remove_btn.setOnClickListener(this::onClick);
        clear_btn.setOnClickListener(this::onClick);
    }

    /**
     * 备忘录主界面RecycleView设置
     */
    private void setRecycleView() {
        /*
        与主布局id为recycleView_horizontal的水平滑动框（RecycleView）的联系与定义
         */
        RecyclerView recyclerView = view.findViewById(R.id.recycleView_horizontal);

        //给新建的recycleView组件设置一个布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);

        //给水平滑动框设置布局管理器
        recyclerView.setLayoutManager(layoutManager);

        //给RecyclerView添加适配器（adapter）的对象和真正的内容（memoList）
        recyclerView.setAdapter(adapter = new Roommate_memo_adapter(memoList));
    }

    /**
     * 初始化采用的列表
     */
    private void initList() {

        // Only a non-zero count leads to loading; with zero, memoList and the empty hint are left
        // as they are.
        memoNum = mHelper.query_roommateMemo_rowsNumByType(false, false);
        Log.d("Roommate_activity", "文件行数:" + memoNum);
        if (memoNum != 0) {
            this.memoList.clear();
            List<Memo> memoList = mHelper.query_roommateMemoByType(false, false);
            for (Memo memo : memoList) {
                // Inserting each memo at index 0 reverses the query order: rows A, B, C show as C,
                // B, A.
                add(0, memo);
            }
        }
    }

    /**
     * 相应需要被监听的按钮的反馈方法
     *
     * @param view 被点击的sign组件
     */
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_but:
                //设置主界面上添加按钮的点击反馈事件。在点击后，跳转到AddMemo_activity类
                Intent intent = new Intent(context, AddMemo_activity.class);
                startActivity(intent);
                // The host activity is finished, so it does not stay in the back stack underneath
                // the editor.
                getActivity().finish();
                break;
            case R.id.clear_btn:
                // clear() runs only after the positive button; the negative button just closes the
                // dialog.
                new AlertDialog.Builder(context)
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
            case R.id.remove_btn:
                remove();
                break;
            default:
                // Only the three buttons wired in addUI_and_Listener use this listener, and each
                // has its own case.
                throw new IllegalStateException("Unexpected value: " + view);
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
        // Any insertion leaves the list non-empty, so the empty hint is hidden every time.
        tv_empty.setVisibility(View.GONE);
        memoList.add(position, memo);
        // A per-item notify keeps the adapter's positions matching memoList after the index shift.
        adapter.notifyItemInserted(position);
    }

    /**
     * 备忘录删除子项的函数
     *
     */
    private void remove() {
        List<Memo> checklist = adapter.checkList;
        // Captured before the loop empties the list, because it is the count shown in the
        // notification.
        int remove_num = checklist.size();
        if (remove_num == 0) {
            Toast.makeText(context, "请选择数据！！！", Toast.LENGTH_SHORT).show();
        } else {
            // Each pass reads index 0 and then removes index 0, so the loop ends once every
            // selected memo is handled; memoList.remove(Object) drops the first equal element.
            while (checklist.size() != 0) {
                //获取第一个 checkList 里存的 memo，获得的是被选中的数据存进来的引用
                Memo memo = checklist.get(0);
                //在内存和RoommateDB数据中删除被选中的数据，采用不彻底删除的方式（即不直接从RoommateDB中抹除，而是为数据项下添加delete_type属性，在需要显示删除的地方进行判断和调用即可）
                memoList.remove(memo);
                // Flags (true, false) are the same pair Story_activity passes for open_type 1
                // (删除记录), while this screen's own query uses (false, false).
                mHelper.update_roommateMemo(memo, true, false);
                adapter.checkList.remove(0);
            }
            //更新rows
            memoNum = mHelper.query_roommateMemo_rowsNumByType(false, false);
            //重现绘制列表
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
        // An empty list only gets a toast; there is no database call and no notification.
        if (memoList.size() != 0) {
            memoList.clear();
            adapter.notifyDataSetChanged();
            tv_empty.setVisibility(View.VISIBLE);
            // Marks the memos in the database with one helper call rather than one call per item.
            mHelper.update_roommateAllMemoToDelete();
            /*
            在备忘录Fragment上显示删除全部备忘录信息的提示通知
             */
            show_TypeOfDeleteNotification(memoNum);
            // Reset only after the notification has read the old count; for example, with 5 memos
            // loaded the message says 5 and memoNum then becomes 0.
            memoNum = 0;
        } else {
            Toast.makeText(context, "子项已被清空", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 在备忘录Fragment上显示删除备忘录信息的提示通知，基于上下代码相同
     *
     * @param remove_num 表示删除的是多少条数据
     */
    private void show_TypeOfDeleteNotification(int remove_num) {
        // Title, message text and icons are fixed here and only the count varies; the large icon
        // is decoded from resources on each call.
        NotificationUtil notificationUtil = new NotificationUtil(context,
                "删除通知",
                "您在备忘录中删除了" + remove_num + "条通知！！！",
                R.drawable.add_small_icon,
                BitmapFactory.decodeResource(getResources(),
                        R.drawable.remove_large_icon));
        notificationUtil.notification();
    }

    /**
     * 设置Fragment中的Options菜单选项中对应项目的监听
     *
     * @param item 点击项
     * @return 事件执行
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Menu ids REMOVE, ADD and REVISE map to open_type 1, 2 and 3.
        int id = item.getItemId();

        Intent intent = new Intent(context, Story_activity.class);

        switch (id) {
            case REMOVE:
                Toast.makeText(context, "删除记录", Toast.LENGTH_SHORT).show();
                // open_type is static and Story_activity reads it in onCreate, so it is set before
                // startActivity.
                Story_activity.open_type = 1;
                startActivity(intent);
                break;
            case ADD:
                Toast.makeText(context, "添加记录", Toast.LENGTH_SHORT).show();
                Story_activity.open_type = 2;
                startActivity(intent);
                break;
            case REVISE:
                Toast.makeText(context, "修改记录", Toast.LENGTH_SHORT).show();
                Story_activity.open_type = 3;
                startActivity(intent);
                break;
            case android.R.id.home:
                // The Up button is consumed here with no further action.
                return true;
        }
        // Reached after any of the three history entries as well as for unknown ids; the
        // superclass decides the return value.
        return super.onOptionsItemSelected(item);
    }

    /**
     * 生成一部分Option选项
     *
     * @param menu     被复制的menu
     * @param inflater 动态布局解析器
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Group 0 with orders 1 to 3 keeps the entries in this sequence; the item ids are the
        // constants above.
        menu.add(0, REMOVE, 1, "删除记录");
        menu.add(0, ADD, 2, "增加记录");
        menu.add(0, REVISE, 3, "修改记录");
    }
}
