package com.garrora.user.fusion.entity;

/**
 * Answer of the merge cancel call; nothing of it is read.
 */
public class TalAccMergeResult {
}
