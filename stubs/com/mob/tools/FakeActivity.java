// Stand-in for Mob's FakeActivity (com.mob.tools, not served by any registry): the base of the share
// page.
package com.mob.tools;

public class FakeActivity {
}
