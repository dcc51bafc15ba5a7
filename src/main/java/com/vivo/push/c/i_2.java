/*
 * Runnable posted by h that calls onDelTags on the owner's field b, passing the owner's field a,
 * the request id, both tag lists and the task id.
 */
package com.vivo.push.c;

import java.util.List;

final class i_2 implements Runnable {
   final h e;
   final int a;
   final List b;
   final List c;
   final String d;

   i_2(h owner, int requestId, List tags, List pendingTags, String taskId) {
      this.e = owner;
      this.a = requestId;
      this.b = tags;
      this.c = pendingTags;
      this.d = taskId;
   }

   @Override
   public final void run() {
      h owner = this.e;
      owner.b.onDelTags(owner.a, this.a, this.b, this.c, this.d);
   }
}
