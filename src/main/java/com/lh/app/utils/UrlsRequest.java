/*
 * Builds GET request URLs for the app's server endpoints and passes them to one shared Network
 * object, which reports back through the caller's DataResultStatus and NetworkError callbacks
 * tagged with the caller's responseCode. Each request method appends its own query parameters,
 * usually including the stored session id as "sid". It then appends the string from commonParams,
 * which starts with "&" so it can follow any query. commonParams gathers screen size, device id,
 * OS level, model and app version code, signs them with getSignature, and caches the result in
 * AppSharedPre. getUpdateClassGroupInfo handles its own reply: it stores group members in the
 * local DAO and syncs the groups to RongIM.
 */
package com.lh.app.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.raltavik.network.http.DataResultStatus;
import com.raltavik.network.http.Network;
import com.raltavik.network.http.NetworkError;
import com.lh.app.IMContext;
import com.lh.app.LhApplication;
import com.lh.app.dao.UserInfos;
import com.lh.app.utils.AppSharedPre.SPDefined;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Group;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * URL网站请求配置参数
 */
public class UrlsRequest {

    /**
     * Read from the application singleton when the class is first loaded, so
     * LhApplication.getInstance() must already return the running application before any method
     * here is used; every request goes through this single instance.
     */
    private static  Network mNetwork = LhApplication.getInstance().getNetwork();

    // 请求发送邮件
    public static void addEmail(String author, String content, String mobile,
                                String sns, String title,int responseCode,
                                DataResultStatus mDataRequest, NetworkError mNetworkError){
        // Free-text fields are URL-encoded as UTF-8, while mobile is appended as given; memberid
        // and sid come from AppSharedPre and fall back to 0 when nothing is stored. If an encode
        // call threw, the parameters after it inside the try block would be skipped, but the
        // request would still be sent.
        StringBuffer url = new StringBuffer();
        url.append(Urls.ADD_EMAIL_URL);
        try {
            url.append("?author="+ URLEncoder.encode(author, "UTF-8"));
            url.append("&content="+ URLEncoder.encode(content, "UTF-8"));
            url.append("&mobile="+ mobile);
            url.append("&sns="+ URLEncoder.encode(sns, "UTF-8"));
            url.append("&title="+ URLEncoder.encode(title, "UTF-8"));
            url.append("&memberid="+ AppSharedPre.getValueInt(SPDefined.USER_ID_KEY,0));
            url.append("&sid="+ AppSharedPre.getValueInt(SPDefined.USER_SID_KEY,0));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // 拼接上公共参数
        url.append(commonParams());

        // The finished URL ends with the signed common parameters; responseCode is handed through
        // unchanged so a callback shared by several requests can tell which one answered.
        mNetwork.getJson(url.toString(),responseCode,mDataRequest,mNetworkError);
    }


    // 取消收藏
    public static void delColl(int feedid ,
                                int memberid,int responseCode,
                                DataResultStatus mDataRequest, NetworkError mNetworkError){
        // feedid and memberid come from the caller, while sid is read from stored preferences like
        // in the other request builders.
        StringBuffer url = new StringBuffer();
        url.append(Urls.DEL_COLL_URL);
        url.append("?feedid="+feedid);
        url.append("&memberid="+memberid);
        url.append("&sid="+ AppSharedPre.getValueInt(SPDefined.USER_SID_KEY,0));

        // 拼接上公共参数
        url.append(commonParams());

        mNetwork.getJson(url.toString(),responseCode,mDataRequest,mNetworkError);
    }

    // 邀请好友
    public static void getInvite(int memberid , String inviteType ,
                                 String invitePhone ,int responseCode,
                                 DataResultStatus mDataRequest, NetworkError mNetworkError){
        // Only the invite type is encoded; memberid and the phone number go into the query exactly
        // as passed.
        StringBuffer url = new StringBuffer();
        url.append(Urls.ADD_INVITE_URL);
        url.append("?memberid="+ memberid);
        url.append("&mobile="+invitePhone);
        url.append("&sid="+ AppSharedPre.getValueInt(SPDefined.USER_SID_KEY,0));
        try {
            url.append("&type="+ URLEncoder.encode(inviteType, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // 拼接上公共参数
        url.append(commonParams());

        mNetwork.getJson(url.toString(),responseCode,mDataRequest,mNetworkError);
    }

    // 获取班级成员信息
    public static void getClassUserInfo(int memberid ,String classid ,
                  int responseCode,
                  DataResultStatus mDataRequest, NetworkError mNetworkError){
        // classid is a String but is appended without encoding, so it is sent exactly as the
        // caller gives it.
        StringBuffer url = new StringBuffer();
        url.append(Urls.CLASS_USER_INFO_URL);
        url.append("?memberid="+  memberid);
        url.append("&classid="+ classid);
        url.append("&sid="+ AppSharedPre.getValueInt(SPDefined.USER_SID_KEY,0));

        // 拼接上公共参数
        url.append(commonParams());

        mNetwork.getJson(url.toString(),responseCode,mDataRequest,mNetworkError);
    }

    // 获取班级群组信息
    public static void getClassGroupInfo(int memberid ,
                                     int responseCode,
                                     DataResultStatus mDataRequest, NetworkError mNetworkError){
        // Lists the groups of one member; getUpdateClassGroupInfo calls this with the stored user
        // id and handles the reply itself.
        StringBuffer url = new StringBuffer();
        url.append(Urls.GET_CLASS_GROUP_URL);
        url.append("?memberid="+  memberid);
        url.append("&sid="+ AppSharedPre.getValueInt(SPDefined.USER_SID_KEY,0));

        // 拼接上公共参数
        url.append(commonParams());

        mNetwork.getJson(url.toString(),responseCode,mDataRequest,mNetworkError);
    }

    // 设置用户头像
    public static void setUserAvatar(int memberid ,String avatar ,
                          int responseCode,
                          DataResultStatus mDataRequest, NetworkError mNetworkError){
        // The avatar string is placed in the query unencoded, after memberid and before the stored
        // sid.
        StringBuffer url = new StringBuffer();
        url.append(Urls.AVATAR_CHANGE_URL);
        url.append("?memberid="+ memberid);
        url.append("&avatar="+ avatar);
        url.append("&sid="+ AppSharedPre.getValueInt(SPDefined.USER_SID_KEY,0));

        // 拼接上公共参数
        url.append(commonParams());

        mNetwork.getJson(url.toString(),responseCode,mDataRequest,mNetworkError);
    }

    // 获取积分排行
    public static void getClassRank(int sid ,
                                     int memberid ,
                                     int responseCode,
                                     DataResultStatus mDataRequest, NetworkError mNetworkError){
        StringBuffer url = new StringBuffer();
        url.append(Urls.CLASS_RANK_URL);
        url.append("?sid="+ sid);
        url.append("&memberid="+ memberid);
        url.append("&sid="+ AppSharedPre.getValueInt(SPDefined.USER_SID_KEY,0));

        // 拼接上公共参数
        url.append(commonParams());

        mNetwork.getJson(url.toString(),responseCode,mDataRequest,mNetworkError);
    }

    // 获取新闻列表
    public static void getSchool(int categoryid, int pageIndex,
                           int responseCode,
                           DataResultStatus mDataRequest,
                           NetworkError mNetworkError){
        // Requests one page of a category's list; pageIndex is sent under the key "page".
        StringBuffer url = new StringBuffer();
        url.append(Urls.SCHOOL_URL);
        url.append("?categoryid="+ categoryid);
        url.append("&page="+ pageIndex);
        url.append("&sid="+ AppSharedPre.getValueInt(SPDefined.USER_SID_KEY,0));

        // 拼接上公共参数
        url.append(commonParams());

        mNetwork.getJson(url.toString(),responseCode,mDataRequest,mNetworkError);
    }

    // 发布说说
     public static void sendFeed(int memberid, String attach_id, String content,
                          int responseCode,
                          DataResultStatus mDataRequest,
                          NetworkError mNetworkError){
        // Both content and attach_id pass through URLEncoder.encode, which throws
        // NullPointerException on null, so callers must pass empty strings rather than null.
        StringBuffer url = new StringBuffer();
        url.append(Urls.SEND_FEED_URL);
        url.append("?memberid="+ memberid);
        url.append("&sid="+ AppSharedPre.getValueInt(SPDefined.USER_SID_KEY,0));
        try {
            url.append("&content="+ URLEncoder.encode(content, "UTF-8"));
            url.append("&attach_id="+ URLEncoder.encode(attach_id, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // 拼接上公共参数
        url.append(commonParams());

        mNetwork.getJson(url.toString(),responseCode,mDataRequest,mNetworkError);
    }


    // 收藏说说
    public static void collFeed(int feedid , int memberid,
                                 int responseCode,
                                 DataResultStatus mDataRequest,
                                 NetworkError mNetworkError){
        StringBuffer url = new StringBuffer();
        url.append(Urls.FEED_COLLECTION_URL);
        url.append("?feedid="+ feedid);
        url.append("&memberid="+ memberid);
        url.append("&sid="+ AppSharedPre.getValueInt(SPDefined.USER_SID_KEY,0));

        // 拼接上公共参数
        url.append(commonParams());

        mNetwork.getJson(url.toString(),responseCode,mDataRequest,mNetworkError);
    }

    // 删除说说
    public static void delFeed(int feedid , int memberid,
                                int responseCode,
                                DataResultStatus mDataRequest,
                                NetworkError mNetworkError){
        StringBuffer url = new StringBuffer();
        url.append(Urls.FEED_DELETE_URL);
        url.append("?feedid="+ feedid);
        url.append("&memberid="+ memberid);
        url.append("&sid="+ AppSharedPre.getValueInt(SPDefined.USER_SID_KEY,0));

        // 拼接上公共参数
        url.append(commonParams());

        mNetwork.getJson(url.toString(),responseCode,mDataRequest,mNetworkError);
    }

    // 获取用户个人信息
    public static void getUserInfo(int memberid,
                               int responseCode,
                               DataResultStatus mDataRequest,
                               NetworkError mNetworkError){
        // Fetches one member's profile; only memberid, the stored sid and the common parameters
        // are sent.
        StringBuffer url = new StringBuffer();
        url.append(Urls.USER_INFO_URL);
        url.append("?memberid="+ memberid);
        url.append("&sid="+ AppSharedPre.getValueInt(SPDefined.USER_SID_KEY,0));

        // 拼接上公共参数
        url.append(commonParams());

        mNetwork.getJson(url.toString(),responseCode,mDataRequest,mNetworkError);
    }

    // 获取更新群组信息
    public static void getUpdateClassGroupInfo(){
        // Requests the stored user's groups with responseCode 1 and no NetworkError callback, and
        // parses the reply inline; the onError handler below is empty, so a failed request leaves
        // local groups and users unchanged.
        getClassGroupInfo(AppSharedPre.getValueInt(SPDefined.USER_ID_KEY,0), 1, new DataResultStatus() {
            @Override
            public void onSuccess(Object json, int responseCode) {
                JSONObject jsonObject= (JSONObject) json;
                // A reply without "list", or with an empty list, changes nothing, so the group map
                // already held by IMContext stays in place.
                if(jsonObject.has("list")){
                    try {
                        JSONArray array = jsonObject.getJSONArray("list");
                        if(array.length() != 0){
                            HashMap<String,Group> groups = new HashMap<>();
                            List<Group> groupList = new ArrayList<>();
                            // Each entry becomes a Group stored in groups under its id and also
                            // appended to groupList; the map goes to IMContext and the list is
                            // what RongIM syncs. Two entries with the same id leave only the later
                            // one in the map but both in the list.
                            for(int i=0 ;i<array.length();i++){
                                JSONObject j = array.getJSONObject(i);
                                String id = JsonParse.getString(j,"id");
                                String name = JsonParse.getString(j,"name");
                                Uri url = Uri.parse(JsonParse.getString(j,"thumb"));

                                Group group = new Group(id,name, url);
                                Log.d("TAG","group id = "+group.getId());

                                groups.put(group.getId(),group);
                                groupList.add(group);

                                // getJSONArray throws JSONException when an entry lacks a
                                // "groupUser" array; control then jumps to the catch below, so
                                // setGroupMap and the sync are skipped for every group.
                                JSONArray users = j.getJSONArray("groupUser");
                                int len = users.length();
                                for(int ii=0 ;ii<len;ii++){
                                    UserInfos info = new UserInfos();
                                    JSONObject user = users.getJSONObject(ii);
                                   // Members without "uid" are skipped. Each other member is saved
                                   // with insertOrReplace, and the avatar and usertype values are
                                   // copied into both portrait/avatar and status/usertype, so
                                   // either field name reads the same value.
                                   if(user.has("uid")) {
                                       info.setSid(JsonParse.getString(user, "sid"));
                                       info.setUserid(JsonParse.getString(user, "uid"));
                                       info.setUsername(JsonParse.getString(user, "realname"));
                                       info.setMobile(JsonParse.getString(user, "mobile"));
                                       info.setPortrait(JsonParse.getString(user, "avatar"));
                                       info.setStatus(JsonParse.getString(user, "usertype"));
                                       info.setType(JsonParse.getString(user, "type"));
                                       info.setAvatar(info.getPortrait());
                                       info.setUsertype(info.getStatus());
                                       IMContext.getInstance().getUserInfosDao().insertOrReplace(info);
                                   }
                                }


                            }

                            // The map is handed over only after every entry has parsed, so
                            // IMContext never receives a partly built set of groups.
                            IMContext.getInstance().setGroupMap(groups);

                            if(groups.size()>0)
                                RongIM.getInstance().getRongIMClient().syncGroup(groupList, new RongIMClient.OperationCallback() {
                                    @Override
                                    public void onSuccess() {
                                        // After RongIM accepts the sync, each group's cached info
                                        // is refreshed so its new name and thumbnail show in the
                                        // IM views; a sync error is only logged.
                                        Log.e("TAG","---syncGroup-onSuccess---");
                                        for(Group g : groupList){
                                            RongIM.getInstance().refreshGroupInfoCache(g);
                                        }
                                    }

                                    @Override
                                    public void onError(RongIMClient.ErrorCode errorCode) {
                                        Log.e("TAG","---syncGroup-onError---");
                                    }
                                });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(int errorCode, String message, int responseCode) {

            }
        },null);
    }

    // 发布评论
    public static void sendFeedComment(int feedid , int memberid,String comment,
         int responseCode,
         DataResultStatus mDataRequest,
         NetworkError mNetworkError){
        // Here sid follows the encoded content instead of preceding it; parameter order does not
        // affect the signature, because getSignature covers only the common parameters.
        StringBuffer url = new StringBuffer();
        url.append(Urls.FEED_SEND_COMMENT_URL);
        url.append("?feedid="+ feedid);
        url.append("&memberid="+ memberid);
        try {
            url.append("&content="+ URLEncoder.encode(comment, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        url.append("&sid="+ AppSharedPre.getValueInt(SPDefined.USER_SID_KEY,0));

        // 拼接上公共参数
        url.append(commonParams());

        mNetwork.getJson(url.toString(),responseCode,mDataRequest,mNetworkError);
    }

    // 获取详情
    public static void getFeedDetails(int feedId , int memberid,
                               int responseCode,
                               DataResultStatus mDataRequest,
                               NetworkError mNetworkError){
        StringBuffer url = new StringBuffer();
        url.append(Urls.FEED_INFO_URL);
        url.append("?feedid="+ feedId);
        url.append("&memberid="+ memberid);
        url.append("&sid="+ AppSharedPre.getValueInt(SPDefined.USER_SID_KEY,0));

        // 拼接上公共参数
        url.append(commonParams());

        mNetwork.getJson(url.toString(),responseCode,mDataRequest,mNetworkError);
    }


    //登陆
    public static void goLogin(String phone, String pass, int responseCode,
                               DataResultStatus mDataRequest,
                               NetworkError mNetworkError) {

        // The phone number is sent unencoded as username and the password is URL-encoded; unlike
        // the other requests, no sid is added.
        StringBuffer url = new StringBuffer();
        url.append(Urls.LOGIN_URL);
        url.append("?username="+phone);
        try {
            url.append("&password="+ URLEncoder.encode(pass, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        url.append("&lastip=192.168.1.102");

        // 拼接上公共参数
        url.append(commonParams());

        mNetwork.getJson(url.toString(),responseCode,mDataRequest,mNetworkError);
    }

    //获取验证码
    public static void getVerifyCode(String phone, int responseCode,
                               DataResultStatus mDataRequest,
                               NetworkError mNetworkError) {
        // Asks the server to send a verification code to the given number, along with the stored
        // sid and common parameters.
        StringBuffer url = new StringBuffer();
        url.append(Urls.SEND_CODE_URL);
        url.append("?mobile="+phone);
        url.append("&sid="+ AppSharedPre.getValueInt(SPDefined.USER_SID_KEY,0));

        // 拼接上公共参数
        url.append(commonParams());

        mNetwork.getJson(url.toString(),responseCode,mDataRequest,mNetworkError);
    }

    // 获取成长首页动态
    public static void getGrowUpFeed(int pageIndex,int userId,String type,int responseCode,
                                DataResultStatus mDataRequest,
                                NetworkError mNetworkError) {
        // Only the query is built here, and GROW_UP_FEED_URL is prefixed when sending, which gives
        // the same URL shape as the other methods.
        StringBuffer params = new StringBuffer();
        params.append("?page="+pageIndex);
        params.append("&memberid="+userId);
        params.append("&type="+type);
        params.append("&sid="+ AppSharedPre.getValueInt(SPDefined.USER_SID_KEY,0));

        // 拼接上公共参数
        params.append(commonParams());

        mNetwork.getJson(Urls.GROW_UP_FEED_URL+params.toString(),responseCode,mDataRequest,mNetworkError);
    }

    /**
     * 返回所有的api接口的公共的url参数
     */
    private static String commonParams(){
        // A cached string is returned as is, so screen size, device id, version and signature are
        // gathered once and reused until COMMON_PARAMS_KEY is cleared; a later app upgrade does
        // not change the cached version value.
        String commonParams = AppSharedPre.getValueString(SPDefined.COMMON_PARAMS_KEY,"");
        if(TextUtils.isEmpty(commonParams)){
            // 获取当前屏幕信息
            DisplayMetrics metric = new DisplayMetrics();
            ((WindowManager)LhApplication.getInstance()
                    .getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getMetrics(metric);
            StringBuffer sb = new StringBuffer();
            sb.append("&heightPixels="+metric.heightPixels);
            sb.append("&widthPixels="+metric.widthPixels);

            // 获取设备的IMEI码
            String imei = AppSharedPre.getValueString(SPDefined.DEVICE_ID_KEY,"none");
            // "none" is the default meaning no device id has been stored yet. If getDeviceId
            // throws, for example SecurityException without the phone-state permission, imei stays
            // empty and that empty string is saved, so the lookup is not tried again.
            if (TextUtils.equals(imei,"none")) {
                imei = "";
                try {
                    TelephonyManager telephonyManager = (TelephonyManager)LhApplication.getInstance()
                            .getSystemService(Context.TELEPHONY_SERVICE);
                    imei = telephonyManager.getDeviceId();
                } catch (Exception e) {

                }
                AppSharedPre.saveValueString(SPDefined.DEVICE_ID_KEY,imei);
            }

            // The device id is sent under the key "mac"; an empty id yields "&mac=", which
            // getSignature leaves out of the signed values.
            sb.append("&mac="+imei);
            sb.append("&osVersion="+ android.os.Build.VERSION.SDK_INT);
            sb.append("&model="+android.os.Build.MODEL);

            // 获取版本号
            String version = "";
            PackageManager manager  = LhApplication.getInstance().getPackageManager();
            try {
                PackageInfo info = manager.getPackageInfo(LhApplication.getInstance()
                        .getPackageName(), 0);
                // versionCode is turned into a decimal string; if the package lookup fails,
                // version stays empty and "&version=" is likewise left out of the signature.
                version = info.versionCode + "";
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            sb.append("&version="+version);

            sb.append("&site=2");
            sb.append("&platform=1");

            // The signature covers everything appended before this line, so it has to be the last
            // parameter; anything appended afterward would fall outside the signed values.
            sb.append("&signature="+getSignature(sb));

            commonParams = sb.toString();

            // Saved so later requests skip the display, telephony and package lookups above.
            AppSharedPre.saveValueString(SPDefined.COMMON_PARAMS_KEY,commonParams);
        }
        return commonParams;
    }

    /**
     * 获取签名
     */
    public static String getSignature(StringBuffer url) {
        // Since the common string starts with "&", the first split piece is empty and is dropped.
        // Only values are kept, never keys. String.split drops trailing empty strings, so "mac="
        // gives one part and is skipped; a value that itself contains "=" gives three parts and is
        // also skipped.
        String[] params = url.toString().split("&");
        List<String> sortList = new ArrayList<>();
        for(String value : params){
            String[] valueSplit = value.split("=");
            if(valueSplit.length == 2) {
                sortList.add(valueSplit[1]);
            }
        }

        // 按照规则排序
        Collections.sort(sortList, new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                // Values are compared by first character, ignoring case; with equal first
                // characters, equal-length values use a full lowercase compareTo and a longer lhs
                // sorts after a shorter one, while a shorter lhs returns 0. Example: "1080" vs
                // "1920" share '1' and length 4, so compareTo puts "1080" first; "28" vs "1080"
                // differ at '2' > '1', so "1080" comes first.
                String s1 = lhs.toLowerCase();
                String s2 = rhs.toLowerCase();
                int re=0;
                if(s1.charAt(0)>s2.charAt(0)){
                    re=1;
                }else if(s1.charAt(0)==s2.charAt(0)){
                    if(s1.length()==s2.length()){
                        re=s1.compareTo(s2);
                    }else if(s1.length()>s2.length()){
                        re=1;
                    }else {
                        re=0;
                    }
                }else{
                    re=-1;
                }
                return re;
            }
        });

        // Sorted values are concatenated with no separator, and the fixed salt is added only when
        // at least one value was collected.
        StringBuffer signature = new StringBuffer();
        for(String s: sortList) {
            signature.append(s);
        } if(!TextUtils.isEmpty(signature.toString())) {
            signature.append("YOUR_SIGNATURE_SALT");
        }
        String s = "";
        try {
            // MD5 is computed over the bytes from getBytes() with no charset argument, which uses
            // the platform default encoding.
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(signature.toString().getBytes());
            byte b[] = md.digest();
            int i;
            StringBuffer buf = new StringBuffer("");
            for (int offset = 0; offset < b.length; offset++) {
                // Each signed byte is mapped to 0–255 and padded to two hex digits: byte -1
                // becomes 255 and "ff", byte 10 becomes "0a", so the 16-byte digest yields 32
                // characters.
                i = b[offset];
                if (i < 0)
                    i += 256;
                if (i < 16)
                    buf.append("0");
                buf.append(Integer.toHexString(i));
            }

            Log.d("TAG","signature = "+buf.toString());
            // toHexString already emits lowercase digits. If MD5 is unavailable, s stays empty and
            // commonParams appends an empty "&signature=".
            s = buf.toString().toLowerCase();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return s;
    }
}
