/*
 * Shows the members of a class as a list. loaderData requests the class's user info using the
 * stored user id and the "classid" argument. onSuccess turns the response's "list" array into
 * UserInfos and passes them to refreshListView, and onListItemUpdateUI binds each one to a row.
 * The mUserType map turns the numeric usertype into a role label; it stays empty until
 * getListItemLayout fills it, and both row binding and the click handler read it. Tapping a row
 * opens UserDataFragment with that member's details in a Bundle.
 */
package com.lh.app.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.raltavik.base.activity.FragmentContainerActivity;
import com.raltavik.base.fragment.BaseListViewFragment;
import com.raltavik.commonlist.listview.CommonModel;
import com.raltavik.commonlist.listview.CommonViewHolder;
import com.lh.app.Constants;
import com.lh.app.R;
import com.lh.app.dao.UserInfos;
import com.lh.app.utils.AppSharedPre;
import com.lh.app.utils.AppSharedPre.SPDefined;
import com.lh.app.utils.ImageLoaderUtils;
import com.lh.app.utils.JsonParse;
import com.lh.app.utils.UrlsRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class GroupChatFragment extends BaseListViewFragment{

    /**
     * Maps usertype codes 1, 2 and 3 to the role labels shown in each row and passed on click; any
     * other code maps to null.
     */
    private SparseArray<String> mUserType = new SparseArray<>();

    @Override
    public int getListItemLayout() {
        // Filled here rather than at construction, so the labels exist only once the list layout
        // has been asked for; putting the same key again overwrites it, so repeated calls leave
        // the map unchanged.
        mUserType.put(2,"老师");
        mUserType.put(1,"宝宝");
        mUserType.put(3,"亲属");
        return R.layout.group_chat_fragment;
    }

    @Override
    public void onListItemUpdateUI(CommonViewHolder holder, CommonModel bean, int position) {
        UserInfos info = (UserInfos) bean ;
        ImageView icon = holder.getImageView(R.id.icon) ;
        ImageLoaderUtils.getUserAvatarRounded(info.getAvatar(),icon,Constants.AVATAR_ROUNDED_SIZE);
        // The usertype string is parsed with Integer.valueOf, so "2" picks the teacher label; a
        // string that is not an integer throws NumberFormatException.
        holder.setText(R.id.name,info.getUsername())
                .setText(R.id.user_type,info.getType())
                .setText(R.id.sss,mUserType.get(Integer.valueOf(info.getUsertype()).intValue()));
    }

    @Override
    public void loaderData() {
        Bundle bundle = getArguments();
        // Stays empty when the fragment was started without arguments.
        String classId = "";
        if(bundle != null){
            classId = bundle.getString("classid");
        }
        // The user id falls back to 0 when none is stored; 1 is the response code that comes back
        // to onSuccess.
        UrlsRequest.getClassUserInfo(AppSharedPre.getValueInt(SPDefined.USER_ID_KEY,0),classId,1,this,this);
    }

    @Override
    public void setNoDataView() {

    }

    @Override
    public void setTitle() {
        mBaseTitle.setVisibility(View.VISIBLE);
        mBaseTitle.setCenterTitle("群成员");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        UserInfos infos = (UserInfos) mBaseAdapter.getItemModel(position);
        Bundle bundle = new Bundle();
        bundle.putString("user_id",infos.getUserid());
        // onSuccess copies the portrait into avatar as well, so this is the same URL the row
        // shows.
        bundle.putString("user_avatar",infos.getPortrait());
        bundle.putString("user_name",infos.getUsername());
        bundle.putString("user_phone",infos.getMobile());
        bundle.putString("user_type_1",infos.getType());
        // Same lookup as the row's role label, so the details screen gets the same text.
        bundle.putString("user_type_2",mUserType.get(Integer.valueOf(infos.getUsertype()).intValue()));
        FragmentContainerActivity.launchFragmentContainerActivity(mContext,UserDataFragment.class, bundle);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return false;
    }

    @Override
    public void onSuccess(Object json, int responseCode) {
        JSONObject js = (JSONObject) json;
        // A response without "list" changes nothing: the list keeps its rows and isPagingLoading
        // is left as it was.
        if (js.has("list")) {
            try {
                JSONArray array = js.getJSONArray("list");
                int len = array.length();
                ArrayList<UserInfos> arrayList = new ArrayList<>(len);
                UserInfos info = null;
                JSONObject j = null;
                for (int i = 0; i < len; i++) {
                    info = new UserInfos();
                    j = array.getJSONObject(i);
                    // Entries without "uid" are skipped, so the list can be shorter than the
                    // array.
                    if (j.has("uid")) {
                        info.setPortrait(JsonParse.getString(j, "avatar"));
                        info.setSid(JsonParse.getString(j, "sid"));
                        info.setUserid(JsonParse.getString(j, "uid"));
                        info.setUsername(JsonParse.getString(j, "realname"));
                        // The "usertype" field is stored as status and then copied into usertype,
                        // which the row and click handlers parse.
                        info.setStatus(JsonParse.getString(j, "usertype"));
                        info.setMobile(JsonParse.getString(j, "mobile"));
                        info.setAvatar(info.getPortrait());
                        info.setUsertype(info.getStatus());
                        info.setSchool(JsonParse.getString(j, "school"));
                        info.setType(JsonParse.getString(j, "type"));
                        arrayList.add(info);
                    }
                }
                // A JSONException on any entry jumps past this line, so the whole batch is dropped
                // and isPagingLoading is not cleared.
                refreshListView(arrayList);
                isPagingLoading = false;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(int errorCode, String message, int responseCode) {
        super.onError(errorCode, message, responseCode);
    }

    @Override
    public void onNetworkError(int networkErrorCode, String message) {
        super.onNetworkError(networkErrorCode, message);
    }
}
