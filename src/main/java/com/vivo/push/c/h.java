/*
 * Mirrors the flow in ab for a type-2 command: prefixed entries are split into current and pending
 * tags and aliases, the current ones go to p.a().b and p.a().c, and an i_2 or j_2 runnable is
 * posted through w.b to report tags and aliases separately. Unlike ab, the whole alias list is
 * handed over, not just its first entry.
 */
package com.vivo.push.c;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class h extends aa {
   h(com.vivo.push.y command) {
      super(command);
   }

   @Override
   protected final void a(com.vivo.push.y command) {
      com.vivo.push.b.t delTagAlias = (com.vivo.push.b.t)command;
      List<String> items = delTagAlias.d();
      List<String> pendingItems = delTagAlias.e();
      List<String> tags = new ArrayList<>();
      List<String> aliases = new ArrayList<>();
      List<String> pendingTags = new ArrayList<>();
      List<String> pendingAliases = new ArrayList<>();
      int reqId = delTagAlias.h();
      String msgId = delTagAlias.g();
      String item;
      // entries carry an "ali/" prefix for aliases and a "tag/" prefix for tags
      if(items != null) {
         Iterator<String> itemIterator = items.iterator();

         while(itemIterator.hasNext()) {
            item = itemIterator.next();
            // An entry starting with "ali/" is never tested for "tag/"; entries with neither
            // prefix are dropped.
            if(item.startsWith("ali/")) {
               aliases.add(item.replace("ali/", ""));
               continue;
            }

            if(item.startsWith("tag/")) {
               tags.add(item.replace("tag/", ""));
            }
         }
      }

      if(pendingItems != null) {
         Iterator<String> pendingIterator = pendingItems.iterator();

         while(pendingIterator.hasNext()) {
            item = pendingIterator.next();
            if(item.startsWith("ali/")) {
               pendingAliases.add(item.replace("ali/", ""));
               continue;
            }

            if(item.startsWith("tag/")) {
               pendingTags.add(item.replace("tag/", ""));
            }
         }
      }

      if(tags.size() > 0 || pendingTags.size() > 0) {
         if(tags.size() > 0) {
            com.vivo.push.p.a().b(tags);
         }

         // Pending tags switch the recorded code to 10000, while the alias branch at the end
         // always records reqId. For example, reqId 7 with one pending tag records 10000, and with
         // none it records 7.
         com.vivo.push.p.a().a(delTagAlias.g(), pendingTags.size() > 0?10000:reqId);
         com.vivo.push.w.b(new i_2(this, reqId, tags, pendingTags, msgId));
      }

      if(aliases.size() > 0 || pendingAliases.size() > 0) {
         if(aliases.size() > 0) {
            com.vivo.push.p.a().c(aliases);
         }

         com.vivo.push.p.a().a(delTagAlias.g(), reqId);
         com.vivo.push.w.b(new j_2(this, reqId, aliases, pendingAliases, msgId));
      }

   }
}
