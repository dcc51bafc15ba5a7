/*
 * Abstract base class in the vote package; it declares no members.
 */
package com.drarotix.qun.activity.vote;

public abstract class AbstractVoteBase  {
}
