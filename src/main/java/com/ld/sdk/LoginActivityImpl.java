/*
 * Runs a login screen inside an activity that it receives through ActivityImpl callbacks. onCreate
 * fills the window with one FrameLayout, and replaceView swaps one page view at a time into it,
 * recording the shown page in currentView. Pages and launch intents both state what to do as
 * integer operation codes stored as View tags. onClick passes each code to intentPage, whose
 * switch creates or reuses a page or performs an action. A launch that carries a pageId extra is
 * dispatched by jumpLauncherPageId instead of the auto-login check. The class also handles
 * permission and activity results for image picking, third-party login and store login, routes
 * back, Enter and touch events by the current page, and substitutes PluginManager's resources,
 * assets and class loader when they exist.
 */
package com.ld.sdk;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.ld.sdk.a.ReportMgr;
import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.api.AccountFileSystem;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.ui.stackview.AccountCompleteView;
import com.ld.sdk.account.ui.stackview.AccountFastRegisterView;
import com.ld.sdk.account.ui.stackview.AccountRegisterView;
import com.ld.sdk.account.ui.stackview.AgreementAgreeView;
import com.ld.sdk.account.ui.stackview.AgreementView;
import com.ld.sdk.account.ui.stackview.AutoLoginView;
import com.ld.sdk.account.ui.stackview.BaseLoginView;
import com.ld.sdk.account.ui.stackview.BindPhoneView;
import com.ld.sdk.account.ui.stackview.ForgetPasswordView;
import com.ld.sdk.account.ui.stackview.GameUpdateView;
import com.ld.sdk.account.ui.stackview.LoginView;
import com.ld.sdk.account.ui.stackview.ModifySuccessView;
import com.ld.sdk.account.ui.stackview.PageView;
import com.ld.sdk.account.ui.stackview.PhoneLoginView;
import com.ld.sdk.account.ui.stackview.ScanCodeLoginView;
import com.ld.sdk.account.ui.stackview.VerifyPhoneView;
import com.ld.sdk.common.util.ClickReport;
import com.ld.sdk.common.util.LdToastUitl;
import com.ld.sdk.common.util.PermissionUtils;

/**
 * Every callback dereferences mActivity, so onCreate must run before any other method of an
 * instance.
 */
public class LoginActivityImpl implements View.OnClickListener, ActivityImpl {

    /**
     * Operation codes travel as Integer View tags and are matched by the single switch in
     * intentPage. Two codes with the same value would be duplicate case labels, which do not
     * compile. OPERATE_UNKNOWN has no case there.
     */
    public static final int OPERATE_UNKNOWN = -1;//未知标示

    public static final int OPERATE_SWITCH_ACCOUNT = 1;//切换账号
    public static final int OPERATE_IS_AUTO_LOGIN = 2;//是否自动登录

    public static final int OPERATE_JUMP_FORGET_PASSWORD = 4;//忘记密码
    public static final int OPERATE_ACCOUNT_LOGIN = 5;//账号登录
    public static final int OPERATE_ACCOUNT_REGISTER = 10;//账号注册
    public static final int OPERATE_JUMP_ACCOUNT_LOGIN = 11;//跳转账号登录
    public static final int OPERATE_GET_CODE = 12;//获取验证码
    public static final int OPERATE_REAL_NAME_ADD = 21;//添加实名
    public static final int OPERATE_SHOW_LOGIN_REAL_NAME = 23;//显示登录强制实名
    public static final int OPERATE_JUMP_FAST_ACCOUNT_REGISTER = 24;//快速注册
    public static final int OPERATE_ACCOUNT_FAST_REGISTER = 25;//快速注册
    public static final int OPERATE_JUMP_ACCOUNT_BIND_PHONE = 26;//本地跳转绑定手机
    public static final int OPERATE_JUMP_ACCOUNT_COMPLETE = 31;//跳转账号补全页
    public static final int OPERATE_JUMP_ACCOUNT_AGREEMENT = 33;//跳转账号协议页
    public static final int OPERATE_JUMP_ACCOUNT_PRIVACY = 35;//跳转账号隐私页
    public static final int OPERATE_SHARE_DETAILED_LIST = 36;//跳转分享页
    public static final int OPERATE_JUMP_FORGET_PASSWORD_FROM_OUTSIDE = 41;//外部找回密码
    public static final int OPERATE_JUMP_ACCOUNT_BIND_PHONE_FROM_OUTSIDE = 42;//外部跳转绑定手机
    public static final int OPERATE_JUMP_ACCOUNT_UNBIND_PHONE_FROM_OUTSIDE = 43;//外部解绑手机
    public static final int OPERATE_JUMP_FINISH_ACTIVITY = 40;//通知activity页面退出
    public static final int OPERATE_JUMP_ACCOUNT_BIND_PHONE_FROM_FORCE = 50;//强制进入绑定手机页
    public static final int OPERATE_JUMP_ACCOUNT_VERIFY_PHONE_FROM_FORCE = 60;//强制进入验证手机页
    public static final int OPERATE_JUMP_ACCOUNT_VERIFY_PHONE_BACK = 70;//验证手机页返回
    public static final int OPERATE_JUMP_REG_COMPLETE = 80;//注册完成
    public static final int OPERATE_JUMP_PHONE_REGISTER = 8;//进入手机注册页
    public static final int OPERATE_JUMP_PHONE_VERIFY_LOGIN = 90;//进入手机号验证登陆页

    /**
     * Codes 10001 to 10006 also serve as pageId launch values. CREATE_ACTIVITY, CHOSE_PIC and
     * GET_PHONE_STATE are handled in jumpLauncherPageId and never reach intentPage.
     * OPERATE_CHOSE_PIC is also the request code for the image picker.
     */
    public static final int OPERATE_CHOSE_PIC = 10001;//选择图片
    public static final int OPERATE_GET_PHONE_STATE = 10002;//获取手机信息授权
    public static final int OPERATE_FAST_REG_BING_PHONE = 10003;//快速注册之后进入绑定手机页
    public static final int OPERATE_MODIFY_SUCCESS_PAGE = 10004;//密码修改成功


    public static final int OPERATE_REG_BING_PHONE_FORCE = 10005;//强制注册绑定手机页
    public static final int OPERATE_CREATE_ACTIVITY = 10006;//创建了Activity
    public static final int OPERATE_JUMP_WX_LOGIN = 100;//跳转微信登陆
    public static final int OPERATE_JUMP_QQ_LOGIN = 102;//跳转QQ登陆
    public static final int OPERATE_JUMP_QQ_WX_AUTO_LOGIN = 103;//三方自动登陆
    public static final int OPERATE_JUMP_QQ_WX_AUTO_LOGIN_FAIL = 104;//三方自动登陆失败
    public static final int OPERATE_JUMP_REGISTER = 105;//跳转到接入测注册
    public static final int OPERATE_REGISTER_COMPLETE_BIND_PHONE = 106;//接入测注册完成跳转绑定手机
    public static final int OPERATE_APP_AUTH_LOGIN = 107;//商店授权跳转登录
    public static final int OPERATE_SCAN_CODE_LOGIN_PAGE = 108;//扫码登录页
    public static final int OPERATE_PHONE_CODE_LOGIN_PAGE = 109;//打开手机号登录页
    public static final int OPERATE_PHONE_AGREE_AGREEMENT_PAGE = 110;//手机号协议页
    public static final int OPERATE_PHONE_AGREE_AGREEMENT = 111;//手机号同意协议
    public static final int OPERATE_PHONE_DISAGREE_AGREEMENT = 112;//手机号不同意协议
    public static final int OPERATE_GAME_UPDATE = 113;//游戏页面更新
    public static final int OPERATE_AUTO_LOGIN_FAIL = 115;//自动登录失败

    /**
     * Intent extra keys written by startLoginActivityByPageId and read back by jumpLauncherPageId.
     */
    public static final String TAG_PAGE_ID = "pageId";
    public static final String TAG_URL = "url";

    /**
     * Request code for the store authorization activity started in intentPage; its answer is read
     * in onActivityResult.
     */
    public static final int OPERATE_LDQ_LOGIN_INFO = 6666;//商店授权登录返回的请求码


    /**
     * Most page fields are created on first use and then reused. The forget-password, agreement
     * and game-update pages are rebuilt on every visit, and the auto-login page is rebuilt by each
     * isAutoLogin call.
     */
    private BaseLoginView baseLoginView;//登陆页（登录首页）
    private PhoneLoginView phoneLoginView;
    private BindPhoneView bindPhoneView;//绑定手机页
    private AccountCompleteView accountCompleteView;//补全页
    private AgreementAgreeView agreementAgreeView;// 协议页
    private AgreementView agreementView;//个人隐私页，服务条款页
    private AutoLoginView autoLoginView;//自动登录页
    private AccountRegisterView accountRegisterView;//注册页（手机注册）
    private ForgetPasswordView forgetPasswordView;//忘记密码页
    private AccountFastRegisterView accountFastRegisterView;//快速注册页
    /**
     * A bare PageView, shown for OPERATE_SHOW_LOGIN_REAL_NAME.
     */
    private PageView emptyView;//空页
    private VerifyPhoneView verifyPhoneView;// 手机验证页
    private GameUpdateView gameUpdateView;// 游戏更新页
    private ScanCodeLoginView scanCodeLoginView;// 扫码登录页

    private Activity mActivity;
    private FrameLayout containerView;
    /**
     * Set to true by a page-id launch and reset to false in isAutoLogin.
     */
    private boolean mJumpPage = false;//是否跳转过页面
    /**
     * The page now in containerView. Only replaceView sets it, and the back, Enter and touch
     * handlers branch on its type.
     */
    private PageView currentView;
    /**
     * Set when chosePic has to request storage permission, so that the permission result for code
     * 90 resumes the pick. The early return taken in that case skips the reset at the end of
     * onRequestPermissionsResult.
     */
    private boolean isQQkefuJump = false;
    /**
     * The page to restore when the agreement page closes. It is recorded only while null, so
     * reopening the agreement page does not replace it with the agreement page itself.
     */
    private PageView oldView;

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        mActivity = activity;

        // The ARGB string gives a half-transparent black behind the centred page.
        mActivity.getWindow().getDecorView().setBackgroundColor(Color.parseColor("#80000000"));
        //删除状态栏
        mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The single host for all pages; replaceView empties it before adding each one.
        containerView = new FrameLayout(activity);
        mActivity.setContentView(containerView);
        //跳转指定页面
        boolean isJumpLauncherPageId = jumpLauncherPageId(mActivity.getIntent());
        // A launch with a page id shows only that page. The auto-login check and the
        // setLoginClosed(false)/setActivity(activity) calls below are skipped.
        if (isJumpLauncherPageId) {
            return;
        }

        // Paired with setLoginClosed(true) in onDestroy, which is sent even when this line was
        // skipped by a page-id launch.
        UserAccountMgr.getInstance().setLoginClosed(false);
        isAutoLogin();
        UserAccountMgr.getInstance().setActivity(activity);
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onNewIntent(Intent intent) {
        // A new intent is handled like a launch, and mUrl is overwritten even when no pageId is
        // present. The boolean result is ignored, so an intent without a pageId leaves the current
        // page as it is.
        jumpLauncherPageId(intent);
    }

    @Override
    public void onStop() {
        Log.d("AccountMgr", "onStop()");
    }

    @Override
    public void onStart() {
        Log.d("AccountMgr", "onStart()");
    }

    /**
     * 判断是否自动登录
     */
    private void isAutoLogin() {
        mJumpPage = false;
        // Reporting is initialised here, so it happens on each return to the start pages through
        // OPERATE_IS_AUTO_LOGIN as well as in onCreate.
        ReportMgr.getInstance().init(mActivity.getApplication());
        // autoLoadUser gives the stored session, or null when none is saved.
        Session tmpUser = AccountFileSystem.getInstance().autoLoadUser(mActivity);

        // The auto-login page is shown only when the network is connected and a saved session
        // exists, and that session has autoLogin == 1 or hasSession() holds. Any other case starts
        // on the plain login page.
        if (UserAccountMgr.getInstance().isNetworkConnected(mActivity) && tmpUser != null && (tmpUser.autoLogin == 1 || UserAccountMgr.getInstance().hasSession())) {
            // false is passed here; the registration-complete path passes true to the same
            // constructor.
            autoLoginView = new AutoLoginView(mActivity, false, this);
            replaceView(autoLoginView);
        } else {
            baseLoginView = new BaseLoginView(mActivity, this);
            replaceView(baseLoginView);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 88) {//读取手机信息权限

            // Once the phone-info request is answered, the picture permission is requested next,
            // whether or not the first one was granted.
            PermissionUtils.requestPicturePermission(mActivity);

            // An empty grantResults array, as delivered for a cancelled request, is reported as a
            // refusal.
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {//允许/拒绝
                ReportMgr.getInstance().reportEvent("Imei权限-不同意");
            } else {
                ReportMgr.getInstance().reportEvent("Imei权限-同意");
            }

        } else if (requestCode == 90) {//存储权限
            // In a pick flow the permission is checked again directly instead of reading
            // grantResults. On refusal the broadcast reports failure and finishes the activity.
            if (isQQkefuJump) {//跳转页面权限申请
                if (PermissionUtils.hasPicturePermission(mActivity)) {
                    chosePic();
                } else {
                    sendChosePicBroadcast(false, "");
                }
                return;
            }

            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {//允许/拒绝
                ReportMgr.getInstance().reportEvent("存储权限-不同意");
            } else {
                ReportMgr.getInstance().reportEvent("存储权限-同意");
            }
            // Outside a pick flow, the result is passed to LdSdkManger and the activity closes
            // once the prompt is answered.
            LdSdkManger.getInstance().onResultPhoneStatePermissions();
            mActivity.finish();
        }
        isQQkefuJump = false;
    }

    /**
     * Starts LoginActivity with pageId as both the extra and the request code, so the caller's
     * onActivityResult receives the answer under that same code. Any exception is printed and
     * swallowed, and false is returned in both outcomes.
     */
    public static boolean startLoginActivityByPageId(Activity activity, String url, int pageId) {
        try {
            Intent intent = new Intent(activity, LoginActivity.class);
            intent.putExtra(TAG_PAGE_ID, pageId);
            intent.putExtra(TAG_URL, url);
            activity.startActivityForResult(intent, pageId);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Same launch with an empty url.
     */
    public static boolean startLoginActivityByPageId(Activity activity, int pageId) {
        return startLoginActivityByPageId(activity, "", pageId);
    }

    /**
     * resultCode is always RESULT_OK; the real outcome is in the status and desc extras, so a
     * receiver has to read status.
     */
    public static void resultToActivity(Activity activity, int code, String msg) {
        Intent intent = new Intent();
        intent.putExtra("status", code);
        intent.putExtra("desc", msg);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    public void onDestroy() {
        Log.d("AccountMgr", "onDestroy()");
        // Only pages that were created get teardown calls; a null field means the page was never
        // opened.
        if (baseLoginView != null) {
            baseLoginView.activityOnDestroy();
        }
        if (scanCodeLoginView != null) {
            scanCodeLoginView.stop();
        }
        // Sent on every destroy, including launches by page id.
        UserAccountMgr.getInstance().setLoginClosed(true);
    }

    /**
     * Returns true only when the intent named a page and it was handled here, which is the case in
     * which onCreate skips the normal start.
     */
    private boolean jumpLauncherPageId(Intent intent) {
        boolean result = false;
        if (intent != null) {
            // OPERATE_UNKNOWN means no page id was passed. The method then returns false.
            int pageId = intent.getIntExtra(TAG_PAGE_ID, OPERATE_UNKNOWN);
            // Stored before dispatch, because the agreement, privacy and share pages read mUrl
            // when they are shown.
            mUrl = intent.getStringExtra(TAG_URL);
            if (pageId != OPERATE_UNKNOWN) {
                // No page is shown for this code. The window background becomes transparent and
                // the activity is registered with UserAccountMgr.
                if (pageId == OPERATE_CREATE_ACTIVITY) {
                    mActivity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    UserAccountMgr.getInstance().setActivity(mActivity);
                    result = true;
                } else if (pageId == OPERATE_CHOSE_PIC) {
                    // chosePic either opens the picker at once or first requests the picture
                    // permission.
                    chosePic();
                    result = true;
                } else if (pageId == OPERATE_GET_PHONE_STATE) {//开始启动手机信息授权
                    PermissionUtils.requestPhoneState(mActivity);
                    result = true;
                } else {
                    if (pageId == OPERATE_JUMP_ACCOUNT_BIND_PHONE_FROM_OUTSIDE) {
                        mActivity.setFinishOnTouchOutside(true);//点击页面以外区域时关闭
                    }
                    mJumpPage = true;
                    // The throwaway View carries pageId as its tag. That lets a launch go through
                    // the same onClick switch as a real click. Its id is View.NO_ID, so
                    // OPERATE_JUMP_ACCOUNT_COMPLETE launched this way passes -1 to init(activity, id).
                    View view = new View(mActivity);
                    view.setTag(pageId);
                    onClick(view);
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Shows exactly one page. It removes all children, adds the page's contentView centred, and
     * records the page as currentView. Example: going from the scan-code page to the register page
     * stops the scanner before the register page appears.
     */
    private void replaceView(PageView nextView) {
        // stop() is called on the scan-code page before another page replaces it.
        if (currentView instanceof ScanCodeLoginView && scanCodeLoginView != null) {
            scanCodeLoginView.stop();
        }
        containerView.removeAllViews();
        View mView = nextView.contentView;

        containerView.addView(mView);
        // FrameLayout supplies or converts to its own LayoutParams on addView, so this cast holds
        // for any page view.
        FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) mView.getLayoutParams();
        frameLayoutParams.gravity = Gravity.CENTER;
        mView.setLayoutParams(frameLayoutParams);
        containerView.requestFocus();
        // Set last, so the scan-code check above still sees the outgoing page.
        currentView = nextView;
    }

    @Override
    public void onClick(View v) {
        // The tag must be an Integer; a view without a tag would fail on this unboxing cast.
        final int operate = (Integer) v.getTag();
        // Clicks that arrive while the activity is finishing are dropped, so no page is built on a
        // closing window.
        if (mActivity.isFinishing()) {
            return;
        }
        intentPage(mActivity, operate, v);
    }

    /**
     * Maps an operation code to a page switch or an action. Codes without a case do nothing.
     */
    private void intentPage(Activity activity, int operate, View v) {
        switch (operate) {
            case OPERATE_SWITCH_ACCOUNT://切换账号
                if (autoLoginView != null) {
                    autoLoginView.switchAccount();
                }
                ClickReport.report(80021, "click");
                break;
            case OPERATE_IS_AUTO_LOGIN://是否自动登录
                isAutoLogin();
                break;
            case OPERATE_JUMP_FORGET_PASSWORD://找回密码
                forgetPasswordView = new ForgetPasswordView(activity, this);
                forgetPasswordView.init(activity, false);
                replaceView(forgetPasswordView);
                break;
            case OPERATE_ACCOUNT_LOGIN://账号登录
                // When no login page was ever created and the bind-phone page is shown, account
                // login simply closes the activity; in any other state nothing happens.
                if (baseLoginView != null) {
                    baseLoginView.accountLogin(activity);
                } else if (currentView instanceof BindPhoneView) {
                    mActivity.finish();

                }
                break;
            case OPERATE_ACCOUNT_REGISTER://账号注册,手机号注册
            case OPERATE_JUMP_REGISTER://跳转到接入测的注册
            case OPERATE_JUMP_PHONE_REGISTER://账号注册,手机号注册
                ReportMgr.getInstance().reportEvent("账号密码注册");
                if (accountRegisterView == null) {
                    accountRegisterView = new AccountRegisterView(activity, this);
                }
                ClickReport.report(80017, "click");
                replaceView(accountRegisterView);
                // The register page is reused, so reset() runs after each showing to clear the
                // earlier entry.
                accountRegisterView.reset();
                break;
            case OPERATE_JUMP_ACCOUNT_LOGIN://跳转账号登录
            case OPERATE_AUTO_LOGIN_FAIL:
                if (baseLoginView == null) {
                    baseLoginView = new BaseLoginView(activity, this);
                }
                replaceView(baseLoginView);
                break;
            case OPERATE_SHOW_LOGIN_REAL_NAME:
                if (emptyView == null) {
                    emptyView = new PageView(activity);
                }
                replaceView(emptyView);
                break;
            case OPERATE_JUMP_ACCOUNT_BIND_PHONE://跳转到绑定手机
            case OPERATE_REGISTER_COMPLETE_BIND_PHONE:
                // bindPhoneType is 0 for a plain jump and 106 when arriving from the
                // registration-complete code.
                int bindPhoneType = 0;//默认
                if (operate == OPERATE_REGISTER_COMPLETE_BIND_PHONE) {//注册完成跳转进来的页面
                    bindPhoneType = OPERATE_REGISTER_COMPLETE_BIND_PHONE;
                }
                getBindPhoneView().init(false, false, bindPhoneType);
                replaceView(bindPhoneView);
                break;
            case OPERATE_JUMP_FAST_ACCOUNT_REGISTER:
                if (accountFastRegisterView == null) {
                    accountFastRegisterView = new AccountFastRegisterView(activity, this);
                }
                replaceView(accountFastRegisterView);
                break;
            case OPERATE_ACCOUNT_FAST_REGISTER://快速注册完成
                // Returns to the login page, fills it with the new account and password, then
                // recurses into OPERATE_FAST_REG_BING_PHONE, so the bind-phone page is what ends
                // up on screen. The fill step needs accountFastRegisterView, which
                // OPERATE_JUMP_FAST_ACCOUNT_REGISTER creates.
                returnLoginView();
                baseLoginView.fill(accountFastRegisterView.account, accountFastRegisterView.password);
                intentPage(activity, OPERATE_FAST_REG_BING_PHONE, v);
                break;
            case OPERATE_MODIFY_SUCCESS_PAGE:
                replaceView(new ModifySuccessView(activity, this));
                break;
            case OPERATE_JUMP_ACCOUNT_COMPLETE://跳转到账号补全页
                if (accountCompleteView == null) {
                    accountCompleteView = new AccountCompleteView(activity, this);
                }
                accountCompleteView.init(activity, v.getId());
                replaceView(accountCompleteView);
                break;
            case OPERATE_JUMP_ACCOUNT_AGREEMENT://跳转到协议页
            case OPERATE_JUMP_ACCOUNT_PRIVACY://跳转到隐私页
            case OPERATE_SHARE_DETAILED_LIST://跳转到分享页
                // This page is never passed to replaceView; show() receives the operation code and
                // the url taken from the launch intent.
                agreementView = new AgreementView(activity);
                agreementView.show(operate, mUrl);
                break;
            case OPERATE_JUMP_FINISH_ACTIVITY://结束当前页面
                mActivity.finish();
                break;
            case OPERATE_JUMP_FORGET_PASSWORD_FROM_OUTSIDE://外部找回密码
                forgetPasswordView = new ForgetPasswordView(activity, this);
                forgetPasswordView.init(activity, true);
                replaceView(forgetPasswordView);
                break;
            case OPERATE_JUMP_ACCOUNT_BIND_PHONE_FROM_OUTSIDE://外部跳转绑定
                getBindPhoneView().init(true, false, 0);
                replaceView(bindPhoneView);
                break;
            case OPERATE_JUMP_ACCOUNT_UNBIND_PHONE_FROM_OUTSIDE://外部解绑
            case OPERATE_JUMP_ACCOUNT_BIND_PHONE_FROM_FORCE://前台强制绑定
            case OPERATE_FAST_REG_BING_PHONE:
            case OPERATE_REG_BING_PHONE_FORCE://强制注册绑定手机页
                // canFinish is true for every code here except OPERATE_FAST_REG_BING_PHONE, and
                // the code itself is passed as the type. Example: after fast registration the call
                // is init(false, false, 10003).
                boolean canFinish = true;
                if (operate == OPERATE_FAST_REG_BING_PHONE) {
                    canFinish = false;
                }
                getBindPhoneView().init(false, canFinish, operate);
                replaceView(bindPhoneView);
                break;
            case OPERATE_JUMP_ACCOUNT_VERIFY_PHONE_FROM_FORCE://手机验证页
            case OPERATE_JUMP_PHONE_VERIFY_LOGIN://手机号验证登陆页
                if (verifyPhoneView == null) {
                    verifyPhoneView = new VerifyPhoneView(activity, this);
                }
                // Verify-login mode passes false as the first argument and forced verification
                // passes true; both pass true as the second.
                if (operate == OPERATE_JUMP_PHONE_VERIFY_LOGIN) {
                    verifyPhoneView.init(false, true);
                } else {
                    verifyPhoneView.init(true, true);
                }
                replaceView(verifyPhoneView);
                break;
            case OPERATE_JUMP_ACCOUNT_VERIFY_PHONE_BACK://验证手机页返回，显示toast提示并回到登录页
                LdToastUitl.ToastMessage(activity, "登录失败，请绑定手机！");
                // Shows the toast, then returns to the reused login page.
                returnLoginView();
                break;
            case OPERATE_JUMP_REG_COMPLETE://注册完成
                // A new auto-login page gets true in its constructor. A reused one is switched
                // with autoLogin(false, true) instead.
                if (autoLoginView == null) {
                    autoLoginView = new AutoLoginView(activity, true, this);
                } else {
                    autoLoginView.autoLogin(false, true);
                }
                replaceView(autoLoginView);
                break;
            case OPERATE_JUMP_WX_LOGIN://微信登陆
                ClickReport.report(80016, "click");
                WXQQLoginMgr.a().login(activity, "wx", true, this);
                break;
            case OPERATE_JUMP_QQ_LOGIN://QQ登陆
                ClickReport.report(80015, "click");
                WXQQLoginMgr.a().login(activity, "qq", true, this);
                break;
            case OPERATE_JUMP_QQ_WX_AUTO_LOGIN_FAIL://QQ自动登陆失败
                if (autoLoginView != null) {
                    autoLoginView.switchAccount();
                }
                break;
            case OPERATE_APP_AUTH_LOGIN:
                Intent jumpAuthIntent = new Intent();
                // Opens the store's authorization screen by explicit component, sending the game
                // id as a string and this app's package name. Its answer comes back under
                // OPERATE_LDQ_LOGIN_INFO.
                ComponentName comp = new ComponentName("com.ld.phonestore", "com.ld.phonestore.activity.AuthorizedLoginActivity");
                jumpAuthIntent.putExtra("gameId", AccountApiImpl.getInstance().getInitResult().ldStoreGameId + "");
                jumpAuthIntent.putExtra("packageName", mActivity.getPackageName());
                jumpAuthIntent.setComponent(comp);
                mActivity.startActivityForResult(jumpAuthIntent, OPERATE_LDQ_LOGIN_INFO);
                break;
            case OPERATE_SCAN_CODE_LOGIN_PAGE:
                if (scanCodeLoginView == null) {
                    scanCodeLoginView = new ScanCodeLoginView(activity, this);
                }
                replaceView(scanCodeLoginView);
                // start() runs after the page is attached. replaceView and onDestroy both call
                // stop() on it.
                scanCodeLoginView.start();
                break;
            case OPERATE_PHONE_CODE_LOGIN_PAGE://跳转手机登陆页面

                if (phoneLoginView == null) {
                    phoneLoginView = new PhoneLoginView(activity, this);
                }
                replaceView(phoneLoginView);
                break;
            case OPERATE_PHONE_AGREE_AGREEMENT_PAGE:
                if (agreementAgreeView == null) {
                    agreementAgreeView = new AgreementAgreeView(activity, this);
                }
                if (oldView == null) {
                    oldView = currentView;
                }
                replaceView(agreementAgreeView);
                break;
            case OPERATE_PHONE_AGREE_AGREEMENT://手机号同意协议
                // Agree calls agreement() on the saved page and then falls through to the disagree
                // case. Both paths restore the saved page and clear oldView, so the next agreement
                // visit records a new return page.
                oldView.agreement();
            case OPERATE_PHONE_DISAGREE_AGREEMENT://手机号不同意协议
                replaceView(oldView);
                oldView = null;
                break;
            case OPERATE_GAME_UPDATE:
                gameUpdateView = new GameUpdateView(activity, this);
                replaceView(gameUpdateView);
                break;
        }
    }

    /**
     * With permission, opens the system image picker under request code OPERATE_CHOSE_PIC. Without
     * it, sets isQQkefuJump and requests the permission, and the code 90 result resumes the pick.
     */
    private void chosePic() {
        if (PermissionUtils.hasPicturePermission(mActivity)) {
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");//选择图片
            mActivity.startActivityForResult(intent, OPERATE_CHOSE_PIC);
        } else {
            isQQkefuJump = true;
            PermissionUtils.requestPicturePermission(mActivity);
        }
    }

    /**
     * The url from the most recent intent; it is null when the intent had no url extra, and empty
     * for launches through the two-argument starter.
     */
    private String mUrl;

    /**
     * All bind-phone codes share one instance, which each caller re-initialises with init before
     * showing it.
     */
    private BindPhoneView getBindPhoneView() {
        if (bindPhoneView == null) {
            bindPhoneView = new BindPhoneView(mActivity, this);
        }
        return bindPhoneView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes 1123 and 8888 go straight to WXQQLoginMgr and return early; 1123 forwards its data
        // only when the intent is not null.
        if (requestCode == 1123) {
            if (data != null) {
                WXQQLoginMgr.a().a(data);
            }
            return;
        } else if (requestCode == 8888) {
            WXQQLoginMgr.a().onWeChatReturn();
            return;
        } else if (requestCode == OPERATE_CHOSE_PIC) {
            // A pick that was not OK broadcasts failure and finishes the activity; an OK pick
            // broadcasts its URI string only when the result carries a data URI.
            if (resultCode != Activity.RESULT_OK) {
                sendChosePicBroadcast(false, "");
            } else if (data != null && data.getData() != null) {
                sendChosePicBroadcast(true, data.getDataString());
            }
        } else if (requestCode == OPERATE_LDQ_LOGIN_INFO) {
            // A result other than OK shows a toast. An OK result is passed to the login page only
            // when it carries data and the login page exists.
            if (resultCode != Activity.RESULT_OK) {
                LdToastUitl.ToastMessage(mActivity, "授权失败");
            } else if (data != null && baseLoginView != null) {
                String userId = data.getStringExtra("userId");
                String token = data.getStringExtra("token");
                baseLoginView.onLDQAuthLogin(userId, token);
            }
        }
    }

    /**
     * setPackage limits the broadcast to this app. msg is the image URI string on success and
     * empty on failure. The activity finishes after sending.
     */
    private void sendChosePicBroadcast(boolean result, String msg) {
        Intent intent = new Intent();
        intent.setPackage(mActivity.getPackageName());
        intent.setAction("sdk_chose_pic");
        intent.putExtra("isSuccess", result);
        intent.putExtra("image_uri", msg);
        mActivity.sendBroadcast(intent);
        mActivity.finish();
    }

    @Override
    public void onKeyDown(int keyCode, KeyEvent event) {
        // Enter submits the form on the login page or the register page. Other pages ignore it.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            if (currentView instanceof LoginView && baseLoginView != null) {
                baseLoginView.accountLogin(mActivity);
            } else if (currentView instanceof AccountRegisterView && accountRegisterView != null) {
                accountRegisterView.register(mActivity);
                // The form is cleared right after each Enter-triggered register call.
                accountRegisterView.reset();
            }
        }
    }

    @Override
    public void onResume() {
        // Paired with activityPause in onPause for activity reporting.
        LdReportDataMgr.getInstance().activityResume(mActivity);
    }

    @Override
    public void finish() {
        Log.d("AccountMgr", "finish()");
    }

    @Override
    public void onPause() {
        LdReportDataMgr.getInstance().activityPause(mActivity);
    }

    @Override
    public boolean onBackPressed() {
        // On the game-update page, back returns false at once without any page switch.
        if (currentView != null && currentView instanceof GameUpdateView) {
            return false;
        }

        // In the com.android.flysilkworm package, back on the login page returns true. That is the
        // only case that does.
        if (mActivity.getPackageName().equals("com.android.flysilkworm") && currentView instanceof LoginView) {
            return true;
        }

        // Leaving the auto-login page calls stop() before returning to the login page.
        if (currentView != null && autoLoginView != null && currentView == autoLoginView) {
            // stop() runs before the switch, and the check below then shows the login page again.
            autoLoginView.stop();
            returnLoginView();
        }

        // Back leaves the verify-phone, account-complete and bind-phone pages in place; any other
        // page goes to the login page. Example: back on the register page shows the login page and
        // returns false.
        if (currentView != null && currentView != verifyPhoneView
                && currentView != accountCompleteView
                && currentView != bindPhoneView
        ) {
            returnLoginView();
        }

        return false;
    }

    /**
     * Reuses the login page when it exists, so any entered text is kept.
     */
    private void returnLoginView() {
        if (baseLoginView == null) {
            baseLoginView = new BaseLoginView(mActivity, this);
        }
        replaceView(baseLoginView);
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {//拦截空白点击
            // Only ACTION_DOWN on a login page reaches blankClick; other pages and actions are
            // ignored.
            if (currentView instanceof BaseLoginView) {
                baseLoginView.blankClick();
            }
        }
    }

    @Override
    public Configuration onConfigurationChanged(Configuration newConfig) {
        // The configuration is passed back unchanged.
        return newConfig;
    }

    @Override
    public Resources getResources(Resources res) {

        // PluginManager's Resources take precedence; the host's are used only when it has none.
        Resources pluginRes = PluginManager.getInstance().getResources();
        Resources instance = pluginRes == null ? res : pluginRes;
        // Any font scale other than 1 causes an update with a configuration reset by
        // setToDefaults, whose fontScale is 1, so pages are drawn at the default scale regardless
        // of the system font setting.
        if (instance.getConfiguration().fontScale != 1) {
            Configuration con = new Configuration();
            con.setToDefaults();
            instance.updateConfiguration(con, instance.getDisplayMetrics());
        }
        return instance;
    }

    @Override
    public AssetManager getAssets(AssetManager assetManager) {

        // The plugin's AssetManager takes precedence; the one passed in is returned when the
        // plugin has none.
        AssetManager asset = PluginManager.getInstance().getAssetManager();
        if (asset != null) {
            assetManager = asset;
        }
        return assetManager;
    }

    @Override
    public ClassLoader getClassLoader(ClassLoader classLoader) {
        // The plugin's class loader takes precedence; the one passed in is returned when the
        // plugin has none.
        ClassLoader dexLoader = PluginManager.getInstance().getDexClassLoader();
        if (dexLoader != null) {
            classLoader = dexLoader;
        }
        return classLoader;
    }

    @Override
    public Resources.Theme getTheme(Resources.Theme theme) {
        // The theme is passed back unchanged.
        return theme;
    }


}
