/*
 * Measures time between lifecycle stages of a page in static state and logs it. startTrace begins
 * or continues a trace for a page, and recordStage appends, per stage key, the time since the
 * previous recorded call. printReport logs each key's durations in milliseconds plus an average,
 * then stops recording until startTrace runs again. Each method returns at once while enabled is
 * false.
 */
package com.drarotix.qun.utils;

import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class StartUpAnalyseUtil {
    public static class Record {
        String stageKey;
        String previousStage;
        ArrayList<Long> startNanos = new ArrayList<>();
        ArrayList<Long> endNanos = new ArrayList<>();
        ArrayList<Long> durationNanos = new ArrayList<>();
    }

    public static String[] FULL_STAGE_NAMES = {"onCreatePre0", "onCreateEnd1", "onCreateViewPre2", "onCreateViewEnd3",
            "onViewCreatedPre4", "onViewCreatedEnd5", "onResumePre6", "onResumeEnd7", "OnPausePre8", "OnPauseEnd9",
            "onDestroyPre10", "onDestroyEnd11"};


    public static String[] SHORT_STAGE_NAMES = {"onCreatePre0", "onCreateEnd1", "onResumePre2",
            "onResumeEnd3", "onPausePre4", "onPauseEnd5", "onDestroyPre6", "onDestroyEnd7"};

    private static String lastStage = "";
    private static String currentPage = "";
    private static LinkedHashMap<String, Record> records = new LinkedHashMap<>();
    private static boolean enabled = false;

    private static int eventCount;
    private static boolean started = false;
    private static long lastTimestamp;

    public static void recordStage(String springName, String stageName) {
        if (!enabled) {
            return;
        }
        if (!started) {
            return;
        }
        // Recording also needs lastStage to pass T.isNotEmpty; startTrace sets lastStage to the
        // page name.
        if (!T.isNotEmpty(lastStage)) {
            return;
        }
        // The key joins name and stage with "::" and two trailing spaces. Repeated visits to the
        // same page add samples to the same Record.
        String stageKey = springName + "::" + stageName + "  ";
        if (stageName.contains("onPause")) {
            lastTimestamp = System.nanoTime();
            lastStage = stageKey;
        }
        Record record = records.get(stageKey);
        if (record == null) {
            record = new Record();
            records.put(stageKey, record);
        }

        record.previousStage = lastStage;
        record.stageKey = stageKey;

        // The three lists run in parallel, gaining one entry per call.
        record.startNanos.add(lastTimestamp);
        long now = System.nanoTime();
        record.endNanos.add(now);
        record.durationNanos.add(now - lastTimestamp);
        lastTimestamp = now;
        lastStage = stageKey;
    }

    public static void startTrace(String pageName) {
        if (!enabled) {
            return;
        }
        started = true;
        //如果页面发生变更  舍弃之前的trace
        if (pageName == null || !pageName.equals(currentPage)) {
            records.clear();
            lastTimestamp = 0;
            eventCount = 0;
        }
        eventCount++;
        lastStage = pageName;
        lastTimestamp = System.nanoTime();
        currentPage = pageName;
    }

    public static void printReport() {
        if (!enabled) {
            return;
        }
        Set<Map.Entry<String, Record>> set = records.entrySet();
        Record r;
        Iterator<Map.Entry<String, Record>> it = set.iterator();
        Log.i("xnw_analyse", "count:" + eventCount);
        while (it.hasNext()) {
            r = it.next().getValue();
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("onPause--->onDestroy ,unit ms:[");
            StringBuilder stringBuilder1 = new StringBuilder();
            stringBuilder1.append("onCreate-->onResume,unit ms:[");
            // Samples go in the pause/destroy line when the key contains "onPause" or "onDestroy".
            // Integer division by 1,000,000 turns nanoseconds into whole milliseconds, e.g.
            // 15,600,000 ns prints as 15.
            for (Long il : r.durationNanos) {
                if (r.stageKey.contains("onPause") || r.stageKey.contains("onDestroy")) {
                    stringBuilder.append(il / 1000000);
                    stringBuilder.append("   ");
                } else {
                    stringBuilder1.append(il / 1000000);
                    stringBuilder1.append("   ");
                }
            }
            stringBuilder.append("]");
            stringBuilder1.append("]");
            Log.i("xnw_analyse", r.previousStage + "--->" + r.stageKey);
            Log.i("xnw_analyse", stringBuilder1.toString());
            Log.i("xnw_analyse", stringBuilder.toString());
            /*
            计算平均值的时候,去掉了小于10ms的事件
             */
            long sum = 0;
            int nCount = 0;
            long avg = 0;
            for (Long il : r.durationNanos) {
                // 9,999,999 ns gives 9 ms and is skipped. For 12 ms and 20 ms, avg is 32,000,000 /
                // 2 / 1,000,000 = 16. If every sample is skipped, avg stays 0.
                if (il / 1000000 < 10) {
                    continue;
                }
                sum += il;
                nCount++;
            }
            if (nCount > 0) {
                avg = sum / nCount / 1000000;
            }

            Log.i("xnw_analyse", "avg :" + avg);
        }
        // Later recordStage calls are ignored until startTrace sets started again.
        started = false;

    }

}
