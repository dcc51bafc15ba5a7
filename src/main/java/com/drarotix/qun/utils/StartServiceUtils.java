package com.drarotix.qun.utils;

public class StartServiceUtils {}
