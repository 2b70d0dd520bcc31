/*
 * Maps three broadcast IDs to 1 to 3, with BROADCAST_ID_FALSE standing for no ID and -1.
 */
package com.privilin.sdk.config;

public enum PriviLinBroadcastID
{
  BROADCAST_ID_FALSE(-1),
  BROADCAST_ID_1(1),
  BROADCAST_ID_2(2),
  BROADCAST_ID_3(3);

  private int value;

  private PriviLinBroadcastID(int paramInt1)
  {
    this.value = paramInt1;
  }

  /**
   * Any other int, e.g. 0 or 4, gives BROADCAST_ID_FALSE.
   */
  public static PriviLinBroadcastID getBroadcastID(int paramInt)
  {
    PriviLinBroadcastID localPriviLinBroadcastID = BROADCAST_ID_FALSE;
    if (paramInt == 1)
      localPriviLinBroadcastID = BROADCAST_ID_1;
    else if (paramInt == 2)
      localPriviLinBroadcastID = BROADCAST_ID_2;
    else if (paramInt == 3)
      localPriviLinBroadcastID = BROADCAST_ID_3;
    return localPriviLinBroadcastID;
  }

  /**
   * Inverse of getBroadcastID; null also gives -1 since no branch matches it.
   */
  public static int getInt(PriviLinBroadcastID paramPriviLinBroadcastID)
  {
    if (paramPriviLinBroadcastID == BROADCAST_ID_FALSE)
      return -1;
    if (paramPriviLinBroadcastID == BROADCAST_ID_1)
      return 1;
    if (paramPriviLinBroadcastID == BROADCAST_ID_2)
      return 2;
    if (paramPriviLinBroadcastID == BROADCAST_ID_3)
      return 3;
    return -1;
  }

  /**
   * Gives the same number as getInt for every constant, as a string.
   */
  public final String toString()
  {
    return String.valueOf(this.value);
  }
}
