/*
 * Holds up to nine broadcast IDs in fixed slots, where BROADCAST_ID_FALSE marks an empty slot.
 * Each constructor fills the first slots from its arguments, counts the arguments that are not
 * FALSE into usedCount and then calls normalizeCells, which packs the used IDs to the front in
 * their given order. After construction, usedCount equals the number of leading used slots; e.g.
 * (ID_2, FALSE, ID_1) gives [ID_2, ID_1, FALSE x7] and a count of 2. setUsedCellsNum later shrinks
 * the list by clearing slots from the end.
 */
package com.privilin.sdk.config;

import java.io.Serializable;

public class PriviLinCellsSituation
  implements Serializable
{
  /**
   * Always nine entries; the array itself is never replaced, only its elements, and the same ID
   * may appear more than once.
   */
  private PriviLinBroadcastID[] cells = { PriviLinBroadcastID.BROADCAST_ID_FALSE, PriviLinBroadcastID.BROADCAST_ID_FALSE, PriviLinBroadcastID.BROADCAST_ID_FALSE, PriviLinBroadcastID.BROADCAST_ID_FALSE, PriviLinBroadcastID.BROADCAST_ID_FALSE, PriviLinBroadcastID.BROADCAST_ID_FALSE, PriviLinBroadcastID.BROADCAST_ID_FALSE, PriviLinBroadcastID.BROADCAST_ID_FALSE, PriviLinBroadcastID.BROADCAST_ID_FALSE };

  /**
   * Count of used slots; constructors compute it from their arguments rather than from the array,
   * and it is not recomputed when cells change through getUsedCellsSituation.
   */
  private int usedCount = 0;

  /**
   * Holds at most one used ID: passing FALSE gives an empty situation with usedCount 0.
   */
  public PriviLinCellsSituation(PriviLinBroadcastID paramPriviLinBroadcastID)
  {
    // Overwrites the FALSE from the field initializer; slots 1 to 8 keep it.
    this.cells[0] = paramPriviLinBroadcastID;
    this.usedCount = 0;
    if (paramPriviLinBroadcastID != PriviLinBroadcastID.BROADCAST_ID_FALSE)
      this.usedCount = (1 + this.usedCount);
    // With one argument nothing can move, but the call leaves every constructor ending in the same
    // packed state.
    normalizeCells();
  }

  /**
   * Two-slot form; e.g. (FALSE, ID_3) counts 1, and normalizing moves ID_3 from slot 1 to slot 0.
   */
  public PriviLinCellsSituation(PriviLinBroadcastID paramPriviLinBroadcastID1, PriviLinBroadcastID paramPriviLinBroadcastID2)
  {
    this.cells[0] = paramPriviLinBroadcastID1;
    this.cells[1] = paramPriviLinBroadcastID2;
    this.usedCount = 0;
    if (paramPriviLinBroadcastID1 != PriviLinBroadcastID.BROADCAST_ID_FALSE)
      this.usedCount = (1 + this.usedCount);
    if (paramPriviLinBroadcastID2 != PriviLinBroadcastID.BROADCAST_ID_FALSE)
      this.usedCount = (1 + this.usedCount);
    normalizeCells();
  }

  /**
   * Three-slot form; the pattern repeats up to nine arguments, argument k filling slot k-1 and
   * only non-FALSE values being counted.
   */
  public PriviLinCellsSituation(PriviLinBroadcastID paramPriviLinBroadcastID1, PriviLinBroadcastID paramPriviLinBroadcastID2, PriviLinBroadcastID paramPriviLinBroadcastID3)
  {
    this.cells[0] = paramPriviLinBroadcastID1;
    this.cells[1] = paramPriviLinBroadcastID2;
    this.cells[2] = paramPriviLinBroadcastID3;
    this.usedCount = 0;
    if (paramPriviLinBroadcastID1 != PriviLinBroadcastID.BROADCAST_ID_FALSE)
      this.usedCount = (1 + this.usedCount);
    if (paramPriviLinBroadcastID2 != PriviLinBroadcastID.BROADCAST_ID_FALSE)
      this.usedCount = (1 + this.usedCount);
    if (paramPriviLinBroadcastID3 != PriviLinBroadcastID.BROADCAST_ID_FALSE)
      this.usedCount = (1 + this.usedCount);
    normalizeCells();
  }

  public PriviLinCellsSituation(PriviLinBroadcastID paramPriviLinBroadcastID1, PriviLinBroadcastID paramPriviLinBroadcastID2, PriviLinBroadcastID paramPriviLinBroadcastID3, PriviLinBroadcastID paramPriviLinBroadcastID4)
  {
    this.cells[0] = paramPriviLinBroadcastID1;
    this.cells[1] = paramPriviLinBroadcastID2;
    this.cells[2] = paramPriviLinBroadcastID3;
    this.cells[3] = paramPriviLinBroadcastID4;
    this.usedCount = 0;
    if (paramPriviLinBroadcastID1 != PriviLinBroadcastID.BROADCAST_ID_FALSE)
      this.usedCount = (1 + this.usedCount);
    if (paramPriviLinBroadcastID2 != PriviLinBroadcastID.BROADCAST_ID_FALSE)
      this.usedCount = (1 + this.usedCount);
    if (paramPriviLinBroadcastID3 != PriviLinBroadcastID.BROADCAST_ID_FALSE)
      this.usedCount = (1 + this.usedCount);
    if (paramPriviLinBroadcastID4 != PriviLinBroadcastID.BROADCAST_ID_FALSE)
      this.usedCount = (1 + this.usedCount);
    normalizeCells();
  }

  /**
   * Slots 5 to 8 keep their FALSE defaults from the field initializer.
   */
  public PriviLinCellsSituation(PriviLinBroadcastID paramPriviLinBroadcastID1, PriviLinBroadcastID paramPriviLinBroadcastID2, PriviLinBroadcastID paramPriviLinBroadcastID3, PriviLinBroadcastID paramPriviLinBroadcastID4, PriviLinBroadcastID paramPriviLinBroadcastID5)
  {
    this.cells[0] = paramPriviLinBroadcastID1;
    this.cells[1] = paramPriviLinBroadcastID2;
    this.cells[2] = paramPriviLinBroadcastID3;
    this.cells[3] = paramPriviLinBroadcastID4;
    this.cells[4] = paramPriviLinBroadcastID5;
    this.usedCount = 0;
    if (paramPriviLinBroadcastID1 != PriviLinBroadcastID.BROADCAST_ID_FALSE)
      this.usedCount = (1 + this.usedCount);
    if (paramPriviLinBroadcastID2 != PriviLinBroadcastID.BROADCAST_ID_FALSE)
      this.usedCount = (1 + this.usedCount);
    if (paramPriviLinBroadcastID3 != PriviLinBroadcastID.BROADCAST_ID_FALSE)
      this.usedCount = (1 + this.usedCount);
    if (paramPriviLinBroadcastID4 != PriviLinBroadcastID.BROADCAST_ID_FALSE)
      this.usedCount = (1 + this.usedCount);
    if (paramPriviLinBroadcastID5 != PriviLinBroadcastID.BROADCAST_ID_FALSE)
      this.usedCount = (1 + this.usedCount);
    normalizeCells();
  }

  /**
   * E.g. (ID_1, FALSE, FALSE, ID_1, FALSE, ID_2) counts 3, keeps both ID_1 entries and packs to
   * [ID_1, ID_1, ID_2, FALSE x6].
   */
  public PriviLinCellsSituation(PriviLinBroadcastID paramPriviLinBroadcastID1, PriviLinBroadcastID paramPriviLinBroadcastID2, PriviLinBroadcastID paramPriviLinBroadcastID3, PriviLinBroadcastID paramPriviLinBroadcastID4, PriviLinBroadcastID paramPriviLinBroadcastID5, PriviLinBroadcastID paramPriviLinBroadcastID6)
  {
    this.cells[0] = paramPriviLinBroadcastID1;
    this.cells[1] = paramPriviLinBroadcastID2;
    this.cells[2] = paramPriviLinBroadcastID3;
    this.cells[3] = paramPriviLinBroadcastID4;
    this.cells[4] = paramPriviLinBroadcastID5;
    this.cells[5] = paramPriviLinBroadcastID6;
    this.usedCount = 0;
    if (paramPriviLinBroadcastID1 != PriviLinBroadcastID.BROADCAST_ID_FALSE)
      this.usedCount = (1 + this.usedCount);
    if (paramPriviLinBroadcastID2 != PriviLinBroadcastID.BROADCAST_ID_FALSE)
      this.usedCount = (1 + this.usedCount);
    if (paramPriviLinBroadcastID3 != PriviLinBroadcastID.BROADCAST_ID_FALSE)
      this.usedCount = (1 + this.usedCount);
    if (paramPriviLinBroadcastID4 != PriviLinBroadcastID.BROADCAST_ID_FALSE)
      this.usedCount = (1 + this.usedCount);
    if (paramPriviLinBroadcastID5 != PriviLinBroadcastID.BROADCAST_ID_FALSE)
      this.usedCount = (1 + this.usedCount);
    if (paramPriviLinBroadcastID6 != PriviLinBroadcastID.BROADCAST_ID_FALSE)
      this.usedCount = (1 + this.usedCount);
    normalizeCells();
  }

  public PriviLinCellsSituation(PriviLinBroadcastID paramPriviLinBroadcastID1, PriviLinBroadcastID paramPriviLinBroadcastID2, PriviLinBroadcastID paramPriviLinBroadcastID3, PriviLinBroadcastID paramPriviLinBroadcastID4, PriviLinBroadcastID paramPriviLinBroadcastID5, PriviLinBroadcastID paramPriviLinBroadcastID6, PriviLinBroadcastID paramPriviLinBroadcastID7)
  {
    this.cells[0] = paramPriviLinBroadcastID1;
    this.cells[1] = paramPriviLinBroadcastID2;
    this.cells[2] = paramPriviLinBroadcastID3;
    this.cells[3] = paramPriviLinBroadcastID4;
    this.cells[4] = paramPriviLinBroadcastID5;
    this.cells[5] = paramPriviLinBroadcastID6;
    this.cells[6] = paramPriviLinBroadcastID7;
    this.usedCount = 0;
    if (paramPriviLinBroadcastID1 != PriviLinBroadcastID.BROADCAST_ID_FALSE)
      this.usedCount = (1 + this.usedCount);
    if (paramPriviLinBroadcastID2 != PriviLinBroadcastID.BROADCAST_ID_FALSE)
      this.usedCount = (1 + this.usedCount);
    if (paramPriviLinBroadcastID3 != PriviLinBroadcastID.BROADCAST_ID_FALSE)
      this.usedCount = (1 + this.usedCount);
    if (paramPriviLinBroadcastID4 != PriviLinBroadcastID.BROADCAST_ID_FALSE)
      this.usedCount = (1 + this.usedCount);
    if (paramPriviLinBroadcastID5 != PriviLinBroadcastID.BROADCAST_ID_FALSE)
      this.usedCount = (1 + this.usedCount);
    if (paramPriviLinBroadcastID6 != PriviLinBroadcastID.BROADCAST_ID_FALSE)
      this.usedCount = (1 + this.usedCount);
    if (paramPriviLinBroadcastID7 != PriviLinBroadcastID.BROADCAST_ID_FALSE)
      this.usedCount = (1 + this.usedCount);
    normalizeCells();
  }

  /**
   * Slot 8 keeps its FALSE default, so usedCount is at most 8 here.
   */
  public PriviLinCellsSituation(PriviLinBroadcastID paramPriviLinBroadcastID1, PriviLinBroadcastID paramPriviLinBroadcastID2, PriviLinBroadcastID paramPriviLinBroadcastID3, PriviLinBroadcastID paramPriviLinBroadcastID4, PriviLinBroadcastID paramPriviLinBroadcastID5, PriviLinBroadcastID paramPriviLinBroadcastID6, PriviLinBroadcastID paramPriviLinBroadcastID7, PriviLinBroadcastID paramPriviLinBroadcastID8)
  {
    this.cells[0] = paramPriviLinBroadcastID1;
    this.cells[1] = paramPriviLinBroadcastID2;
    this.cells[2] = paramPriviLinBroadcastID3;
    this.cells[3] = paramPriviLinBroadcastID4;
    this.cells[4] = paramPriviLinBroadcastID5;
    this.cells[5] = paramPriviLinBroadcastID6;
    this.cells[6] = paramPriviLinBroadcastID7;
    this.cells[7] = paramPriviLinBroadcastID8;
    this.usedCount = 0;
    if (paramPriviLinBroadcastID1 != PriviLinBroadcastID.BROADCAST_ID_FALSE)
      this.usedCount = (1 + this.usedCount);
    if (paramPriviLinBroadcastID2 != PriviLinBroadcastID.BROADCAST_ID_FALSE)
      this.usedCount = (1 + this.usedCount);
    if (paramPriviLinBroadcastID3 != PriviLinBroadcastID.BROADCAST_ID_FALSE)
      this.usedCount = (1 + this.usedCount);
    if (paramPriviLinBroadcastID4 != PriviLinBroadcastID.BROADCAST_ID_FALSE)
      this.usedCount = (1 + this.usedCount);
    if (paramPriviLinBroadcastID5 != PriviLinBroadcastID.BROADCAST_ID_FALSE)
      this.usedCount = (1 + this.usedCount);
    if (paramPriviLinBroadcastID6 != PriviLinBroadcastID.BROADCAST_ID_FALSE)
      this.usedCount = (1 + this.usedCount);
    if (paramPriviLinBroadcastID7 != PriviLinBroadcastID.BROADCAST_ID_FALSE)
      this.usedCount = (1 + this.usedCount);
    if (paramPriviLinBroadcastID8 != PriviLinBroadcastID.BROADCAST_ID_FALSE)
      this.usedCount = (1 + this.usedCount);
    normalizeCells();
  }

  /**
   * Fills every slot, so among the argument-taking constructors only this one can yield usedCount
   * 9, e.g. when all nine arguments are real IDs.
   */
  public PriviLinCellsSituation(PriviLinBroadcastID paramPriviLinBroadcastID1, PriviLinBroadcastID paramPriviLinBroadcastID2, PriviLinBroadcastID paramPriviLinBroadcastID3, PriviLinBroadcastID paramPriviLinBroadcastID4, PriviLinBroadcastID paramPriviLinBroadcastID5, PriviLinBroadcastID paramPriviLinBroadcastID6, PriviLinBroadcastID paramPriviLinBroadcastID7, PriviLinBroadcastID paramPriviLinBroadcastID8, PriviLinBroadcastID paramPriviLinBroadcastID9)
  {
    this.cells[0] = paramPriviLinBroadcastID1;
    this.cells[1] = paramPriviLinBroadcastID2;
    this.cells[2] = paramPriviLinBroadcastID3;
    this.cells[3] = paramPriviLinBroadcastID4;
    this.cells[4] = paramPriviLinBroadcastID5;
    this.cells[5] = paramPriviLinBroadcastID6;
    this.cells[6] = paramPriviLinBroadcastID7;
    this.cells[7] = paramPriviLinBroadcastID8;
    this.cells[8] = paramPriviLinBroadcastID9;
    this.usedCount = 0;
    if (paramPriviLinBroadcastID1 != PriviLinBroadcastID.BROADCAST_ID_FALSE)
      this.usedCount = (1 + this.usedCount);
    if (paramPriviLinBroadcastID2 != PriviLinBroadcastID.BROADCAST_ID_FALSE)
      this.usedCount = (1 + this.usedCount);
    if (paramPriviLinBroadcastID3 != PriviLinBroadcastID.BROADCAST_ID_FALSE)
      this.usedCount = (1 + this.usedCount);
    if (paramPriviLinBroadcastID4 != PriviLinBroadcastID.BROADCAST_ID_FALSE)
      this.usedCount = (1 + this.usedCount);
    if (paramPriviLinBroadcastID5 != PriviLinBroadcastID.BROADCAST_ID_FALSE)
      this.usedCount = (1 + this.usedCount);
    if (paramPriviLinBroadcastID6 != PriviLinBroadcastID.BROADCAST_ID_FALSE)
      this.usedCount = (1 + this.usedCount);
    if (paramPriviLinBroadcastID7 != PriviLinBroadcastID.BROADCAST_ID_FALSE)
      this.usedCount = (1 + this.usedCount);
    if (paramPriviLinBroadcastID8 != PriviLinBroadcastID.BROADCAST_ID_FALSE)
      this.usedCount = (1 + this.usedCount);
    if (paramPriviLinBroadcastID9 != PriviLinBroadcastID.BROADCAST_ID_FALSE)
      this.usedCount = (1 + this.usedCount);
    // Needed here too: (FALSE x8, ID_1) would otherwise leave the single used ID in the last slot.
    normalizeCells();
  }

  /**
   * Copies the nine slot values one by one into this object's own array, so later writes to the
   * source's array do not reach this copy; usedCount is taken from the source as is, not
   * recounted.
   */
  public PriviLinCellsSituation(PriviLinCellsSituation paramPriviLinCellsSituation)
  {
    this.cells[0] = paramPriviLinCellsSituation.getUsedCellsSituation()[0];
    this.cells[1] = paramPriviLinCellsSituation.getUsedCellsSituation()[1];
    this.cells[2] = paramPriviLinCellsSituation.getUsedCellsSituation()[2];
    this.cells[3] = paramPriviLinCellsSituation.getUsedCellsSituation()[3];
    this.cells[4] = paramPriviLinCellsSituation.getUsedCellsSituation()[4];
    this.cells[5] = paramPriviLinCellsSituation.getUsedCellsSituation()[5];
    this.cells[6] = paramPriviLinCellsSituation.getUsedCellsSituation()[6];
    this.cells[7] = paramPriviLinCellsSituation.getUsedCellsSituation()[7];
    this.cells[8] = paramPriviLinCellsSituation.getUsedCellsSituation()[8];
    this.usedCount = paramPriviLinCellsSituation.getUsedCellsNum();
    // A source built by these constructors is already packed, in which case this leaves the order
    // unchanged.
    normalizeCells();
  }

  // Moves all used cells to the front, keeping their order
  private void normalizeCells()
  {
    // Builds the packed result in a fresh all-FALSE array first, so reading and writing never
    // overlap in cells.
    PriviLinBroadcastID[] arrayOfPriviLinBroadcastID = new PriviLinBroadcastID[9];
    arrayOfPriviLinBroadcastID[0] = PriviLinBroadcastID.BROADCAST_ID_FALSE;
    arrayOfPriviLinBroadcastID[1] = PriviLinBroadcastID.BROADCAST_ID_FALSE;
    arrayOfPriviLinBroadcastID[2] = PriviLinBroadcastID.BROADCAST_ID_FALSE;
    arrayOfPriviLinBroadcastID[3] = PriviLinBroadcastID.BROADCAST_ID_FALSE;
    arrayOfPriviLinBroadcastID[4] = PriviLinBroadcastID.BROADCAST_ID_FALSE;
    arrayOfPriviLinBroadcastID[5] = PriviLinBroadcastID.BROADCAST_ID_FALSE;
    arrayOfPriviLinBroadcastID[6] = PriviLinBroadcastID.BROADCAST_ID_FALSE;
    arrayOfPriviLinBroadcastID[7] = PriviLinBroadcastID.BROADCAST_ID_FALSE;
    arrayOfPriviLinBroadcastID[8] = PriviLinBroadcastID.BROADCAST_ID_FALSE;
    int i = 0;
    // i is the next free packed position and never passes j; e.g. cells [ID_1, FALSE, ID_3] puts
    // ID_1 at 0 and ID_3 at 1, leaving i = 2.
    for (int j = 0; j < 9; j++)
      if (this.cells[j] != PriviLinBroadcastID.BROADCAST_ID_FALSE)
      {
        arrayOfPriviLinBroadcastID[i] = this.cells[j];
        i++;
      }
    // Copies back into the existing array rather than replacing it, so a reference obtained from
    // getUsedCellsSituation still sees the packed result.
    for (int j = 0; j < 9; j++)
      this.cells[j] = arrayOfPriviLinBroadcastID[j];
  }

  /**
   * Returns the stored count, which is not derived from the array at call time.
   */
  public int getUsedCellsNum()
  {
    return this.usedCount;
  }

  /**
   * Returns the live internal array, not a copy: writing an element changes this object directly
   * and leaves usedCount and the packed order as they were.
   */
  public PriviLinBroadcastID[] getUsedCellsSituation()
  {
    return this.cells;
  }

  /**
   * Sets the count to paramInt and clears every slot from index paramInt to 8, keeping the first
   * paramInt IDs; e.g. [ID_1, ID_2, ID_3, ...] with 2 becomes [ID_1, ID_2, FALSE x7].
   */
  public void setUsedCellsNum(int paramInt)
  {
    this.usedCount = paramInt;
    // paramInt must be 0 or more: 0 clears all nine slots, 9 or more clears none, and a negative
    // value lets i reach -1 and throws ArrayIndexOutOfBoundsException. A value above the real used
    // count raises usedCount without adding IDs.
    for (int i = 8; i > paramInt - 1; i--)
      this.cells[i] = PriviLinBroadcastID.BROADCAST_ID_FALSE;
  }
}
