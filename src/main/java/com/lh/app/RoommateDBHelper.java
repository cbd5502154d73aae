/*
 * Keeps the app's single SQLite database, roommate.db, with three tables: roommate info records,
 * memos and honor-wall entries. Callers get the one instance through getInstance and then call
 * openReadLink and openWriteLink before any query or change, because every data method uses the
 * cached mRDB or mWDB handle directly and only those two calls assign them. Memos carry two 0/1
 * flags, isDelete and isRevise, and most memo methods filter rows on that pair. Marking all active
 * memos as deleted reads them through the read handle and rewrites each one through the write
 * handle. closeLink closes both handles and clears them, so the next open call connects again.
 */
package com.lh.app;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.lh.app.ui.detail.Roommate;
import com.lh.app.ui.honor.Honor;
import com.lh.app.ui.memo.Memo;

import java.util.ArrayList;
import java.util.List;

//app数据库操作类，设计为单例模式
public class RoommateDBHelper extends SQLiteOpenHelper {

    //数据库名字
    private static final String DB_NAME="roommate.db";
    //数据库版本
    private static final int DB_VERSION=1;
    private static final String TABLE_NAME_ROOMMATE_INFO="roommate_info";//情侣关心
    private static final String TABLE_NAME_ROOMMATE_MEMO ="roommate_memo";//情侣备忘录
    private static final String TABLE_NAME_ROOMMATE_HONOR="roommate_honor";//情侣荣耀


    /**
     * The one shared instance. The first getInstance call creates it and nothing replaces it, so
     * the Context passed on later calls is ignored.
     */
    private static RoommateDBHelper mHelper=null;
    /**
     * Cached read handle. It is null until openReadLink runs and again after closeLink, and every
     * query method uses it without a check.
     */
    private SQLiteDatabase mRDB=null;
    /**
     * Cached write handle, managed the same way by openWriteLink and closeLink. Every insert,
     * update and delete method uses it directly.
     */
    private SQLiteDatabase mWDB=null;

    /**
     * Private, so instances come only from getInstance. The null factory argument makes the helper
     * use the default cursor factory.
     */
    private RoommateDBHelper(Context context){
        super(context,DB_NAME,null,DB_VERSION);
    }
    /**
     * Lazy creation: the first call builds the helper from the given context, and each later call
     * returns that same object.
     */
    public static RoommateDBHelper getInstance(Context context){
        if(mHelper==null){
            mHelper=new RoommateDBHelper(context);
        }
        return mHelper;
    }



    /**
     * 返回表的名字
     * 1. roommate_info  情侣关心信息
     * 2. roommate_honor 情侣荣耀墙（珍贵的照片和乳牙什么的）
     * 3. roommate_memo  情侣备忘录
     */
    public static String getTableNameRoommateInfo(){
        return TABLE_NAME_ROOMMATE_INFO;}

    /**
     * Only the info and memo table names have getters; the honor table name is reached only
     * through the honor methods below.
     */
    public static String getTableNameRoommateMemo(){
        return TABLE_NAME_ROOMMATE_MEMO;}


    /**确认连接
     * 其中，如果链接关闭，重新与数据库建立链接（读模式）
     *      如果链接已打开，直接返回
     * @return SQLiteDataBase
     */
    public SQLiteDatabase openReadLink(){
        // Goes through the static mHelper rather than this. That is the same object, because the
        // private constructor means only getInstance builds one.
        if(mRDB==null || !mRDB.isOpen()){
            mRDB=mHelper.getReadableDatabase();
        }
        return mRDB;
    }
    /**确认连接
     * 其中，如果链接关闭，重新与数据库建立链接（写模式）
     *      如果链接已打开，直接返回
     * @return SQLiteDataBase
     */
    public SQLiteDatabase openWriteLink(){
        if(mWDB==null || !mWDB.isOpen()){
            mWDB=mHelper.getWritableDatabase();
        }
        return mWDB;
    }



    /**关闭读写连接
     * 判断是否存在，如果存在则关闭
     * */
    public void closeLink(){
        // Each handle is closed only if it exists and is open. Setting it to null afterwards makes
        // the matching open call fetch a new handle.
        if(mRDB!=null && mRDB.isOpen()){
            mRDB.close();
            mRDB=null;
        }
        if(mWDB!=null && mWDB.isOpen()){
            mWDB.close();
            mWDB=null;
        }
    }






    /**
     * 创建表的函数
     * @param db SQLiteDatabase
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        //情侣关心信息
        String sql_01="create table if not exists "
                +TABLE_NAME_ROOMMATE_INFO
                +" (_id integer primary key autoincrement not null"
                +",name varchar not null"
                +",id varchar not null"
                +",height long not null"
                +",weight float not null"
                +",married integer not null"
                //0 false 1 true
                +",birthday varchar not null"
                +",hobby varchar not null"
                +",position integer not null);";



        //情侣备忘录表
        String sql_02="create table if not exists "
                +TABLE_NAME_ROOMMATE_MEMO
                +" (_id integer primary key autoincrement not null"
                +",name varchar not null"
                +",title varchar not null"
                +",content varchar not null"
                +",date varchar not null"
                +",isDelete int not null"
                +",isRevise int not null"
                +");";

        //情侣荣耀
        String sql_03="create table if not exists "
                +TABLE_NAME_ROOMMATE_HONOR
                +" (_id integer primary key autoincrement not null"
                +",imagePath varchar not null"
                +",content varchar not null"
                +");";

        // All three statements use "if not exists". The column order matters, because the query
        // methods read cursors by position: in roommate_info, for example, name is index 1 and
        // hobby is index 7.
        db.execSQL(sql_01);
        db.execSQL(sql_02);
        db.execSQL(sql_03);
    }



    /**
     * This runs only when DB_VERSION is raised above the stored version, and it does nothing, so
     * edits to the statements in onCreate affect only newly created database files.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }


    /**插入数据的方法
     * 通过调用insert()执行插入的语句
     * @param table_name 表的名字
     * @param values      ContentValues 与数据库列名对应的键值对集合
     * @return             long 插入数据的主键
     */
    public long insert(String table_name, ContentValues values){
        // Only the info and memo tables are accepted. Any other name, including the honor table,
        // returns -1 without touching the database, so honor rows go through insert_honor instead.
        // A null table_name throws on equals.
        if(!table_name.equals(TABLE_NAME_ROOMMATE_INFO) && !table_name.equals(TABLE_NAME_ROOMMATE_MEMO)){
            return -1;
        }
      // Needs openWriteLink to have run first. It returns the new row id.
      return  mWDB.insert(table_name,null,values);
    }


    /**
     * 通过姓名删除信息
     * @param name 姓名
     * @return 删除的数据条数
     */
    public long deleteByName(String name){
       // Removes every info row with exactly this name, so if several rows share one name, all of
       // them go.
       return mWDB.delete(TABLE_NAME_ROOMMATE_INFO,"name=?",new String[]{name});
    }

    /**
     * 通过表名删除数据表格所有内容
     * @param table_name 要删除的表格
     * @return 删除的数据条数
     */
    public long deleteAll(String table_name){
        // The where clause 1=1 matches every row, so the named table is emptied and the number of
        // removed rows is returned. The table name is not checked against the three known tables.
        return mWDB.delete(table_name,"1=1",null);
    }

    /**
     * Deletes memos that equal the given one in all four text fields and in both flags, with each
     * flag passed as the string 1 or 0. If several identical rows are in that state, all of them
     * are removed.
     */
    public long deleteMemoByType(Memo memo,boolean isDelete,boolean isRevise){
        String name=memo.getName();
        String title=memo.getTitle();
        String content=memo.getContent();
        String date= memo.getDate();
        String INT_isDelete=isDelete? "1":"0";
        String INT_isRevise=isRevise? "1":"0";
        return mWDB.delete(TABLE_NAME_ROOMMATE_MEMO,  "name=? and title=? and content=? and date=? and isDelete=? and isRevise=?", new String[]{name,title,content,date,INT_isDelete,INT_isRevise});
    }
    /**
     * Deletes every memo in one flag state. For example, (true, false) removes all rows with
     * isDelete=1 and isRevise=0.
     */
    public long deleteMemoAllType(boolean isDelete,boolean isRevise){
        String INT_isDelete=isDelete? "1":"0";
        String INT_isRevise=isRevise? "1":"0";
        return mWDB.delete(TABLE_NAME_ROOMMATE_MEMO, "isDelete=? and isRevise=?", new String[]{INT_isDelete,INT_isRevise});
    }


    /**
     * 通过名字更新信息
     * @param values ContentValues
     * @param name 姓名
     * @return 更新的数据行数
     */
    public long update_roommateInfo(ContentValues values, String name){
        return mWDB.update(TABLE_NAME_ROOMMATE_INFO,values,"name=?",new String[]{name});
    }

    /**
     * Rewrites a memo with its own text fields plus the new flags. The where clause fixes the
     * current flags at 0 and 0, so only active memos change. For example, (true, false) moves a
     * matching active memo to isDelete=1, while a memo already marked deleted is left alone and 0
     * is returned.
     */
    public long update_roommateMemo(Memo memo,boolean isDelete,boolean isRevise){
        ContentValues values=new ContentValues();
        values.put("name",memo.getName());
        values.put("title",memo.getTitle());
        values.put("content",memo.getContent());
        values.put("date",memo.getDate());
        values.put("isDelete",isDelete);
        values.put("isRevise",isRevise);
        return mWDB.update(TABLE_NAME_ROOMMATE_MEMO,values,"name=? and title=? and content=? and date=? and isDelete=? and isRevise=?",new String[]{memo.getName(),memo.getTitle(),memo.getContent(),memo.getDate(),"0","0"});
    }
    /**
     * Reads all active memos through mRDB and then rewrites each one through mWDB, so both handles
     * must be open. If two active memos are identical, the first update moves both of them, and
     * the second iteration logs 0 rows.
     */
    public void update_roommateAllMemoToDelete(){
        List<Memo> list=query_roommateMemoByType(false,false);
        for(Memo i : list){
            long rows=update_roommateMemo(i,true,false);
            Log.d("UpdateMemoTable","删除备忘录"+rows+"条");
        }
    }
/**
     *
     * @return 查询结果
     * @note 查询全部数据，默认添加到list里，用于填充RecycleView
     */
    public List<Roommate> query_roommateInfo_All(){
        List<Roommate> roommateList = new ArrayList<>();
        // Null columns select every column, and the getters below depend on schema order: 1 name,
        // 2 id, 3 height, 4 weight, 5 married, 6 birthday, 7 hobby. Index 0 (_id) and index 8
        // (position) are not read.
        Cursor cursor=mRDB.query(TABLE_NAME_ROOMMATE_INFO,null,null,null,null,null,null);
        while(cursor.moveToNext()){
            Roommate roommate = new Roommate();
            roommate.setName(cursor.getString(1));
            roommate.setId(cursor.getString(2));
            roommate.setHeight(cursor.getLong(3));
            roommate.setWeight(cursor.getFloat(4));
            // married is stored as an integer, so any non-zero value reads as true.
            roommate.setMarried(cursor.getInt(5)==0?false:true);
            roommate.setBirthday(cursor.getString(6));
            roommate.setHobby(cursor.getString(7));
            roommateList.add(roommate);
        }
        cursor.close();
        return roommateList;
    }
    /**
     *
     * @return 查询结果
     * @note 查询全部姓名
     */
    public List<String> query_roommateName(){
        List<String> roommateList = new ArrayList<>();
        // Only the name column is fetched, so each name sits at index 0.
        Cursor cursor=mRDB.query(TABLE_NAME_ROOMMATE_INFO,new String[]{"name"},null,null,null,null,null);
        while(cursor.moveToNext()){
            String roommate =cursor.getString(0);
            roommateList.add(roommate);
        }
        cursor.close();
        return roommateList;
    }


    /**查询特定信息
     * query操作有很多的编辑方法，稍微复杂一些
     * @param name 关键字
     * @return Roommate对象
     */
    public Roommate query_roommateInfo_ByName(String name){
        Roommate roommate = new Roommate();
        Cursor cursor=mRDB.query(TABLE_NAME_ROOMMATE_INFO,null,"name=?",new String[]{name},null,null,null);
        // Each matching row overwrites the previous values, so the last match wins. With no match,
        // the method returns a Roommate on which no setter was called, not null.
        while(cursor.moveToNext()){
            roommate.setName(cursor.getString(1));
            roommate.setId(cursor.getString(2));
            roommate.setHeight(cursor.getLong(3));
            roommate.setWeight(cursor.getFloat(4));
            roommate.setMarried(cursor.getInt(5)==0?false:true);
            roommate.setBirthday(cursor.getString(6));
            roommate.setHobby(cursor.getString(7));
        }
        cursor.close();
        return roommate;
    }
    public Boolean query_roommateInfo_isEmpty(){
        // Fetches every row only to count them; a count of 0 means empty.
        Cursor cursor=mRDB.query(TABLE_NAME_ROOMMATE_INFO,null,null,null,null,null,null);
        boolean isEmpty=cursor.getCount()==0;
        cursor.close();
        return isEmpty;
    }

    //position
    public int query_roommate_position(String name){
        Cursor cursor=mRDB.query(TABLE_NAME_ROOMMATE_INFO,new String[]{"position"},"name=?",new String[]{name},null,null,null);
        // The name must exist in the table, because getInt reads the first row straight after
        // moveToFirst. The first matching row's position is returned.
        cursor.moveToFirst();

        int position=cursor.getInt(0);
        cursor.close();
        return position;
    }
    /**
     *根据类别查询备忘录信息
     */
    public List<Memo> query_roommateMemoByType(boolean isDelete,boolean isRevise){
        List<Memo> roommateList = new ArrayList<>();
        String INT_isDelete=isDelete? "1":"0";
        String INT_isRevise=isRevise? "1":"0";
        // Each flag becomes the string 1 or 0, so (false, false) selects the active memos that
        // update_roommateAllMemoToDelete works on.
        Cursor cursor=mRDB.query(TABLE_NAME_ROOMMATE_MEMO,null,"isDelete=? and isRevise=?",new String[]{INT_isDelete,INT_isRevise},null,null,null);
        while(cursor.moveToNext()){
            // Columns 1 to 4 map in schema order to the Memo's name, title, content and date. The
            // two flags are not carried into the Memo.
            Memo memo=new Memo(
                    cursor.getString(1),
                    cursor.getString(2),
                    cursor.getString(3),
                    cursor.getString(4)
                    );
            roommateList.add(memo);
        }
        cursor.close();
        return roommateList;
    }
    /**
     *根据时间查询备忘录信息
     */

    public Memo query_roommateMemo_ByDate(String name, String title, String content, String date){
        Memo memo = null;
        // Matches on all four text fields whatever the flags are, so it finds a memo in any state.
        Cursor cursor=mRDB.query(TABLE_NAME_ROOMMATE_MEMO,null,"name=? and title=? and content=? and date=?",new String[]{name, title, content, date},null,null,null);
        while(cursor.moveToNext()){
            memo = new Memo(
                    cursor.getString(1),
                    cursor.getString(2),
                    cursor.getString(3),
                    cursor.getString(4));
        }
        cursor.close();
        // Holds the last matching row, or null when no row matched.
        return memo;
    }

    /**
     *根据类别查询备忘录大小
     */
    public int query_roommateMemo_rowsNumByType(boolean isDelete,boolean isRevise){
        List<Memo> roommateList = new ArrayList<>();
        String INT_isDelete=isDelete? "1":"0";
        String INT_isRevise=isRevise? "1":"0";
        Cursor cursor=mRDB.query(TABLE_NAME_ROOMMATE_MEMO,null,"isDelete=? and isRevise=?",new String[]{INT_isDelete,INT_isRevise},null,null,null);
        while(cursor.moveToNext()){
            Memo memo=new Memo(
                    cursor.getString(1),
                    cursor.getString(2),
                    cursor.getString(3),
                    cursor.getString(4)
                    );
            roommateList.add(memo);
        }
        cursor.close();
        // Builds the same list as query_roommateMemoByType and returns only its size. It is
        // therefore the row count for that flag pair, for example 3 when three memos have
        // isDelete=0 and isRevise=0.
        return roommateList.size();
    }

    /**荣耀墙的特有方法
     * 插入荣耀的具体信息
     *
     * @param honor 荣耀对象
     * @return 数据库的处理结果。rowID or -1
     */

    public long insert_honor(Honor honor){
        // The Honor's image location goes into the imagePath column, which is the key
        // delete_honorByLocation later matches on.
        ContentValues values=new ContentValues();
        values.put("imagePath",honor.getImageLocation());
        values.put("content",honor.getContent());
        return mWDB.insert(TABLE_NAME_ROOMMATE_HONOR,null,values);
    }


    /**荣耀墙的特有方法
     * 查询荣耀全部数据
     * @return List
     */
    public List<Honor> query_honor_All(){
        List<Honor> honorList = new ArrayList<>();
        Cursor cursor=mRDB.query(TABLE_NAME_ROOMMATE_HONOR,null,null,null,null,null,null);
        while(cursor.moveToNext()){
            Honor honor = new Honor();
            // Column 1 is imagePath and column 2 is content; index 0 (_id) is skipped.
            honor.setImageLocation(cursor.getString(1));
            honor.setContent(cursor.getString(2));
            honorList.add(honor);
        }
        cursor.close();
        return honorList;
    }


    /**荣耀墙的特有方法
     * 通过imageLocation删除表里的数据
     *
     * @param location 图片路径
     * @return 删除的条数
     */
    public long delete_honorByLocation(String location){
        return mWDB.delete(TABLE_NAME_ROOMMATE_HONOR,"imagePath=?",new String[]{location});
    }


}
