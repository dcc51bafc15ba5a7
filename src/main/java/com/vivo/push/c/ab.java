/*
 * Splits the entries of a command that ah maps from type code 1 into current and pending tag and
 * alias lists. It hands the current ones to the object returned by p.a(), records the command's
 * g() id with a code, and posts an ac or ad runnable through w.b carrying both lists, the request
 * id and the task id. Tags and aliases are handled independently, so one command can post both
 * runnables, tags first.
 */
package com.vivo.push.c;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class ab extends aa {
    ab(com.vivo.push.y command) {
        super(command);
    }

    @Override
    protected final void a(com.vivo.push.y command) {
        com.vivo.push.b.t message = (com.vivo.push.b.t) command;
        ArrayList<String> items = message.d();
        List<String> pendingItems = message.e();
        List<String> tags = new ArrayList<>();
        List aliases = new ArrayList<>();
        List pendingTags = new ArrayList<>();
        List pendingAliases = new ArrayList<>();
        int requestId = message.h();
        String taskId = message.g();
        String item;
        // entries carry an "ali/" prefix for aliases and a "tag/" prefix for tags
        if (items != null) {
            Iterator<String> itemIterator = items.iterator();

            while (itemIterator.hasNext()) {
                item = itemIterator.next();
                // Entries with neither prefix land in no list and are dropped; replace strips
                // every occurrence of the prefix, not only the leading one, so "tag/a/tag/b"
                // yields "a/b".
                if (item.startsWith("ali/")) {
                    aliases.add(item.replace("ali/", ""));
                    continue;
                }

                if (item.startsWith("tag/")) {
                    tags.add(item.replace("tag/", ""));
                }
            }
        }

        if (pendingItems != null) {
            Iterator<String> pendingIterator = pendingItems.iterator();

            while (pendingIterator.hasNext()) {
                item = pendingIterator.next();
                if (item.startsWith("ali/")) {
                    pendingAliases.add(item.replace("ali/", ""));
                    continue;
                }

                if (item.startsWith("tag/")) {
                    pendingTags.add(item.replace("tag/", ""));
                }
            }
        }

        if (tags.size() > 0 || pendingTags.size() > 0) {
            if (tags.size() > 0) {
                com.vivo.push.p.a().a(tags);
            }

            // When any pending tag exists the fixed code 10000 is recorded instead of the request
            // id; the alias branch below always records the request id.
            com.vivo.push.p.a().a(message.g(), pendingTags.size() > 0 ? 10000 : requestId);
            com.vivo.push.w.b(new ac(this, requestId, tags, pendingTags, taskId));
        }

        if (aliases.size() > 0 || pendingAliases.size() > 0) {
            if (aliases.size() > 0) {
                // Only the first alias is passed on here; the full alias list reaches only the
                // posted ad runnable.
                com.vivo.push.p.a().b((String) aliases.get(0));
            }

            com.vivo.push.p.a().a(message.g(), requestId);
            com.vivo.push.w.b(new ad(this, requestId, aliases, pendingAliases, taskId));
        }

    }
}
