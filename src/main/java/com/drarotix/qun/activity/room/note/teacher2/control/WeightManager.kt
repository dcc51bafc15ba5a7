/*
 * Declares an empty class with no members or behaviour.
 */
package com.drarotix.qun.activity.room.note.teacher2.control

class WeightManager
