package com.pingan.ai.face.config;

/**
 * Declares an empty tips class with no fields or methods.
 */
public class UserTips {
}
