/*
 * Hosts one BaseFragment chosen at run time. The static helpers put the fragment's class name and
 * an optional arguments Bundle into an Intent. onCreate loads that class by name, creates it
 * through its no-argument constructor and adds it to the container on the back stack. The fragment
 * is kept in mBaseFragment so that key presses and activity results can be passed on to it, and
 * Back pops fragments until none remain, then closes the activity.
 */
package com.raltavik.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.raltavik.base.R;
import com.raltavik.base.fragment.BaseFragment;

public class FragmentContainerActivity extends FragmentActivity {
    
    public static final String TAG_FRAGMENT_ARGUMENTS = "FRAGMENT_ARGUMENTS";
    public static final String TAG_FRAGMENT_CLASS_NAME = "FRAGMENT_CLASS_NAME";
    
    private BaseFragment mBaseFragment;
    
    /**
     * Only the class name travels in the Intent, so the fragment class needs a public no-argument
     * constructor for onCreate to create it. This variant returns the Intent so the caller can
     * start it itself.
     */
    public static Intent getFragmentContainerActivityIntent(Activity activity, Class<? extends BaseFragment> fragmentClazz) {
        Intent intent = new Intent(activity, FragmentContainerActivity.class);
        intent.putExtra(TAG_FRAGMENT_CLASS_NAME, fragmentClazz.getName());
        return intent;
    }
    
    /**
     * The Bundle is stored as a Parcelable extra and read back in onCreate with getParcelableExtra
     * under the same key.
     */
    public static Intent getFragmentContainerActivityIntent(Activity activity, Class<? extends BaseFragment> fragmentClazz, Bundle args) {
        Intent intent = new Intent(activity, FragmentContainerActivity.class);
        intent.putExtra(TAG_FRAGMENT_CLASS_NAME, fragmentClazz.getName());
        intent.putExtra(TAG_FRAGMENT_ARGUMENTS, args);
        return intent;
    }
    
    public static void launchFragmentContainerActivity(Activity activity, Class<? extends BaseFragment> fragmentClazz) {
        Intent intent = new Intent(activity, FragmentContainerActivity.class);
        intent.putExtra(TAG_FRAGMENT_CLASS_NAME, fragmentClazz.getName());
        activity.startActivity(intent);
    }
    
    public static void launchFragmentContainerActivity(Activity activity, Class<? extends BaseFragment> fragmentClazz, Bundle args) {
        Intent intent = new Intent(activity, FragmentContainerActivity.class);
        intent.putExtra(TAG_FRAGMENT_CLASS_NAME, fragmentClazz.getName());
        intent.putExtra(TAG_FRAGMENT_ARGUMENTS, args);
        activity.startActivity(intent);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        Intent intent = getIntent();
        String fragmentClassName = intent.getStringExtra(TAG_FRAGMENT_CLASS_NAME);
        // With no class name, the activity stays open with an empty container and mBaseFragment
        // stays null.
        if (TextUtils.isEmpty(fragmentClassName)) return;
        
        // After recreation the fragment manager has already restored the fragment.
        if (savedInstanceState != null) {
            mBaseFragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_content);
            // Returning here keeps a second copy of the fragment from being added on top of the
            // restored one.
            return;
        }
        Bundle arguments = intent.getParcelableExtra(TAG_FRAGMENT_ARGUMENTS);
        
        try {
            // Only the three checked exceptions below are caught; in those cases the stack trace
            // is printed and the container stays empty.
            Class<BaseFragment> fragmentClazz = (Class<BaseFragment>) getClass().getClassLoader().loadClass(fragmentClassName);
            mBaseFragment = fragmentClazz.newInstance();
            if (arguments != null) {
                mBaseFragment.setArguments(arguments);
            }
            addFragment(mBaseFragment);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Each added fragment goes on the back stack, so onBackPressed can count entries to decide
     * when to close the activity.
     */
    public void addFragment(BaseFragment newFragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.fragment_content, newFragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }
    
    @Override
    public void onBackPressed() {
        // popBackStackImmediate pops synchronously, so the count read next already reflects it:
        // with one fragment the pop leaves 0 and the activity finishes, while with two only the
        // top one is removed.
        getSupportFragmentManager().popBackStackImmediate();
        int fragmentSize = getSupportFragmentManager().getBackStackEntryCount();
        if (fragmentSize == 0) {
            super.onBackPressed();
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key presses go to the hosted fragment instead of the default handling. BaseFragment
        // finishes the activity on BACK. Without a fragment the default handling applies.
        return mBaseFragment != null ? mBaseFragment.onKeyDown(keyCode, event) : super.onKeyDown(keyCode, event);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the fragment held in mBaseFragment, the one created in onCreate, gets the result
        // here; addFragment does not change that field.
        super.onActivityResult(requestCode, resultCode, data);
        if (mBaseFragment != null) {
            mBaseFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
    
    @Override
    public void finish() {
        super.finish();
    }
}
