/*
 * Declares an empty package-private class with no members or behaviour.
 */
package com.drarotix.qun.activity.scanner;

final class IntentSource {

}
