/*
 * Turns media lengths into display strings and reads an audio source's length with MediaPlayer.
 * formatDuration and formatDurationRounded choose a minutes:seconds layout under one hour and an
 * hours:minutes:seconds layout otherwise, and each layout has a plain and a 25 ms rounded variant.
 * formatSeconds and formatTime reach formatDuration with milliseconds off, and formatRoundedTime
 * rounds its input before calling it. formatDurationWithUnits instead reads its input as seconds
 * and writes each count with a unit string from resources.
 */
package com.drarotix.qun.utils

import android.content.Context
import android.media.MediaPlayer
import com.drarotix.qun.R
import java.io.IOException
import java.util.Locale

object MediaUtil {
    /**
     * 获取音频时长
     */
    @JvmStatic
    fun getMediaDuration(audioUrl: String): Long {
        // The result is the player's duration in milliseconds after a synchronous prepare, or 0 on
        // IOException. Other exceptions from setDataSource or prepare reach the caller after the
        // release in finally.
        var duration: Long = 0
        val mmr = MediaPlayer()
        try {
            mmr.setDataSource(audioUrl)
            mmr.prepare()
            duration = mmr.duration.toLong()
        } catch (e: IOException) {
            // 文件不存在或出错时返回0
        } finally {
            mmr.release()
        }
        return duration
    }

    /**
     * Input is seconds: 90061 gives day 1, hour 1, min 1 and sec 1, each followed by its unit.
     * Hours wrap at 24 but days do not. Seconds always appear, and minutes appear when hour or min
     * is positive. So 86405 shows only the day and 5 seconds, and 3600 shows 1 hour, 0 minutes and
     * 0 seconds.
     */
    @JvmStatic
    fun formatDurationWithUnits(context: Context, duration: Long): String {
        val builder = StringBuilder()
        val sec = duration % 60
        val min = duration / 60 % 60
        val hour = duration / 3600 % 24
        val day = duration / 86400
        if (day > 0) {
            builder.append(day)
            builder.append(context.getString(R.string.xcion_day))
        }
        if (hour > 0) {
            builder.append(hour)
            builder.append(context.getString(R.string.str_hour_01))
        }
        if (hour > 0 || min > 0) {
            builder.append(min)
            builder.append(context.getString(R.string.str_minute_01))
        }
        builder.append(sec).append(context.getString(R.string.str_second_01))
        return builder.toString()
    }

    /**
     * 格式化，不足1小时时，显示分秒毫秒
     */
    @JvmStatic
    fun formatMinutesSeconds(
            time: Long,
            bMilliseconds: Boolean
    ): String {
        if (time == 0L) {
            return "00:00"
        }
        var remain = (time % 1000).toInt()
        var second = (time / 1000).toInt()
        // Minutes wrap at 60, so whole hours are dropped: 3723456 ms gives 02:03.456.
        val minute = second / 60 % 60
        second %= 60
        // The fraction shows only when requested and nonzero, so 65000 ms prints 01:05 either way.
        return if (bMilliseconds && remain > 0) {
            String.format(
                    Locale.getDefault(),
                    "%02d:%02d.%03d", minute, second,
                    remain
            )
        } else {
            String.format(Locale.getDefault(), "%02d:%02d", minute, second)
        }
    }

    /**
     * 格式化，不足1小时时，显示分秒毫秒
     * 毫秒取整到25毫秒
     */
    @JvmStatic
    fun formatMinutesSecondsRounded(
            time: Long,
            bMilliseconds: Boolean
    ): String {
        if (time == 0L) {
            return "00:00"
        }
        var remain = (time % 1000).toInt()
        var second = (time / 1000).toInt()
        val minute = second / 60 % 60
        second %= 60
        if (bMilliseconds && remain > 0) {
            // Rounds the milliseconds to the nearest 25. Remainders 1–12 go down and 13–24 go up,
            // so 137 becomes 125 and 138 becomes 150.
            val remainder = remain % 25
            if (remainder in 1..12) {
                remain -= remainder
            } else if (remainder in 13..24) {
                remain = remain - remainder + 25
            }
            // A fraction rounded to 0 is left out. One rounded to 1000 carries into the next
            // second, so 59990 ms prints 01:00 and 3599990 ms moves to the hour layout as
            // 01:00:00.
            when(remain) {
                0 -> return String.format(Locale.getDefault(), "%02d:%02d", minute, second)
                1000 -> {
                    return formatDuration((time / 1000 + 1) * 1000, false)
                }
                else -> return String.format(Locale.getDefault(), "%02d:%02d.%03d", minute, second, remain)
            }
        } else {
            return String.format(Locale.getDefault(), "%02d:%02d", minute, second)
        }
    }

    @JvmStatic
    fun formatSeconds(duration: Int): String {
        // The Int is passed on unchanged, so formatDuration reads it as milliseconds.
        return formatTime(duration.toLong())
    }

    @JvmStatic
    fun formatTime(
            duration: Long
    ): String {
        return formatDuration(duration, false)
    }

    @JvmStatic
    fun formatDuration(
            duration: Long,
            bMilliseconds: Boolean
    ): String {
        val second = (duration / 1000).toInt()
        // 3599999 ms still prints 59:59; from 3600000 ms the hours layout is used.
        return if (second in 0..3599) {
            formatMinutesSeconds(duration, bMilliseconds)
        } else {
            formatHoursMinutesSeconds(duration, bMilliseconds)
        }
    }

    /**
     * 时间四舍五入到25毫秒后格式化
     */
    @JvmStatic
    fun formatRoundedTime(
            duration: Long,
            bMilliseconds: Boolean
    ): String {
        val delta = 12
        // Adding 12 and then truncating to a multiple of 25 rounds to the nearest 25: 1012 gives
        // 1000, 1013 gives 1025, and 59990 gives 60000, which formatDuration prints as 01:00.
        val duration2 = (duration + delta) / 25 * 25
        return formatDuration(duration2, bMilliseconds)
    }

    /**
     * 格式化，不足1小时时，显示分秒毫秒
     * 毫秒取整到25毫秒
     */
    @JvmStatic
    fun formatDurationRounded(
            duration: Long,
            bMilliseconds: Boolean
    ): String {
        val second = (duration / 1000).toInt()
        // The layout is picked from the unrounded time. A carry up to 3600 s is re-dispatched by
        // formatMinutesSecondsRounded through formatDuration.
        return if (second in 0..3599) {
            formatMinutesSecondsRounded(duration, bMilliseconds)
        } else {
            formatHoursMinutesSecondsRounded(duration, bMilliseconds)
        }
    }

    /**
     * 格式化 时分秒毫秒
     */
    fun formatHoursMinutesSeconds(
            time: Long,
            bMilliseconds: Boolean
    ): String {
        if (time == 0L) {
            return "00:00:00"
        }
        var remain = (time % 1000).toInt()
        var second = (time / 1000).toInt()
        val minute = second / 60 % 60
        // Hours are not wrapped and %02d only sets a minimum width, so 100 hours prints 100:00:00.
        val hour = second / 3600
        second %= 60
        return if (bMilliseconds && remain > 0) {
            String.format(
                    Locale.getDefault(),
                    "%02d:%02d:%02d.%03d", hour, minute,
                    second, remain
            )
        } else {
            String.format(
                    Locale.getDefault(),
                    "%02d:%02d:%02d", hour, minute, second
            )
        }
    }

    /**
     * 格式化 时分秒毫秒
     * 毫秒取整到25毫秒
     */
    fun formatHoursMinutesSecondsRounded(
            time: Long,
            bMilliseconds: Boolean
    ): String {
        if (time == 0L) {
            return "00:00:00"
        }
        var remain = (time % 1000).toInt()
        var second = (time / 1000).toInt()
        val minute = second / 60 % 60
        val hour = second / 3600
        second %= 60
        if (bMilliseconds && remain > 0) {
            // This uses the same 25 ms rounding. A carry to 1000 re-formats the next whole second
            // without milliseconds, so 3600990 ms prints 01:00:01.
            val remainder = remain % 25
            if (remainder in 1..12) {
                remain -= remainder
            } else if (remainder in 13..24) {
                remain = remain - remainder + 25
            }
            when (remain) {
                0 -> return String.format(
                        Locale.getDefault(), "%02d:%02d:%02d", hour, minute, second
                )
                1000 -> {
                    return formatHoursMinutesSeconds((time / 1000 + 1) * 1000, false)
                }
                else -> return String.format(
                        Locale.getDefault(),
                        "%02d:%02d:%02d.%03d", hour, minute,
                        second, remain
                )
            }
        } else {
            return String.format(
                    Locale.getDefault(),
                    "%02d:%02d:%02d", hour, minute, second
            )
        }
    }
}
