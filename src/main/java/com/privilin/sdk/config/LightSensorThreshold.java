/*
 * Maps five dark levels to the numbers 1 to 5, with DARK_LEVEL_FALSE for no level.
 */
package com.privilin.sdk.config;

public enum LightSensorThreshold
{
  DARK_LEVEL_FALSE(-1),
  DARK_LEVEL_1(1),
  DARK_LEVEL_2(2),
  DARK_LEVEL_3(3),
  DARK_LEVEL_4(4),
  DARK_LEVEL_5(5);

  private int value;

  private LightSensorThreshold(int paramInt)
  {
    this.value = paramInt;
  }

  /**
   * DARK_LEVEL_FALSE or null gives 255, although toString of DARK_LEVEL_FALSE gives "-1".
   */
  public static int getThreshold(LightSensorThreshold paramLightSensorThreshold)
  {
    if (paramLightSensorThreshold == DARK_LEVEL_1)
      return 1;
    if (paramLightSensorThreshold == DARK_LEVEL_2)
      return 2;
    if (paramLightSensorThreshold == DARK_LEVEL_3)
      return 3;
    if (paramLightSensorThreshold == DARK_LEVEL_4)
      return 4;
    if (paramLightSensorThreshold == DARK_LEVEL_5)
      return 5;
    return 255;
  }

  /**
   * Any value other than 1 to 5, e.g. 0 or 6, gives DARK_LEVEL_FALSE; case 5 falls out of the
   * switch to the final return.
   */
  public static LightSensorThreshold getThreshold(int paramInt)
  {
	  LightSensorThreshold localLightSensorThreshold = DARK_LEVEL_FALSE;
    switch (paramInt)
    {
    default:
      return localLightSensorThreshold;
    case 1:
      return DARK_LEVEL_1;
    case 2:
      return DARK_LEVEL_2;
    case 3:
      return DARK_LEVEL_3;
    case 4:
      return DARK_LEVEL_4;
    case 5:
    }
    return DARK_LEVEL_5;
  }

  public final String toString()
  {
    return String.valueOf(this.value);
  }
}
