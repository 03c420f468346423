/*
 * Singleton that does the network work: a signed sign-in GET, a sign-out GET, and the long poll. A
 * successful sign-in response is saved under push_singin_key and posted as SinginEvent. Each poll
 * runs on its own thread and reads the response line by line; each line becomes a
 * KeepAliveDataCallbackEvent that is posted on the EventBus and broadcast to
 * DralelinPushDataReceiver. A session-timeout line or a non-200 status removes the stored sign-in
 * and posts ReSinginEvent; any other ending posts KeepAliveConnectEvent so DralelinPushService
 * opens the next poll.
 */
package com.dralelin.keepalive.connection.library;

import android.content.Context;
import android.content.Intent;
import android.os.HandlerThread;

import com.loopj.android.http.RequestParams;
import com.dralelin.zn.util.TextHttpResponseHandler;
import com.dralelin.keepalive.connection.library.event.KeepAliveConnectEvent;
import com.dralelin.keepalive.connection.library.event.KeepAliveDataCallbackEvent;
import com.dralelin.keepalive.connection.library.event.ReSinginEvent;
import com.dralelin.keepalive.connection.library.event.SinginEvent;
import com.dralelin.zn.DralelinZNApplication;
import com.dralelin.zn.sl.R;
import com.dralelin.zn.util.HttpUtils;
import com.dralelin.zn.util.PushPreferenceConfig;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.apache.http.Header;

public class KeepAliveConnectionBusiness {

    /**
     * Connection of the most recently started poll, written by each poll thread so disconnect()
     * can reach it from outside.
     */
    private HttpURLConnection conn;
    /**
     * Static thread whose looper receives sign-out callbacks off the main thread; it is started
     * once, in the private constructor.
     */
    private static HandlerThread responshHandlerThread;
    private PushPreferenceConfig config;

    private KeepAliveConnectionBusiness() {

        config = PushPreferenceConfig.getPreferenceConfig(DralelinZNApplication.getInstance().getBaseContext());
        responshHandlerThread = new HandlerThread("response_handler_thread");
        responshHandlerThread.start();

    }

    private static class SingleInstaneceHolder {
        /**
         * Holder idiom: INSTANCE is built on the first getInstance() call, and the JVM's class
         * initialization makes that creation thread-safe.
         */
        private static final KeepAliveConnectionBusiness INSTANCE = new KeepAliveConnectionBusiness();
    }

    public static KeepAliveConnectionBusiness getInstance() {
        return SingleInstaneceHolder.INSTANCE;
    }

    /**
     * 1000 * 120 = 120000 ms, two minutes; only the connect phase is bounded, reads use the
     * default, so a poll stays open as long as the server holds it.
     */
    public static final int REQUEST_CONNECT_TIMEOUT = 1000 * 120;

    /*KEEPALIVE ID*/
    public static final int KEEP_ALIGN_CONNECTION_DATA = 0x01;
    public static final int KEEP_ALGIN_RECONNECT = 0x02;

    public void Singin(final Context mContext, final RequestParams params) {

        String url = DralelinPushUtil.appendRequesturl(R.string.keep_alive_singin);
        System.out.println("=======线上签名=========" + url + "?" + params.toString());

        HttpUtils.get(mContext, url, params, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                System.out.println("=======responseString=========" + responseString);
                System.out.println("=======线上签名结果=========" + responseString);

                SinginEvent event = SinginEvent.Build2Json(responseString);
                // Only a successful response is saved and posted; a failed state or onFailure
                // leaves storage untouched, and nothing follows until another ReSinginEvent.
                if (event.isState()) {
                    config.setString(DralelinPushService.push_singin_key, responseString);
                    EventBus.getDefault().post(event);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }
        });
    }

    public void SingOut(final Context mContext, RequestParams params) {

        String url = DralelinPushUtil.appendRequesturl(R.string.lb_logout);
        HttpUtils.get(mContext, url, params, new TextHttpResponseHandler(responshHandlerThread.getLooper()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }
        });

    }

    public void KeepAliveConnection(final Context mContex, String sessionid, String returnUrl) {

        // The poll path is appended directly to returnUrl, so the base from the sign-in response
        // must end with a slash; e.g. base B/ with session S gives
        // B/message/poll?session_id=S&cid=V|M|2&aid=A, with no value encoding.
        StringBuffer sb = new StringBuffer(returnUrl);
        sb.append("message/poll?");
        sb.append("session_id=");
        sb.append(sessionid);
        sb.append("&");
        sb.append("cid=");
        sb.append(DralelinPushUtil.generateCid(mContex));
        sb.append("&");
        sb.append("aid=");
        sb.append(DralelinPushUtil.getMetaDataValue(mContex, "aid"));

        final String url = sb.toString();

        System.out.println("=======KeepAliveConnection=============" + url);

        new Thread() {

            // Each poll has its own connection and flags, so an overlapping poll cannot clobber them.
            private HttpURLConnection conn;
            private boolean isException = false;
            private boolean isSesstionTimeOut = false;

            public void run() {
                super.run();

                try {

                    // Assigned to both the thread's field and the outer field so disconnect() can
                    // act on the current poll.
                    conn = KeepAliveConnectionBusiness.this.conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setRequestProperty("Connection", "Keep-Alive");
                    conn.setConnectTimeout(REQUEST_CONNECT_TIMEOUT);
                    conn.setRequestMethod("GET");

                    System.out.println("=======等待接收推送消息=============");

                    // For a non-200 status an empty stream stands in so the Scanner can still be
                    // built; the loop's first check then sends control to the clearing branch.
                    InputStream in = conn.getResponseCode() == HttpURLConnection.HTTP_OK ? conn.getInputStream() : new ByteArrayInputStream(new byte[0]);

                    String data = null;

                    Scanner scanner = new Scanner(in);

                    // The loop runs while the status is not OK, which enters the clearing branch
                    // once and returns, or while more lines arrive; hasNext blocks until the
                    // server sends another line or closes the stream.
                    while (conn.getResponseCode() != HttpURLConnection.HTTP_OK || scanner.hasNext()) {

                        // A non-200 status clears the stored sign-in and asks for a fresh one
                        // instead of reconnecting.
                        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {

                            data = scanner.nextLine();

                            System.out.println("推送过来的数据:" + data);

                            KeepAliveDataCallbackEvent event = KeepAliveDataCallbackEvent.Build2Json(data);
                            event.setData(data);

                            // On a timeout line the loop keeps reading; isSesstionTimeOut stops
                            // finally from posting a reconnect, because the ReSinginEvent chain
                            // opens the next poll after signing in again.
                            if (event.isSeestionTimeOut()) {

                                //重新拉取签名
                                config.remove(DralelinPushService.push_singin_key);
                                System.out.println("===============clear========timeout=====");
                                isSesstionTimeOut = true;
                                EventBus.getDefault().post(new ReSinginEvent());

                                continue;
                            }

                            // Delivered twice: on the EventBus in this process, and as a broadcast
                            // that DralelinPushDataReceiver turns back into an EventBus post on
                            // the receiving side.
                            EventBus.getDefault().post(event);

                            Intent mIntent = new Intent();
                            mIntent.setAction(DralelinPushDataReceiver.PUSH_DATA_RECEIVER_ACTION);
                            mIntent.putExtra(DralelinPushDataReceiver.PUSH_DATA_RECEIVER_EXTRA, event);
                            mContex.sendBroadcast(mIntent);

                        } else {

                            config.remove(DralelinPushService.push_singin_key);
                            System.out.println("===========conn.getResponseCode()==========" + conn.getResponseCode());
                            isSesstionTimeOut = true;

                            EventBus.getDefault().post(new ReSinginEvent());
                            return;
                        }

                    }

                    //关闭
                    in.close();

                } catch (Exception e) {
                    e.printStackTrace();
                    isException = true;
                    System.out.println("===========" + e.getMessage());
                } finally {

                    // A normal end posts count 0 and an exception count 1; DralelinPushService
                    // adds each 1 toward its limit of five.
                    if (!isSesstionTimeOut) {

                        KeepAliveConnectEvent event = new KeepAliveConnectEvent();
                        event.setCount(isException ? 1 : 0);
                        EventBus.getDefault().post(event);

                        System.out.println("=======re connectd==finally===========");
                    }


                    // Reset so the next poll starts clean.
                    isException = false;
                    isSesstionTimeOut = false;

                    if (conn != null) {
                        conn.disconnect();
                    }

                }

            }
        }.start();

    }

    /**
     * Closes only the connection of the most recently started poll; earlier polls still running
     * keep their own connections.
     */
    void disconnect() {
        if (conn != null) {
            conn.disconnect();
        }
    }

}
