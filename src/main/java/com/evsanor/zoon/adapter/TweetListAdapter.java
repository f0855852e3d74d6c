package com.evsanor.zoon.adapter;

/**
 * Declares no members.
 */
public class TweetListAdapter {
}
