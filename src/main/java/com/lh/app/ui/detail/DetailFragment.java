/*
 * Manages three roommate slots, each a name label and an image, backed by rows held through the
 * application's database helper. Tapping a label shows that roommate's stored record with
 * biorhythm cycle numbers, a quick double tap on an image opens the entry form, and an image's
 * long-press menu offers editing or a monthly curve chart. Most handlers share select_mate, the
 * chosen slot from 1 to 3, and treat a label that still shows its default name as a slot with no
 * stored row. The label text is also the key used to query and update rows. onCreateView must find
 * the views before initUI fills the labels from the database and the listeners are attached.
 */
package com.lh.app.ui.detail;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.LineChart;
import com.lh.app.LhApplication;
import com.lh.app.R;
import com.lh.app.RoommateDBHelper;
import com.lh.app.tool.LineChartManager;
import com.lh.app.tool.ToastUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class DetailFragment extends Fragment {


    private TextView tv_roommate1, tv_roommate2, tv_roommate3, tv_showText;
    private ImageView img_roma1, img_roma2, img_roma3;
    private EditText ed_name, ed_sno, ed_weight, ed_height, ed_birthday, ed_hobby;
    private CheckBox ckb_isMarried;
    private ScrollView scr_enterInfo;
    private Button but_toSource, but_sure, but_clear;
    private View view;
    private Context context;
    /**
     * The chosen slot, 1 to 3. It stays 0 until a label tap, image double tap or context menu
     * selects one; while it is 0, getName returns "mate", setTextToTV changes nothing and
     * isFirstInput returns false.
     */
    private int select_mate = 0;
    /**
     * Uptime of the last single image tap, read by clickImg. One value is shared by all three
     * images, so a tap on one image followed quickly by a tap on another also counts as a double
     * tap.
     */
    private long lastClickTime = 0;
    //默认名字
    private final String name1_default = "mate1";
    private final String name2_default = "mate2";
    private final String name3_default = "mate3";

    /**
     * This reads the application-wide helper, so LhApplication.mHelper must be set before this
     * fragment is constructed.
     */
    private final RoommateDBHelper mHelper;

    /**
     * Chart for the monthly rhythm curve. Only the context menu's curve item makes it visible;
     * every other view switch hides it.
     */
    private LineChart mLineChart;

    public DetailFragment() {
        mHelper = LhApplication.mHelper;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        Log.d("fragment_detail", " onCreate");

    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        Log.d("fragment_detail", " onCreateView");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_detail, container, false);
        // The activity is kept as the context for dialogs, toasts, drawables and the context-menu
        // inflater.
        context = getActivity();
        // inductUI must run first, because initUI and addListenerToUI both use the view fields it
        // fills.
        inductUI();
        initUI();
        addListenerToUI();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d("fragment_detail", "onActivityCreated");
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d("fragment_detail", " onStart");
    }



    @Override
    public void onPause() {
        super.onPause();
        Log.d("fragment_detail", " onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d("fragment_detail", " onStop");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d("fragment_detail", " onDestroyView");
    }


    /**
     * Runs on each onCreateView, so the fields always point at widgets in the newest inflated
     * layout.
     */
    private void inductUI() {
        tv_roommate1 = view.findViewById(R.id.roommate1);
        tv_roommate2 = view.findViewById(R.id.roommate2);
        tv_roommate3 = view.findViewById(R.id.roommate3);

        tv_showText = view.findViewById(R.id.text);

        img_roma1 = view.findViewById(R.id.roommate1_img);
        img_roma2 = view.findViewById(R.id.roommate2_img);
        img_roma3 = view.findViewById(R.id.roommate3_img);

        ed_name = view.findViewById(R.id.ed_name);
        ed_sno = view.findViewById(R.id.ed_sno);
        ed_weight = view.findViewById(R.id.ed_weight);
        ed_height = view.findViewById(R.id.ed_height);
        ed_birthday = view.findViewById(R.id.ed_birthday);
        ed_hobby = view.findViewById(R.id.ed_hobby);

        ckb_isMarried = view.findViewById(R.id.ckb_isMarried);

        scr_enterInfo = view.findViewById(R.id.scr_enterIfo);

        but_toSource = view.findViewById(R.id.source_button);
        but_sure = view.findViewById(R.id.sure_but);
        but_clear = view.findViewById(R.id.but_clear);

        mLineChart = view.findViewById(R.id.show_img_curve);
    }

    /**
     * Restores the slot labels from stored rows, where each row's stored position picks the label
     * that gets its name. For example, names A and B stored with positions 2 and 1 put A on label
     * 2 and B on label 1, and label 3 keeps the layout's text. A name list longer than three
     * matches no case, so no label is set.
     */
    private void initUI() {
        if (!mHelper.query_roommateInfo_isEmpty()) {
            List<String> list_roommateName = mHelper.query_roommateName();
            int pos1, pos2, pos3;
            switch (list_roommateName.size()) {
                case 0:
                    break;
                case 1:
                    pos1 = mHelper.query_roommate_position(list_roommateName.get(0));
                    setName(pos1, list_roommateName.get(0));
                    break;
                case 2:
                    pos1 = mHelper.query_roommate_position(list_roommateName.get(0));
                    pos2 = mHelper.query_roommate_position(list_roommateName.get(1));
                    setName(pos1, list_roommateName.get(0));
                    setName(pos2, list_roommateName.get(1));
                    break;
                case 3:
                    pos1 = mHelper.query_roommate_position(list_roommateName.get(0));
                    pos2 = mHelper.query_roommate_position(list_roommateName.get(1));
                    pos3 = mHelper.query_roommate_position(list_roommateName.get(2));
                    setName(pos1, list_roommateName.get(0));
                    setName(pos2, list_roommateName.get(1));
                    setName(pos3, list_roommateName.get(2));
                    break;
            }
        }
    }

    /**
     * All clicks go through one onClick that dispatches on view id. The images also get long-press
     * context menus, and the source button uses a touch listener so it sees press and release
     * separately.
     */
    private void addListenerToUI() {
        tv_roommate1.setOnClickListener(this::onClick);
        tv_roommate2.setOnClickListener(this::onClick);
        tv_roommate3.setOnClickListener(this::onClick);

        img_roma1.setOnClickListener(this::onClick);
        img_roma2.setOnClickListener(this::onClick);
        img_roma3.setOnClickListener(this::onClick);

        //上下文注册
        registerForContextMenu(img_roma1);
        registerForContextMenu(img_roma2);
        registerForContextMenu(img_roma3);

        // onTouch returns false, so the button's own touch and click handling still runs after it.
        but_toSource.setOnTouchListener(this::onTouch);

        //点击确定按钮
        but_sure.setOnClickListener(this::onClick);
        but_clear.setOnClickListener(this::onClick);
    }

    /**
     * A label tap shows that slot's record, an image tap feeds the double-tap check, the sure
     * button saves the form, and the clear button asks before deleting every row.
     */
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.roommate1:
                TextView_show(1, (String) tv_roommate1.getText());
                break;
            case R.id.roommate2:
                TextView_show(2, (String) tv_roommate2.getText());
                break;
            case R.id.roommate3:
                TextView_show(3, (String) tv_roommate3.getText());
                break;
            case R.id.roommate1_img:
                clickImg(1);
                break;
            case R.id.roommate2_img:
                clickImg(2);
                break;
            case R.id.roommate3_img:
                clickImg(3);
                break;
            case R.id.sure_but:
                sure_but_show();
                break;
            case R.id.but_clear:
                showAlertDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Only the positive button touches the database. Html.fromHtml colours the title black and the
     * message red.
     */
    private void showAlertDialog() {
        final AlertDialog dialog;
        dialog = new AlertDialog.Builder(context)
                .setIcon(R.drawable.img_delete)
                .setTitle(Html.fromHtml("<font color=\"black\">信息提示</font>"))
                .setMessage(Html.fromHtml("<font color=\"red\">确认全删除？</font>"))
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Deletes every row in the info table, not just the selected slot's.
                        mHelper.deleteAll(RoommateDBHelper.getTableNameRoommateInfo());
                        ToastUtil.show(context,"删除完成");


                        // Every row is gone, so all three slots go back to their default names.
                        tv_roommate1.setText(name1_default);
                        tv_roommate2.setText(name2_default);
                        tv_roommate3.setText(name3_default);

                        dialog.dismiss();
                    }
                })
                .setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        // The buttons are styled after show(), because getButton returns them only once the dialog
        // has been built.
        dialog.show();

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);
        // setTextSize(float) takes scaled pixels, so this is 25 sp.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(25);

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLUE);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextSize(25);
    }

    /**
     * While the button is held, the selected slot's image becomes a dog picture, and on release it
     * switches to a second picture for that slot. With select_mate at 0, or for any other action
     * such as a move, nothing changes.
     */
    private boolean onTouch(View view, MotionEvent event) {
        if (view.getId() == R.id.source_button) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (select_mate == 1)
                    img_roma1.setImageDrawable(context.getDrawable(R.drawable.img_dog1));
                else if (select_mate == 2)
                    img_roma2.setImageDrawable(context.getDrawable(R.drawable.img_dog3));
                else if (select_mate == 3)
                    img_roma3.setImageDrawable(context.getDrawable(R.drawable.img_dog2));
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                if (select_mate == 1)
                    img_roma1.setImageDrawable(context.getDrawable(R.drawable.hyt));
                else if (select_mate == 2)
                    img_roma2.setImageDrawable(context.getDrawable(R.drawable.wyz1));
                else if (select_mate == 3)
                    img_roma3.setImageDrawable(context.getDrawable(R.drawable.wz));
            }
        }
        return false;
    }

    /**
     * Validates the form, builds a Roommate and writes it as a row whose position column is the
     * selected slot. A slot still showing its default name gets an insert. Otherwise the row named
     * by the current label is updated, which is why the label is renamed only afterwards. At the
     * end the label shows the saved name and the form is hidden.
     */
    private void sure_but_show() {
        // All six text fields must be non-empty. The married checkbox is not checked, because
        // unchecked is a valid answer.
        if (!TextUtils.isEmpty(ed_name.getText()) &&
                !TextUtils.isEmpty(ed_sno.getText()) &&
                !TextUtils.isEmpty(ed_height.getText()) &&
                !TextUtils.isEmpty(ed_weight.getText()) &&
                !TextUtils.isEmpty(ed_birthday.getText()) &&
                !TextUtils.isEmpty(ed_hobby.getText())) {
            Roommate roommate = new Roommate();
            roommate.setName(String.valueOf(ed_name.getText()));
            roommate.setId(String.valueOf(ed_sno.getText()));
            // Height is stored as an int and weight as a float. Non-numeric text in either field,
            // or a birthday not given as year.month.day, is refused before anything is stored.
            try {
                roommate.setHeight(Integer.parseInt(String.valueOf(ed_height.getText())));
                roommate.setWeight(Float.parseFloat(String.valueOf(ed_weight.getText())));
            } catch (NumberFormatException e) {
                Toast.makeText(context, "身高须为整数，体重须为数字！", Toast.LENGTH_SHORT).show();
                return;
            }
            // matches needs the whole text to be three digit groups joined by one or more dots, so
            // "2000.1.5" and "2000..1.5" pass and "2000-1-5" fails. Month and day ranges are not
            // checked here.
            if (!String.valueOf(ed_birthday.getText()).matches("\\d+\\.+\\d+\\.+\\d+")) {
                Toast.makeText(context, "生日格式如 2000.1.5！", Toast.LENGTH_SHORT).show();
                return;
            }
            roommate.setBirthday(String.valueOf(ed_birthday.getText()));
            roommate.setMarried(ckb_isMarried.isChecked());
            roommate.setHobby(String.valueOf(ed_hobby.getText()));

            ContentValues values = new ContentValues();
            values.put("name", roommate.getName());
            values.put("id", roommate.getId());
            values.put("height", roommate.getHeight());
            values.put("weight", roommate.getWeight());
            values.put("married", roommate.isMarried());
            values.put("birthday", roommate.getBirthday());
            values.put("hobby", roommate.getHobby());
            // initUI reads this position back to put the name on the right label when the view is
            // rebuilt.
            values.put("position", select_mate);

            // Decided before setTextToTV, while the label still holds the default or the old name.
            if (isFirstInput()) {
                mHelper.insert(RoommateDBHelper.getTableNameRoommateInfo(), values);
            } else {
                String name = getName();
                // The returned row count is only logged.
                long row = mHelper.update_roommateInfo(values, name);
                Log.d("UpdateMemoTable", "修改备忘录" + row + "条");
            }
            setTextToTV(roommate.getName());
            scr_enterInfo.setVisibility(View.GONE);
        } else
            Toast.makeText(context, "输入不能有空！", Toast.LENGTH_SHORT).show();
    }

    /**
     * Selects the slot, switches the content area to the text panel, and fills it with the stored
     * record and its biorhythm numbers. The panel is cleared and animated in first, so a slot
     * still showing its default name ends with an empty panel.
     */
    private void TextView_show(final int mate, String name) {

        select_mate = mate;
        changeTextColor();
        scr_enterInfo.setVisibility(View.GONE);
        mLineChart.setVisibility(View.GONE);

        tv_showText.setText("");
        startAnim();

        // A label still reading "mate" plus its number has no stored row to query; for mate 2 the
        // comparison is with "mate2".
        if (name.equals("mate" + mate))
            return;

        Roommate roommate = mHelper.query_roommateInfo_ByName(name);

        // body_rhythm splits the birthday on dots; sure_but_show has already required three digit
        // groups in it.
        int[][] bodyRhythm = body_rhythm(roommate.getBirthday());

        // Row 0 of bodyRhythm holds completed cycles and row 1 the day in the current cycle,
        // printed for intellect, emotion and physical in that order.
        tv_showText.setText("姓名:" + roommate.getName() +
                        "\n学号:" + roommate.getId() + "身高:" + roommate.getHeight() + "\n体重:" + roommate.getWeight() +
                        "\n生日:" + roommate.getBirthday() + "\n爱好:" + roommate.getHobby() +
                        "\n\n人体生物节律\n          已运行周期数    新周期开始天数\n智力:             " + bodyRhythm[0][0] +
                        "                       " + bodyRhythm[1][0] + "\n情绪:             " + bodyRhythm[0][1] +
                        "                       " + bodyRhythm[1][1] + "\n体力:             " + bodyRhythm[0][2] +
                        "                       " + bodyRhythm[1][2]
                , TextView.BufferType.EDITABLE);
    }

    /**
     * Colours the selected label green and the others dark grey. Any value other than 1 or 2,
     * including 0, highlights slot 3.
     */
    public void changeTextColor() {
        int[] color = {Color.parseColor("#64E14B"), Color.parseColor("#2B2B2B")};
        if (select_mate == 1) {
            tv_roommate1.setTextColor(color[0]);
            tv_roommate2.setTextColor(color[1]);
            tv_roommate3.setTextColor(color[1]);
        } else if (select_mate == 2) {
            tv_roommate1.setTextColor(color[1]);
            tv_roommate2.setTextColor(color[0]);
            tv_roommate3.setTextColor(color[1]);
        } else {
            tv_roommate1.setTextColor(color[1]);
            tv_roommate2.setTextColor(color[1]);
            tv_roommate3.setTextColor(color[0]);
        }
    }

    /**
     * Slides the text panel up over 500 ms, from one of its own heights below its place back to
     * its place. postDelayed with 0 runs this on a later pass of the UI thread, after the current
     * handler returns.
     */
    private void startAnim() {
        final TranslateAnimation ctrlAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0f);
        ctrlAnimation.setDuration(500);

        tv_showText.postDelayed(new Runnable() {
            @Override
            public void run() {
                tv_showText.setVisibility(View.VISIBLE);
                tv_showText.startAnimation(ctrlAnimation);
            }
        }, 0);
    }

    /**
     * uptimeMillis does not jump when the wall clock is changed, so only real elapsed time is
     * measured. For example, taps at 1000 and 1200 ms differ by 200 and open the form, while taps
     * at 1000 and 1400 only store 1400.
     */
    private void clickImg(int mate) {
        long currentTimeMillis = SystemClock.uptimeMillis();
        // a second click within 300 ms counts as a double click
        if (currentTimeMillis - lastClickTime < 300) {
            // lastClickTime is not updated on this path, so a further tap within 300 ms of the
            // first one opens the form again.
            select_mate = mate;
            changeTextColor();
            setInputTextEmpty();
            tv_showText.setVisibility(View.GONE);
            mLineChart.setVisibility(View.GONE);
            scr_enterInfo.setVisibility(View.VISIBLE);
            // Fills the form from the stored row if the slot has one; setInputTextEmpty has
            // already blanked it otherwise.
            textShow();
            return;
        }
        lastClickTime = currentTimeMillis;
    }

    /**
     * Clears every form field, unchecks married and also blanks the display text.
     */
    private void setInputTextEmpty() {
        tv_showText.setText("");
        ed_name.setText("");
        ed_sno.setText("");
        ed_weight.setText("");
        ed_height.setText("");
        ed_hobby.setText("");
        ed_birthday.setText("");
        ckb_isMarried.setChecked(false);
    }

    /**
     * Only slots 1 to 3 are renamed; with select_mate at 0 the labels stay as they are.
     */
    private void setTextToTV(String name) {
        switch (select_mate) {
            case 1:
                tv_roommate1.setText(name);
                break;
            case 2:
                tv_roommate2.setText(name);
                break;
            case 3:
                tv_roommate3.setText(name);
                break;
            default:
                break;
        }
    }

    /**
     * Loads the selected slot's stored row into the form. A slot still showing its default name
     * gets an empty form instead, and the per-slot checks below return before any query in that
     * case.
     */
    private void textShow() {
        if (isFirstInput()) {
            setInputTextEmpty();
            return;
        }

        Roommate roommate = new Roommate();

        switch (select_mate) {
            case 1:
                if (tv_roommate1.getText().equals("mate1"))
                    return;
                roommate = mHelper.query_roommateInfo_ByName((String) tv_roommate1.getText());
                break;
            case 2:
                if (tv_roommate2.getText().equals("mate2"))
                    return;
                roommate = mHelper.query_roommateInfo_ByName((String) tv_roommate2.getText());
                break;
            case 3:
                if (tv_roommate3.getText().equals("mate3"))
                    return;
                roommate = mHelper.query_roommateInfo_ByName((String) tv_roommate3.getText());
                break;
            default:
                break;
        }
        // Numbers go back as text through String.valueOf, so a weight of 60 shows as "60.0", which
        // Float.parseFloat accepts on the next save.
        ed_name.setText(roommate.getName());
        ed_sno.setText(roommate.getId());
        ed_weight.setText(String.valueOf(roommate.getWeight()));
        ed_height.setText(String.valueOf(roommate.getHeight()));
        ed_birthday.setText(roommate.getBirthday());
        ed_hobby.setText(roommate.getHobby());
        ckb_isMarried.setChecked(roommate.isMarried());
    }

    /**
     * True only when the selected label still shows its default name, meaning nothing has been
     * saved for that slot yet. contentEquals compares the label's CharSequence directly.
     */
    public boolean isFirstInput() {
        switch (select_mate) {
            case 1:
                if (name1_default.contentEquals(tv_roommate1.getText()))
                    return true;
                break;
            case 2:
                if (name2_default.contentEquals(tv_roommate2.getText()))
                    return true;
                break;
            case 3:
                if (name3_default.contentEquals(tv_roommate3.getText()))
                    return true;
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * The label text is the name rows are queried and updated by. With no slot selected it returns
     * "mate".
     */
    public String getName() {
        switch (select_mate) {
            case 1:
                return (String) tv_roommate1.getText();
            case 2:
                return (String) tv_roommate2.getText();
            case 3:
                return (String) tv_roommate3.getText();
            default:
                return "mate";
        }
    }

    /**
     * pos is a stored position value; anything other than 1 to 3 leaves all labels unchanged.
     */
    private void setName(int pos, String name) {
        switch (pos) {
            case 1:
                tv_roommate1.setText(name);
                break;
            case 2:
                tv_roommate2.setText(name);
                break;
            case 3:
                tv_roommate3.setText(name);
                break;
            default:
                break;
        }
    }

    /**
     * A long press on an image selects that slot and recolours the labels before the menu shows,
     * so the chosen item acts on that slot.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        MenuInflater inflater = new MenuInflater(context);
        inflater.inflate(R.menu.menu_sub, menu);
        switch (v.getId()) {
            case R.id.roommate1_img:
                select_mate = 1;
                changeTextColor();
                break;
            case R.id.roommate2_img:
                select_mate = 2;
                changeTextColor();

                break;
            case R.id.roommate3_img:
                select_mate = 3;
                changeTextColor();

                break;
            default:
                break;
        }
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    /**
     * Returns true for every item, including unknown ids. Revise shows the form filled from the
     * stored row, or empty for a default slot. The curve item refuses a slot with no stored row.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.item_revise_introduce:
                textShow();
                mLineChart.setVisibility(View.GONE);
                tv_showText.setVisibility(View.GONE);
                scr_enterInfo.setVisibility(View.VISIBLE);
                break;
            case R.id.item_show_curve:
                if (isFirstInput()) {
                    ToastUtil.show(context, "没有信息！");
                    return true;
                }
                show_body_rhythm_curve();
                mLineChart.setVisibility(View.VISIBLE);
                scr_enterInfo.setVisibility(View.GONE);
                tv_showText.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Builds three series, intellect, emotion and physical, for each day of the current month, and
     * passes them to the chart through LineChartManager. Each addEntry call gets one value per
     * series, in the same order as list_name and list_color.
     */
    private void show_body_rhythm_curve() {
        Roommate roommate = mHelper.query_roommateInfo_ByName(getName());

        String birthday = roommate.getBirthday();

        int[][] body_rhythm_data = body_rhythm_month(birthday);

        List<String> list_name = new ArrayList<>();
        List<Integer> list_color = new ArrayList<>();


        list_name.add("智力");
        list_name.add("情绪");
        list_name.add("体力");
        list_color.add(Color.BLACK);
        list_color.add(Color.GREEN);
        list_color.add(Color.BLUE);
        LineChartManager manager = new LineChartManager(mLineChart, list_name, list_color);
        manager.setDescription("月份");
        manager.setYAxis(60f, -60f, 30);
        manager.setHighLimitLine(30f, "最高", Color.BLACK);

        List<Float> list_numbers = new ArrayList<>();
        // Rows 1 to 3 of body_rhythm_month hold the per-day values, so row 0 is not read. Only
        // columns 0 to 30 are plotted, and the 32nd column stays 0.
        for (int i = 0; i < 31; i++) {
            list_numbers.add((float) body_rhythm_data[1][i]);
            list_numbers.add((float) body_rhythm_data[2][i]);
            list_numbers.add((float) body_rhythm_data[3][i]);

            manager.addEntry(list_numbers);
            // The list is cleared here and refilled for the next day.
            list_numbers.clear();
        }
    }


    /**
     * Row 0 holds completed cycles and row 1 the day within the current cycle. Columns are
     * intellect, emotion and physical, with cycle lengths 33, 28 and 23. For example, 100 days
     * gives cycles 3, 3 and 4, and days 1, 16 and 8.
     */
    private int[][] body_rhythm(String birthday) {
        int[][] body_rhythm = new int[2][3];

        // Splitting on one or more dots turns "2000..1.5" into year 2000, month 1 and day 5.
        String[] bornData = birthday.split("\\.+");
        String bornYear = bornData[0];
        String bornMonth = bornData[1];
        String bornDay = bornData[2];

        // endTime holds the birth date and startTime today's date, so diff is positive for a
        // birthday in the past. yyyy-MM-dd also parses unpadded parts such as 2000-1-5.
        String endTime = bornYear + "-" + bornMonth + "-" + bornDay;

        Calendar calendar = Calendar.getInstance();
        int nowYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added to match the month the user types.
        int nowMonth = calendar.get(Calendar.MONTH) + 1;
        int nowDay = calendar.get(Calendar.DAY_OF_MONTH);

        String startTime = nowYear + "-" + nowMonth + "-" + nowDay;

        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
        // Both dates are read as UTC midnights, so no daylight-saving hour makes a partial day.
        sd.setTimeZone(TimeZone.getTimeZone("UTC"));
        // This is 86,400,000 ms per day, which fits in an int.
        long nd = 1000 * 24 * 60 * 60;
        long diff = 0;
        try {
            // If either date fails to parse, the stack trace is printed and diff stays 0, so every
            // count and day comes out 0.
            diff = sd.parse(startTime).getTime() - (sd.parse(endTime)).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The division drops any remainder. For example, birthday 2000.1.1 and today 2000-4-10
        // give 31 + 29 + 31 + 9 = 100 days. A birthday after today gives negative days, and Java's
        // % then gives negative days in the cycle.
        long days = diff / nd;

        //智力
        body_rhythm[0][0] = (int) (days / 33L);
        //情绪
        body_rhythm[0][1] = (int) (days / 28L);
        //体力
        body_rhythm[0][2] = (int) (days / 23L);

        //智力
        body_rhythm[1][0] = (int) (days % 33L);
        //情绪
        body_rhythm[1][1] = (int) (days % 28L);
        //体力
        body_rhythm[1][2] = (int) (days % 23L);

        return body_rhythm;
    }

    /**
     * Repeats body_rhythm's day count for days 1 to 31 of the current month and stores the
     * remainders at column day minus 1: row 1 for intellect, row 2 for emotion and row 3 for
     * physical. If day 5 is 104 days after birth, its column holds 5, 20 and 12. Row 0 is
     * overwritten on every pass, so it ends with day 31's cycle counts.
     */
    private int[][] body_rhythm_month(String birthday) {
        int[][] body_rhythm = new int[4][32];

        String[] bornData = birthday.split("\\.+");
        String bornYear = bornData[0];
        String bornMonth = bornData[1];
        String bornDay = bornData[2];

        String endTime = bornYear + "-" + bornMonth + "-" + bornDay;

        Calendar calendar = Calendar.getInstance();
        int nowYear = calendar.get(Calendar.YEAR);
        int nowMonth = calendar.get(Calendar.MONTH) + 1;

        // The loop covers days 1 to 31. In a shorter month the lenient parse carries the last
        // days into the next month, so the curve runs on.
        for (int nowDay = 1; nowDay <= 31; nowDay++) {
            String startTime = nowYear + "-" + nowMonth + "-" + nowDay;

            SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
            sd.setTimeZone(TimeZone.getTimeZone("UTC"));
            long nd = 1000 * 24 * 60 * 60;
            long diff = 0;
            try {
                // endTime is parsed again on every pass, and a failed parse leaves that day's
                // column at 0.
                diff = sd.parse(startTime).getTime() - (sd.parse(endTime)).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }

            long days = diff / nd;

            //智力
            body_rhythm[0][0] = (int) (days / 33L);
            //情绪
            body_rhythm[0][1] = (int) (days / 28L);
            //体力
            body_rhythm[0][2] = (int) (days / 23L);

            //智力
            body_rhythm[1][nowDay - 1] = (int) (days % 33L);
            //情绪
            body_rhythm[2][nowDay - 1] = (int) (days % 28L);
            //体力
            body_rhythm[3][nowDay - 1] = (int) (days % 23L);
        }

        return body_rhythm;
    }
}
