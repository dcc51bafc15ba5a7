/*
 * An empty package-private interface that declares no members at all.
 */
package com.drarotix.qun.activity.search;

interface IViewSearch {
}
