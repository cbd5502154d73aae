/*
 * An empty-state panel showing an icon and two hint lines. The three child views are looked up
 * once inflation finishes, and the setters then write an image resource and strings into them, so
 * the setters must not be called before onFinishInflate.
 */
package com.raltavik.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltavik.base.R;

public class PublicNoDataPage extends RelativeLayout {
  private ImageButton mIcon;
  private TextView mHintFirst;
  private TextView mHintSecond;
  private Context mContext;
  public PublicNoDataPage(Context context) {
    super(context);
    init(context);
  }


  public PublicNoDataPage(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }


  public PublicNoDataPage(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context);
  }

  /**
   * Every constructor routes here, so the context is kept whichever inflation path creates the
   * view.
   */
  private void init(Context context){
    mContext = context;
  }

  @Override
  protected void onFinishInflate() {
    mIcon = (ImageButton) findViewById(R.id.no_data_btn_request);
    mHintFirst = (TextView) findViewById(R.id.no_data_hint_first);
    mHintSecond = (TextView) findViewById(R.id.no_data_hint_second);
  }
  public void setIconResource(int resId){
    mIcon.setImageResource(resId);
  }
  public void setHintFirstText(String txt){
    mHintFirst.setText(txt);
  }
  public void setHintSecondText(String txt){
    mHintSecond.setText(txt);
  }
  /**
   * Sets all three parts in one call, the same as calling the three single setters in turn.
   */
  public void setNoDataTip(int resIconTip,String firstTip,String secondTip){
    mIcon.setImageResource(resIconTip);
    mHintFirst.setText(firstTip);
    mHintSecond.setText(secondTip);
  }
}
