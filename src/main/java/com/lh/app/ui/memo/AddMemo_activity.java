/*
 * Lets the user write a new memo or revise an existing one, choose the roommate it belongs to with
 * a radio group, and save it to the roommate memo table before returning to MainActivity. State
 * passes between screens through static fields. is_revise and Roommate_memo_adapter.jumpMemo mark
 * a revision and supply the memo being edited, while is_backData and
 * MainActivity.isShowViewPage_memo tell MainActivity what happened and which page to show. Back,
 * or a save with a title and content, resets the revision state, starts MainActivity and finishes
 * this activity; a save also posts a notification.
 */
package com.lh.app.ui.memo;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextClock;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.lh.app.MainActivity;
import com.lh.app.LhApplication;
import com.lh.app.R;
import com.lh.app.RoommateDBHelper;
import com.lh.app.tool.NotificationUtil;

public class AddMemo_activity extends AppCompatActivity {
    private Button back_button , success_button;
    private EditText title_edt, content_edt;
    private TextClock clock;
    private RadioGroup group;


    /**
     * Stored as the memo's name; the radio listener replaces it with the checked button's text, so
     * this default holds until a button is checked.
     */
    private String select_roommateName = "全部";
    /**
     * Set to true only after a successful save and to false on back, which lets a save be told
     * apart from a back press.
     */
    public static boolean is_backData = false;
    public static Memo jumpMemo=null;
    /**
     * Read in onCreate to choose revise mode; both exit paths set it back to false.
     */
    public static boolean is_revise=false;


    private RoommateDBHelper mHelper = LhApplication.mHelper;


    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_memo_activity_layout);

        // addUI runs first so that the radio listener is attached before group.check below;
        // checking a button then sets select_roommateName through that listener, just as a tap
        // would.
        addUI();

        if(is_revise){
            jumpMemo = Roommate_memo_adapter.jumpMemo;
            title_edt.setText(jumpMemo.getTitle());
            content_edt.setText(jumpMemo.getContent());
            // A name that matches no case leaves the group unchecked, so select_roommateName keeps
            // its default and saving stores that default instead of the old name.
            switch (jumpMemo.getName()){
                case "全部":
                    group.check(R.id.btn_all);
                    break;
                case "张三":
                    group.check(R.id.btn_lzh);
                    break;
                case "王五":
                    group.check(R.id.btn_tzh);
                    break;
                case "赵六":
                    group.check(R.id.btn_fb);
                    break;
                case "孙七":
                    group.check(R.id.btn_lsy);
                    break;
                default:
                    break;
            }
        }
        else{
            title_edt.setText("");
            content_edt.setText("");
        }
        text_Control();

        Menu_part();
    }

    private void addUI() {
        back_button = findViewById(R.id.back_button);
        success_button = findViewById(R.id.success_button);
        title_edt = findViewById(R.id.title_edt);
        content_edt = findViewById(R.id.content_edt);
        clock = findViewById(R.id.clock);
        group = findViewById(R.id.radioGroup);

        back_button.setOnClickListener((v)->{onclick(v);});
        success_button.setOnClickListener((v)->{onclick(v);});

        group.setOnCheckedChangeListener(radioChangeListener);
    }

    private void onclick(View view) {

        switch(view.getId()){
            case R.id.back_button:
                is_backData = false;
                is_revise = false;
                MainActivity.isShowViewPage_memo = true;
                // 切换回主活动
                Intent intent = new Intent(AddMemo_activity.this, MainActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.success_button:
                String name = select_roommateName;
                String title = String.valueOf(title_edt.getText());
                String content = String.valueOf(content_edt.getText());
                // The memo's date is the text the TextClock shows at the moment of saving.
                String now_time = (String) clock.getText();
                // Only exactly empty strings are rejected; a title or content made only of spaces
                // passes this check.
                if(!title.equals("") && ! content.equals("")){
                    @SuppressLint("DefaultLocale") String savedData = String.format("%s %s %s %s", title, content, now_time, name);
                    Log.d("Roommate_activity","存入数据:" + savedData);
                    Memo memo = new Memo( name,  title,  content,  now_time );
                    //数据表中插入数据
                    ContentValues values01 = new ContentValues();
                    values01.put("name",select_roommateName);
                    values01.put("title",title);
                    values01.put("content",content);
                    values01.put("date",now_time);
                    values01.put("isDelete",false);
                    values01.put("isRevise",false);

                    mHelper.insert(RoommateDBHelper.getTableNameRoommateMemo(),values01);
                    // In revise mode the original memo is then passed to update_roommateMemo with
                    // both flags true; a new memo instead gets a second row with the same fields
                    // and isRevise true.
                    if(is_revise){
                        mHelper.update_roommateMemo(jumpMemo,true,true);
                    }else{
                        ContentValues values02 = new ContentValues();
                        values02.put("name",select_roommateName);
                        values02.put("title",title);
                        values02.put("content",content);
                        values02.put("date",now_time);
                        values02.put("isDelete",false);
                        values02.put("isRevise",true);

                        mHelper.insert(RoommateDBHelper.getTableNameRoommateMemo(),values02);
                    }
                    // notification runs before is_revise is reset, so it still picks the revision
                    // message for an edited memo.
                    notification(memo);
                    is_backData = true;
                    jumpMemo=null;
                    is_revise=false;
                    // Both jumpMemo copies are cleared, so a later opening of this screen cannot
                    // reuse the memo just edited.
                    Roommate_memo_adapter.jumpMemo = null;
                    Toast.makeText(AddMemo_activity.this, "完成", Toast.LENGTH_SHORT).show();
                    Log.d("Roommate_activity","返回！");
                    // 切换回主活动
                    MainActivity.isShowViewPage_memo = true;
                    intent = new Intent(AddMemo_activity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
                else {
                    Toast.makeText(AddMemo_activity.this, "标题和内容不能为空", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private void notification(Memo memo) {
        NotificationUtil notificationUtil;
        if(is_revise){
            // The large icon is decoded from the memo's image resource id; the two branches differ
            // only in title and text, chosen by whether this save was a revision.
            notificationUtil = new NotificationUtil(AddMemo_activity.this,"修改通知", "您在备忘录中修改了一条通知！！！", R.drawable.add_small_icon, BitmapFactory.decodeResource(getResources(), memo.getImgID()));

        }else{
            notificationUtil = new NotificationUtil(AddMemo_activity.this,"添加通知", "您在备忘录中添加了一条通知！！！", R.drawable.add_small_icon, BitmapFactory.decodeResource(getResources(), memo.getImgID()));

        }
        notificationUtil.notification();
    }


    //文本输入框
    private void text_Control() {
        content_edt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        content_edt.setGravity(Gravity.TOP);//让文本从左上角开始输入
        content_edt.setSingleLine(false);
        content_edt.setHorizontallyScrolling(false);//水平滑动设置为False

    }

    //去除头部
    private void Menu_part() {
        ActionBar actionBar = getSupportActionBar();
        if(actionBar!=null){
            actionBar.hide();
        }
    }
    /**
     * The checked button's label becomes the stored name, so the labels must match the names in
     * onCreate's switch for revise mode to restore the choice. An id outside the five cases, such
     * as -1 when the group is cleared, leaves the name unchanged but still shows the toast.
     */
    private final RadioGroup.OnCheckedChangeListener radioChangeListener = new RadioGroup.OnCheckedChangeListener(){

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            RadioButton checkRadioButton;
            switch (checkedId){
                case R.id.btn_all:
                    checkRadioButton = AddMemo_activity.this.findViewById(R.id.btn_all);
                    select_roommateName = checkRadioButton.getText().toString();
                    break;
                case R.id.btn_lzh:
                    checkRadioButton = AddMemo_activity.this.findViewById(R.id.btn_lzh);
                    select_roommateName = checkRadioButton.getText().toString();
                    break;
                case R.id.btn_tzh:
                    checkRadioButton = AddMemo_activity.this.findViewById(R.id.btn_tzh);
                    select_roommateName = checkRadioButton.getText().toString();
                    break;
                case R.id.btn_fb:
                    checkRadioButton = AddMemo_activity.this.findViewById(R.id.btn_fb);
                    select_roommateName = checkRadioButton.getText().toString();
                    break;
                case R.id.btn_lsy:
                    checkRadioButton = AddMemo_activity.this.findViewById(R.id.btn_lsy);
                    select_roommateName = checkRadioButton.getText().toString();
                    break;
            }
            Toast.makeText(AddMemo_activity.this,"name:"+select_roommateName, Toast.LENGTH_SHORT).show();
        }
    };
}
