/*
 * Declares an empty final class with no members, state or behavior.
 */
package com.drarotix.qun.activity.qun.questionnaire.model;

public final class QuestionType {
}
