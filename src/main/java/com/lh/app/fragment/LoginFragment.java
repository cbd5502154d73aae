/*
 * Drives phone-number login: it checks the number and a six-character code, runs a countdown on
 * the code button through mHandler, and once login succeeds fetches the profile, stores it in
 * AppSharedPre and opens MainTabActivity. A second path is dispatched in onComplete by matching
 * the finished request object against the stored request fields: a token result connects RongIM,
 * the friends result fills the UserInfos store, and the groups result is synced to RongIM.
 * UrlsRequest replies arrive instead in onSuccess, told apart by the integer response code passed
 * with each call. Either path finishes by starting MainTabActivity and closing the host activity.
 */
package com.lh.app.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltavik.base.fragment.BaseFragment;
import com.lh.app.Constants;
import com.lh.app.IMContext;
import com.lh.app.R;
import com.lh.app.RongCloudLhEvent;
import com.lh.app.activity.MainTabActivity;
import com.lh.app.dao.UserInfos;
import com.lh.app.dao.UserInfosDao;
import com.lh.app.model.ApiResult;
import com.lh.app.model.Friends;
import com.lh.app.model.Groups;
import com.lh.app.model.User;
import com.lh.app.utils.AppSharedPre;
import com.lh.app.utils.AppSharedPre.SPDefined;
import com.lh.app.utils.ImageLoaderUtils;
import com.lh.app.utils.JsonParse;
import com.lh.app.utils.UrlsRequest;
import com.lh.app.widget.LoadingDialog;
import com.sea_monster.exception.BaseException;
import com.sea_monster.network.AbstractHttpRequest;
import com.sea_monster.network.ApiCallback;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 功能:登录界面
 */
@SuppressLint("ValidFragment")
public class LoginFragment extends BaseFragment implements View.OnClickListener, ApiCallback {
    /**
     * What value of the countdown messages on mHandler; it is kept apart from the login message
     * values 1 to 4 so handleMessage can tell them apart.
     */
    private static final int GET_VERIFY_CODE_WHAT = 1000;
    private static final String TAG = "LoginFragment";
    /**
     * Collects the friend entries to be written to mUserInfosDao; it is a field, so entries from
     * an earlier friends reply stay in it when the next one is processed.
     */
    List<UserInfos> friendsList = new ArrayList<>();

    private List<User> mUserList;
    private List<ApiResult> mResultList;
    private ImageView mUserIcon;
    private EditText mUserPhone;
    private EditText mUserVerifyCode;
    private TextView mGetVerifyCodeBtn;
    private Button mLoginBtn;
    private LoadingDialog mDialog;

    /**
     * Seconds left in the code-button countdown; handleMessage decrements it and puts it back to
     * 60 when it reaches zero.
     */
    private int mMaxSecond = 60;

    /**
     * These request handles are compared in onComplete and onFailure to route a finished request;
     * reassigning one means only the newest request of that kind is recognised.
     */
    private AbstractHttpRequest<User> loginHttpRequest;
    private AbstractHttpRequest<User> getTokenHttpRequest;
    private AbstractHttpRequest<Friends> getFriendsHttpRequest;
    private AbstractHttpRequest<Groups> mGetMyGroupsRequest;


    private static final int HANDLER_LOGIN_SUCCESS = 1;
    private static final int HANDLER_LOGIN_FAILURE = 2;
    private static final int HANDLER_LOGIN_HAS_FOCUS = 3;
    private static final int HANDLER_LOGIN_HAS_NO_FOCUS = 4;

    private String token = "YOUR_RONG_TOKEN";



    /**
     * Tags passed to UrlsRequest calls and handed back as responseCode in onSuccess, so one
     * callback can follow the code, login and profile steps.
     */
    private static final int VERIFY_CODE_RESPONSE_CODE = 1;
    private static final int LOGIN_RESPONSE_CODE = 2;
    private static final int GET_USER_INFO_CODE = 3;
    /**
     * Local store of UserInfos, read after the RongIM connect succeeds and written from the
     * friends reply.
     */
    UserInfosDao mUserInfosDao;

    /**
     * Starts the RongIM connection with the server token, then requests the user's groups without
     * waiting for the connect result, so the groups reply may arrive before or after the connect
     * callback.
     */
    private void httpGetTokenSuccess( String token) {
        try {

            Log.e("LoginFragment", "---------onSuccess gettoken----------");

            RongIM.connect(token, new RongIMClient.ConnectCallback() {
                @Override
                public void onTokenIncorrect() {
                    Log.e(TAG, "---------onTokenIncorrect userId----------:");
                }

                @Override
                public void onSuccess(String userId) {
                    // The friends request goes out here before the local store is checked, and
                    // again below when the store is empty; because getFriendsHttpRequest is
                    // overwritten, onComplete matches only the later request.
                    Log.e(TAG, "---------onSuccess userId----------:" + userId);

                    getFriendsHttpRequest = IMContext.getInstance().getIMApi().getFriends(LoginFragment.this);
                    IMContext.getInstance().deleteUserInfos();

                    List<UserInfos> userInfos=mUserInfosDao.loadAll();
                    // When the local store already holds entries, navigation goes ahead at once;
                    // otherwise HANDLER_LOGIN_SUCCESS comes later from getFriendsApiSuccess after
                    // the store is filled.
                    if(userInfos!=null&&userInfos.size()>0){
                        mHandler.obtainMessage(HANDLER_LOGIN_SUCCESS).sendToTarget();
                    }else {
                        getFriendsHttpRequest = IMContext.getInstance().getIMApi().getFriends(LoginFragment.this);
                    }
                    RongCloudLhEvent.getInstance().setOtherListener();
                }

                @Override
                public void onError(RongIMClient.ErrorCode e) {
                    // A connect error still reaches MainTabActivity, since handleMessage treats
                    // the failure message the same as success.
                    mHandler.obtainMessage(HANDLER_LOGIN_FAILURE).sendToTarget();
                    Log.e(TAG, "---------onError ----------:" + e);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs even when connect threw above, so the groups request does not depend on the connect
        // outcome.
        if(IMContext.getInstance() != null) {
            mGetMyGroupsRequest = IMContext.getInstance().getIMApi().getMyGroups(this);
        }

    }

    /**
     * 好友
     */

    private void getFriendsApiSuccess(Object obj) {
        // Only a Friends reply with code 200 is handled; any other reply leaves the loading dialog
        // and navigation untouched.
        if(obj instanceof Friends){
            final Friends friends = (Friends) obj;
            if(friends.getCode() == 200){
                // The list building and database writes are posted to mHandler's looper, so they
                // run in order with the navigation message sent at the end.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        final List<ApiResult> fList= new ArrayList<ApiResult>();
                        for (int i=0;i<friends.getResult().size();i++){
                            UserInfos userInfo=new UserInfos();
                            userInfo.setUserid(friends.getResult().get(i).getId());
                            userInfo.setUsername(friends.getResult().get(i).getUsername());
                            // Entries from the server get status "5", while the two fixed entries
                            // added below get "0".
                            userInfo.setStatus("5");
                            // A null portrait is left unset instead of being copied, so the stored
                            // entry keeps the UserInfos default.
                            if (friends.getResult().get(i).getPortrait()!=null){
                                userInfo.setPortrait(friends.getResult().get(i).getPortrait());
                            }
                            friendsList.add(userInfo);
                        }

                        UserInfos newFriendEntry = new UserInfos();
                        newFriendEntry.setUsername("新好友消息");
                        newFriendEntry.setUserid("10000");
                        newFriendEntry.setPortrait("test");
                        newFriendEntry.setStatus("0");

                        UserInfos customer = new UserInfos();
                        customer.setUsername("客服");
                        customer.setUserid("kefu114");
                        customer.setPortrait("http://d.lanrentuku.com/down/png/1507/bi-tanta/pajaroalone.png");
                        customer.setStatus("0");

                        // The customer entry is appended before the new-friend entry, so both
                        // follow all server friends in the list.
                        friendsList.add(customer);


                        friendsList.add(newFriendEntry);
                        if (friendsList != null) {
                            // Each entry is copied into a new UserInfos before insertOrReplace, so
                            // the objects kept in friendsList are not the ones handed to the DAO.
                            for (UserInfos friend:friendsList){
                                UserInfos info=new UserInfos();
                                info.setUserid(friend.getUserid());
                                info.setUsername(friend.getUsername());
                                info.setPortrait(friend.getPortrait());
                                info.setStatus(friend.getStatus());
                                mUserInfosDao.insertOrReplace(info);
                            }
                        }
                        mHandler.obtainMessage(HANDLER_LOGIN_SUCCESS).sendToTarget();
                    }
                });

            }
        }

    }

    /**
     * Turns a code-200 Groups reply into RongIM Group objects, records them by id in IMContext and
     * syncs them to RongIM; any other reply is ignored.
     */
    private void getMyGroupApiSuccess(Object obj) {
        if(obj instanceof Groups){
            Groups groups = (Groups) obj;
            if(groups.getCode() == 200){
                List<io.rong.imlib.model.Group> grouplist = new ArrayList<io.rong.imlib.model.Group>();
                if(groups.getResult() != null) {
                    for (int i = 0; i < groups.getResult().size(); i++) {
                        String groupId = groups.getResult().get(i).getId();
                        String groupName = groups.getResult().get(i).getName();
                        Uri uri;
                        // A null portrait gives a Group with a null Uri instead of a parsed one.
                        if (groups.getResult().get(i).getPortrait() != null) {
                            uri = Uri.parse(groups.getResult().get(i).getPortrait());
                            grouplist.add(new io.rong.imlib.model.Group(groupId, groupName, uri));
                        } else
                            grouplist.add(new io.rong.imlib.model.Group(groupId, groupName, null));

                    }
                    HashMap<String, io.rong.imlib.model.Group> groupMap = new HashMap<String, io.rong.imlib.model.Group>();

                    // Each result item adds exactly one Group, so index i lines up in both lists;
                    // for example the third group in the reply sits at grouplist.get(2) and is
                    // keyed by the id of result item 2.
                    for (int i = 0; i < grouplist.size(); i++) {
                        groupMap.put(groups.getResult().get(i).getId(), grouplist.get(i));
                        Log.e("login", "------get Group id---------" + groups.getResult().get(i).getId());
                    }

                    if(IMContext.getInstance() != null) {
                        IMContext.getInstance().setGroupMap(groupMap);
                    }

                    // An empty list skips the sync; the map is still stored, empty, above.
                    if(grouplist.size() > 0){
                        RongIM.getInstance().getRongIMClient().syncGroup(grouplist, new RongIMClient.OperationCallback() {
                            @Override
                            public void onSuccess() {
                                Log.e(TAG, "---syncGroup-onSuccess---");
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {
                                Log.e(TAG, "---syncGroup-onError---");
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * A code-200 User reply carries the chat token: it is used to connect, then saved under
     * DEMO_TOKEN together with DEMO_ISFIRST set to false; codes 110 and 111 only show a toast.
     */
    private void getTokenApiSuccess(Object obj) {
        if(obj instanceof User){
            User user = (User) obj;
            if(user.getCode() == 200){
                // The connect is asynchronous, so the token is saved right after the connect
                // starts, not after it succeeds.
                httpGetTokenSuccess(user.getResult().getToken());
                SharedPreferences.Editor edit = IMContext.getInstance().getSharedPreferences().edit();
                edit.putString("DEMO_TOKEN",user.getResult().getToken());
                edit.putBoolean("DEMO_ISFIRST",false);
                edit.apply();
                Log.e(TAG, "------getTokenHttpRequest -success--");
            }else if(user.getCode() == 110){
                Toast.makeText(LoginFragment.this.getActivity(), "请先登陆", Toast.LENGTH_SHORT).show();
            }else if(user.getCode() == 111){
                Toast.makeText(LoginFragment.this.getActivity(), "cookie 为空", Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Requests the chat token only for a code-200 user; the reply comes back through onComplete to
     * getTokenApiSuccess.
     */
    private void httpLoginSuccess(User user) {
        if(user.getCode() == 200){
            getTokenHttpRequest = IMContext.getInstance().getIMApi().getToken(this);
        }
    }
    /**
     * On code 200 with a result, stores the user's id, name and portrait in IMContext's
     * preferences before asking for a token; codes 103 and 104 only dismiss the loading dialog.
     */
    private void loginApiSuccess(Object obj) {
        if(obj instanceof User){
            User user = (User) obj;
            if(user.getCode() == 200){
                if(IMContext.getInstance() != null) {
                    if(user.getResult() != null) {
                        SharedPreferences.Editor edit = IMContext.getInstance().getSharedPreferences().edit();
                        edit.putString("DEMO_USER_ID",user.getResult().getId());
                        edit.putString("DEMO_USER_NAME",user.getResult().getUsername());
                        edit.putString("DEMO_USER_PORTRAIT",user.getResult().getPortrait());
                        edit.apply();
                        Log.e(TAG, "-------login success------");
                        httpLoginSuccess(user);
                    }
                }

            }else if(user.getCode() == 103){
                if(mDialog != null){
                    mDialog.dismiss();
                }

            }else if(user.getCode() == 104){
                if(mDialog != null){
                    mDialog.dismiss();
                }
            }
        }

    }

    /**
     * One handler for the code-button countdown and for the end of the chat login path.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (GET_VERIFY_CODE_WHAT == msg.what) {
                // Worked example: the first tick, sent right after the click, turns 60 into 59 and
                // shows 59; each later tick is one second apart, so the tick that reaches 0 comes
                // about 59 seconds after the click and re-enables the button.
                mMaxSecond--;
                if (mMaxSecond == 0) {
                    mMaxSecond = 60;
                    mGetVerifyCodeBtn.setEnabled(true);
                    mGetVerifyCodeBtn.setText("获取验证码");
                    mGetVerifyCodeBtn.setTextColor(getResources().getColor(R.color.text_yellow));

                } else {
                    mGetVerifyCodeBtn.setEnabled(false);
                    mGetVerifyCodeBtn.setText(getString(R.string.anew_captche, mMaxSecond));
                    mGetVerifyCodeBtn.setTextColor(getResources().getColor(R.color.text_gray));
                    // Each tick schedules the next one, so removing GET_VERIFY_CODE_WHAT messages
                    // stops the countdown.
                    mHandler.sendEmptyMessageDelayed(GET_VERIFY_CODE_WHAT, 1000);
                }
            } else if (msg.what == HANDLER_LOGIN_FAILURE) {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                startActivity(new Intent(getActivity(), MainTabActivity.class));
                getActivity().finish();
            } else if (msg.what == HANDLER_LOGIN_SUCCESS) {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                startActivity(new Intent(getActivity(), MainTabActivity.class));
                getActivity().finish();
            } else if(msg.what == HANDLER_LOGIN_HAS_FOCUS){
            } else if(msg.what == HANDLER_LOGIN_HAS_NO_FOCUS){
            }
        }
    };



    @Override
    public void initView(View rootView) {
        // Binds the form views and click handlers, then shows the stored school image as a rounded
        // avatar, falling back to the default drawable when none is stored.
        mUserIcon = (ImageView) rootView.findViewById(R.id.user_icon);
        mUserPhone = (EditText) rootView.findViewById(R.id.login_phone);
        mUserVerifyCode = (EditText) rootView.findViewById(R.id.verify_code);
        mGetVerifyCodeBtn = (TextView) rootView.findViewById(R.id.get_verify_code);
        mLoginBtn = (Button) rootView.findViewById(R.id.login_btn);
        mGetVerifyCodeBtn.setOnClickListener(this);
        mLoginBtn.setOnClickListener(this);
        mUserList = new ArrayList<User>();
        mResultList = new ArrayList<ApiResult>();
        // USER_SCHOOL_KEY is written in onSuccess after a profile fetch, so the avatar only
        // appears on later visits after a login.
        String schoolUrl = AppSharedPre.getValueString(SPDefined.USER_SCHOOL_KEY, "");
        if (TextUtils.isEmpty(schoolUrl)) {
            mUserIcon.setImageResource(R.drawable.public_ic_login);
        } else {
            ImageLoaderUtils.getUserAvatarRounded(schoolUrl, mUserIcon, Constants.AVATAR_ROUNDED_SIZE);
        }
    }

    @Override
    public int getBodyView() {
        return R.layout.login_fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A countdown tick after this would read resources of a detached fragment.
        mHandler.removeMessages(GET_VERIFY_CODE_WHAT);
    }

    /**
     * Chains UrlsRequest replies by response code: the login reply supplies uid for the profile
     * request, and the profile reply is stored field by field before moving on.
     */
    @Override
    public void onSuccess(Object json, int responseCode) {
        if (responseCode == LOGIN_RESPONSE_CODE) {
            // Only "uid" is read from the login reply; it is passed on with GET_USER_INFO_CODE so
            // the profile reply comes back to the branch below.
            UrlsRequest.getUserInfo(JsonParse.getInt((JSONObject) json, "uid"), GET_USER_INFO_CODE, LoginFragment.this, LoginFragment.this);
        } else if (responseCode == GET_USER_INFO_CODE) {
            JSONObject js = (JSONObject) json;
            AppSharedPre.saveValueInt(SPDefined.USER_ID_KEY, JsonParse.getInt(js, "uid"));
            AppSharedPre.saveValueInt(SPDefined.USER_SID_KEY, JsonParse.getInt(js, "sid"));
            AppSharedPre.saveValueInt(SPDefined.USER_USERTYPE_KEY, JsonParse.getInt(js, "usertype"));
            AppSharedPre.saveValueString(SPDefined.USER_TOKEN_KEY, JsonParse.getString(js, "token"));
            AppSharedPre.saveValueString(SPDefined.USER_REALNAME_KEY, JsonParse.getString(js, "realname"));
            AppSharedPre.saveValueString(SPDefined.USER_TYPE_KEY, JsonParse.getString(js, "type"));
            AppSharedPre.saveValueString(SPDefined.USER_AVATAR_KEY, JsonParse.getString(js, "avatar"));
            AppSharedPre.saveValueString(SPDefined.USER_MOBILE_KEY, JsonParse.getString(js, "mobile"));
            AppSharedPre.saveValueString(SPDefined.USER_HOME_KEY, JsonParse.getString(js, "home"));
            AppSharedPre.saveValueInt(SPDefined.USER_USERTYPE_KEY, JsonParse.getInt(js, "usertype"));
            AppSharedPre.saveValueString(SPDefined.USER_SNS_KEY, JsonParse.getString(js, "sns"));
            AppSharedPre.saveValueString(SPDefined.USER_SCHOOL_KEY,JsonParse.getString(js,"school"));
            // IS_LOGIN_SUCCESS is set only after every profile field above has been written.
            AppSharedPre.saveValueBoolean(SPDefined.IS_LOGIN_SUCCESS, true);
            // Stops a countdown that may still be running before the screen is left.
            mHandler.removeMessages(GET_VERIFY_CODE_WHAT);
            startActivity(new Intent(mContext, MainTabActivity.class));
            mContext.finish();
        }
    }

    @Override
    public void onError(int errorCode, String message, int responseCode) {
        super.onError(errorCode, message, responseCode);
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_verify_code:
                String phone = mUserPhone.getText().toString();
                // A number counts as valid only when it has 11 characters and starts with "1"; for
                // example "13800000000" passes, while "23800000000" or a 10-digit number fails.
                if (!TextUtils.isEmpty(phone) && phone.startsWith("1") && phone.length() == 11) {
                    // The countdown starts before the code request is sent, so the button is
                    // disabled whether or not the request succeeds.
                    mHandler.sendEmptyMessage(GET_VERIFY_CODE_WHAT);
                    mUserVerifyCode.setFocusable(true);
                    mUserVerifyCode.setFocusableInTouchMode(true);
                    mUserVerifyCode.requestFocus();
                    UrlsRequest.getVerifyCode(phone, VERIFY_CODE_RESPONSE_CODE, this, this);
                } else {
                    if (TextUtils.isEmpty(phone)) {
                        Toast.makeText(mContext, "请输入手机号码", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.login_btn:
                String loginPhone = mUserPhone.getText().toString();
                String verifyCode = mUserVerifyCode.getText().toString();
                if (!TextUtils.isEmpty(loginPhone) && loginPhone.startsWith("1") && loginPhone.length() == 11) {
                    // The code must be exactly 6 characters long; its content is not checked here.
                    if (!TextUtils.isEmpty(verifyCode) && verifyCode.length() == 6) {
                        UrlsRequest.goLogin(loginPhone, verifyCode, LOGIN_RESPONSE_CODE, this, this);
                    } else {
                        Toast.makeText(mContext, "请输入正确的密码或验证码", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(mContext, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onComplete(AbstractHttpRequest request, Object obj) {
        Log.d(TAG, "onCallApiSuccess");
        if(mGetMyGroupsRequest != null && mGetMyGroupsRequest.equals(request)) {
            getMyGroupApiSuccess(obj);
        }else if(loginHttpRequest != null && loginHttpRequest.equals(request)) {
            loginApiSuccess(obj);
        }else if (getTokenHttpRequest != null && getTokenHttpRequest.equals(request)){
            getTokenApiSuccess(obj);

        }else if (getFriendsHttpRequest != null && getFriendsHttpRequest.equals(request)){
            getFriendsApiSuccess(obj);
        }

    }

    @Override
    public void onFailure(AbstractHttpRequest request, BaseException e) {
        Log.d(TAG, "onFailure -> " + e.getMessage());
        if(loginHttpRequest != null && loginHttpRequest.equals(request)) {
            if (mDialog != null) {
                mDialog.dismiss();
            }
        }else if(getTokenHttpRequest != null && getTokenHttpRequest.equals(request)){
            if (mDialog != null) {
                mDialog.dismiss();
            }
        }
    }
}
