package com.drarotix.qun.activity.qun.aiattend.helper;

/**
 * Holds no members.
 */
public class AiScanHelper {
}
