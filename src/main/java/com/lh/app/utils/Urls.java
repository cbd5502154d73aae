/*
 * Endpoint strings for the app server, each formed by appending a path to HOST. Several end in
 * "?sid=", so callers append the id value directly to the string. Others carry no query string and
 * take their parameters some other way. Changing HOST moves every endpoint at once.
 */
package com.lh.app.utils;

/**
 * Every field is a static final String built from literals, so Java inlines the values into
 * calling classes at compile time; callers must be recompiled to pick up a changed value.
 */
public class Urls {
    /*server host*/
    public static final String HOST = "http://api.school-app.example/api/";
    /*用户登录*/
    public static final String LOGIN_URL = HOST + "user/login";
    /*获取验证码*/
    public static final String SEND_CODE_URL = HOST + "user/sendcode";
    /*获取用户信息*/
    public static final String USER_INFO_URL = HOST + "user/getuserinfo";
    /*用户头像修改*/
    public static final String AVATAR_CHANGE_URL = HOST + "user/avatar";

    /*新成长播报*/
    public static final String NEWS_X_URL = HOST + "news/x";
    /*优秀生播报*/
    public static final String NEWS_C_URL = HOST + "news/c?sid=";
    /*教练播报*/
    public static final String NEWS_P_URL = HOST + "news/p?sid=";
    /*训练指导播报*/
    public static final String NEWS_S_URL = HOST + "news/s?sid=";
    /*新闻资讯播报*/
    public static final String NEWS_N_URL = HOST + "news/n?sid=";
    /*关于我们播报*/
    public static final String ABOUT_URL = HOST + "news/about?sid=";

    /*成长分享feed*/
    public static final String GROW_UP_FEED_URL = HOST + "feed/render";
    /*发送feed*/
    public static final String SEND_FEED_URL = HOST + "feed/postfeed";
    /*收藏->点赞->评论*/
    public static final String FEED_INFO_URL = HOST + "feed/getfeedinfo";
    /*收藏*/
    public static final String FEED_COLLECTION_URL = HOST + "feed/addcollection";
    /*取消收藏*/
    public static final String DEL_COLL_URL = HOST + "feed/delCollection";
    /*发送评论*/
    public static final String FEED_SEND_COMMENT_URL = HOST + "feed/addcomment";
    /*删除feed*/
    public static final String FEED_DELETE_URL = HOST + "feed/removefeed";

    /*学校排名*/
    public static final String CLASS_RANK_URL = HOST + "user/point";
    /*学员风采*/
    public static final String INDEX_SPES_URL = HOST + "index/spes";
    /*学习指南*/
    public static final String LEARN_URL = HOST + "index/lh";
    /*学校介绍*/
    public static final String SCHOOL_URL = HOST + "news/l";

    /*学校简讯*/
    public static final String CLASS_USER_INFO_URL = HOST + "user/getClassUserInfo";

    /*添加联系人*/
    public static final String ADD_INVITE_URL = HOST + "user/invite";
    /*修改Email*/
    public static final String ADD_EMAIL_URL = HOST + "user/addMail";
    /**
     * 获取班级列表
     */
    public static final String GET_CLASS_GROUP_URL = HOST + "user/getUserClass";

}
