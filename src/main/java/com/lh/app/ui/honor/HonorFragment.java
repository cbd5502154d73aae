/*
 * Shows the stored honors in a RecyclerView and lets the user add one through an input panel or
 * delete the checked ones. onCreateView finds the views, registers the picker launcher, loads
 * every honor from the shared database helper into mHonorList and hands that same list to
 * HonorAdapter. Adding swaps the list for the input panel. Picking an image (after a storage
 * permission check) sets checkImage, and confirming inserts a Honor into the database and at the
 * top of the list. Deleting reads HonorAdapter.selectHonor and removes each checked honor from
 * both the list and the database.
 */
package com.lh.app.ui.honor;

import static android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION;
import static android.content.Intent.FLAG_GRANT_WRITE_URI_PERMISSION;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lh.app.LhApplication;
import com.lh.app.R;
import com.lh.app.RoommateDBHelper;
import com.lh.app.tool.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class HonorFragment extends Fragment {

    private Context context;
    private Button but_addHonor;
    private ImageView img_imageHonor;
    private EditText edt_describe;
    private LinearLayout ll_inputHonor;
    private Button but_backHonor;
    private Button but_sureHonor;
    private Button but_deleteHonor;
    /**
     * Only the picker result sets this. Reopening the input panel resets it to null.
     */
    private Image checkImage=null;
    private RecyclerView recyclerView;
    private HonorAdapter adapter;
    private TextView tv_emptyHonor;
    private View view;

    private List<Honor> mHonorList =new ArrayList<>();
    private ActivityResultLauncher<Intent> mFromAlbum;
    /**
     * Tags the storage permission request so that onRequestPermissionsResult can recognise it and
     * retry the image click.
     */
    private static final int REQUEST_CODE_PERMISSION = 100;

    /**
     * Taken from the application-wide helper when the fragment object is built; every insert,
     * query and delete here goes through it.
     */
    private RoommateDBHelper mHelper= LhApplication.mHelper;





    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("ning","Communicate Fragment onCreate");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view =inflater.inflate(R.layout.fragment_honor, container, false);
        context=getActivity();
        // The order matters: addUI_Listener finds the views that text_Control, initList and
        // setRecycleView use, and setRecycleView needs mHonorList already filled from the
        // database.
        addUI_Listener();
        text_Control();
        initList();
        setRecycleView();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d("HonorActivity", "onStart");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    private void text_Control() {
        edt_describe.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        edt_describe.setGravity(Gravity.TOP);//让文本从左上角开始输入
        edt_describe.setSingleLine(false);
        edt_describe.setHorizontallyScrolling(false);//水平滑动设置为False

    }


    private void addUI_Listener() {
        but_addHonor=view.findViewById(R.id.but_addHonor);
            img_imageHonor=view.findViewById(R.id.img_imgHonor);
            edt_describe=view.findViewById(R.id.edt_contentHonor);
            ll_inputHonor=view.findViewById(R.id.ll_inputHonor);
            but_backHonor=view.findViewById(R.id.but_backHonor);
            but_sureHonor=view.findViewById(R.id.but_sureHonor);
            but_deleteHonor=view.findViewById(R.id.but_removeHonor);
            tv_emptyHonor=view.findViewById(R.id.tv_emptyHonor);
        but_addHonor.setOnClickListener(this::onClick);
            img_imageHonor.setOnClickListener(this::onClick);
            but_backHonor.setOnClickListener(this::onClick);
            but_sureHonor.setOnClickListener(this::onClick);
            but_deleteHonor.setOnClickListener(this::onClick);


            // Registered during onCreateView, before the fragment is started, as
            // registerForActivityResult requires; the callback runs when the picker returns.
            mFromAlbum = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        assert (null != result.getData());
                        //处理返回的数据（这里是将返回的URI解码为bitmap，再显示在ImageView中）
                        Uri uri = result.getData().getData();
                        // The bitmap only feeds the preview; the URI string is what gets saved,
                        // and HonorAdapter later parses it to load the image, so the persistable
                        // grant below is what lets those loads keep working.
                        checkImage = new Image(ImageUtils.uriToBitmap(context, uri),uri.toString());
                        img_imageHonor.setImageBitmap(checkImage.getImage());

                        //takePersistableUriPermission()可以一直保存返回的变量，以供下次使用，这样就避免了每次都重新获取
                        context.getContentResolver().takePersistableUriPermission(uri, FLAG_GRANT_WRITE_URI_PERMISSION|FLAG_GRANT_READ_URI_PERMISSION);
                    }
                }
            });

    }

    private void onClick(View view) {
        switch (view.getId()){
            case R.id.but_addHonor:
                recyclerView.setVisibility(View.GONE);
                ll_inputHonor.setVisibility(View.VISIBLE);
                // The preview goes back to the placeholder and the last pick is dropped with it.
                img_imageHonor.setImageResource(R.drawable.img_add);
                checkImage = null;
                break;
            case R.id.img_imgHonor:
                // Without read permission the request goes out first; once it is granted,
                // onRequestPermissionsResult runs this case again, which then opens the picker.
                int imagePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
                if (imagePermission != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CODE_PERMISSION);
                } else {
                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);//ACTION_OPEN_DOCUMENT:得到长期权限，可以一直读取图片;ACTION_GET_CONTENT：读取临时图片
                    //筛选，只显示可以“打开”的结果，如文件(而"选择联系人"的值 是不可能）
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    //过滤文件格式
                    intent.setType("image/*");
                    mFromAlbum.launch(intent);
                }
            break;
            case R.id.but_backHonor:
                recyclerView.setVisibility(View.VISIBLE);
                ll_inputHonor.setVisibility(View.GONE);
                break;
            case R.id.but_sureHonor:
                // Both inputs are checked before anything is stored: blank or whitespace-only text
                // fails first, then a missing image. The saved description is the untrimmed text.
                if(edt_describe.getText().toString().trim().equals(""))
                    Toast.makeText(context,"描述不能有空！",Toast.LENGTH_SHORT).show();
                else if(checkImage==null)
                    Toast.makeText(context,"请选择图片！",Toast.LENGTH_SHORT).show();
                else{
                    Honor honor=new Honor(String.valueOf(edt_describe.getText()),checkImage.getLocation());
                    // A result of -1 from insert_honor counts as failure and leaves the list
                    // unchanged; the panel closes in either case.
                    if(mHelper.insert_honor(honor)!=-1){
                        Toast.makeText(context,"添加成功！",Toast.LENGTH_SHORT).show();
                        // Only a stored honor goes to the top of the list.
                        add(0,honor);
                    }
                    else
                        Toast.makeText(context,"添加失败！",Toast.LENGTH_SHORT).show();
                    //显示更改
                    ll_inputHonor.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.but_removeHonor:
                remove();
                break;
            default:
                break;
        }
    }


    private void initList() {
        // mHonorList is a field, so it outlives the view. Clearing it keeps a recreated view from
        // showing duplicates. The static selection holds the old list's honors, which the new
        // list no longer shows, so it is cleared too.
        mHonorList.clear();
        HonorAdapter.selectHonor.clear();
        // tv_emptyHonor is hidden here only when rows exist; with an empty table it keeps the
        // visibility the layout gives it.
        List<Honor> list = mHelper.query_honor_All();
        if(!list.isEmpty()){
            mHonorList.addAll(list);
            tv_emptyHonor.setVisibility(View.GONE);
        }

    }

    private void setRecycleView() {
        // The adapter gets mHonorList itself, so add and remove edit this list and then notify the
        // adapter.
        adapter = new HonorAdapter(mHonorList,context);
        //把适配器和布局都放入列表里面
        recyclerView = view.findViewById(R.id.rv_honor);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context,RecyclerView.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setAdapter(adapter);

    }


    private void add(int position,Honor honor) {
        Log.d("Roommate_activity","添加子项！");
        // Position 0 puts the new honor first, and notifyItemInserted updates just that row
        // instead of rebinding every row.
        mHonorList.add(position,honor);
        adapter.notifyItemInserted(position);
        tv_emptyHonor.setVisibility(View.GONE);
    }


    private void remove() {
        // Selected honors can sit at any positions, so the loop removes them by object and the
        // whole list is refreshed afterwards; each database row is deleted by its image location
        // string.
        for(Honor honor: HonorAdapter.selectHonor){
            //本地删除
            mHonorList.remove(honor);
            //数据库删除
            mHelper.delete_honorByLocation(honor.getImageLocation());
        }
        //更新ui
        adapter.notifyDataSetChanged();
        // The selection is cleared only after the loop, because clearing it while iterating would
        // throw ConcurrentModificationException.
        HonorAdapter.selectHonor.clear();
        if(mHonorList.isEmpty())
            tv_emptyHonor.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_PERMISSION) {
            // Only a grant of the single requested permission re-runs the image click, which
            // checks the permission again and launches the picker.
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                onClick(img_imageHonor);
            }
        }
    }
}
