/*
 * Turns each JPush custom-message broadcast into an OrderIdEvent carrying the raw message text,
 * and posts it on the default EventBus. Broadcasts with any other action are ignored.
 */
package com.cynolix.ylzswl.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cynolix.ylzswl.event.OrderIdEvent;

import cn.jpush.android.api.JPushInterface;
import de.greenrobot.event.EventBus;

/**
 * 极光自定义消息：消息内容（订单 id 或 "paySuccess"）转为 OrderIdEvent，订单详情页据此刷新或提示收款成功。
 */
public class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            // onReceive runs on the main thread, so MainThread subscribers are called directly
            // inside this post. A missing extra produces an event whose id is null.
            EventBus.getDefault().post(new OrderIdEvent(intent.getStringExtra(JPushInterface.EXTRA_MESSAGE)));
        }
    }
}
