/*
 * Wraps one inflated row view and caches its child views by id, so binding the row again avoids
 * repeated findViewById searches. The static get either inflates a new row, whose holder stores
 * itself as the view's tag, or takes the holder back from a recycled view's tag, and then records
 * the row position. Each setter finds the child through getView, applies one change and returns
 * the holder, so calls can be chained. The image setters hand loading to ImageLoaderUtils.
 */
package com.raltavik.commonlist.listview;

import android.content.Context;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltavik.commonlist.ImageLoaderUtils;

public class CommonViewHolder {

    private Context mContext;
    private SparseArray<View> mViews;
    private View mConvertView;
    private int position;

    /**
     * Always inflates a fresh view from layoutId with attachToRoot false, leaving attachment to
     * the list; the convertView argument is not read.
     */
    public CommonViewHolder(Context context, int layoutId, View convertView, ViewGroup parent) {
        mViews = new SparseArray<>();
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // Storing the holder as the tag is what lets get recover it when this view comes back as
        // convertView.
        mConvertView.setTag(this);
        mContext = context;
    }
    public static CommonViewHolder get(Context context, int layoutId, int position, View convertView, ViewGroup parent) {
        CommonViewHolder holder = null;
        if (convertView == null) {
            holder = new CommonViewHolder(context, layoutId, convertView, parent);
        } else {
            // Assumes every recycled view was made by this class; a view carrying another tag type
            // would fail the cast.
            holder = (CommonViewHolder) convertView.getTag();
        }
        // Set on both paths because a recycled holder still carries the position of the row it
        // showed before.
        holder.position = position;
        return holder;
    }

    public View getConvertView() {
        return mConvertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        // The first lookup of an id searches the row tree and stores the result; later lookups are
        // served from the SparseArray.
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public int getPosition() {
        return position;
    }

    public TextView getTextView(int viewId) {
        return getView(viewId);
    }

    public CommonViewHolder setText(int viewId, String text) {
        TextView textView = getView(viewId);
        textView.setText(text);
        return this;
    }

    public CommonViewHolder setText(int viewId, int resid) {
        TextView textView = getView(viewId);
        // Resolves the string resource through the holder's context instead of passing the id to
        // the TextView.
        textView.setText(mContext.getString(resid));
        return this;
    }

    public CommonViewHolder setText(int viewId, int resId, Object... formatArgs) {
        TextView textView = getView(viewId);
        // Fills the resource's format placeholders with formatArgs, as Context.getString does.
        textView.setText(mContext.getString(resId, formatArgs));
        return this;
    }

    public CommonViewHolder setTextSize(int viewId, int spSize) {
        TextView textView = getView(viewId);
        // The size is in scaled pixels, so it follows the user's font scale setting.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, spSize);
        return this;
    }

    public CommonViewHolder setTextColor(int viewId, int textColor) {
        TextView textView = getView(viewId);
        textView.setTextColor(textColor);
        return this;
    }

    public ImageView getImageView(int viewId) {
        return getView(viewId);
    }

    public CommonViewHolder setImageUserAvatarUrl(int viewId, String url) {
        ImageView imageView = getView(viewId);
        ImageLoaderUtils.getUserAvatar(url, imageView);
        return this;
    }

    public CommonViewHolder setImageUserAvatarRounded(int viewId, String url, int roundPx) {
        ImageView imageView = getView(viewId);
        ImageLoaderUtils.getUserAvatarRounded(url, imageView, roundPx);
        return this;
    }

    /**
     * Despite sharing its name with the two-argument version, this overload loads a rounded avatar
     * and passes rounded on as the rounding value.
     */
    public CommonViewHolder setImageUserAvatarUrl(int viewId, String url, int rounded) {
        ImageView imageView = getView(viewId);
        ImageLoaderUtils.getUserAvatarRounded(url, imageView, rounded);
        return this;
    }

    public CommonViewHolder setImageResource(int viewId, int resId) {
        ImageView imageView = getView(viewId);
        imageView.setImageResource(resId);
        return this;
    }

    public CommonViewHolder setBackgroundResource(int viewId, int resId) {
        View view = getView(viewId);
        view.setBackgroundResource(resId);
        return this;
    }

    public CommonViewHolder setVisibility(int viewId, int visible) {
        View view = getView(viewId);
        // visible takes View visibility constants such as View.VISIBLE, View.INVISIBLE or
        // View.GONE.
        view.setVisibility(visible);
        return this;
    }

    @SuppressWarnings("ResourceType")
    public CommonViewHolder setOnClickListener(int viewId, View.OnClickListener onClickListener) {
        View view = getView(viewId);
        view.setOnClickListener(onClickListener);
        return this;
    }

    public RelativeLayout getRelativeLayout(int viewId) {
        return getView(viewId);
    }

    public LinearLayout getLinearLayout(int viewId) {
        return getView(viewId);
    }

    public CommonViewHolder setTag(int viewId, Object tag) {
        View view = getView(viewId);
        // Sets the tag on the child view, so the holder stored as the row's tag stays intact as
        // long as viewId names a child rather than the row itself.
        view.setTag(tag);
        return this;
    }
}
