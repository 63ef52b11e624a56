/*
 * Extension properties take a millisecond timestamp's age in whole seconds against the device
 * clock. They either test it against 48 hours or render it as relative Chinese text, falling back
 * to TimeUtil.formatTime6. getNetTime reads a server's Date header on an IO thread and delivers
 * the result on the main thread.
 */
package com.soldenia.common.byh.util.ext

import com.soldenia.common.byh.util.child.TimeUtil

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.net.URL

import kotlin.math.max

/**
 * 距离超出48小时
 */
val Long.hours48: Boolean
    get() {
        //System.currentTimeMillis()当前时间
        val between = ((System.currentTimeMillis() - this) / 1000).toInt()
        // 2 * 86400 seconds is 48 hours; the test is strict, so exactly 172800 s yields false, as
        // does any future timestamp.
        return between > 2 * 86400
    }


// 毫秒时间戳转下面格式 刚刚 几分钟前 几小时前 几天前，更早则为格式化日期
val Long.toStringMsg: String
    get() {
        //System.currentTimeMillis()当前时间
        val between = ((System.currentTimeMillis() - this) / 1000).toInt()
        // A negative age from a future timestamp matches no range and is formatted as a date; 7200
        // s gives "2小时前", 2592000 s (30 days) a date.
        return when (between) {
            in 0..59 -> {
                "刚刚"
            }
            in 60..3599 -> {
                val minutes = max((between / 60), 1)
                "${minutes}分钟前"
            }
            in 3600..86399 -> {
                "${between / 3600}小时前"
            }
            in 86400..2591999 -> {
                "${between / 86400}天前"
            }
            else -> TimeUtil.formatTime6(this)
        }
    }


// 毫秒时间戳转下面格式 刚刚 几分钟前 几小时前，更早则为格式化日期
val Long.createTime: String
    get() {
        //System.currentTimeMillis()当前时间
        val between = ((System.currentTimeMillis() - this) / 1000).toInt()
        // Hours end at 43200 s (12 h) inclusive and there is no day range, so 43201 s already
        // shows the formatted date.
        return when (between) {
            in 0..59 -> {
                "刚刚"
            }
            in 60..3599 -> {
                val minutes = max((between / 60), 1)
                "${minutes}分钟前"
            }
            in 3600..43200 -> {
                "${between / 3600}小时前"
            }
            else -> TimeUtil.formatTime6(this)
        }
    }


fun getNetTime(callBack: ((Long) -> Unit)) {

    Single.create<Long> {
        try {
            // uc.date is the response Date header in epoch milliseconds, 0 when absent, and is
            // passed on unchanged.
            val url: URL = URL("https://www.baidu.com/");
            //取得连接对象
            val uc = url.openConnection();
            //连接
            uc.connect();
            //取得网站日期时间
            it.onSuccess(uc.date)


        } catch (e: Exception) {
            // On failure the Single emits the device clock, so the callback still runs on the
            // main thread.
            it.onSuccess(System.currentTimeMillis())
            e.printStackTrace();
        }
    }.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(object : Consumer<Long> {

            override fun accept(t: Long?) {
                if (t == null) {
                    callBack.invoke(System.currentTimeMillis())
                } else {
                    callBack.invoke(t)
                }
            }

        })
}
