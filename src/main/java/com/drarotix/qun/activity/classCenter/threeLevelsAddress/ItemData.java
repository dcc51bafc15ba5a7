package com.drarotix.qun.activity.classCenter.threeLevelsAddress;

/**
 * One row of the province / city / county pickers, filled from the "id" and "name" of each area
 * the server lists. The pickers set state 0 and type 5 on every row and read back only id and
 * name.
 */
final class ItemData {
    String id;
    String name;
    int state;
    int type;
}
