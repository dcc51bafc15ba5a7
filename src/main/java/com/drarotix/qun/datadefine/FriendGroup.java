package com.drarotix.qun.datadefine;

/**
 * A team of friends as the friend lists show it: its name and how many friends it holds.
 */
public class FriendGroup {
    private String name;
    private int count;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
