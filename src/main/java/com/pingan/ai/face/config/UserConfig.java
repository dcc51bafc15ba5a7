/*
 * Declares an empty config class with no fields or methods.
 */
package com.pingan.ai.face.config;

public class UserConfig {
}
