/*
 * Chooses the handler for an incoming command by switching on its b() type code and wrapping the
 * command in a new instance of the matching class. Method a covers the widest set of codes and
 * returns the general v type. Method b accepts only codes 1 to 11 and 20, whose handlers are aa
 * subclasses. Both return null for an unknown code, so callers must check the result before
 * running it.
 */
package com.vivo.push.c;

public final class ah {
   // Maps a command type to the task that handles it.
   public static com.vivo.push.v a(com.vivo.push.y message) {
      // Codes 0, 2000 to 2005 and 2008 to 2014 share the ai handler; 2006 and 2007 get their own.
      switch(message.b()) {
      case 0:
      case 2000:
      case 2001:
      case 2002:
      case 2003:
      case 2004:
      case 2005:
      case 2008:
      case 2009:
      case 2010:
      case 2011:
      case 2012:
      case 2013:
      case 2014:
         return new ai(message);
      case 20:
         return new ag(message);
      case 1:
         return new ab(message);
      case 2:
         return new h(message);
      case 3:
         return new o(message);
      case 4:
         return new q(message);
      case 5:
         return new s(message);
      case 6:
         return new y(message);
      case 7:
         return new m(message);
      case 8:
         return new k(message);
      case 9:
         return new g_2(message);
      case 10:
         return new d_2(message);
      case 11:
         return new ae(message);
      case 12:
         return new f_2(message);
      case 100:
         return new b_2(message);
      case 2006:
         return new a_2(message);
      case 2007:
         return new aj(message);
      case 101:
         return new c_2(message);
      default:
         return null;
      }
   }

   public static aa b(com.vivo.push.y message) {
      // Codes 0, 12, 100, 101 and the 2000 range have no case here and fall to null.
      switch(message.b()) {
      case 20:
         return new ag(message);
      case 1:
         return new ab(message);
      case 2:
         return new h(message);
      case 3:
         return new o(message);
      case 4:
         return new q(message);
      case 5:
         return new s(message);
      case 6:
         return new y(message);
      case 7:
         return new m(message);
      case 8:
         return new k(message);
      case 9:
         return new g_2(message);
      case 10:
         return new d_2(message);
      case 11:
         return new ae(message);
      default:
         return null;
      }
   }
}
