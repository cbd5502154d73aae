/*
 * Immutable memo of name, title, content and date strings, all fixed at construction. The icon id
 * is not stored: every memo returns the same drawable.
 */
package com.lh.app.ui.memo;

import com.lh.app.R;

/**
 * 一条备忘录（roommate_memo 表的 name、title、content、date 列）。
 */
public class Memo {
    private final String name;
    private final String title;
    private final String content;
    private final String date;

    public Memo(String name, String title, String content, String date) {
        this.name = name;
        this.title = title;
        this.content = content;
        this.date = date;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getDate() {
        return date;
    }

    /**
     * 列表图标，也是通知的大图标，所以必须是位图资源。
     */
    public int getImgID() {
        return R.drawable.img_memo;
    }
}
