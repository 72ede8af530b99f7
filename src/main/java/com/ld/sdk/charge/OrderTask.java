/*
 * Fetches the order for ChargeActivityImpl in the background and acts on the answer on the main
 * thread. onPreExecute shows a loading dialog, and doInBackground asks OrderApi for the raw
 * response. handleResult then either records a failure on the activity and finishes it, or stores
 * the server order ID and loads the payment page. It reads and writes the activity's
 * package-private fields directly.
 */
package com.ld.sdk.charge;

import android.app.Dialog;
import android.os.AsyncTask;

import com.ld.sdk.charge.a.OrderApi;
import com.ld.sdk.charge.util.LoadingDialog;

class OrderTask extends AsyncTask {

    final ChargeActivityImpl activityImpl;
    Dialog dialog;

    @Override
    protected Object doInBackground(Object[] params) {
        // Runs on a worker thread; the cast matches the Integer[] passed in initChargeTask.
        return requestOrder((Integer[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        handleResult((String) result);
    }

    OrderTask(ChargeActivityImpl activityImpl) {
        this.activityImpl = activityImpl;
    }

    @Override
    protected void onPreExecute() {
        dialog = LoadingDialog.show(activityImpl.mActivity,"正在获取订单",false);
        super.onPreExecute();
    }

    protected String requestOrder(Integer... params) {
        // A null return is treated by handleResult as a network failure.
        if(activityImpl.chargeInfo == null){
            return  null;
        }
        return OrderApi.getInstance().requestOrder(activityImpl.chargeInfo);
    }

    protected void handleResult(String orderInfo) {
        // Dismissing is skipped once the activity has been destroyed.
        if(dialog!=null&&dialog.isShowing()&&!activityImpl.mActivity.isDestroyed()) {
            dialog.dismiss();
        }
        if(orderInfo==null|| "".equals(orderInfo)){
            activityImpl.payFailDesc = "网络连接失败，请检查网络设置";
            activityImpl.isPayFail = true;
            activityImpl.mActivity.finish();
            return;
        }
        activityImpl.mOrderBean = OrderApi.getInstance().parseOrder(orderInfo);
        // Reject an unparsed body, a missing data section or any code other than 200. The server's
        // msg becomes the failure text unless nothing could be parsed.
        if(activityImpl.mOrderBean == null
                ||activityImpl.mOrderBean.dataBean == null
                ||activityImpl.mOrderBean.code !=200){

            activityImpl.payFailDesc = activityImpl.mOrderBean == null?"服务器订单错误！":activityImpl.mOrderBean.msg;
            activityImpl.isPayFail = true;
            activityImpl.mActivity.finish();
            return;
         }
        // A nonzero state means no order. -4 also sets code -4, while -3 and -2 get their own
        // texts. Any other value keeps payFailDesc as it was.
        if(activityImpl.mOrderBean.dataBean.state != 0){
            if(activityImpl.mOrderBean.dataBean.state == -4){
                activityImpl.payFailCode = -4;
                activityImpl.payFailDesc = "请先完成实名认证后再充值";
            }
            else if(activityImpl.mOrderBean.dataBean.state == -3){
                activityImpl.payFailDesc = "响应国家 \"青少年防沉迷\" 政策号召，对未成年人充值行为进行限制，您当前订单额度已超过限制！";
            }
            else if(activityImpl.mOrderBean.dataBean.state == -2){
                activityImpl.payFailDesc = "创建订单失败";
            }
            activityImpl.isPayFail = true;
            activityImpl.mActivity.finish();
            return;
        }
        // State 0: remember the server order ID, then open the page at the returned URL.
        activityImpl.mOrderId  = activityImpl.mOrderBean.dataBean.orderId;
        activityImpl.loadWebView(activityImpl.mOrderBean.dataBean.url);
    }
}
