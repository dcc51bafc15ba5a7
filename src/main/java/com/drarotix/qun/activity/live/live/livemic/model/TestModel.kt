/*
 * Declares an empty class whose only member is an empty companion object.
 */
package com.drarotix.qun.activity.live.live.livemic.model

class TestModel {

    companion object
}
