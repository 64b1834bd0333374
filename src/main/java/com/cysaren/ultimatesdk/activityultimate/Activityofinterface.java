/*
 * Hosts the SDK's account and payment dialogs as fragments inside one activity: the Intent's
 * "Action" extra, or a later createFragmentForDialog call, is mapped to a dialog code,
 * FragmentCreatro builds the fragment and updateAllFragment swaps it into the container. A stack
 * of fragments lets goBack return to an earlier dialog, and the switch type decides what gets
 * pushed. The running instance is published through a static field so other code can switch
 * dialogs, and lifecycle and result events are forwarded to Fb and Gp.
 */
package com.cysaren.ultimatesdk.activityultimate;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.cysaren.ultimatesdk.aggregate.ultimateImpl;
import com.cysaren.ultimatesdk.fragments.BaseFragment;
import com.cysaren.ultimatesdk.manger.SbaBase;
import com.cysaren.ultimatesdk.thirdparty.facebook.Fb;
import com.cysaren.ultimatesdk.thirdparty.google.Gp;
import com.cysaren.ultimateutils.BasicUtil;
import com.cysaren.ultimateutils.FragmentCreatro;
import com.cysaren.ultimateutils.ResUtils;

import java.util.Stack;

/**
 * 界面切换实现类，统一管理返回键和相关的fragment
 */

public class Activityofinterface extends FragmentActivity{

    protected static final String TAG = Activityofinterface.class.getSimpleName();

    private FragmentManager fragmentManager;
    /**
     * Created in onCreate and set to null in onDestroy, so the stack-using methods only work
     * between those two calls.
     */
    private Stack<BaseFragment> stack = null;
    private BaseFragment mLastFrag;
    private static Activityofinterface mInstance;


    public static Activityofinterface getInstance() {
        return mInstance;
    }


    private void parseIntent(Intent intent) {
        String action = intent.getStringExtra("Action");
        createFragmentForDialog(action);
    }

    public void goBack() {
        // With fewer than two entries there is nothing to return to and the call does nothing;
        // otherwise the top is dropped and the entry below is shown again, e.g. after BindAll the
        // stack holds [previous, new] and goBack shows previous.
        if (stack.size() >= 2) {
            stack.pop();
            BaseFragment frag = stack.peek();
            updateAllFragment(frag);
        }
    }

    public void switchDialog(int dialog, int type) {

        BaseFragment frag = FragmentCreatro.createNewFragment(dialog);

        // Type 0 pushes nothing, 1 pushes the new fragment, and 2 first pushes the fragment being
        // replaced so that goBack can return to it.
        if (type > 1) {
            stack.add(mLastFrag);
        }

        if (type > 0) {
            stack.add(frag);
        }

        updateAllFragment(frag);
    }

    public void createFragmentForDialog(String action) {

        BasicUtil.log(TAG, TAG + "--------->" + action);

        // A missing action falls back to Login, while unknown actions reach the default case and
        // leave the current dialog as it is.
        if (action == null) {
            createFragmentForDialog("Login");
            return;
        }

        switch (action) {
            case "Loginentry":
                switchDialog(101, 0);
                break;
            case "Login":
                switchDialog(102, 0);
                break;
            case "GooglePay":
                switchDialog(2101, 0);
                break;
            case "BandingSuccess":
                switchDialog(2103, 0);
                break;
            case "BindAccount":
                switchDialog(2106, 1);
                break;
            case "BindEmail":
                switchDialog(2107, 0);
                break;
            case "BindTips":
                switchDialog(1104, 1);
                break;
            case "BindAll":
                switchDialog(1105, 2);
                break;
            case "paythirdone":
                switchDialog(2108, 2);
                break;
            case "paythirdAll":
                switchDialog(2109, 2);
                break;
            default:
                break;
        }

    }

    private void updateAllFragment(BaseFragment frag) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The old fragment is removed and the new one placed in the container within the same
        // transaction, and commitAllowingStateLoss lets this run even after the activity state has
        // been saved.
        if (mLastFrag != null) {
            transaction.remove(mLastFrag);
        }
        mLastFrag = frag;
        if (mLastFrag != null) {
            transaction.replace(ResUtils.getViewId(mInstance, "eg_new_account_login_frame"), frag);
        }
        transaction.commitAllowingStateLoss();
    }


    // 按比例计算加载布局的宽高  LinearLayout  FrameLayout
    private void changeDialogSize() {
        LinearLayout mll = findViewById(ResUtils.getViewId(mInstance, "linear_account_login_all"));

        FrameLayout.LayoutParams frameparmes = (FrameLayout.LayoutParams) mll.getLayoutParams();


        // 320 dp is turned into pixels with rounding, e.g. a density of 2.0 gives 640.5, which
        // truncates to 640.
        int ex = (int) (320 * getDensity() + 0.5f);
        frameparmes.height = ex;

        if (isPortrait()) {
            frameparmes.width = ex;
        } else {
            frameparmes.width = ex;
        }
        mll.setLayoutParams(frameparmes);
    }

    private float getDensity() {
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        return metric.density;
    }

    @Override
    public void onDestroy() {
        if (stack != null) {
            stack = null;
        }
        // Fb and Gp are handed ultimateImpl's context in place of this activity before it is
        // destroyed.
        Fb.getInstance().setActivity(ultimateImpl.getInstance().getContext());
        Gp.getInstance().setActivity(ultimateImpl.getInstance().getContext());
        super.onDestroy();
    }

    public void createFragmentForDialog(String action, boolean isClean) {

        // Clearing the stack makes the next dialog the start of a new back history.
        if (isClean) {
            stack.clear();
        }
        createFragmentForDialog(action);

    }

    private boolean isPortrait() {
        return getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_PORTRAIT;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The window feature must be requested before setContentView, and the content view must
        // exist before changeDialogSize looks up its layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setFinishOnTouchOutside(false);
        setContentView(ResUtils.getLayoutId(this, "layout_fragment_all_fragments"));
        // mInstance must be set before changeDialogSize and updateAllFragment run, because both
        // pass it to ResUtils.getViewId.
        mInstance = this;

        // 添加Activity实例
        SbaBase.getInstance().addActivity(mInstance);

        stack = new Stack<>();
        fragmentManager = getSupportFragmentManager();

        changeDialogSize();
        BasicUtil.log(TAG, TAG + "------fb and google init ");

        Fb.getInstance().setActivity(this);
        Gp.getInstance().setActivity(this);

        Gp.getInstance().init(mInstance);


        // Only a fresh start reads the Intent; on recreation the FragmentManager restores its
        // fragments itself, so the Intent is not turned into another fragment.
        if (null == savedInstanceState) {
            parseIntent(getIntent());
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The user-cancel callback fires on every back press, after the default back handling has
        // run.
        ultimateImpl.getInstance().setUserCancelCallback();

    }

    @Override
    protected void onStart() {
        super.onStart();
        Gp.getInstance().onStart();
    }

    @Override
    protected void onStop() {
        Gp.getInstance().onStop();
        super.onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fb.getInstance().onActivityResult(requestCode, resultCode, data);
        Gp.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
