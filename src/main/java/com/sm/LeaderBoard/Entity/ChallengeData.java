/*
 * An empty class that declares no fields or methods.
 */
package com.sm.LeaderBoard.Entity;

public class ChallengeData {

}
