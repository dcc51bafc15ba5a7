/*
 * Calls f_2.a or f_2.b depending on the command's d() flag, and when that call returns true
 * compares the model read from util.s before and after it. If the model's a() value changed, or
 * either model is null, an aa message goes to the old value and an f_2 message goes to the new
 * one, each only when that value is present.
 */
package com.vivo.push.c;

final class b_2 extends com.vivo.push.v {
   b_2(com.vivo.push.y command) {
      super(command);
   }

   @Override
   protected final void a(com.vivo.push.y command) {
      com.vivo.push.b.d_2 syncAccountMessage = (com.vivo.push.b.d_2)command;
      com.vivo.push.model.b_2 localModel = com.vivo.push.util.s.a(this.a);
      boolean enabled = syncAccountMessage.d();
      // Any exception is printed and swallowed, so a failure ends the task without further
      // messages.
      try {
         if(enabled ? f_2.a(this.a) : f_2.b(this.a)) {
            com.vivo.push.model.b_2 updatedModel = com.vivo.push.util.s.a(this.a);
            if(localModel == null || updatedModel == null || updatedModel.a() == null || !updatedModel.a().equals(localModel.a())) {
               if(localModel != null && localModel.a() != null) {
                  com.vivo.push.b.aa previousMessage = new com.vivo.push.b.aa(localModel.a());
                  com.vivo.push.a.a_2.a(this.a, localModel.a(), previousMessage);
               }

               if(updatedModel != null && updatedModel.a() != null) {
                  com.vivo.push.b.f_2 updatedMessage = new com.vivo.push.b.f_2();
                  com.vivo.push.a.a_2.a(this.a, updatedModel.a(), updatedMessage);
               }
            }
         }

         return;
      } catch (Exception e) {
         e.printStackTrace();
         return;
      }
   }
}
