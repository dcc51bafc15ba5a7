/*
 * Empty marker type that is posted as an event when a /square URL is handled.
 */
package com.drarotix.qun.protocol.scheme

class HomeSquareFlag
