/*
 * A page entity with only a no-argument constructor and no fields.
 */
package com.drarotix.qun.activity.live.classing.model;

import java.util.ArrayList;

/**
 * 考试情况item
 */
public class ExaminationItemDetailPageEntity {
    public ExaminationItemDetailPageEntity() {
        new ArrayList<>();
    }
}
