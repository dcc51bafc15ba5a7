package com.drarotix.qun.activity.live.contract

/**
 * Asks the replay page to add a note at the current play position.
 */
class NoteActionFlag
