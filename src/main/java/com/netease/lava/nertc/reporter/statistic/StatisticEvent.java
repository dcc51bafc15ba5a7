/*
 * Turns buffered media statistics samples into one heartbeat report event and hands it to
 * PluginManager for reporting. commit wraps the caller's system, send, per-uid receive and
 * audio-device collections in a new event without copying them. When extraJson runs, it writes
 * them into the body under "rx", "tx", "sys", "adm" and "interval_6", then clears all four
 * collections. The JSON is column-oriented: each metric becomes an array with one entry per
 * sample, or per uid for receive data, so the same position in sibling arrays describes the same
 * sample or uid. Each of the six builders catches and logs its own exceptions, so a failure in one
 * section leaves the other sections in place.
 */
package com.netease.lava.nertc.reporter.statistic;

import android.util.Log;
import android.util.LongSparseArray;

import com.netease.lava.api.Trace;
import com.netease.lava.api.model.stats.RTCEngineVideoSendSimulcastStats;
import com.netease.lava.nertc.plugin.PluginManager;
import com.netease.yunxin.report.sdk.event.AbsHeartbeatEvent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance serves one report. Its four fields are only read by the builders and are emptied
 * at the end of extraJson, so a second extraJson call on the same instance would find the lists
 * already cleared.
 */
public class StatisticEvent extends AbsHeartbeatEvent
{

    /**
     * Tag for the Trace error lines that each builder writes from its catch block.
     */
    private static final String TAG = "StatisticEvent";

    /**
     * Keys of the "sys" object written by buildSysJson. Each maps to an array with one value per
     * system sample.
     */
    private static final String CPU_TOTAL = "cpu_total";
    private static final String CPU_IDLE = "cpu_idle";
    private static final String MEM_TOTAL = "mem_total";
    private static final String MEM_WORKING_SET = "mem_workingSet";
    private static final String MEM_LOAD = "mem_load";

    /**
     * Keys for the record-side audio device arrays in the "adm" object. The A_P_ group below holds
     * the same six keys for the play side.
     */
    private static final String A_R_CS = "a_r_cs";
    private static final String A_R_SS = "a_r_ss";
    private static final String A_R_RP = "a_r_rp";
    private static final String A_R_CBIT = "a_r_cbit";
    private static final String A_R_HWCS = "a_r_hwcs";
    private static final String A_R_HDT = "a_r_hdt";

    private static final String A_P_CS = "a_p_cs";
    private static final String A_P_SS = "a_p_ss";
    private static final String A_P_RP = "a_p_rp";
    private static final String A_P_CBIT = "a_p_cbit";
    private static final String A_P_HWCS = "a_p_hwcs";
    private static final String A_P_HDT = "a_p_hdt";

    /**
     * Key of the uid array that both receive builders put first in every per-sample object. It
     * tells which uid each position in the sibling arrays belongs to.
     */
    private static final String RX_UID = "uid";

    /**
     * Video keys for the per-sample receive objects. buildTxJson also uses V_P_LOST_R, V_FPS,
     * V_PLIS, V_BW_KBPS, V_RETX_KBPS, V_DELAY and V_FEC_KBPS for the send side, so the same key
     * can appear under both "rx" and "tx".
     */
    private static final String V_BPS = "v_bps";
    private static final String V_STUCK = "v_stuck";
    private static final String V_P_LOST_R = "v_p_lost_r";
    private static final String V_DEC_MS = "v_dec_ms";
    private static final String V_DELAY = "v_delay";
    private static final String V_FPS = "v_fps";
    private static final String V_PLIS = "v_plis";
    private static final String V_BW_KBPS = "v_bw_kbps";
    private static final String V_RX_TKBPS = "v_rx_tkbps";
    private static final String V_RX_KBPS = "v_rx_kbps";
    private static final String V_RETX_KBPS = "v_retx_kbps";
    private static final String V_FEC_KBPS = "v_fec_kbps";
    private static final String V_RE_LOST_R = "v_re_lost_r";
    private static final String V_FEC_REP = "v_fec_rep";
    private static final String V_RTX_REP = "v_rtx_rep";
    private static final String V_STUCK_L_C = "v_stuck_l_c";
    private static final String V_STUCK_H_C = "v_stuck_h_c";
    private static final String V_STUCK_L_T = "v_stuck_l_t";
    private static final String V_STUCK_H_T = "v_stuck_h_t";
    private static final String V_RECV_FPS = "v_recv_fps";
    private static final String V_D_RTT = "v_d_rtt";
    private static final String V_TAR_DELAY = "v_tar_delay";
    private static final String V_TAR_JITTER_DELAY = "v_tar_jitter_delay";
    private static final String V_MIN_RTX_DELAY = "v_min_rtx_delay";
    private static final String V_SYNC_DELAY = "v_sync_delay";
    private static final String V_UPFEC_R_KBPS = "v_upfec_r_kbps";
    private static final String V_UPRTX_KBPS = "v_uprtx_kbps";
    private static final String V_DOWN_PAD_KBPS = "v_down_pad_kbps";

    /**
     * Audio keys for the per-sample receive objects. A_P_LOST_R and A_RETX_KBPS are also used by
     * the send-side object.
     */
    private static final String A_P_LOST_R = "a_p_lost_r";
    private static final String A_STUCK = "a_stuck";
    private static final String A_DELAY = "a_delay";
    private static final String A_P_VOLUME = "a_p_volume";
    private static final String A_D_NOR = "a_d_nor";
    private static final String A_D_PLC = "a_d_plc";
    private static final String A_D_PLCCNG = "a_d_plccng";
    private static final String A_BPS = "a_bps";
    private static final String A_TAR_DELAY = "a_tar_delay";
    private static final String A_DEC_LOST_R = "a_dec_lost_r";
    private static final String A_D_RTT = "a_d_rtt";
    private static final String A_ACT_JITTER_DELAY = "a_act_jitter_delay";
    private static final String A_TAR_JITTER_DELAY = "a_tar_jitter_delay";
    private static final String A_MIN_RTX_DELAY = "a_min_rtx_delay";
    private static final String A_SYNC_DELAY = "a_sync_delay";
    private static final String A_FEC_REP = "a_fec_rep";
    private static final String A_RED_REP = "a_red_rep";
    private static final String A_RTX_REP = "a_rtx_rep";
    private static final String A_DTX_RATE = "a_dtx_rate";
    private static final String A_TAR_PEAK_DELAY = "a_tar_peak_delay";
    private static final String A_MAX_IAT = "a_max_iat";
    private static final String A_PLAY_DIFF_TIME = "a_play_diff_time";
    private static final String A_RX_KBPS = "a_rx_kbps";
    private static final String A_RED_KBPS = "a_red_kbps";
    private static final String A_RETX_KBPS = "a_retx_kbps";
    private static final String A_RX_TKBPS = "a_rx_tkbps";
    private static final String A_REL_DELAY = "a_rel_delay";
    private static final String A_CUR_DELAY = "a_cur_delay";
    private static final String A_R_PKT_TIME = "a_r_pkt_time";
    private static final String A_R_PKT_COUNT = "a_r_pkt_count";

    /**
     * Send-side video keys written by buildTxJson. V_SIMULCAST is written only when at least one
     * sample carried simulcast layers.
     */
    private static final String V_ENC_MS = "v_enc_ms";
    private static final String V_RTT = "v_rtt";
    private static final String V_TAR_KBPS = "v_tar_kbps";
    private static final String V_REL_KBPS = "v_rel_kbps";
    private static final String V_TX_KBPS = "v_tx_kbps";
    private static final String V_GCC_DELAY_BW = "v_gcc_delay_bw";
    private static final String V_GCC_LOSS_BW = "v_gcc_loss_bw";
    private static final String V_PAD_KBPS = "v_pad_kbps";
    private static final String V_KFEC_RATE = "v_kfec_rate";
    private static final String V_DFEC_RATE = "v_dfec_rate";
    private static final String V_HASH_HIT = "v_hash_hit";
    private static final String V_CROSS_HIT = "v_cross_hit";
    private static final String V_FPS_CPU = "v_fps_cpu";
    private static final String V_FPS_QP = "v_fps_qp";
    private static final String V_RES_CPU = "v_res_cpu";
    private static final String V_RES_QP = "v_res_qp";
    private static final String V_CAP_FPS = "v_cap_fps";
    private static final String V_SIMULCAST = "v_simulcast";

    /**
     * Further send-side keys, also filled from VideoTxStats in buildTxJson.
     */
    private static final String O_DET_CNT = "o_det_cnt";
    private static final String O_ACC_DUR = "o_acc_dur";
    private static final String O_SKIP_CNT = "o_skip_cnt";
    private static final String GCC_P_BW = "gcc_p_bw";
    private static final String P_SENT_CST_CNT = "p_sent_cst_cnt";
    private static final String P_SUCC_CST_CNT = "p_succ_cst_cnt";
    private static final String MAX_BWE_LIMIT = "max_bwe_limit";
    private static final String NET_JIT = "net_jit";
    private static final String NET_JIT_MAX = "net_jit_max";

    /**
     * Send-side audio keys. A_RED_LAYERS is written by build6sTxJson into the interval_6 tx
     * object.
     */
    private static final String A_VOLUME = "a_volume";
    private static final String A_CAP_VOLUME = "a_cap_volume";
    private static final String A_RTT = "a_rtt";
    private static final String APM_AEC_DELAY = "apm_aec_delay";
    private static final String APM_OUT_VOL = "apm_out_vol";
    private static final String A_AEC_DELAY = "a_aec_delay";
    private static final String A_NEARIN_LV = "a_nearin_lv";
    private static final String A_TX_KBPS = "a_tx_kbps";
    private static final String A_RED_LAYERS = "a_red_layers";
    private static final String A_AEC_DTD = "a_aec_dtd";
    private static final String PCM_ENCODE_COUNT = "pcm_encode_count";
    private static final String A_S_PKT_COUNT = "a_s_pkt_count";

    /**
     * Body key of the nested object holding the every-third-sample subset built by build6sRxJson
     * and build6sTxJson.
     */
    private static final String INTERVAL_6 = "interval_6";

    /**
     * System CPU and memory samples read by buildSysJson. This is the same list object the caller
     * passed to commit, and extraJson clears it.
     */
    private ArrayList<StatisticSystemInfo> systemInfoList;

    /**
     * Send-side samples in time order. buildTxJson reports every one of them, while build6sTxJson
     * reports only indices 2, 5, 8 and so on.
     */
    private ArrayList<StatisticTx>         txStatsList;

    /**
     * Receive-side samples keyed by uid; LongSparseArray keeps its keys in ascending order. Every
     * uid's list is read with the same sample index, so each list must hold at least as many
     * samples as the list at key position 0, which sets the sample count.
     */
    private LongSparseArray<ArrayList<StatisticRx>> rxStatsList;

    /**
     * Audio device samples, each with an optional record part and an optional play part, read by
     * buildAdmJson.
     */
    private ArrayList<StatisticAdm> admStatsList;

    /**
     * Entry point of the reporting path: builds the event around the given collections and passes
     * it to PluginManager.reportEvent. The collections are shared, not copied, so once extraJson
     * runs the caller's lists and sparse array are empty. A caller that keeps filling the same
     * objects starts the next report from nothing.
     */
    public static void commit(
            ArrayList<StatisticSystemInfo> statsSystemInfoList,
            ArrayList<StatisticTx> txStatsList,
            LongSparseArray<ArrayList<StatisticRx>> rxStatsList,
            ArrayList<StatisticAdm> admStatsList)
    {
        StatisticEvent statisticEvent = new StatisticEvent(statsSystemInfoList, txStatsList, rxStatsList, admStatsList);
        PluginManager.reportEvent(statisticEvent);
    }

    /**
     * Private, so events come only from commit. It stores the references as given, nulls included.
     * A null collection makes the matching builder throw on first use; the catch logs it and that
     * section ends up as an empty object or empty array.
     */
    private StatisticEvent(ArrayList<StatisticSystemInfo> statsSystemInfoList,
                           ArrayList<StatisticTx> txStatsList,
                           LongSparseArray<ArrayList<StatisticRx>> rxStatsList,
                           ArrayList<StatisticAdm> admStatsList)
    {
        this.systemInfoList = statsSystemInfoList;
        this.txStatsList = txStatsList;
        this.rxStatsList = rxStatsList;
        this.admStatsList = admStatsList;
    }

    /**
     * Writes five parallel arrays, one value per system sample in list order, under the sys keys.
     * Position i in every array comes from the same sample i.
     */
    private void buildSysJson(JSONObject sysObject)
    {
        try {
            JSONArray cpuTotalArray = new JSONArray();
            JSONArray cpuIdleArray = new JSONArray();
            JSONArray memTotalArray = new JSONArray();
            JSONArray memWorkingSetArray = new JSONArray();
            JSONArray memLoadArray = new JSONArray();
            // Every put into sysObject comes after this loop, so an exception anywhere in the loop
            // leaves sysObject with no keys at all rather than with some arrays cut short.
            for (StatisticSystemInfo sysInfo : systemInfoList){
                cpuTotalArray.put(sysInfo.cpuTotalUsage);
                cpuIdleArray.put(sysInfo.cpuAppUsage);
                memTotalArray.put(sysInfo.appMaxPhys);
                memWorkingSetArray.put(sysInfo.appMemoryUsage);
                memLoadArray.put(sysInfo.appMemoryLoad);
            }
            sysObject.put(CPU_TOTAL, cpuTotalArray);
            sysObject.put(CPU_IDLE, cpuIdleArray);
            sysObject.put(MEM_TOTAL, memTotalArray);
            sysObject.put(MEM_WORKING_SET, memWorkingSetArray);
            sysObject.put(MEM_LOAD, memLoadArray);
        } catch (Exception e){
            // Logs the stack trace through Trace and also prints it. The method then returns
            // normally, so extraJson goes on with the remaining sections and still clears the
            // collections.
            Trace.e(TAG, "buildSysJson error: " + Log.getStackTraceString(e));
            e.printStackTrace();
        }
    }

    /**
     * Writes twelve arrays into admObject: six from the record part and six from the play part of
     * each audio device sample, in list order.
     */
    private void buildAdmJson(JSONObject admObject)
    {
        try {
            JSONArray r_c_s_array = new JSONArray();
            JSONArray r_s_s_array = new JSONArray();
            JSONArray r_r_p_array = new JSONArray();
            JSONArray r_c_bit_array = new JSONArray();
            JSONArray r_hwc_s_array = new JSONArray();
            JSONArray r_h_d_t_array = new JSONArray();

            JSONArray p_c_s_array = new JSONArray();
            JSONArray p_s_s_array = new JSONArray();
            JSONArray p_r_p_array = new JSONArray();
            JSONArray p_c_bit_array = new JSONArray();
            JSONArray p_hwc_s_array = new JSONArray();
            JSONArray p_h_d_t_array = new JSONArray();

            // A sample whose record or play part is null adds nothing to that side's six arrays.
            // The two sides can therefore differ in length, and indices then stop matching sample
            // order. Example: with three samples where only the second lacks play stats, the
            // record arrays get 3 entries and the play arrays get 2, and play entry 1 comes from
            // the third sample.
            for (StatisticAdm adm : admStatsList) {
                if (adm.recordAudioDeviceStats != null) {
                    r_c_s_array.put(adm.recordAudioDeviceStats.callbacks);
                    r_s_s_array.put(adm.recordAudioDeviceStats.samples);
                    r_r_p_array.put(adm.recordAudioDeviceStats.rateInPercent);
                    r_c_bit_array.put(adm.recordAudioDeviceStats.callbackIntervalTime);
                    r_hwc_s_array.put(adm.recordAudioDeviceStats.hwCallbacks);
                    r_h_d_t_array.put(adm.recordAudioDeviceStats.handlerTime);
                }
                if (adm.playAudioDeviceStats != null) {
                    p_c_s_array.put(adm.playAudioDeviceStats.callbacks);
                    p_s_s_array.put(adm.playAudioDeviceStats.samples);
                    p_r_p_array.put(adm.playAudioDeviceStats.rateInPercent);
                    p_c_bit_array.put(adm.playAudioDeviceStats.callbackIntervalTime);
                    p_hwc_s_array.put(adm.playAudioDeviceStats.hwCallbacks);
                    p_h_d_t_array.put(adm.playAudioDeviceStats.handlerTime);
                }
            }

            // As in buildSysJson, keys are added only after the loop completes, so an exception
            // during the loop leaves admObject empty.
            admObject.put(A_R_CS, r_c_s_array);
            admObject.put(A_R_SS, r_s_s_array);
            admObject.put(A_R_RP, r_r_p_array);
            admObject.put(A_R_CBIT, r_c_bit_array);
            admObject.put(A_R_HWCS, r_hwc_s_array);
            admObject.put(A_R_HDT, r_h_d_t_array);

            admObject.put(A_P_CS, p_c_s_array);
            admObject.put(A_P_SS, p_s_s_array);
            admObject.put(A_P_RP, p_r_p_array);
            admObject.put(A_P_CBIT, p_c_bit_array);
            admObject.put(A_P_HWCS, p_hwc_s_array);
            admObject.put(A_P_HDT, p_h_d_t_array);
        }  catch (Exception e){
            Trace.e(TAG, "buildAdmJson error: " + Log.getStackTraceString(e));
            e.printStackTrace();
        }
    }

    /**
     * Builds one JSON object per sample index, each holding one array per metric with one entry
     * per uid, and appends the objects to rxArray in sample order. Example: with 2 uids and 3
     * samples each, rxArray gets 3 objects. Every array inside them has 2 entries, and the uid
     * array says which uid each position belongs to.
     */
    private void buildRxJson(JSONArray rxArray)
    {
        try {
            // The sample count comes only from the list at key position 0, which is the smallest
            // uid.
            ArrayList<StatisticRx> rxArrayList = rxStatsList.valueAt(0);
            // A null list for that uid ends the method with rxArray left unchanged.
            if (rxArrayList == null) return;
            int rxSize = rxArrayList.size();
            for (int index = 0; index < rxSize; index++) {
                // New arrays for each sample index, because each index becomes its own object.
                JSONArray rx_uid_array = new JSONArray();

                JSONArray rx_v_p_lost_r_array = new JSONArray();
                JSONArray rx_v_bps_array = new JSONArray();
                JSONArray rx_v_fps_array = new JSONArray();
                JSONArray rx_v_plis_array = new JSONArray();
                JSONArray rx_v_stuck_array = new JSONArray();
                JSONArray rx_v_dec_ms_array = new JSONArray();
                JSONArray rx_v_delay_array = new JSONArray();
                JSONArray rx_v_bw_kbps_array = new JSONArray();
                JSONArray rx_v_rx_tkbps_array = new JSONArray();
                JSONArray rx_v_rx_kbps_array = new JSONArray();
                JSONArray rx_v_retx_kbps_array = new JSONArray();
                JSONArray rx_v_fec_kbps_array = new JSONArray();
                JSONArray rx_v_re_lost_r_array = new JSONArray();
                JSONArray rx_v_fec_rep_array = new JSONArray();
                JSONArray rx_v_rtx_rep_array = new JSONArray();
                JSONArray rx_v_stuck_l_c_array = new JSONArray();
                JSONArray rx_v_stuck_h_c_array = new JSONArray();
                JSONArray rx_v_stuck_l_t_array = new JSONArray();
                JSONArray rx_v_stuck_h_t_array = new JSONArray();
                JSONArray rx_v_recv_fps_array = new JSONArray();
                JSONArray rx_v_d_rtt_array = new JSONArray();
                JSONArray rx_v_tar_delay_array = new JSONArray();
                JSONArray rx_v_tar_jitter_delay_array = new JSONArray();
                JSONArray rx_v_min_rtx_delay_array = new JSONArray();
                JSONArray rx_v_sync_delay_array = new JSONArray();
                JSONArray rx_v_upfec_r_kbps_array = new JSONArray();
                JSONArray rx_v_uprtx_kbps_array = new JSONArray();
                JSONArray rx_v_down_pad_kbps_array = new JSONArray();

                JSONArray rx_a_p_lost_r_array = new JSONArray();
                JSONArray rx_a_p_volume_array = new JSONArray();
                JSONArray rx_a_d_nor_array = new JSONArray();
                JSONArray rx_a_d_plc_array = new JSONArray();
                JSONArray rx_a_d_plccng_array = new JSONArray();
                JSONArray rx_a_stuck_array = new JSONArray();
                JSONArray rx_a_delay_array = new JSONArray();
                JSONArray rx_a_bps_array = new JSONArray();
                JSONArray rx_a_tar_delay_array = new JSONArray();
                JSONArray rx_a_dec_lost_r_array = new JSONArray();
                JSONArray rx_a_d_rtt_array = new JSONArray();
                JSONArray rx_a_act_jitter_delay_array = new JSONArray();
                JSONArray rx_a_tar_jitter_delay_array = new JSONArray();
                JSONArray rx_a_min_rtx_delay_array = new JSONArray();
                JSONArray rx_a_sync_delay_array = new JSONArray();
                JSONArray rx_a_fec_rep_array = new JSONArray();
                JSONArray rx_a_red_rep_array = new JSONArray();
                JSONArray rx_a_rtx_rep_array = new JSONArray();
                JSONArray rx_a_dtx_rate_array = new JSONArray();
                JSONArray rx_a_tar_peak_delay_array = new JSONArray();
                JSONArray rx_a_max_iat_array = new JSONArray();
                JSONArray rx_a_play_diff_time_array = new JSONArray();
                JSONArray rx_a_rx_kbps_array = new JSONArray();
                JSONArray rx_a_red_kbps_array = new JSONArray();
                JSONArray rx_a_retx_kbps_array = new JSONArray();
                JSONArray rx_a_rx_tkbps_array = new JSONArray();
                JSONArray rx_a_rel_delay_array = new JSONArray();
                JSONArray rx_a_cur_delay_array = new JSONArray();
                JSONArray rx_a_r_pkt_time_array = new JSONArray();
                JSONArray rx_a_r_pkt_count_array = new JSONArray();

                // The inner loop walks the uids in ascending key order, so position k in every
                // array below belongs to rxStatsList.keyAt(k).
                int rxSizeLocal = rxStatsList.size();
                for (int index2 = 0; index2 < rxSizeLocal ; index2 ++) {
                    long statsUid = rxStatsList.keyAt(index2);
                    // This reads the same sample index from every uid. If another uid has fewer
                    // samples, or a null list or null sample, this throws. The catch logs it, the
                    // object for the current index is dropped, and rxArray keeps only the objects
                    // for earlier indices.
                    StatisticRx rx = rxStatsList.valueAt(index2).get(index);
                    StatisticRx.VideoRxStats videoRxStats = rx.videoRxStats;
                    // Missing video stats are replaced by a new default VideoRxStats. This uid
                    // still gets an entry in every video array, so positions stay aligned with the
                    // uid array.
                    if (videoRxStats == null) {
                        videoRxStats = new StatisticRx.VideoRxStats();
                    }
                    rx_uid_array.put(statsUid);

                    // Bytes per second times 8 gives bits per second; for example, 1500 bytes per
                    // second is reported as 12000.
                    rx_v_bps_array.put(videoRxStats.bytesRecvPerSec * 8);
                    rx_v_p_lost_r_array.put(videoRxStats.packetsLostRate);
                    rx_v_fps_array.put(videoRxStats.framerate);
                    rx_v_plis_array.put(videoRxStats.plisSent);
                    rx_v_stuck_array.put(videoRxStats.stuckDurationMs);
                    rx_v_bw_kbps_array.put(videoRxStats.availableReceiveBandwidth);
                    rx_v_dec_ms_array.put(videoRxStats.averageDecodingTimeMs);
                    rx_v_delay_array.put(videoRxStats.currentDelayMs);
                    rx_v_rx_tkbps_array.put(videoRxStats.transmitBitrate);
                    rx_v_rx_kbps_array.put(videoRxStats.mediaBitrate);
                    rx_v_retx_kbps_array.put(videoRxStats.retransmitBitrate);
                    rx_v_fec_kbps_array.put(videoRxStats.fecBitrate);
                    rx_v_re_lost_r_array.put(videoRxStats.remainLostRate);
                    rx_v_fec_rep_array.put(videoRxStats.fecRapairRate);
                    rx_v_rtx_rep_array.put(videoRxStats.retransRepairRate);
                    rx_v_stuck_l_c_array.put(videoRxStats.stuckLowCount);
                    rx_v_stuck_h_c_array.put(videoRxStats.stuckHighCount);
                    rx_v_stuck_l_t_array.put(videoRxStats.stuckLowDurationMs);
                    rx_v_stuck_h_t_array.put(videoRxStats.stuckHighDurationMs);
                    rx_v_recv_fps_array.put(videoRxStats.recvFrameRate);
                    rx_v_d_rtt_array.put(videoRxStats.rtt);
                    rx_v_tar_delay_array.put(videoRxStats.targetDelay);
                    rx_v_tar_jitter_delay_array.put(videoRxStats.targetJitterDelay);
                    rx_v_min_rtx_delay_array.put(videoRxStats.minRtxDelay);
                    rx_v_sync_delay_array.put(videoRxStats.syncDelay);
                    rx_v_upfec_r_kbps_array.put(videoRxStats.upFecRepairBitrate);
                    rx_v_uprtx_kbps_array.put(videoRxStats.upRtxBitrate);
                    rx_v_down_pad_kbps_array.put(videoRxStats.downPadBitrate);

                    // The same default substitution for missing audio stats keeps the audio arrays
                    // aligned with the uid array too.
                    StatisticRx.AudioRxStats audioRxStats = rx.audioRxStats;
                    if (audioRxStats == null) {
                        audioRxStats = new StatisticRx.AudioRxStats();
                    }

                    // Converted to bits per second in the same way as the video rate.
                    rx_a_bps_array.put( audioRxStats.bytesRecvPerSec * 8);
                    rx_a_p_lost_r_array.put( audioRxStats.packetsLostRate);
                    rx_a_p_volume_array.put(audioRxStats.outputLevel);
                    rx_a_d_nor_array.put(audioRxStats.decodingNormal);
                    rx_a_d_plc_array.put(audioRxStats.decodingPLC);
                    rx_a_d_plccng_array.put(audioRxStats.decodingPLCCNG);
                    rx_a_stuck_array.put(audioRxStats.stuckDurationMs);
                    rx_a_delay_array.put(audioRxStats.currentDelayMs);
                    rx_a_tar_delay_array.put(audioRxStats.targetDelayMs);
                    rx_a_dec_lost_r_array.put(audioRxStats.packetsPlayLostRate);
                    rx_a_d_rtt_array.put(audioRxStats.rtt);
                    rx_a_act_jitter_delay_array.put(audioRxStats.actualJitterDelay);
                    rx_a_tar_jitter_delay_array.put(audioRxStats.targetJitterDelay);
                    rx_a_min_rtx_delay_array.put(audioRxStats.minRtxDelay);
                    rx_a_sync_delay_array.put(audioRxStats.syncDelay);
                    rx_a_fec_rep_array.put(audioRxStats.audioFecRepairRate);
                    rx_a_red_rep_array.put(audioRxStats.redRepairRat);
                    rx_a_rtx_rep_array.put(audioRxStats.reTransmitRepairRate);
                    rx_a_dtx_rate_array.put(audioRxStats.audioDtxRate);
                    rx_a_tar_peak_delay_array.put(audioRxStats.maxJitterPeakDelayMs);
                    rx_a_max_iat_array.put(audioRxStats.maxIatPackets);
                    rx_a_play_diff_time_array.put(audioRxStats.audioPlayDiffTime);
                    rx_a_rx_kbps_array.put(audioRxStats.transmitMediaBitrate);
                    rx_a_red_kbps_array.put(audioRxStats.audioRedBitrate);
                    rx_a_retx_kbps_array.put(audioRxStats.retransmitBitrate);
                    rx_a_rx_tkbps_array.put(audioRxStats.transmitBitrate);
                    rx_a_rel_delay_array.put(audioRxStats.audioRelativeDelayMs);
                    rx_a_cur_delay_array.put(audioRxStats.audioCurrentDelayMs);
                    rx_a_r_pkt_time_array.put(audioRxStats.audioRecvPktTime);
                    rx_a_r_pkt_count_array.put(audioRxStats.audioRecvPktCount);

                }
                // The object is assembled only after every uid for this index has been read
                // without error.
                JSONObject rxSingleJsonBody = new JSONObject();

                rxSingleJsonBody.put(RX_UID, rx_uid_array);

                rxSingleJsonBody.put(V_BPS, rx_v_bps_array);
                rxSingleJsonBody.put(V_STUCK, rx_v_stuck_array);
                rxSingleJsonBody.put(V_P_LOST_R, rx_v_p_lost_r_array);
                rxSingleJsonBody.put(V_DEC_MS, rx_v_dec_ms_array);
                rxSingleJsonBody.put(V_DELAY, rx_v_delay_array);
                rxSingleJsonBody.put(V_FPS, rx_v_fps_array);
                rxSingleJsonBody.put(V_PLIS, rx_v_plis_array);
                rxSingleJsonBody.put(V_BW_KBPS, rx_v_bw_kbps_array);
                rxSingleJsonBody.put(V_RX_TKBPS, rx_v_rx_tkbps_array);
                rxSingleJsonBody.put(V_RX_KBPS, rx_v_rx_kbps_array);
                rxSingleJsonBody.put(V_RETX_KBPS, rx_v_retx_kbps_array);
                rxSingleJsonBody.put(V_FEC_KBPS, rx_v_fec_kbps_array);
                rxSingleJsonBody.put(V_RE_LOST_R, rx_v_re_lost_r_array);
                rxSingleJsonBody.put(V_FEC_REP, rx_v_fec_rep_array);
                rxSingleJsonBody.put(V_RTX_REP, rx_v_rtx_rep_array);
                rxSingleJsonBody.put(V_STUCK_L_C, rx_v_stuck_l_c_array);
                rxSingleJsonBody.put(V_STUCK_H_C, rx_v_stuck_h_c_array);
                rxSingleJsonBody.put(V_STUCK_L_T, rx_v_stuck_l_t_array);
                rxSingleJsonBody.put(V_STUCK_H_T, rx_v_stuck_h_t_array);
                rxSingleJsonBody.put(V_RECV_FPS, rx_v_recv_fps_array);
                rxSingleJsonBody.put(V_D_RTT, rx_v_d_rtt_array);
                rxSingleJsonBody.put(V_TAR_DELAY, rx_v_tar_delay_array);
                rxSingleJsonBody.put(V_TAR_JITTER_DELAY, rx_v_tar_jitter_delay_array);
                rxSingleJsonBody.put(V_MIN_RTX_DELAY, rx_v_min_rtx_delay_array);
                rxSingleJsonBody.put(V_SYNC_DELAY, rx_v_sync_delay_array);
                rxSingleJsonBody.put(V_UPFEC_R_KBPS, rx_v_upfec_r_kbps_array);
                rxSingleJsonBody.put(V_UPRTX_KBPS, rx_v_uprtx_kbps_array);
                rxSingleJsonBody.put(V_DOWN_PAD_KBPS, rx_v_down_pad_kbps_array);

                rxSingleJsonBody.put(A_P_LOST_R, rx_a_p_lost_r_array);
                rxSingleJsonBody.put(A_STUCK, rx_a_stuck_array);
                rxSingleJsonBody.put(A_DELAY, rx_a_delay_array);
                rxSingleJsonBody.put(A_P_VOLUME, rx_a_p_volume_array);
                rxSingleJsonBody.put(A_D_NOR, rx_a_d_nor_array);
                rxSingleJsonBody.put(A_D_PLC, rx_a_d_plc_array);
                rxSingleJsonBody.put(A_D_PLCCNG, rx_a_d_plccng_array);
                rxSingleJsonBody.put(A_BPS, rx_a_bps_array);
                rxSingleJsonBody.put(A_TAR_DELAY, rx_a_tar_delay_array);
                rxSingleJsonBody.put(A_DEC_LOST_R, rx_a_dec_lost_r_array);
                rxSingleJsonBody.put(A_D_RTT, rx_a_d_rtt_array);
                rxSingleJsonBody.put(A_ACT_JITTER_DELAY, rx_a_act_jitter_delay_array);
                rxSingleJsonBody.put(A_TAR_JITTER_DELAY, rx_a_tar_jitter_delay_array);
                rxSingleJsonBody.put(A_MIN_RTX_DELAY, rx_a_min_rtx_delay_array);
                rxSingleJsonBody.put(A_SYNC_DELAY, rx_a_sync_delay_array);
                rxSingleJsonBody.put(A_FEC_REP, rx_a_fec_rep_array);
                rxSingleJsonBody.put(A_RED_REP, rx_a_red_rep_array);
                rxSingleJsonBody.put(A_RTX_REP, rx_a_rtx_rep_array);
                rxSingleJsonBody.put(A_DTX_RATE, rx_a_dtx_rate_array);
                rxSingleJsonBody.put(A_TAR_PEAK_DELAY, rx_a_tar_peak_delay_array);
                rxSingleJsonBody.put(A_MAX_IAT, rx_a_max_iat_array);
                rxSingleJsonBody.put(A_PLAY_DIFF_TIME, rx_a_play_diff_time_array);
                rxSingleJsonBody.put(A_RX_KBPS, rx_a_rx_kbps_array);
                rxSingleJsonBody.put(A_RED_KBPS, rx_a_red_kbps_array);
                rxSingleJsonBody.put(A_RETX_KBPS, rx_a_retx_kbps_array);
                rxSingleJsonBody.put(A_RX_TKBPS, rx_a_rx_tkbps_array);
                rxSingleJsonBody.put(A_REL_DELAY, rx_a_rel_delay_array);
                rxSingleJsonBody.put(A_CUR_DELAY, rx_a_cur_delay_array);
                rxSingleJsonBody.put(A_R_PKT_TIME, rx_a_r_pkt_time_array);
                rxSingleJsonBody.put(A_R_PKT_COUNT, rx_a_r_pkt_count_array);

                // One object is appended per sample index, so rxArray's order is the samples' time
                // order.
                rxArray.put(rxSingleJsonBody);
            }
        } catch (Exception e){
            Trace.e(TAG, "buildRxJson error: " + Log.getStackTraceString(e));
            e.printStackTrace();
        }
    }


    /**
     * Builds a single object whose arrays each hold one value per send sample in list order, and
     * appends it as the only element of txArray. On an exception nothing is appended, and "tx"
     * becomes an empty array.
     */
    private void buildTxJson(JSONArray txArray)
    {
        try {
            JSONArray tx_v_p_lost_r_array = new JSONArray();
            JSONArray tx_v_enc_ms_array = new JSONArray();
            JSONArray tx_v_fps_array = new JSONArray();
            JSONArray tx_v_plis_array = new JSONArray();
            JSONArray tx_v_rtt_array = new JSONArray();
            JSONArray tx_v_bw_kbps_array = new JSONArray();
            JSONArray tx_v_tar_kbps_array = new JSONArray();
            JSONArray tx_v_rel_kbps_array = new JSONArray();
            JSONArray tx_v_tx_kbps_array = new JSONArray();
            JSONArray tx_v_retx_kbps_array = new JSONArray();
            JSONArray tx_v_delay_array = new JSONArray();
            JSONArray tx_v_fec_kbps_array = new JSONArray();
            JSONArray tx_v_gcc_delay_bw_array = new JSONArray();
            JSONArray tx_v_gcc_loss_bw_array = new JSONArray();
            JSONArray tx_v_pad_kbps_array = new JSONArray();
            JSONArray tx_v_kfec_rate_array = new JSONArray();
            JSONArray tx_v_dfec_rate_array = new JSONArray();
            JSONArray tx_v_hash_hit_array = new JSONArray();
            JSONArray tx_v_cross_hit_array = new JSONArray();
            JSONArray tx_v_fps_cpu_array = new JSONArray();
            JSONArray tx_v_fps_qp_array = new JSONArray();
            JSONArray tx_v_res_cpu_array = new JSONArray();
            JSONArray tx_v_res_qp_array = new JSONArray();
            JSONArray tx_v_cap_fps_array = new JSONArray();
            JSONArray tx_o_det_cnt_array = new JSONArray();
            JSONArray tx_o_acc_dur_array = new JSONArray();
            JSONArray tx_o_skip_cnt_array = new JSONArray();
            JSONArray tx_gcc_p_bw_array = new JSONArray();
            JSONArray tx_p_sent_cst_cnt_array = new JSONArray();
            JSONArray tx_p_succ_cst_cnt_array = new JSONArray();
            JSONArray tx_max_bwe_limit_array = new JSONArray();
            JSONArray tx_net_jit_array = new JSONArray();
            JSONArray tx_net_jit_max_array = new JSONArray();

            JSONArray tx_a_p_lost_r_array = new JSONArray();
            JSONArray tx_a_volume_array = new JSONArray();
            JSONArray tx_a_cap_volume_array = new JSONArray();
            JSONArray tx_a_rtt_array = new JSONArray();
            JSONArray tx_apm_aec_delay_array = new JSONArray();
            JSONArray tx_apm_out_vol_array = new JSONArray();
            JSONArray tx_a_aec_delay_array = new JSONArray();
            JSONArray tx_a_nearin_lv_array = new JSONArray();
            JSONArray tx_a_tx_kbps_array = new JSONArray();
            JSONArray tx_a_retx_kbps_array = new JSONArray();
            JSONArray tx_a_red_kbps_array = new JSONArray();
            JSONArray tx_a_red_layers_array = new JSONArray();
            JSONArray tx_a_aec_dtd_array = new JSONArray();
            JSONArray tx_pcm_encode_count_array = new JSONArray();
            JSONArray tx_a_s_pkt_count_array = new JSONArray();

            // Stays null unless some sample carries simulcast layers, so the v_simulcast key is
            // left out when no sample had any.
            JSONArray tx_v_simulcast_array = null;
            for(StatisticTx statisticTx : txStatsList) {

                StatisticTx.VideoTxStats videoTxStats = statisticTx.videoTxStats;
                // A missing VideoTxStats becomes a default instance, so every video array still
                // gets exactly one entry per sample.
                if (videoTxStats == null){
                    videoTxStats = new StatisticTx.VideoTxStats();
                }
                tx_v_p_lost_r_array.put(videoTxStats.packetsLostRate);
                tx_v_enc_ms_array.put(videoTxStats.averageEncodingTimeMs);
                tx_v_fps_array.put(videoTxStats.framerate);
                tx_v_plis_array.put(videoTxStats.plisReceived);
                tx_v_rtt_array.put(videoTxStats.rtt);
                tx_v_bw_kbps_array.put((videoTxStats.availableSendBandwidth));
                tx_v_tar_kbps_array.put((videoTxStats.targetEncBitrate));
                tx_v_rel_kbps_array.put((videoTxStats.actualEncBitrate));
                tx_v_tx_kbps_array.put((videoTxStats.transmitBitrate));
                tx_v_retx_kbps_array.put((videoTxStats.retransmitBitrate));
                tx_v_delay_array.put(videoTxStats.bucketDelay);
                tx_v_fec_kbps_array.put(videoTxStats.fecBitrate);
                tx_v_gcc_delay_bw_array.put(videoTxStats.gccDelayBaseBandwidth);
                tx_v_gcc_loss_bw_array.put(videoTxStats.gccLossBaseBandwidth);
                tx_v_pad_kbps_array.put(videoTxStats.paddingBitrate);
                tx_v_kfec_rate_array.put(videoTxStats.kFECRate);
                tx_v_dfec_rate_array.put(videoTxStats.dFECRate);
                tx_v_hash_hit_array.put(videoTxStats.hashHint);
                tx_v_cross_hit_array.put(videoTxStats.crossHint);
                tx_v_fps_cpu_array.put(videoTxStats.fpsCPU);
                tx_v_fps_qp_array.put(videoTxStats.fpsQP);
                tx_v_res_cpu_array.put(videoTxStats.resCPU);
                tx_v_res_qp_array.put(videoTxStats.resQP);
                tx_v_cap_fps_array.put(videoTxStats.captureFrameRate);
                tx_o_det_cnt_array.put(videoTxStats.overuseDetectedCount);
                tx_o_acc_dur_array.put(videoTxStats.overuseCumulativeDuration);
                tx_o_skip_cnt_array.put(videoTxStats.overuseSkipedCount);
                tx_gcc_p_bw_array.put(videoTxStats.gccProbeBandwidth);
                tx_p_sent_cst_cnt_array.put(videoTxStats.probeSendedClusterCount);
                tx_p_succ_cst_cnt_array.put(videoTxStats.probeSucceedClusterCount);
                tx_max_bwe_limit_array.put(videoTxStats.maxBandwidthEstimationLimit);
                tx_net_jit_array.put(videoTxStats.networkJitter);
                tx_net_jit_max_array.put(videoTxStats.maxNetworkJitter);

                // Only samples with a non-empty layer list add an entry here. v_simulcast can
                // therefore be shorter than the other arrays, and its positions need not match
                // sample positions. Example: of four samples where only the last two have layers,
                // v_simulcast has 2 entries.
                if(videoTxStats.simulcastStats != null && videoTxStats.simulcastStats.size() > 0 ){
                    if (tx_v_simulcast_array == null){
                        tx_v_simulcast_array = new JSONArray();
                    }
                    JSONArray simulcastStatsArray = new JSONArray();

                    // One object per layer, in the order of the sample's layer list.
                    for (RTCEngineVideoSendSimulcastStats simStats : videoTxStats.simulcastStats){
                        JSONObject layerObject = new JSONObject();
                        layerObject.put("lv" , simStats.getLevel());
                        layerObject.put("b_s" , simStats.getLayerBytesSent());
                        layerObject.put("enc_qp" , simStats.getLayerQpMax());
                        layerObject.put("enc_tar_kbps" , simStats.getLayerTargetEncodeBitrate());
                        // Resolution as width and height text; for example, a width of 1280 and a
                        // height of 720 give "1280x720".
                        layerObject.put("res" , simStats.getLayerWidth()+"x"+simStats.getLayerHeight());
                        layerObject.put("enc_avg_frame_qp" , simStats.getLayerAvgFrameQP());
                        layerObject.put("bit_tar_frame" , simStats.getLayerFrameTargetBit());
                        layerObject.put("bit_act_frame" , simStats.getLayerFrameTotalBit());
                        layerObject.put("enc_avg_block_qp" , simStats.getLayerEncodeAvgBlockQp());
                        layerObject.put("enc_lp_count" , simStats.getLayerEncodeNumSmallPCount());
                        layerObject.put("enc_complexity" , simStats.getLayerEncodeComplexity());
                        layerObject.put("enc_avg_low_qp" , simStats.getLayerEncAvgLineQp());
                        simulcastStatsArray.put(layerObject);
                    }
                    // Each sample's layers are wrapped as an object with a single "layers" array
                    // before being added.
                    JSONObject simulcastLayers = new JSONObject();
                    simulcastLayers.put("layers", simulcastStatsArray);
                    tx_v_simulcast_array.put(simulcastLayers);
                }

                StatisticTx.AudioTxStats audioTxStats = statisticTx.audioTxStats;

                // The same default substitution for missing audio stats keeps the audio arrays one
                // entry per sample.
                if(audioTxStats == null){
                    audioTxStats = new StatisticTx.AudioTxStats();
                }

                tx_a_p_lost_r_array.put(audioTxStats.packetsLostRate);
                tx_a_volume_array.put(audioTxStats.inputLevel);
                tx_a_cap_volume_array.put(audioTxStats.capVolume);
                tx_a_rtt_array.put(audioTxStats.rtt);
                tx_apm_aec_delay_array.put((audioTxStats.apmAecDelayMs));
                tx_apm_out_vol_array.put(audioTxStats.apmOutLevel);
                tx_a_aec_delay_array.put((audioTxStats.aecDelayAvg));
                tx_a_nearin_lv_array.put(audioTxStats.nearInLevel);
                tx_a_tx_kbps_array.put((audioTxStats.transmitBitrate));
                tx_a_retx_kbps_array.put((audioTxStats.retransmitBitrate));
                tx_a_red_kbps_array.put((audioTxStats.redBitrate));
                tx_a_red_layers_array.put(audioTxStats.redLayers);
                tx_a_aec_dtd_array.put(audioTxStats.aecDtd);
                tx_pcm_encode_count_array.put(audioTxStats.pcmEncodeCount);
                tx_a_s_pkt_count_array.put(audioTxStats.sendPktCount);
            }

            // Keys are written only after the loop, so a failure while reading any sample drops
            // the whole tx object.
            JSONObject txObject = new JSONObject();

            txObject.put(V_P_LOST_R, tx_v_p_lost_r_array);
            txObject.put(V_ENC_MS, tx_v_enc_ms_array);
            txObject.put(V_FPS, tx_v_fps_array);
            txObject.put(V_PLIS, tx_v_plis_array);
            txObject.put(V_RTT, tx_v_rtt_array);
            txObject.put(V_BW_KBPS, tx_v_bw_kbps_array);
            txObject.put(V_TAR_KBPS, tx_v_tar_kbps_array);
            txObject.put(V_REL_KBPS, tx_v_rel_kbps_array);
            txObject.put(V_TX_KBPS, tx_v_tx_kbps_array);
            txObject.put(V_RETX_KBPS, tx_v_retx_kbps_array);
            txObject.put(V_DELAY, tx_v_delay_array);
            txObject.put(V_FEC_KBPS, tx_v_fec_kbps_array);
            txObject.put(V_GCC_DELAY_BW, tx_v_gcc_delay_bw_array);
            txObject.put(V_GCC_LOSS_BW, tx_v_gcc_loss_bw_array);
            txObject.put(V_PAD_KBPS, tx_v_pad_kbps_array);
            txObject.put(V_KFEC_RATE, tx_v_kfec_rate_array);
            txObject.put(V_DFEC_RATE, tx_v_dfec_rate_array);
            txObject.put(V_HASH_HIT, tx_v_hash_hit_array);
            txObject.put(V_CROSS_HIT, tx_v_cross_hit_array);
            txObject.put(V_FPS_CPU, tx_v_fps_cpu_array);
            txObject.put(V_FPS_QP, tx_v_fps_qp_array);
            txObject.put(V_RES_CPU, tx_v_res_cpu_array);
            txObject.put(V_RES_QP, tx_v_res_qp_array);
            txObject.put(V_CAP_FPS, tx_v_cap_fps_array);
            // Written only when at least one sample had layers; readers must allow for the key
            // being absent.
            if (tx_v_simulcast_array != null){
                txObject.put(V_SIMULCAST, tx_v_simulcast_array);
            }
            txObject.put(O_DET_CNT, tx_o_det_cnt_array);
            txObject.put(O_ACC_DUR, tx_o_acc_dur_array);
            txObject.put(O_SKIP_CNT, tx_o_skip_cnt_array);
            txObject.put(GCC_P_BW, tx_gcc_p_bw_array);
            txObject.put(P_SENT_CST_CNT, tx_p_sent_cst_cnt_array);
            txObject.put(P_SUCC_CST_CNT, tx_p_succ_cst_cnt_array);
            txObject.put(MAX_BWE_LIMIT, tx_max_bwe_limit_array);
            txObject.put(NET_JIT, tx_net_jit_array);
            txObject.put(NET_JIT_MAX, tx_net_jit_max_array);


            txObject.put(A_P_LOST_R, tx_a_p_lost_r_array);
            txObject.put(A_VOLUME, tx_a_volume_array);
            txObject.put(A_CAP_VOLUME, tx_a_cap_volume_array);
            txObject.put(A_RTT, tx_a_rtt_array);
            txObject.put(A_TX_KBPS, tx_a_tx_kbps_array);
            txObject.put(A_RETX_KBPS, tx_a_retx_kbps_array);
            txObject.put(APM_AEC_DELAY, tx_apm_aec_delay_array);
            txObject.put(APM_OUT_VOL, tx_apm_out_vol_array);
            txObject.put(A_AEC_DELAY, tx_a_aec_delay_array);
            txObject.put(A_NEARIN_LV, tx_a_nearin_lv_array);
            txObject.put(A_RED_KBPS, tx_a_red_kbps_array);
            txObject.put(A_AEC_DTD, tx_a_aec_dtd_array);
            txObject.put(PCM_ENCODE_COUNT, tx_pcm_encode_count_array);
            txObject.put(A_S_PKT_COUNT, tx_a_s_pkt_count_array);

            txArray.put(txObject);
        } catch (Exception e){
            Trace.e(TAG, "buildTxJson error: " + Log.getStackTraceString(e));
            e.printStackTrace();
        }
    }

    /**
     * Uses the same per-sample, per-uid layout as buildRxJson, but for three other video metrics
     * and only every third sample index.
     */
    private void build6sRxJson(JSONArray rxArray)
    {
        try {
            ArrayList<StatisticRx> rxArrayList = rxStatsList.valueAt(0);
            if (rxArrayList == null) return;

            int rxSize = rxArrayList.size();
            for (int index = 0; index < rxSize; index++) {

                // Keeps indices 2, 5, 8 and so on, the last index of each full group of three.
                // With 7 samples only indices 2 and 5 are reported, and index 6 is left out
                // because its group is not complete.
                if(index %3 != 2) continue;

                JSONArray rx_uid_array = new JSONArray();
                JSONArray rx_v_to_rend_fps_array = new JSONArray();
                JSONArray rx_v_rend_fps_array = new JSONArray();
                JSONArray rx_v_p_pro_r_array = new JSONArray();

                int rxSizeLocal = rxStatsList.size();
                for (int index2 = 0; index2 < rxSizeLocal ; index2 ++) {
                    long statsUid = rxStatsList.keyAt(index2);
                    // The same sample index is read from every uid, so a shorter list throws here.
                    // The catch then keeps only the objects already added.
                    StatisticRx rx = rxStatsList.valueAt(index2).get(index);

                    StatisticRx.VideoRxStats videoRxStats = rx.videoRxStats;
                    // Default substitution keeps all three metric arrays aligned with the uid
                    // array.
                    if (videoRxStats == null) {
                        videoRxStats = new StatisticRx.VideoRxStats();
                    }
                    rx_uid_array.put(statsUid);

                    rx_v_to_rend_fps_array.put(videoRxStats.toRenderFrameRate);
                    rx_v_rend_fps_array.put(videoRxStats.renderFrameRate);
                    rx_v_p_pro_r_array.put(videoRxStats.postProcessRate);

                }

                // One object per selected index, appended in index order.
                JSONObject rxSingleJsonBody = new JSONObject();

                rxSingleJsonBody.put(RX_UID, rx_uid_array);

                rxSingleJsonBody.put("v_to_rend_fps", rx_v_to_rend_fps_array);
                rxSingleJsonBody.put("v_rend_fps", rx_v_rend_fps_array);
                rxSingleJsonBody.put("v_p_pro_r", rx_v_p_pro_r_array);

                rxArray.put(rxSingleJsonBody);
            }
        } catch (Exception e){
            Trace.e(TAG, "buildRxJson error: " + Log.getStackTraceString(e));
            e.printStackTrace();
        }
    }

    /**
     * Builds a single object of five arrays from every third send sample and appends it as the
     * only element of txArray.
     */
    private void build6sTxJson(JSONArray txArray)
    {
        try {

            JSONObject txObject = new JSONObject();


            JSONArray tx_v_fps_drop_cap_array = new JSONArray();
            JSONArray tx_v_fps_drop_encque_array = new JSONArray();
            JSONArray tx_v_fps_drop_enc_array = new JSONArray();
            JSONArray tx_v_fps_drop_rate_array = new JSONArray();
            JSONArray tx_a_red_layers_array = new JSONArray();

            int txSize = txStatsList.size();
            for (int index = 0; index < txSize; index++) {

                // The same selection as build6sRxJson. For example, 9 samples give entries from
                // indices 2, 5 and 8, so every array here has 3 entries.
                if(index %3 != 2) continue;

                StatisticTx statisticTx = txStatsList.get(index);

                StatisticTx.VideoTxStats videoTxStats = statisticTx.videoTxStats;
                // A missing VideoTxStats becomes a default instance, so each selected sample still
                // adds one entry to every array.
                if (videoTxStats == null){
                    videoTxStats = new StatisticTx.VideoTxStats();
                }

                tx_v_fps_drop_cap_array.put(videoTxStats.fpsDropCap);
                tx_v_fps_drop_encque_array.put(videoTxStats.fpsDropEncQue);
                tx_v_fps_drop_enc_array.put(videoTxStats.fpsDropEnc);
                tx_v_fps_drop_rate_array.put(videoTxStats.fpsDropRate);

                StatisticTx.AudioTxStats audioTxStats = statisticTx.audioTxStats;

                // The same default substitution applies to the audio side.
                if(audioTxStats == null){
                    audioTxStats = new StatisticTx.AudioTxStats();
                }
                tx_a_red_layers_array.put(audioTxStats.redLayers);

            }

            // Keys are written after the loop, so an exception while reading any selected sample
            // leaves txArray empty.
            txObject.put(A_RED_LAYERS, tx_a_red_layers_array);
            txObject.put("v_fps_drop_cap", tx_v_fps_drop_cap_array);
            txObject.put("v_fps_drop_encque", tx_v_fps_drop_encque_array);
            txObject.put("v_fps_drop_enc", tx_v_fps_drop_enc_array);
            txObject.put("v_fps_drop_rate", tx_v_fps_drop_rate_array);

            txArray.put(txObject);
        } catch (Exception e){
            Trace.e(TAG, "build6sTxJson error: " + Log.getStackTraceString(e));
            e.printStackTrace();
        }
    }

    /**
     * Adds rx, tx, sys and adm sections built from all samples, plus interval_6 built from every
     * third sample, to the given body, then empties the four source collections.
     */
    @Override
    public void extraJson(JSONObject body) throws JSONException
    {
        JSONObject sysObject = new JSONObject();
        JSONObject admObject = new JSONObject();
        JSONArray txArray = new JSONArray();
        JSONArray rxArray = new JSONArray();

        // Every builder runs before any clearing, because each reads the same shared collections;
        // clearing earlier would leave every section empty.
        buildRxJson(rxArray);
        buildTxJson(txArray);
        buildSysJson(sysObject);
        buildAdmJson(admObject);

        // The builders have already caught their own errors, so each of these puts gets a
        // container, possibly an empty one.
        body.put("rx", rxArray);
        body.put("tx", txArray);

        body.put("sys", sysObject);
        body.put("adm", admObject);

        // 6s数据
        JSONObject interval6Object = new JSONObject();
        // interval_6 reads the same sample lists as the sections above, taking only every third
        // index.
        JSONArray tx6Array = new JSONArray();
        build6sTxJson(tx6Array);

        JSONArray rx6Array = new JSONArray();
        build6sRxJson(rx6Array);

        // Nested under interval_6 with its own rx and tx arrays, so these keys do not collide with
        // the top-level rx and tx.
        interval6Object.put("rx", rx6Array);
        interval6Object.put("tx", tx6Array);

        body.put(INTERVAL_6, interval6Object);

        // 处理完上报数据后，清空缓存数据
        if(this.systemInfoList != null){
            // This clears the caller's own list, because the field holds the same reference passed
            // to commit. Null fields are skipped.
            this.systemInfoList.clear();
        }

        if(this.txStatsList != null){
            this.txStatsList.clear();
        }

        if(this.rxStatsList != null){
            // LongSparseArray.clear removes every uid key as well as its list, so the next report
            // starts with no uids.
            this.rxStatsList.clear();
        }

        if (this.admStatsList != null){
            this.admStatsList.clear();
        }
    }
}
