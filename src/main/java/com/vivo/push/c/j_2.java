/*
 * Runnable posted by h that calls onDelAlias on the owner's field b, passing the owner's field a,
 * the request id, both alias lists and the task id.
 */
package com.vivo.push.c;

import java.util.List;

final class j_2 implements Runnable {
   final h e;
   final int a;
   final List b;
   final List c;
   final String d;

   j_2(h owner, int requestId, List aliases, List pendingAliases, String taskId) {
      this.e = owner;
      this.a = requestId;
      this.b = aliases;
      this.c = pendingAliases;
      this.d = taskId;
   }

   @Override
   public final void run() {
      h owner = this.e;
      owner.b.onDelAlias(owner.a, this.a, this.b, this.c, this.d);
   }
}
